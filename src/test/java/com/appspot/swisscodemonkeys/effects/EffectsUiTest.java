/*
 * Drives ImageEffectActivity against a shared ImageLayerDrawable registered with the
 * LayerRefresher singleton, and the effect list on WallpaperDetailsActivity that opens it. setUp
 * builds a 1200x600 document with a single solid BLUE layer labelled "bitmap". The tests check
 * three things: the preview works on a scaled copy, OK writes the full-size result back with one
 * refresh, and cancel leaves the original bitmap untouched. Results appear asynchronously, so
 * clickOkAndWait and the slider test poll with short sleeps between main-looper idles, up to a
 * fixed number of tries.
 */
package com.appspot.swisscodemonkeys.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.appspot.swisscodemonkeys.effects.view.ImageEffectActivity;
import com.appspot.swisscodemonkeys.effects.view.ModifyEffectView;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperData;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperItem;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.image.effects.Setting;
import com.appspot.swisscodemonkeys.resources.R;
import com.appspot.swisscodemonkeys.wallpaper.WallpaperBitmapHolder;
import com.appspot.swisscodemonkeys.wallpaper.WallpaperDetailsActivity;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.ImageLayerDrawable;
import com.zalnonex.image.layer.LayerRefresher;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The effect screen on the shared document, and its place on the details screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsUiTest {
  /**
   * Each colour channel of NEGATED_BLUE is 0xff minus BLUE's channel (0x33 becomes 0xcc, 0x66
   * becomes 0x99) with alpha kept, which is the pixel the negative effect is expected to produce.
   */
  private static final int BLUE = 0xff3366cc;
  private static final int NEGATED_BLUE = 0xffcc9933;
  private final AtomicInteger refreshes = new AtomicInteger();
  /**
   * Counts LayerRefresher notifications. The listener is removed in tearDown because the singleton
   * outlives each test.
   */
  private final Runnable refreshListener = refreshes::incrementAndGet;
  private BitmapLayer layer;
  private Bitmap original;

  @Before
  public void setUp() {
    original = Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888);
    original.eraseColor(BLUE);
    ImageLayerDrawable document = new ImageLayerDrawable(1200, 600);
    layer = new BitmapLayer(original, "bitmap");
    document.addLayer(layer);
    LayerRefresher.getInstance().setDrawable(document);
    // Idling before the listener is added lets anything posted by setDrawable run first, so
    // refreshes starts at zero for the test's own actions.
    shadowOf(Looper.getMainLooper()).idle();
    LayerRefresher.getInstance().addListener(refreshListener);
  }

  @After
  public void tearDown() {
    LayerRefresher.getInstance().removeListener(refreshListener);
  }

  /**
   * start only records an intent on the caller's shadow. The test takes that intent and builds the
   * activity from it, so the activity receives exactly the extras start put in, including the
   * layer name "bitmap".
   */
  private static ImageEffectActivity open(Activity caller, ImageEffects.Effect effect) {
    ImageEffectActivity.start(caller, effect, "bitmap");
    Intent intent = shadowOf(caller).getNextStartedActivity();
    return Robolectric.buildActivity(ImageEffectActivity.class, intent).setup().get();
  }

  private static ImageEffectActivity open(ImageEffects.Effect effect) {
    return open(Robolectric.buildActivity(Activity.class).setup().get(), effect);
  }

  /**
   * Polls up to 500 times at 10 ms each, about five seconds, until the activity is finishing. A
   * last idle then runs anything posted on the way out.
   */
  private static void clickOkAndWait(ImageEffectActivity activity) throws InterruptedException {
    activity.findViewById(R.id.okButton).performClick();
    for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void previewIsScaledToTheViewAndOkAppliesFullSizeToTheDocument() throws Exception {
    ImageEffectActivity activity = open(ImageEffects.NEGATIVE.createEffect());
    ImageView view = ((ModifyEffectView) activity.findViewById(R.id.effectView)).getImageView();
    Bitmap preview = ((BitmapLayer) ((ImageLayerDrawable) view.getDrawable()).findLayer("bitmap")).getBitmap();
    // The preview is fitted into the view. For example, a 600x300 view gives min(0.5, 0.5) = 0.5
    // and a 600-pixel-wide preview. The width check allows one pixel for rounding.
    float scale = Math.min(view.getWidth() / 1200f, view.getHeight() / 600f);
    assertTrue(scale < 1);
    assertEquals(Math.round(1200 * scale), preview.getWidth(), 1);
    assertEquals(NEGATED_BLUE, preview.getPixel(1, 1));
    // Until OK is pressed, the document keeps the very same original Bitmap object and no refresh
    // has happened.
    assertSame(original, layer.getBitmap());
    assertEquals(0, refreshes.get());

    clickOkAndWait(activity);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(1200, layer.getBitmap().getWidth());
    assertEquals(NEGATED_BLUE, layer.getBitmap().getPixel(1199, 599));
    // Applying the effect also relabels the layer with the effect's name.
    assertEquals("negative", layer.label);
    assertEquals(1, refreshes.get());
  }

  @Test
  public void sliderSetsItsParameterAndRendersThePreviewAgain() throws Exception {
    ImageEffects.Effect effect = ImageEffects.HUE_SATURATION.createEffect();
    ImageEffectActivity activity = open(effect);
    ModifyEffectView effectView = (ModifyEffectView) activity.findViewById(R.id.effectView);
    ViewGroup slider = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.controls)).getChildAt(0);
    // The HUE_SATURATION effect's first parameter is read as a FloatSetting. Child 1 of the first
    // control row is the SeekBar that drives it.
    Setting.FloatSetting hue = (Setting.FloatSetting) effect.getParameters().get(0);
    ((SeekBar) slider.getChildAt(1)).setProgress(75);
    // Polls up to about one second until the setting has taken the value that progress 75
    // produces.
    for (int i = 0; i < 100 && hue.value != 90f; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(90f, hue.value, 0.01f);
    Bitmap preview = ((BitmapLayer) ((ImageLayerDrawable) effectView.getImageView().getDrawable())
        .findLayer("bitmap")).getBitmap();
    assertNotEquals(BLUE, preview.getPixel(1, 1));
  }

  @Test
  public void cancelLeavesTheDocument() {
    ImageEffectActivity activity = open(ImageEffects.NEGATIVE.createEffect());
    activity.findViewById(R.id.cancelButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertSame(original, layer.getBitmap());
    assertEquals(BLUE, original.getPixel(0, 0));
    assertEquals(0, refreshes.get());
  }

  @Test
  public void detailsScreenListsTheEffectsAndShowsTheAppliedOne() throws Exception {
    // setUp's document is the current wallpaper bitmap (layer "bitmap").
    WallpaperItem item = WallpaperItem.newBuilder()
        .setWallpaper(WallpaperData.newBuilder().setId("w").setTitle("W").build()).build();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailsActivity.class)
        .putExtra("data", item.toByteArray());
    WallpaperDetailsActivity details = Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();
    Gallery effects = (Gallery) details.findViewById(R.id.effectsGallery);
    assertEquals(50, effects.getAdapter().getCount());

    // Position 15 is asserted to hold the negative effect. The click passes 15 both as position
    // and as id.
    int negative = 15;
    assertEquals("negative", ((ImageEffects.Effect) effects.getItemAtPosition(negative)).getName());
    effects.performItemClick(null, negative, negative);
    Intent started = shadowOf(details).peekNextStartedActivity();
    assertEquals(ImageEffectActivity.class.getName(), started.getComponent().getClassName());
    clickOkAndWait(Robolectric.buildActivity(ImageEffectActivity.class,
        shadowOf(details).getNextStartedActivity()).setup().get());

    ImageView preview = (ImageView) details.findViewById(R.id.preview);
    Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
    // The details preview must show the very bitmap WallpaperBitmapHolder holds, now negated by
    // the effect applied on the document.
    assertSame(WallpaperBitmapHolder.getCurrentBitmap(), shown);
    assertEquals(NEGATED_BLUE, shown.getPixel(0, 0));
  }
}
