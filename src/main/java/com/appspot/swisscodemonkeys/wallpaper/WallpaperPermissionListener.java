/*
 * After permission is granted, writes the current bitmap to the media store on a background task
 * under a progress dialog. It then sets that saved image as the wallpaper through WallpaperSetter,
 * shows an error on any failure, and refreshes the view either way.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Toast;

import cmn.BackgroundTask;
import cmn.DialogUtils;
import cmn.PermissionHelper;

import com.appspot.swisscodemonkeys.common.R;

import java.io.IOException;

/**
 * When permission is granted, saves the wallpaper and sets it.
 */
public final class WallpaperPermissionListener implements PermissionHelper.Listener {
  final WallpaperSetter setter;

  public WallpaperPermissionListener(WallpaperSetter setter) {
    this.setter = setter;
  }

  @Override
  public void onGranted() {
    vw.Analytics.trackEvent(
        "details", "set_wallpaper", setter.wallpaperItem.getWallpaper().name, 0L);
    final ProgressDialog dialog = ProgressDialog.show(setter.activity, "Saving", "Please wait");

    new BackgroundTask() {
      // Written on the background thread and read in onPostExecute, hence volatile.
      volatile Uri savedUri;

      @Override
      public Object doInBackground(Object[] params) {
        try {
          savedUri = WallpaperUtils.saveBitmapToMediaStore(setter.activity, setter.wallpaperItem.getWallpaper().url,
              setter.model.getCurrentBitmap());
          return null;
        } catch (Exception e) {
          return e;
        }
      }

      @Override
      public void onPostExecute(Object result) {
        Exception exception = (Exception) result;
        DialogUtils.dismiss(dialog);
        try {
          if (exception != null) {
            // Wrapping the background failure lets it share the error path with setWallpaper's own
            // IOException.
            throw new IOException(exception);
          }
          setter.setWallpaper(savedUri.toString());
        } catch (IOException e) {
          setter.showError();
        }
        setter.refreshState();
      }
    }.execute(new Void[0]);
  }

  @Override
  public void onDenied() {
    Toast.makeText(setter.activity, R.string.permission_denied_wallpaper, Toast.LENGTH_SHORT).show();
  }
}
