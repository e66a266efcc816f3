package com.appspot.swisscodemonkeys.wallpaper;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.ItemInfo;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SavedWallpaper;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.StoredItem;
import com.appspot.swisscodemonkeys.image.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

import vw.Analytics;

public class WallpaperUtils {

  /**
   * Small reported widths are corrected: 0 or less gives the display width, and 1 to 10 is logged
   * and used as a multiplier, e.g. 2 on a 720-pixel display gives 1440.
   */
  public static int getDesiredWidth(final Context context) {
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
    int width = wallpaperManager.getDesiredMinimumWidth();
    if (width > 10) {
      return width;
    }
    final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // We got a bogus value
    if (width <= 0) {
      return manager.getDefaultDisplay().getWidth();
    }
    Analytics.trackEvent("baddim", "width", String.valueOf(width), 1L);
    // Treat small values as a multiplier of the display width
    return width * manager.getDefaultDisplay().getWidth();
  }

  /**
   * Same rules as the width: 0 or less gives the display height, and 1 to 10 is logged and
   * multiplies the display height.
   */
  public static int getDesiredHeight(final Context context) {
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
    int height = wallpaperManager.getDesiredMinimumHeight();
    if (height > 10) {
      return height;
    }
    final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // We got a bogus value
    if (height <= 0) {
      return manager.getDefaultDisplay().getHeight();
    }
    Analytics.trackEvent("baddim", "height", String.valueOf(height), 1L);
    // Treat small values as a multiplier of the display height
    return height * manager.getDefaultDisplay().getHeight();
  }

  /**
   * Save the passed bitmap to the MediaStore so that it can be used as a wallpaper
   *
   * @param context a valid context
   * @param key key that, together with a sample of the pixels, names the saved image
   * @param bitmap the bitmap to save
   * @return a uri pointing to the file, never null (throws IOException)
   * @throws IOException when the wallpaper could not be written
   */
  public static Uri saveBitmapToMediaStore(final Context context,
                                           final String key,
                                           final Bitmap bitmap) throws IOException {
    // The file name is the key's hash XORed with one pixel out of every 10x10 block, e.g. 108x192
    // samples for 1080x1920, so equal key and content give the same name.
    try {
      int hash = key.hashCode();
      // Mix in every tenth pixel in both directions
      for (int x = 0; x < bitmap.getWidth(); x += 10) {
        for (int y = 0; y < bitmap.getHeight(); y += 10) {
          hash ^= bitmap.getPixel(x, y);
        }
      }
      Uri imageUri = ImageUtils.createImageUri(
              context,
              "Wallpaper Images",
              String.valueOf(hash),
              "Wallpaper",
              ImageUtils.ImageFormat.PNG);
      if (imageUri == null) {
        throw new IOException("Create-uri returned null");
      }

      ImageUtils.saveBitmap(context, bitmap, imageUri, Bitmap.CompressFormat.PNG);
      return imageUri;
    } catch (IllegalStateException e) {
      // Only the "Unable to create new file" failure becomes an IOException; any other
      // IllegalStateException is rethrown unchanged.
      if (e.getMessage().contains("Unable to create new file")) {
        throw new IOException(e.getMessage());
      }
      throw e;
    }
  }

  /**
   * Returns a copy of the item whose key carries a fresh ":mod:" suffix in place of any earlier
   * one.
   *
   * @param roItem the item to copy
   * @return a copy of the item with the modified key
   */
  public static StoredItem withModifiedKey(final StoredItem roItem) {
    // Only a suffix found after position 0 is cut off, so "abc:mod:111" becomes "abc:mod:<now>"
    // rather than gaining a second suffix.
    String key = roItem.getInfo().key;
    int i = key.indexOf(":mod:");
    if (i > 0) {
      key = roItem.getInfo().key.substring(0, i);
    }
    key = key + ":mod:" + System.currentTimeMillis();
    final ItemInfo copiedEntry = ItemInfo.newBuilder(roItem.getInfo()).setKey(key).build();
    return StoredItem.newBuilder(roItem).setInfo(copiedEntry).build();
  }

  /**
   * Any failure, or a null path, gives an empty string, never null.
   */
  public static String getPathFromUri(final Context context, final String uriString) {
    String ret = null;
    try {
      ret = ImageUtils.getDataPath(context, Uri.parse(uriString));
    } catch (Exception e) {
    }
    if (ret == null) {
      ret = "";
    }
    return ret;
  }

  /**
   * Asks for confirmation to delete an entry and runs the operation if confirmed.
   */
  public static void confirmDelete(final Context activity, final Runnable operation) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(R.string.delete_entry)
            .setCancelable(true)
            .setPositiveButton(
                    R.string.yes,
                    (d, i) -> runAndDismiss(operation, d, i))
            .setNegativeButton(
                    R.string.no,
                    (d, i) -> dismissDialog(d, i));
    builder.create().show();
  }

  private static void dismissDialog(final DialogInterface d, final int i) {
    d.cancel();
  }

  /**
   * The operation runs before the dialog is cancelled.
   */
  private static void runAndDismiss(final Runnable toRun, final DialogInterface d, final int i) {
    toRun.run();
    d.cancel();
  }

  /**
   * Deletes the actual file associated with this image from the filesystem.
   *
   * @param activity calling activity
   * @param image the image to be deleted
   * @return true if delete was successful, false otherwise
   */
  public static boolean deleteImageFile(final Context activity, final SavedWallpaper image) {
    if (!image.hasUri()) {
      return false;
    }
    try {
      Uri imageUri = Uri.parse(image.uri);
      // True means only that the delete call returned without throwing; the number of rows deleted
      // is not checked.
      activity.getContentResolver().delete(imageUri, null, null);
      return true;
    } catch (Exception e) {
      Toast.makeText(activity,
              R.string.error_deleting_image_file_toast, Toast.LENGTH_LONG)
              .show();
      return false;
    }
  }

  /**
   * Sets the wallpaper for the passed URI.
   */
  public static void setWallpaperFromUri(Context context, String uriString) throws IOException {
    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
    Uri imageUri = Uri.parse(uriString);
    // Opening or reading the stream can throw an IOException, which goes to the caller.
    try (InputStream imageStream = context.getContentResolver().openInputStream(imageUri)) {
      wallpaperManager.setStream(imageStream);
    }
  }

  /**
   * Checks whether the media store path of the image's uri matches the path stored with the
   * image.
   */
  public static boolean isSameImage(final Context activity,
                                    final SavedWallpaper image) {
    if (!image.hasUri()) {
      return false;
    }
    // A path that cannot be resolved becomes "", so it matches only an image whose stored path is
    // also "".
    return getPathFromUri(activity, image.uri).equals(image.path);
  }

  /**
   * Checks that the image has a uri whose content can still be opened.
   */
  public static boolean isAvailable(final Context context, final SavedWallpaper image) {
    if (!image.hasUri()) {
      return false;
    }
    try {
      InputStream stream = context.getContentResolver().openInputStream(Uri.parse(image.uri));
      stream.close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
