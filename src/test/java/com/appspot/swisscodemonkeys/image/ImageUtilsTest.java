/*
 * Exercises image loading, saving and decoding helpers under Robolectric with native graphics, so
 * Bitmap compression, decoding and EXIF edits act on real files in a temporary folder. One test
 * rewrites a JPEG's orientation tag and checks that the loaded bitmap's dimensions swap. One
 * points a save at a directory that doesn't exist and expects an IOException. One drives
 * BitmapDecoder's asynchronous decode by pumping the main looper until its callback fires.
 */
package com.appspot.swisscodemonkeys.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void loadBitmapTurnsAPhotoUprightByItsExifOrientation() throws Exception {
    File jpeg = tmp.newFile("photo.jpg");
    try (FileOutputStream out = new FileOutputStream(jpeg)) {
      Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    Uri uri = Uri.fromFile(jpeg);
    // Before any orientation tag is written, the 40x20 image must load 40 wide, so the swap
    // checked later can only come from the tag and not from scaling.
    assertEquals(40, ImageUtils.loadBitmap(RuntimeEnvironment.getApplication(), uri, 64).getWidth());

    ExifInterface exif = new ExifInterface(jpeg.getPath());
    // ROTATE_90 turns the 40x20 landscape image upright as 20 wide by 40 high, which is what the
    // next assertions expect.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    Bitmap upright = ImageUtils.loadBitmap(RuntimeEnvironment.getApplication(), uri, 64);
    assertEquals(20, upright.getWidth());
    assertEquals(40, upright.getHeight());
  }

  @Test
  public void saveBitmapThrowsWhenTheTargetCannotBeOpened() throws Exception {
    // The "missing" subdirectory is never created, so opening the target file for writing cannot
    // succeed.
    Uri uri = Uri.fromFile(new File(tmp.getRoot(), "missing/saved.png"));
    Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    try {
      // The save runs on a separate thread, so its exception reaches the test wrapped in an
      // ExecutionException, and the cause is what gets checked.
      Executors.newSingleThreadExecutor().submit(() -> {
        ImageUtils.saveBitmap(RuntimeEnvironment.getApplication(), bitmap, uri, Bitmap.CompressFormat.PNG);
        return null;
      }).get();
      // Reached only if saveBitmap returned normally, which counts as a failure.
      throw new AssertionError("saved");
    } catch (ExecutionException e) {
      assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IOException);
    }
  }

  @Test
  public void freshBitmapDecoderDecodesAsync() throws Exception {
    File png = tmp.newFile("image.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    BitmapDecoder decoder = new BitmapDecoder();
    decoder.options = BitmapDecoder.createOptions();
    // A 20x20 request against the 40x20 source must give a bitmap 20 wide.
    decoder.setRequestedSize(20, 20);
    // A one-element-per-slot array lets the lambda store its results, since it may capture only
    // effectively final locals; slot 0 holds the bitmap and slot 1 the error.
    Object[] result = new Object[2];
    decoder.decodeAsync(decoder.createSource(png), (bitmap, t) -> {
      result[0] = bitmap;
      result[1] = t;
    });
    // Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each round so
    // a callback posted there can run; it stops as soon as either slot is filled.
    for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNull(result[1]);
    assertEquals(20, ((Bitmap) result[0]).getWidth());
  }
}
