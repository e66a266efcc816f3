package com.appspot.swisscodemonkeys.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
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
    assertEquals(40, ImageUtils.loadBitmap(RuntimeEnvironment.getApplication(), uri, 64).getWidth());

    ExifInterface exif = new ExifInterface(jpeg.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    Bitmap upright = ImageUtils.loadBitmap(RuntimeEnvironment.getApplication(), uri, 64);
    assertEquals(20, upright.getWidth());
    assertEquals(40, upright.getHeight());
  }
}
