/*
 * Runs the image effects on small hand-built bitmaps under Robolectric's native graphics and
 * checks exact or bounded pixel values. The helpers build bitmaps from row-major pixel arrays or a
 * single fill colour, and apply an effect by asking its factory for a fresh instance. Colour
 * matrices and curves are checked per channel, and blur and sharpen on a lone dot and a step edge.
 * Fisheye, light tunnel and kaleidoscope are checked on a gradient whose every pixel differs,
 * alongside flips and the square crop. The Orton effect must be repeatable, and LevelsAnalyzer
 * must not carry counts over from an earlier image.
 */
package com.appspot.swisscodemonkeys.image.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEffectsTest {

  @Before
  public void init() {
    ImageEffects.init(RuntimeEnvironment.getApplication());
  }

  /**
   * setPixels with stride w reads the array row by row, so the pixel at (x, y) is pixels[y * w +
   * x].
   */
  private static Bitmap bitmap(int w, int h, int... pixels) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.setPixels(pixels, 0, w, 0, 0, w, h);
    return b;
  }

  private static Bitmap filled(int w, int h, int color) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    return b;
  }

  /**
   * Each call makes a new effect from the factory, so no state is shared between applications.
   */
  private static Bitmap apply(ImageEffects.EffectFactory factory, Bitmap source) {
    return factory.createEffect().apply(source);
  }

  private static int red(Bitmap b, int x, int y) {
    return Color.red(b.getPixel(x, y));
  }

  @Test
  public void effectListHoldsAllFiftyInDeclarationOrderAndEachApplies() {
    List<ImageEffects.Effect> effects = ImageEffects.createEffects();
    // Checking the names at indices 0, 46 and 49 pins the list's order, not just its size.
    assertEquals(50, effects.size());
    assertEquals("infrared", effects.get(0).getName());
    assertEquals("light tunnel", effects.get(46).getName());
    assertEquals("color_accent", effects.get(49).getName());
    Bitmap source = filled(24, 16, 0xff336699);
    // The flat 24x16 source only proves each effect returns a non-empty bitmap without throwing.
    for (ImageEffects.Effect effect : effects) {
      Bitmap result = effect.apply(source);
      assertTrue(effect.getName(), result.getWidth() > 0 && result.getHeight() > 0);
    }
  }

  @Test
  public void colorMatrixEffects() {
    Bitmap source = bitmap(2, 1, 0xff0a64c8, 0xffff0000);
    Bitmap negative = apply(ImageEffects.NEGATIVE, source);
    // Each channel becomes 255 minus itself with alpha kept: 0x0a, 0x64, 0xc8 (10, 100, 200) give
    // 245, 155, 55, that is 0xf5, 0x9b, 0x37; pure red gives cyan.
    assertEquals(0xfff59b37, negative.getPixel(0, 0));
    assertEquals(0xff00ffff, negative.getPixel(1, 0));
    int mono = apply(ImageEffects.MONO, source).getPixel(1, 0);
    assertTrue(Color.red(mono) == Color.green(mono) && Color.green(mono) == Color.blue(mono));
    // The grey of pure red must have equal channels and fall strictly between 40 and 90.
    assertTrue(Color.red(mono) > 40 && Color.red(mono) < 90);
  }

  @Test
  public void curveEffectsMapEachChannelThroughTheirTables() {
    // Solarize must send both black and white near 0 and keep mid-grey 0x80 within 12 of 128; the
    // third pixel is white at alpha 0x80 and must keep that alpha.
    Bitmap solarized = apply(ImageEffects.SOLARIZE, bitmap(3, 1, 0xff000000, 0xff808080, 0x80ffffff));
    assertTrue(red(solarized, 0, 0) < 8);
    assertEquals(128, red(solarized, 1, 0), 12);
    assertTrue(red(solarized, 2, 0) < 8);
    assertEquals(0x80, Color.alpha(solarized.getPixel(2, 0)));
  }

  @Test
  public void gaussianBlurSpreadsAndSharpenSteepensEdges() {
    int[] dot = new int[81];
    java.util.Arrays.fill(dot, 0xff000000);
    // Index 40 of a 9x9 array is row 4, column 4, the exact centre.
    dot[40] = 0xffffffff;
    Bitmap blurred = apply(ImageEffects.GAUSSIAN_BLUR, bitmap(9, 9, dot));
    // The centre loses brightness to its neighbours, and the spread is the same horizontally and
    // vertically; the corner, four pixels away on each axis, must stay black.
    assertTrue(red(blurred, 4, 4) < 255 && red(blurred, 4, 4) > red(blurred, 5, 4));
    assertTrue(red(blurred, 5, 4) > 0 && red(blurred, 4, 5) == red(blurred, 5, 4));
    assertEquals(0, red(blurred, 0, 0));
    // A uniform grey must come through unchanged, so the blur weights must add up to one with no
    // loss from rounding.
    assertEquals(0xff808080, apply(ImageEffects.GAUSSIAN_BLUR, filled(9, 9, 0xff808080)).getPixel(4, 4));

    int[] step = new int[16 * 4];
    // Columns 0 to 7 are grey 100 (0x64) and columns 8 to 15 are grey 150 (0x96), giving one
    // vertical edge between columns 7 and 8.
    for (int i = 0; i < step.length; i++) step[i] = i % 16 < 8 ? 0xff646464 : 0xff969696;
    Bitmap sharp = apply(ImageEffects.SHARPEN, bitmap(16, 4, step));
    // Sharpening overshoots on both sides of the edge, below 100 on the dark side and above 150 on
    // the bright side, while the outermost columns keep their original values.
    assertTrue(red(sharp, 7, 1) < 100 && red(sharp, 8, 1) > 150);
    assertEquals(100, red(sharp, 0, 1));
    assertEquals(150, red(sharp, 15, 1));
  }

  @Test
  public void distortionEffects() {
    // Fisheye: the 3x3 black middle of a white 21x21 image grows, the corners stay.
    int[] pixels = new int[21 * 21];
    for (int i = 0; i < pixels.length; i++) {
      // Only pixels within one step of (10, 10) on both axes are black, nine in all, so more than
      // nine dark pixels means the middle grew.
      pixels[i] = Math.abs(i % 21 - 10) <= 1 && Math.abs(i / 21 - 10) <= 1 ? 0xff000000 : 0xffffffff;
    }
    Bitmap fisheye = apply(ImageEffects.FISHEYE, bitmap(21, 21, pixels));
    int dark = 0;
    for (int y = 0; y < 21; y++) for (int x = 0; x < 21; x++) if (red(fisheye, x, y) < 128) dark++;
    assertTrue("dark " + dark, dark > 9);
    assertEquals(0xffffffff, fisheye.getPixel(0, 0));

    // Each pixel of a gradient differs: red = 10x, green = 10y.
    int[] gradient = new int[20 * 20];
    for (int i = 0; i < gradient.length; i++) gradient[i] = Color.rgb(i % 20 * 10, i / 20 * 10, 0);
    Bitmap source = bitmap(20, 20, gradient);
    // Light tunnel: radius 6 around (10,10); outside, the pixel on the circle along the ray.
    Bitmap tunnel = apply(ImageEffects.LIGHT_TUNNEL, source);
    // (12, 13) lies sqrt(4 + 9) ≈ 3.6 from the centre, inside radius 6, so it keeps its own pixel.
    assertEquals(source.getPixel(12, 13), tunnel.getPixel(12, 13));
    // (0, 10) lies 10 to the left of the centre, and the circle meets that ray at (4, 10).
    assertEquals(source.getPixel(4, 10), tunnel.getPixel(0, 10));
    // (10, 19) lies 9 below the centre, and the circle meets that ray at (10, 16).
    assertEquals(source.getPixel(10, 16), tunnel.getPixel(10, 19));

    // Kaleidoscope: centre (10, 2); the wedges mirror about the centre's row.
    Bitmap kaleidoscope = apply(ImageEffects.KALEIDOSCOPE, source);
    assertEquals(source.getPixel(10, 2), kaleidoscope.getPixel(10, 2));
    for (int x = 0; x < 20; x++) {
      // Rows 1 and 3 sit one step either side of the centre's row 2, so the mirror must make them
      // equal column by column.
      assertEquals(kaleidoscope.getPixel(x, 1), kaleidoscope.getPixel(x, 3));
    }
  }

  @Test
  public void geometryEffects() {
    // The top row is red, red, blue, blue and the bottom row is all green, so flips and crops show
    // up in single pixels.
    Bitmap source = bitmap(4, 2, 0xffff0000, 0xffff0000, 0xff0000ff, 0xff0000ff,
        0xff00ff00, 0xff00ff00, 0xff00ff00, 0xff00ff00);
    Bitmap flipped = apply(ImageEffects.FLIP_HORIZONTALLY, source);
    assertEquals(0xff0000ff, flipped.getPixel(0, 0));
    assertEquals(0xffff0000, flipped.getPixel(3, 0));
    // A vertical flip brings the green bottom row to the top.
    assertEquals(0xff00ff00, apply(ImageEffects.FLIP_VERTICALLY, source).getPixel(0, 0));
    Bitmap square = apply(ImageEffects.SQUARE, source);
    assertEquals(2, square.getWidth());
    assertEquals(2, square.getHeight());
    // A red then blue top row in the 2x2 result means the square is cut from columns 1 and 2,
    // centred in the 4-wide source.
    assertEquals(0xffff0000, square.getPixel(0, 0));
    assertEquals(0xff0000ff, square.getPixel(1, 0));
  }

  @Test
  public void ortonGivesTheSameResultEachTime() {
    int[] stripes = new int[16 * 16];
    // Vertical stripes two pixels wide alternate between white and dark grey.
    for (int i = 0; i < stripes.length; i++) stripes[i] = i % 4 < 2 ? Color.WHITE : Color.DKGRAY;
    Bitmap source = bitmap(16, 16, stripes);
    // The first result is copied before the second call, so if that call reused or changed the
    // returned bitmap the comparison would not pass merely by comparing a bitmap with itself.
    Bitmap first = ImageEffects.applyOrton(source).copy(Bitmap.Config.ARGB_8888, false);
    assertTrue(first.sameAs(ImageEffects.applyOrton(source)));
  }

  @Test
  public void levelsAnalyzerCountsOnlyTheImageAtHand() {
    int[] gradient = new int[16 * 16];
    // Red rises with x, green with y and blue falls with x, each in steps of 16, so every channel
    // spans a range of levels.
    for (int i = 0; i < gradient.length; i++) gradient[i] = Color.rgb(i % 16 * 16, i / 16 * 16, 255 - i % 16 * 16);
    Bitmap source = bitmap(16, 16, gradient);
    LevelsAnalyzer fresh = new LevelsAnalyzer();
    fresh.analyze(source);
    LevelsAnalyzer reused = new LevelsAnalyzer();
    // The reused analyzer first sees an all-white image; its gains and offsets after the gradient
    // must equal the fresh analyzer's exactly, with a delta of 0.
    reused.analyze(filled(16, 16, 0xffffffff));
    reused.analyze(source);
    assertArrayEquals(fresh.levels.gains, reused.levels.gains, 0f);
    assertArrayEquals(fresh.levels.offsets, reused.levels.offsets, 0f);
  }
}
