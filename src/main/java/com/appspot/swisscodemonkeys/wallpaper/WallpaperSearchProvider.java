package com.appspot.swisscodemonkeys.wallpaper;

import com.appspot.swisscodemonkeys.g.SearchProvider;
import com.appspot.swisscodemonkeys.g.SuggestionsConfig;

/**
 * The recent search queries of the gallery (saved by GalleryController, cleared from Preferences).
 */
public class WallpaperSearchProvider extends SearchProvider {
  /** Also named in the manifest and in xml/searchable. */
  public static final String AUTHORITY = "com.appspot.swisscodemonkeys.wallpaper.search";

  public WallpaperSearchProvider() {
    super(new SuggestionsConfig(AUTHORITY));
  }
}
