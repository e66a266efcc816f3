/*
 * Steps through the saved favorites one per broadcast and sets each as the wallpaper in turn. The
 * next index is kept in the default shared preferences under "wallpaper_cycle". With no favorites
 * it shows a toast and opens the gallery in a new task, because the start comes from a receiver
 * context rather than an activity.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.wallpaper.db.WallpaperStore;

public class CycleWallpaper extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // The stored index defaults to 0 on the first run. It can be larger than the current row
    // count, which the modulo below brings back into range.
    int currentPosition = prefs.getInt("wallpaper_cycle", 0);

    final WallpaperApplication application = (WallpaperApplication) context.getApplicationContext();
    WallpaperStore db = application.wallpaperStore;
    Cursor cursor = db.queryAll();
    if (cursor.getCount() == 0) {
        cursor.close();
        Toast.makeText(context, "No favorites saved yet.", Toast.LENGTH_SHORT).show();
        Intent galleryIntent = new Intent(context, WallpaperGalleryActivity.class);
        galleryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(galleryIntent);
    } else {
      // Shows the stored position and stores the one after it for the next run.
      int position = currentPosition % cursor.getCount();
      // Example: with 3 favorites and a stored 4, 4 % 3 = 1, so row 1 is shown and 2 is stored. If
      // the move fails, the first row is shown and 0 is stored.
      if (!cursor.moveToPosition(position)) {
        position = 0;
        cursor.moveToFirst();
      } else {
        ++position;
      }

      com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SavedWallpaper favorite =
          WallpaperStore.CursorReader.read(cursor);
      if (WallpaperUtils.isAvailable(context, favorite)) {
        // A failure here is only reported with a toast, and the stored index still advances.
        try {
            WallpaperUtils.setWallpaperFromUri(context, favorite.uri);
        } catch (Exception e) {
            Toast.makeText(context, "Error while setting wallpaper", Toast.LENGTH_SHORT).show();
        }
      }
      cursor.close();

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("wallpaper_cycle", position);
    editor.apply();
    }
  }
}
