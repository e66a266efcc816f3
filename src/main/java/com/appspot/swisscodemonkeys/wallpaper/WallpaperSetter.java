/*
 * Holds the state of one wallpaper details screen: the item parsed from the launching intent, its
 * saved record from WallpaperStore, and the bitmap in the application's shared model. handleIntent
 * fills in the item and labels, and resume shows the bitmap and checks the saved record against
 * the device. The two permission listeners call saveFavorite, setFavorite, setWallpaper and
 * getWallpaperUri. Each change to the record is followed by refreshState, which maps it onto the
 * view's button and favorite icon.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import cmn.BaseActivity;
import cmn.PermissionHelper;
import cmn.Preconditions;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.gallery.core.AttributionText;
import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SavedWallpaper;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperItem;
import com.appspot.swisscodemonkeys.gallery.view.ErrorToasts;
import com.appspot.swisscodemonkeys.wallpaper.db.WallpaperStore;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public class WallpaperSetter {
  /** Activity. */
  protected final BaseActivity activity;

  protected final WallpaperView view;

  public final PermissionHelper permissions;

  protected final ProgressDialog progressDialog;

  /** WallpaperManager instance. */
  protected WallpaperManager wallpaperManager;

  protected WallpaperItem wallpaperItem;

  /** wallpaper in database. */
  protected SavedWallpaper savedWallpaper;

  private final WallpaperStore wallpaperStore;

  final WallpaperBitmapHolder model;

  /**
   * Read from preferences and sent back in the caller intent, so the next handleIntent can
   * favorite the image automatically.
   */
  private boolean autoFavorite;

  private WallpaperApplication application;

  /**
   * @param activity Current activity.
   * @param view view
   */
  public WallpaperSetter(BaseActivity activity, WallpaperView view) {
    this.activity = activity;
    this.view = view;
    this.application = (WallpaperApplication) this.activity.getApplication();
    this.wallpaperStore = application.wallpaperStore;
    this.model = application.model;

    permissions = new PermissionHelper(activity);

    progressDialog = new ProgressDialog(activity);
    progressDialog.setCancelable(false);
    progressDialog.setMessage(activity.getString(R.string.loading));
    this.wallpaperManager = WallpaperManager.getInstance(activity);
  }

  /**
   * Note: Can return null on out of memory error
   */
  private static Bitmap getWallpaperBitmap(WallpaperManager wall) {
    Bitmap bm = null;
    try {
      Drawable draw = wall.getDrawable();
      if (draw == null) {
        return null;
      }

      // A bitmap-backed drawable whose bitmap is null or not recycled is returned directly. A
      // recycled one, and any other drawable, is drawn into a new ARGB_8888 bitmap of the
      // drawable's intrinsic size.
      if (draw instanceof BitmapDrawable) {
        bm = ((BitmapDrawable) draw).getBitmap();
        if (bm == null || !bm.isRecycled()) {
          return bm;
        }
        Preconditions.fail("BitmapDrawable.getBitmap() returned recycled bitmap");
      }

      bm = Bitmap.createBitmap(draw.getIntrinsicWidth(), draw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(bm);
      draw.setBounds(0, 0, c.getWidth(), c.getHeight());
      draw.draw(c);
    } catch (OutOfMemoryError e) {
      // Running out of memory while copying yields null, which setWallpaper treats as having no
      // preview.
      bm = null;
    }

    return bm;
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Null keeps the current favorite flag and only stamps a time if none is set, while true or
   * false always restamps, and false also clears URI and path. For example, setFavorite(null) on a
   * record that already has a timestamp keeps that timestamp.
   */
  void setFavorite(Boolean isFavorite) {
    SavedWallpaper.Builder newItem;
    if (savedWallpaper != null) {
      newItem = SavedWallpaper.newBuilder(savedWallpaper);
    } else {
      newItem = SavedWallpaper.newBuilder();
    }

    newItem.setWallpaper(wallpaperItem.getWallpaper());
    if (isFavorite != null || !newItem.hasTimestamp()) {
      newItem.setTimestamp(System.currentTimeMillis());
    }

    if (isFavorite != null) {
      newItem.setFavorite(isFavorite);

      if (!isFavorite) {
        newItem.clearUri();
        newItem.clearPath();
      }
    }

    SavedWallpaper item = newItem.build();
    // The store returns the row id, which is copied into the in-memory record so later saves and
    // refreshState see a stored record.
    long id = wallpaperStore.save(item);
    newItem = SavedWallpaper.newBuilder(item);
    newItem.setId(id);
    this.savedWallpaper = newItem.build();
  }

  public final void resume() {
    // Without a bitmap in the shared model there is nothing to show, so the screen reports out of
    // memory and closes.
    if (model.getCurrentBitmap() == null) {
      ErrorToasts.showOutOfMemoryToast(activity);
      activity.finish();
      return;
    }

    showBitmap(model.getCurrentBitmap());

    if (wallpaperItem != null && wallpaperItem.getWallpaper().hasId()) {
      savedWallpaper = wallpaperStore.find(wallpaperItem.getWallpaper().id);

      // check that wallpaper is still on device.
      if (savedWallpaper != null && savedWallpaper.hasUri() && !WallpaperUtils.isSameImage(activity, savedWallpaper)) {

        // The image at the stored URI no longer matches, so path and timestamp are dropped while
        // the URI is kept, and the change is written back.
        savedWallpaper = SavedWallpaper.newBuilder(savedWallpaper).clearPath().clearTimestamp().build();
        wallpaperStore.update(savedWallpaper);
      }
    }

    refreshState();
  }

  public final void handleIntent(Intent intent) {
    try {
      // A missing "data" extra, or one that can't be parsed, closes the screen.
      wallpaperItem = intent.hasExtra("data") ? WallpaperItem.parseFrom(intent.getByteArrayExtra("data")) : null;
      if (wallpaperItem == null) {
        activity.finish();
        return;
      }
    } catch (InvalidProtocolBufferException e) {
      e.printStackTrace();
      activity.finish();
      return;
    }

    CharSequence authorLine = null;
    // A non-blank license turns the author into an attribution link, an author alone gives plain
    // text, and no author leaves the subtitle null.
    if (wallpaperItem.getWallpaper().hasAuthor()) {
      if (wallpaperItem.getWallpaper().hasLicense() && wallpaperItem.getWallpaper().license.trim().length() > 0) {
        authorLine = AttributionText.buildLink(
            wallpaperItem.getWallpaper().author, wallpaperItem.getWallpaper().license);
      } else {
        authorLine = "by " + wallpaperItem.getWallpaper().author;
      }
    }

    String thumbnailUrl = wallpaperItem.getWallpaper().hasUri() ? wallpaperItem.getWallpaper().uri : null;

    view.setWallpaperItem(thumbnailUrl, wallpaperItem.getWallpaper());
    view.setSubtitle(authorLine);

    // Set in the caller intent built by setWallpaper, so returning through the preview favorites
    // the image just set.
    if (intent.getBooleanExtra("EXTRA_AUTO_FAVORITE", false)) {
      Uri wallpaperUri = intent.getParcelableExtra("EXTRA_WALLPAPER_URI");
      saveFavorite(wallpaperUri);
      // Don't resave an auto favorite.
      intent.removeExtra("EXTRA_AUTO_FAVORITE");
    }
  }

  public final void loadPreferences(SharedPreferences prefs) {
    autoFavorite = prefs.getBoolean(
        activity.getString(R.string.pref_key_auto_favorite),
        true);
  }

  protected void showBitmap(Bitmap bm) {
    view.setPreview(bm);
  }

  protected final void saveFavorite(Uri contentUri) {
    String path = WallpaperUtils.getPathFromUri(activity, contentUri.toString());

    // Reloaded from the store rather than taken from the in-memory copy, so the builder starts
    // from the stored fields; setFavorite(true) then adds the flag, timestamp and id.
    savedWallpaper = wallpaperStore.find(wallpaperItem.getWallpaper().id);

    SavedWallpaper.Builder favorite;
    if (savedWallpaper == null) {
      favorite = SavedWallpaper.newBuilder();
    } else {
      favorite = SavedWallpaper.newBuilder(savedWallpaper);
    }
    favorite.setUri(contentUri.toString());
    favorite.setPath(path);

    savedWallpaper = favorite.build();

    setFavorite(true);
  }

  /**
   * The uri and wallpaper id are both checked before any change, and a missing one is reported as
   * a NullPointerException.
   */
  protected final void setWallpaper(final String uri) throws IOException {
    if (uri == null) {
      throw new NullPointerException("uri must not be null");
    }
    if (wallpaperItem == null || !wallpaperItem.getWallpaper().hasId()) {
      throw new NullPointerException("wallpaperId must not be null");
    }
    try {
      WallpaperManager wm = WallpaperManager.getInstance(activity);
      if (wm == null) {
        throw new NullPointerException("wm == null");
      }
      WallpaperInfo info = wm.getWallpaperInfo();
      Bitmap bm = getWallpaperBitmap(wm);

      // A live wallpaper (non-null info) or an unreadable current wallpaper leaves no preview, so
      // the user confirms first and the image is set from the OK button.
      if (info != null || bm == null) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(R.string.setting_wallpaper_without_preview_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            try {
              WallpaperUtils.setWallpaperFromUri(activity, uri);
              Toast.makeText(activity, R.string.set_wallpaper_success, Toast.LENGTH_LONG)
                  .show();
              GalleryStats.getInstance().recordUsage(wallpaperItem, true);
            } catch (IOException e) {
              showError();
            } finally {
              dialog.dismiss();
            }
          }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
      } else {
        // bm was read before this call, so the preview receives the wallpaper that was in place
        // before the change.
        WallpaperUtils.setWallpaperFromUri(activity, uri);

        // Close the application and return to the home screen
        WallpaperPreviewActivity.setPendingBitmap(bm);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        Uri wallpaperUri = Uri.parse(uri);

        // Pass the wallpaper to the preview activity.
        intent = new Intent(activity.getApplicationContext(), WallpaperPreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("extraHasEffect", true);
        intent.putExtra("extraWallpaper", wallpaperItem.toByteArray());
        // A copy of the launching intent, extended with the new URI, the auto favorite setting and
        // the item, lets the preview reopen this screen so that handleIntent favorites the image.
        Intent callerIntent = new Intent(activity.getIntent());
        callerIntent.putExtra("EXTRA_WALLPAPER_URI", wallpaperUri);
        callerIntent.putExtra("EXTRA_AUTO_FAVORITE", autoFavorite);
        callerIntent.putExtra("data", wallpaperItem.toByteArray());
        intent.putExtra("extraCallerIntent", callerIntent);
        activity.startActivity(intent);

        activity.finish();
      }
    } catch (NullPointerException e) {
      throw new NullPointerException("NPE in show wallpaper preview");
    }
  }

  public final Activity getActivity() {
    return activity;
  }

  /**
   * Writes the current model bitmap to the media store and returns its content URI; the favorite
   * listener calls it on a background task.
   */
  protected final Uri getWallpaperUri() throws IOException {
    return WallpaperUtils.saveBitmapToMediaStore(activity, wallpaperItem.getWallpaper().url,
        model.getCurrentBitmap());
  }

  protected final void showError() {
    Toast.makeText(activity, R.string.error_wallpaper, Toast.LENGTH_LONG).show();
  }

  protected final void refreshState() {
    // A stored record (non-zero id) without a URI has no saved image, so the set button is hidden
    // and disabled; otherwise it is shown and enabled.
    if (savedWallpaper != null && !savedWallpaper.hasUri() && savedWallpaper.id != 0L) {
      view.setButtonState(false, WallpaperView.ButtonState.DISABLED);
    } else {
      view.setButtonState(true, WallpaperView.ButtonState.ENABLED);
    }

    if (savedWallpaper != null && savedWallpaper.favorite) {
      view.setFavoriteIcon(WallpaperView.FavoriteIcon.FAVORITE);
    } else {
      view.setFavoriteIcon(WallpaperView.FavoriteIcon.NOT_FAVORITE);
    }
  }
}
