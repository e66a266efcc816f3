/*
 * Draws a TextLayer with white text, one soft red shadow and seven lines into a black 400x300
 * bitmap, then checks its bounds and the pixel colours. The expected result is six lines kept and
 * centred vertically on the position, with white text both above and below the centre and red
 * shadow pixels present.
 */
package com.zalnonex.image.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import com.zalnonex.image.proto.BrushProto.BrushOptions;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayerTest {

  /** Counts pixels in rows top..bottom that are white, or else red. */
  private static int count(Bitmap bitmap, int top, int bottom, boolean white) {
    // A white pixel has red and green above 200; a red one has red above 200 and green below 60.
    // The black background therefore counts as neither.
    int n = 0;
    for (int y = top; y < bottom; y++) {
      for (int x = 0; x < bitmap.getWidth(); x++) {
        int c = bitmap.getPixel(x, y);
        if (Color.red(c) > 200 && (white ? Color.green(c) > 200 : Color.green(c) < 60)) n++;
      }
    }
    return n;
  }

  @Test
  public void drawsUpToSixLinesWithShadowsCentredOnThePosition() {
    TextLayer layer = new TextLayer();
    layer.textPaint.setColor(Color.WHITE);
    layer.setShadows(Collections.singletonList(
        BrushOptions.newBuilder().setSoftness(0.3f).setColor(0xFF0000).build()));
    layer.setText(" AB \nCD\n3\n4\n5\n6\n7");
    layer.setScale(2);
    layer.setPosition(200, 150);
    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLACK);
    layer.draw(new Canvas(bitmap), 400, 300);

    // 6 of the 7 lines are kept: 60 px text in lines of 66 px, 5 * 66 + a glyph high (7 give 440).
    assertEquals(150, layer.getBounds().centerY(), 10);
    assertEquals(375, layer.getBounds().height(), 25);
    // Over 100 white pixels in both rows 0..150 and rows 150..300 shows text on each side of y =
    // 150, so the block is centred on the position rather than hanging from it.
    assertTrue(count(bitmap, 0, 150, true) > 100);
    assertTrue(count(bitmap, 150, 300, true) > 100);
    // Red pixels can only come from the shadow, since the text is white and the background black.
    assertTrue(count(bitmap, 0, 300, false) > 100);
  }
}
