/*
 * Base activity that wires each wallpaper screen to the application's shared store, worker handler
 * and a navigator the application creates. It routes the up button and a preferences menu item to
 * that navigator. onCreate must run before any menu callback, because both callbacks use the
 * navigator it sets.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import app.tracking.bb;
import app.tracking.bh;
import app.tracking.q;

import cmn.BaseActivity;
import cmn.IdGenerator;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.wallpaper.db.WallpaperStore;

import java.util.Set;

/**
 * Base class for wallpaper activities.
 */
public class WallpaperActivity extends BaseActivity {
  /**
   * Taken once from the shared id generator when the class loads, so all instances add and match
   * the same preferences id.
   */
  private static final int preferencesMenuId = IdGenerator.getInstance().nextId();

  /** Persistent state store. */
  protected WallpaperStore wallpaperStore;

  /** Handler of the worker thread. */
  protected Handler handler;

  protected WallpaperNavigator navigator;

  /** Add the ad view: Must be called after setContentView in onCreate. */
  protected final void addAdView() {
    FrameLayout adHolder = findViewById(R.id.adPlaceholder);
    // Layouts without a placeholder simply get no ad.
    if (adHolder == null) {
      return;
    }

    // Clearing first keeps a repeated call from stacking a second ad view.
    adHolder.removeAllViews();
    View adView = vw.AdViewFactory.createAdView(this);
    adHolder.addView(adView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    com.appbrain.c adProvider = q.a().c() ? a.a.f.a() : new bb.a_2();
    vw.b_2 brainSettings = vw.b_2.a();
    com.appbrain.f brainSettings2 = new com.appbrain.f();
    // Entries are copied only when the set is present, and a null set leaves the new settings
    // object empty before it is handed to the chosen provider.
    Set<String> defaultListeners = brainSettings.a.get();
    if (defaultListeners != null) {
      brainSettings2.a.addAll(defaultListeners);
    }
    adProvider.a(brainSettings2);

    // Setup the navigator.
    navigator = ((WallpaperApplication) getApplication()).createNavigator();

    wallpaperStore = ((WallpaperApplication) getApplication()).wallpaperStore;
    // Read from the application object, so every activity shares one store and one worker thread
    // handler.
    handler = ((WallpaperApplication) getApplication()).handler;

    vw.Analytics.attach(this);

    bh.a(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(0, preferencesMenuId, 0, R.string.preferences);
    return super.onCreateOptionsMenu(menu);
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    if (item.getItemId() == android.R.id.home) { // If up was pressed
      navigator.navigateUp(this);
      return true;
    } else if (item.getItemId() == preferencesMenuId) {
      // Record menu action
      vw.Analytics.trackEvent("menu", "prefs", "", 0L);
      navigator.openPreferences(this);
      return true;
    }

    // Any other item goes to the superclass.
    return super.onOptionsItemSelected(item);  // Have Android handle this.
  }
}
