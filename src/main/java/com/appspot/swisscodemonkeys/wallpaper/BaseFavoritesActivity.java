package com.appspot.swisscodemonkeys.wallpaper;

import android.os.Bundle;

import com.appspot.swisscodemonkeys.wallpaper.db.WallpaperStore;

/**
 * Base of the favorites screen: gives it the favorites store.
 */
public class BaseFavoritesActivity extends WallpaperActivity {
  protected WallpaperStore favoritesDb;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    favoritesDb = wallpaperStore;
  }

  /** Called once the content view is set. */
  protected void onViewsCreated() {
    addAdView();
  }
}
