package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;
import android.content.Intent;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;

/**
 * Up leads back to the gallery, which is brought to the front rather than started again.
 */
public class GalleryNavigator implements WallpaperNavigator {

  @Override
  public void navigateUp(Activity activity) {
    Intent intent = new Intent(activity, WallpaperGalleryActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(intent);
    activity.finish();
  }

  /** The gallery does not show a wallpaper, so the item is not passed on. */
  @Override
  public void navigateUpWith(Activity activity, GalleryProto.WallpaperItem wallpaperItem) {
    navigateUp(activity);
  }

  @Override
  public void openPreferences(Activity activity) {
    activity.startActivity(new Intent(activity, Preferences.class));
  }

  /** The preferences do not depend on the wallpaper, so the item is not passed on. */
  @Override
  public void openPreferencesWith(Activity activity, GalleryProto.WallpaperItem wallpaperItem) {
    openPreferences(activity);
  }
}
