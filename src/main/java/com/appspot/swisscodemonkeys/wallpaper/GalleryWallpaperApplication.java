package com.appspot.swisscodemonkeys.wallpaper;

import android.content.pm.PackageManager;

import com.appspot.swisscodemonkeys.g.SuggestionsConfig;
import com.appspot.swisscodemonkeys.gallery.core.ItemSelection;
import com.appspot.swisscodemonkeys.gallery.pick.Selection;
import com.appspot.swisscodemonkeys.resources.R;

import java.util.Arrays;
import java.util.List;

/**
 * The wallpaper app: its gallery categories, search suggestions and navigation.
 */
public class GalleryWallpaperApplication extends WallpaperApplication {

  private final SuggestionsConfig suggestionsConfig =
      new SuggestionsConfig(WallpaperSearchProvider.AUTHORITY);

  @Override
  public WallpaperNavigator createNavigator() {
    return new GalleryNavigator();
  }

  @Override
  public SuggestionsConfig getConfig() {
    return suggestionsConfig;
  }

  /**
   * The gallery opens on the first category when the app was updated more than 3 days ago and on
   * the second otherwise. Paths are the server's category paths.
   */
  @Override
  public List<Selection.Category> getCategories() {
    return Arrays.asList(
        new Selection.Category(R.string.category_popular, "popular"),
        new Selection.Category(R.string.category_new, "new"),
        new Selection.Category(R.string.category_nature, "nature"),
        new Selection.Category(R.string.category_animals, "animals"),
        new Selection.Category(R.string.category_abstract, "abstract"),
        new Selection.Category(R.string.category_space, "space"));
  }

  @Override
  public ItemSelection.ClientInfo getClientInfo() {
    int versionCode;
    try {
      versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      versionCode = 0;
    }
    return new ItemSelection.ClientInfo("android", versionCode);
  }
}
