/*
 * Lists saved favorites from the favorites database, each with a thumbnail and a title/author
 * label, and lets the user open or delete them. The list's cursor is opened in onStart, closed in
 * onStop, and swapped for a fresh query after each delete. Opening and deleting both go through
 * PermissionHelper first, and the Android permission result is forwarded to it so the pending
 * listener can be answered. Opening decodes the full image in the background, stores it in the
 * application's shared bitmap holder and then launches the details screen.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmn.BackgroundTask;
import cmn.Consumer;
import cmn.PermissionHelper;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SavedWallpaper;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperData;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperItem;
import com.appspot.swisscodemonkeys.image.BitmapCache;
import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.resources.R;
import com.appspot.swisscodemonkeys.wallpaper.db.WallpaperStore;

public class ShowFavoritesActivity extends BaseFavoritesActivity {

  /**
   * Cast application instance; it also supplies maxBitmapSize for full-size loads.
   */
  WallpaperApplication app;
  private WallpaperBitmapHolder bitmapHolder;
  private ListView favoriteList;
  private Cursor favoritesCursor;
  /**
   * Holds thumbnails keyed by favorite URI for this activity instance. The cache is checked before
   * any decode, so a row rebound with the same URI can skip decoding.
   */
  private BitmapCache imageCache;
  private PermissionHelper permissions;

  /**
   * Only the favorite's wallpaper data goes into the WallpaperItem, so the other SavedWallpaper
   * fields never reach the details screen.
   */
  protected final void launchDetails(SavedWallpaper wallpaper) {
    WallpaperItem request = WallpaperItem.newBuilder().setWallpaper(wallpaper.getWallpaper()).build();
    WallpaperDetailsLauncher.launch(this, request);
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = new PermissionHelper(this);

        setTitle(R.string.saved_wallpapers);

        app = (WallpaperApplication) getApplication();
        bitmapHolder = app.model;
        imageCache = new BitmapCache();
        setContentView(R.layout.favorites);
        addAdView();

        favoriteList = (ListView) findViewById(R.id.favorite_list);
        favoriteList.setEmptyView(findViewById(R.id.TextView01));
        favoriteList.setOnItemClickListener((parent, v, position, id) -> {
            onFavoriteClick(parent, v, position, id);
        });
        favoriteList.setOnItemLongClickListener((parent, v, position, id) -> {
            return onFavoriteLongClick(parent, v, position, id);
        });

        onViewsCreated();
    }
    
  /**
   * Deletion waits for a confirmation shown through WallpaperUtils. Returning true consumes the
   * long press, so no item click follows it.
   */
  private boolean onFavoriteLongClick(final AdapterView parent, final View v, final int position, long id) {
      final ListView listView = this.favoriteList;
      Runnable runnable = () -> {
          deleteFavorite(listView, parent, position);
      };
      WallpaperUtils.confirmDelete(this, runnable);
    return true;
  }
  
    private void deleteFavorite(ListView listView, AdapterView parent, int position) {
        // The favorite is read before the permission request, so the listener works on this row
        // even if the cursor is replaced meanwhile.
        SavedWallpaper favorite = WallpaperStore.CursorReader.read((Cursor) parent.getItemAtPosition(position));
        PermissionHelper.Listener favoriteDeletingAction = new PermissionHelper.Listener() {
            @Override
            public final void onGranted() {
                // The row is not removed; it is rewritten with favorite set to false, and only
                // after that database update is the image file deleted.
                SavedWallpaper deletedFavorite =
                        SavedWallpaper.newBuilder(favorite).setFavorite(false).build();
                favoritesDb.update(deletedFavorite);
                // After the file is deleted, the adapter is refreshed and handed a new query.
                // changeCursor closes the previous cursor, and the field is updated so that onStop
                // closes the current one.
                WallpaperUtils.deleteImageFile(ShowFavoritesActivity.this, favorite);
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                ((CursorAdapter) listView.getAdapter()).changeCursor(favoritesCursor = favoritesDb.queryAll());
            }

            @Override
            public final void onDenied() {
                Toast.makeText(ShowFavoritesActivity.this, R.string.permission_denied_delete, Toast.LENGTH_SHORT).show();
            }
        };
        permissions.request(favoriteDeletingAction);
    }

    public final class FavoritesAdapter extends CursorAdapter {
        public FavoritesAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public final void bindView(View view, Context context, Cursor cursor) {
            TextView textView = (TextView) view.findViewById(R.id.TextView01);
            SavedWallpaper favorite = WallpaperStore.CursorReader.read(cursor);
            WallpaperData info = favorite.getWallpaper();
            // Label examples: a blank title with author "Ann" gives "Ann"; title "Sea " with a
            // blank author gives "Sea " untrimmed; both present give "Sea - Ann".
            String details = info.title.trim().length() == 0 ? info.author.trim()
                    : info.author.trim().length() == 0 ? info.title : info.title.trim() + " - " + info.author.trim();
            textView.setText(details);
            ImageView imageView = (ImageView) view.findViewById(R.id.ImageView01);
            // The thumbnail is decoded with a bound of 256 and cached only when decoding succeeds.
            // With no URI, an unavailable favorite or a failed decode, the placeholder is set,
            // which also replaces any image left in a reused row view.
            if (favorite.hasUri() && WallpaperUtils.isAvailable(context, favorite)) {
                Bitmap image = imageCache.get(favorite.uri);
                if (image == null) {
                    image = ImageUtils.loadBitmap(ShowFavoritesActivity.this.getBaseContext(), Uri.parse(favorite.uri), 256);
                    if (image != null) {
                        imageCache.put(favorite.uri, image);
                    }
                }
                if (image != null) {
                    imageView.setImageBitmap(image);
                    return;
                }
            }
            imageView.setImageResource(R.drawable.placeholder);
        }

        @Override
        public final View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The row is inflated without a parent, and bindView fills in its contents.
            return LayoutInflater.from(context).inflate(R.layout.list_entry_favorites, null);
        }
    }

  private void onFavoriteClick(final AdapterView parent, final View v, int position, long id) {
    final SavedWallpaper favorite = WallpaperStore.CursorReader.read((Cursor) parent.getItemAtPosition(position));
    PermissionHelper.Listener favoriteLoadingAction = new PermissionHelper.Listener() {
        // A null result from the background decode is dropped without any feedback. Otherwise the
        // bitmap is handed over through bitmapHolder before the details screen starts.
        private void onBitmapLoaded(SavedWallpaper favorite, Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            bitmapHolder.setCurrentBitmap(bitmap);
            launchDetails(favorite);
        }

        @Override
        public final void onGranted() {
            final Consumer<Bitmap> callback = (bm) -> {
              onBitmapLoaded(favorite, bm);
            };
            // If WallpaperUtils.isAvailable rejects the favorite, nothing is loaded and the click
            // shows nothing.
            if (WallpaperUtils.isAvailable(ShowFavoritesActivity.this, favorite)) {
                new BackgroundTask() {
                    @Override
                    public final Object doInBackground(Object[] params) {
                        SavedWallpaper wp = ((SavedWallpaper[]) params)[0];
                        // The full image is bounded by the application's maxBitmapSize rather than
                        // the thumbnail size.
                        return ImageUtils.loadBitmap(ShowFavoritesActivity.this.getBaseContext(), Uri.parse(wp.uri), ShowFavoritesActivity.this.app.maxBitmapSize);
                    }

                    @Override
                    public final void onPostExecute(Object result) {
                        callback.accept((Bitmap) result);
                    }
                }.execute(new SavedWallpaper[]{favorite});
            }
        }

        @Override
        public final void onDenied() {
            Toast.makeText(ShowFavoritesActivity.this, R.string.permission_denied_load, Toast.LENGTH_SHORT).show();
        }
    };
    permissions.request(favoriteLoadingAction);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionHelper can answer the listener passed to request.
        this.permissions.onRequestPermissionsResult(requestCode, grantResults);
    }

  @Override
  public void onStart() {
    super.onStart();
    // The query runs on every start so the list shows changes made while the screen was stopped;
    // onStop closes this cursor.
    favoritesCursor = favoritesDb.queryAll();
    FavoritesAdapter adapter = new FavoritesAdapter(this, favoritesCursor);
    favoriteList.setAdapter(adapter);
  }

  @Override
  public void onStop() {
    super.onStop();
    favoritesCursor.close();
  }

}
