package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.ItemInfo;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.StoredItem;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperData;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperItem;

/**
 * Keeps the item picked last and opens it on the details screen.
 */
public class ItemStore {
  /** The item saved last, or null. */
  public StoredItem item;

  /** Keeps the item and opens it on the details screen; the bitmap is already in the holder. */
  public void save(Activity activity, StoredItem storedItem) {
    item = storedItem;
    ItemInfo info = storedItem.getInfo();
    WallpaperData wallpaper = WallpaperData.newBuilder()
        .setId(info.key)
        .setName(info.title)
        .setTitle(info.title)
        .setAuthor(info.author)
        .setUrl(info.url)
        .setUri(info.thumbnailUrl)
        .build();
    WallpaperDetailsLauncher.launch(activity,
        WallpaperItem.newBuilder().setWallpaper(wallpaper).build());
  }

  /** Called from the gallery's "Preferences" menu item: opens the preferences. */
  public void openPreferences(Activity activity) {
    ((WallpaperApplication) activity.getApplication()).createNavigator().openPreferences(activity);
  }
}
