/*
 * Wallpaper gallery screen that adds saved-wallpapers and preferences entries to the options menu.
 * Both entries are routed through the GalleryWallpaperHandler this screen creates as its
 * presenter. The category drawer opens on creation. Back reopens the drawer, or, when it is
 * already visible, ends the session through SessionTracker with an exit prompt.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import app.tracking.SessionTracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cmn.IdGenerator;

import com.appspot.swisscodemonkeys.gallery.pick.GalleryHandler;
import com.appspot.swisscodemonkeys.gallery.view.GalleryActivity;
import com.appspot.swisscodemonkeys.resources.R;
import com.zalnonex.prompts.Prompts;
import com.plane.internal.collect.loader.CollectLauncher;

import vw.Analytics;

public class WallpaperGalleryActivity extends GalleryActivity {

  private static final int savedWallpapersMenuId;
  private static final int preferencesMenuId;
  private GalleryWallpaperHandler wallpaperHandler;
  private Prompts.Prompt exitPrompt;

  static {
    // Both ids are drawn from IdGenerator once, when the class loads, and onOptionsItemSelected
    // matches items against them.
    savedWallpapersMenuId = IdGenerator.getInstance().nextId();
    preferencesMenuId = IdGenerator.getInstance().nextId();
  }

  @Override
  public final GalleryHandler createPresenter() {
    return new GalleryWallpaperHandler(this, this, new WallpaperCropHandler(this));
  }
  
    @Override
    public void onBackPressed() {
        // Example: with the drawer closed, the first back press opens it; the second press, with
        // the drawer visible, exits.
        if (drawer.isDrawerVisible(categoryList)) {
            SessionTracker.exit(this, exitPrompt);
        } else {
            drawer.openDrawer(categoryList);
        }
    }

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       CollectLauncher.launch(this, this);
       // The cast relies on presenter holding the GalleryWallpaperHandler returned by
       // createPresenter.
       wallpaperHandler = (GalleryWallpaperHandler) presenter;
       SessionTracker.start(this);
       exitPrompt = Prompts.create(this, Prompts.Trigger.EXIT);
       drawer.openDrawer(categoryList);
   }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Preferences is added before the superclass items and saved wallpapers after them. Returning
    // true always shows the menu.
    menu.add(0, preferencesMenuId, 0, R.string.preferences);
    super.onCreateOptionsMenu(menu);
    menu.add(0, savedWallpapersMenuId, 0, R.string.saved_wallpapers)
        .setIcon(R.drawable.ic_folder).
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == savedWallpapersMenuId) {
      wallpaperHandler.openFavorites();
      return true;
    } else if (item.getItemId() == preferencesMenuId) {
      // Only the preferences entry is tracked before it opens.
      Analytics.trackEvent("menu", "prefs", "", 0L);
      wallpaperHandler.openPreferences();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

}
