/*
 * Starts the crop screen for a gallery item, passing the item as serialized bytes and the screen's
 * aspect ratio as extras, while the bitmap goes through a static pending slot rather than the
 * intent.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;

/**
 * Launcher for wallpaper crop activity.
 */
public class WallpaperCropLauncher {
  public static void startCrop(Activity activity, Bitmap bitmap, GalleryProto.GalleryItem galleryItem,
      int requestCode) {
    final Intent intent = new Intent(activity, WallpaperCropActivity.class);
    intent.putExtra("extra_gallery_item", galleryItem.toByteArray());

    // Width over height as a float, for example 1080 / 1920 = 0.5625.
    intent.putExtra("extra_aspect_ratio", (float) WallpaperUtils.getDesiredWidth(activity)
        / WallpaperUtils.getDesiredHeight(activity));

    WallpaperCropActivity.setPendingBitmap(bitmap);
    activity.startActivityForResult(intent, requestCode);
  }
}
