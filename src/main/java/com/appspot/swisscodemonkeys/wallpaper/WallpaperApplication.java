package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Application;
import android.database.SQLException;
import android.os.Handler;
import android.os.HandlerThread;

import app.tracking.ba;
import app.tracking.bh;
import app.tracking.bi;

import cmn.CommonStartup;
import cmn.Tagline;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.g.ConfigProvider;
import com.appspot.swisscodemonkeys.gallery.core.CategorySource;
import com.appspot.swisscodemonkeys.gallery.core.ItemSelection;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.wallpaper.db.WallpaperStore;

/**
 * Subclasses supply the navigator. The store, the worker handler and the bitmap holder live here
 * for the life of the process.
 */
public abstract class WallpaperApplication extends Application implements ConfigProvider, CategorySource,
        ItemSelection.ClientInfoProvider {
  public WallpaperStore wallpaperStore; // Persistent state store.

  /** Holds model. */
  WallpaperBitmapHolder model;

  /** Handler of the worker thread. */
  Handler handler;

  /** Max size for bitmaps. */
  int maxBitmapSize;

  private HandlerThread workerThread;

  private final ItemStore itemStore = new ItemStore();

  public ItemStore getItemStore() {
    return itemStore;
  }

  /**
   * This runs on the worker thread, so it comes after database work already queued there.
   */
  private void closeDatabase() {
    if (wallpaperStore.database != null) {
      wallpaperStore.database.close();
    }
  }

  public abstract WallpaperNavigator createNavigator();

  @Override
  public void onCreate() {
    super.onCreate();

    bh.a(this);

    Tagline.set("Get the best wallpapers for Android!");

    ImageEffects.init(this);

    wallpaperStore = new WallpaperStore(this);
    // Fall back to a read-only database if it can't be opened for writing.
    try {
      wallpaperStore.database = wallpaperStore.dbHelper.getWritableDatabase();
    } catch (SQLException e) {
      wallpaperStore.database = wallpaperStore.dbHelper.getReadableDatabase();
    }

    workerThread = new HandlerThread("db");
    workerThread.start();
    handler = new Handler(workerThread.getLooper());

    // The bitmap limit is 1.2 times the larger desired side, capped at 1600. For example, 1080 by
    // 1920 gives 2304, so the limit is 1600.
    maxBitmapSize = Math.min(
        Math.round(1.2f * Math.max(WallpaperUtils.getDesiredHeight(this),
            WallpaperUtils.getDesiredWidth(this))), 1600);

    model = new WallpaperBitmapHolder(maxBitmapSize);

    bi.a(R.drawable.feat_background, new ba("More apps"));
    bi.a();

    CommonStartup.getInstance().start(this);
  }

  @Override
  public void onTerminate() {
    // The close is posted to the worker thread and is not run on the calling thread; quitSafely
    // lets it run before the looper ends.
    handler.post(this::closeDatabase);
    workerThread.getLooper().quitSafely();
    super.onTerminate();
  }
}
