/*
 * Toggles the favorite state of the shown wallpaper once permission is granted, working entirely
 * through the shared WallpaperSetter. Favoriting needs a content URI for the image, so a stored
 * URI is reused, or else the current bitmap is written out first and the favorite is recorded only
 * if that succeeds. Unfavoriting deletes the stored file and clears the record's flag, URI and
 * path.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Toast;

import cmn.BackgroundTask;
import cmn.DialogUtils;
import cmn.PermissionHelper;

import com.appspot.swisscodemonkeys.common.R;

import java.util.concurrent.atomic.AtomicReference;

/**
 * When permission is granted, toggles the favorite state of the wallpaper.
 */
public final class SaveFavoritePermissionListener implements PermissionHelper.Listener {
  final WallpaperSetter setter;

  public SaveFavoritePermissionListener(WallpaperSetter setter) {
    this.setter = setter;
  }

  @Override
  public void onGranted() {
    // No record yet counts as not favorite, so the first tap on an unsaved wallpaper always
    // favorites it.
    boolean newFavorite = setter.savedWallpaper == null || !setter.savedWallpaper.favorite;
    if (newFavorite) {
      vw.Analytics.trackEvent(
          "details", "favorite", setter.wallpaperItem.getWallpaper().name, 0L);

      // Carries the URI from wherever it is obtained, this thread or the background task, to the
      // runnable below.
      final AtomicReference<Uri> reference = new AtomicReference<>();

      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          setter.saveFavorite(reference.get());
          Toast.makeText(setter.activity, setter.activity.getString(R.string.save_success), Toast.LENGTH_SHORT)
              .show();
          setter.refreshState();
        }
      };

      // A record that already points at a saved image skips the write, and the runnable then runs
      // synchronously on this thread.
      if (setter.savedWallpaper != null && setter.savedWallpaper.hasUri()) {
        reference.set(Uri.parse(setter.savedWallpaper.uri));
        runnable.run();
        return;
      } else {
        final ProgressDialog dialog = ProgressDialog.show(setter.activity, "Saving", "Please wait");
        new BackgroundTask() {
          @Override
          public Object doInBackground(Object[] params) {
            try {
              reference.set(setter.getWallpaperUri());
              return null;
            } catch (Exception e) {
              // Failures come back as the result instead of being thrown, so onPostExecute sees
              // null for success and the exception otherwise.
              return e;
            }
          }

          @Override
          public void onPostExecute(Object result) {
            Exception exception = (Exception) result;
            DialogUtils.dismiss(dialog);
            if (exception == null) {
              runnable.run();
            } else {
              Toast.makeText(setter.getActivity(), "Error saving wallpaper", Toast.LENGTH_LONG)
                  .show();
            }
          }
        }.execute(new Void[0]);
      }
    } else {
      vw.Analytics.trackEvent(
          "details", "unfavorite", setter.wallpaperItem.getWallpaper().name, 0L);

      // The toast depends on the delete succeeding, but the record is marked not favorite either
      // way, and setFavorite(false) also drops its URI and path.
      if (WallpaperUtils.deleteImageFile(setter.activity, setter.savedWallpaper)) {
        Toast.makeText(setter.activity, setter.activity.getString(R.string.remove_success), Toast.LENGTH_SHORT)
            .show();
      }
      setter.setFavorite(false);
      setter.refreshState();
    }
  }

  @Override
  public void onDenied() {
    Toast.makeText(setter.activity, R.string.permission_denied_save, Toast.LENGTH_SHORT).show();
  }
}
