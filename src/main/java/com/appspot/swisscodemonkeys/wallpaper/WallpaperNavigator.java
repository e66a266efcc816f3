/*
 * Navigation actions a wallpaper activity delegates to: going up or opening preferences, either
 * plainly or carrying a wallpaper item.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;

/**
 * Navigation methods.
 */
public interface WallpaperNavigator {
  void navigateUp(Activity activity);

  void navigateUpWith(Activity activity, GalleryProto.WallpaperItem wallpaperItem);

  void openPreferences(Activity activity);

  void openPreferencesWith(Activity activity, GalleryProto.WallpaperItem wallpaperItem);
}
