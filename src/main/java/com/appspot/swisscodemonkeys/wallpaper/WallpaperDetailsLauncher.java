package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;
import android.content.Intent;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperItem;

/**
 * Opens the details screen of a wallpaper whose bitmap is already in the bitmap holder.
 */
public final class WallpaperDetailsLauncher {
  private WallpaperDetailsLauncher() {
  }

  public static void launch(Activity activity, WallpaperItem wallpaperItem) {
    Intent intent = new Intent(activity, WallpaperDetailsActivity.class);
    intent.putExtra("data", wallpaperItem.toByteArray());
    activity.startActivity(intent);
  }
}
