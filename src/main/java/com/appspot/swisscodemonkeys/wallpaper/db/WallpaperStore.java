/*
 * Persists saved wallpapers in one SQLite table. Each row holds flags and optional fields as
 * columns, next to the full WallpaperData protobuf serialised as a blob. toValues and CursorReader
 * are the two halves of that mapping: empty or unset fields become SQL NULL on the way in and stay
 * unset on the way out. The public database field must be opened before save, update, find or
 * queryAll is called, since none of them opens it.
 */
package com.appspot.swisscodemonkeys.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SavedWallpaper;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperData;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Saved wallpapers, one row per wallpaper id. The application opens {@link #database} from
 * {@link #dbHelper}; queryAll lists the favorites only.
 */
public class WallpaperStore {
  private static final String TABLE = "favorites";

  public final SQLiteOpenHelper dbHelper;

  public SQLiteDatabase database;

  public WallpaperStore(Context context) {
    dbHelper = new SQLiteOpenHelper(context, "wallpapers.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        // wallpaper_id is UNIQUE, so there is at most one row per wallpaper; the autoincrement _id
        // is the record id that callers keep.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " wallpaper_id TEXT UNIQUE, favorite INTEGER, uri TEXT, path TEXT, timestamp INTEGER,"
            + " wallpaper BLOB)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
  }

  private static ContentValues toValues(SavedWallpaper item) {
    ContentValues values = new ContentValues();
    values.put("wallpaper_id", item.getWallpaper().id);
    values.put("favorite", item.favorite ? 1 : 0);
    // Unset values are stored as NULL so CursorReader leaves them unset; an empty path and a zero
    // timestamp count as unset.
    values.put("uri", item.hasUri() ? item.uri : null);
    values.put("path", item.path.length() > 0 ? item.path : null);
    values.put("timestamp", item.timestamp != 0L ? item.timestamp : null);
    values.put("wallpaper", item.getWallpaper().toByteArray());
    return values;
  }

  /** Inserts a new record (id 0) or updates the stored one; returns the row id. */
  public long save(SavedWallpaper item) {
    // Example: a record read back through find carries its _id, so saving it updates that row and
    // returns the same id.
    if (item.id != 0L) {
      update(item);
      return item.id;
    }
    // With CONFLICT_REPLACE, a new record whose wallpaper_id already exists replaces the old row
    // with a fresh one under a new _id. The call returns -1 on error.
    return database.insertWithOnConflict(TABLE, null, toValues(item), SQLiteDatabase.CONFLICT_REPLACE);
  }

  public void update(SavedWallpaper item) {
    // Rows are matched by _id, not by wallpaper_id; an id with no row changes nothing.
    database.update(TABLE, toValues(item), "_id = ?", new String[] {String.valueOf(item.id)});
  }

  /** The record of the wallpaper with this id, or null. */
  public SavedWallpaper find(String wallpaperId) {
    Cursor cursor = database.query(TABLE, null, "wallpaper_id = ?", new String[] {wallpaperId},
        null, null, null);
    try {
      // wallpaper_id is unique, so at most one row matches. The cursor is closed whether reading
      // succeeds or throws.
      return cursor.moveToFirst() ? CursorReader.read(cursor) : null;
    } finally {
      cursor.close();
    }
  }

  /** The favorites, oldest first, with their _id. */
  public Cursor queryAll() {
    // Rows saved with favorite false stay in the table but are not listed. The caller owns the
    // returned cursor and must close it.
    return database.query(TABLE, null, "favorite = ?", new String[] {"1"}, null, null, "_id");
  }

  /** Reads the row the cursor is on. */
  public static final class CursorReader {
    public static SavedWallpaper read(Cursor cursor) {
      // Columns are looked up by name, so the cursor must select all of them, as the null
      // projections in find and queryAll do.
      SavedWallpaper.Builder item = SavedWallpaper.newBuilder()
          .setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
          .setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) != 0);
      int uri = cursor.getColumnIndexOrThrow("uri");
      if (!cursor.isNull(uri)) {
        item.setUri(cursor.getString(uri));
      }
      int path = cursor.getColumnIndexOrThrow("path");
      if (!cursor.isNull(path)) {
        item.setPath(cursor.getString(path));
      }
      int timestamp = cursor.getColumnIndexOrThrow("timestamp");
      if (!cursor.isNull(timestamp)) {
        item.setTimestamp(cursor.getLong(timestamp));
      }
      try {
        item.setWallpaper(WallpaperData.parser().parseFrom(
            cursor.getBlob(cursor.getColumnIndexOrThrow("wallpaper"))));
      } catch (InvalidProtocolBufferException e) {
        // A corrupt blob surfaces as an unchecked exception rather than as a partial record.
        throw new RuntimeException(e);
      }
      return item.build();
    }
  }
}
