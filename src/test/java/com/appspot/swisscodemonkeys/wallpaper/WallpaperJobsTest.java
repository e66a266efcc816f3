/*
 * Runs the wallpaper app's main user journeys under Robolectric. These are downloading and
 * cropping a gallery item, and setting then cancelling a wallpaper. They also cover saving,
 * listing and deleting a favorite, cycling through favorites, and preference change notification.
 * A WallpaperManager shadow lets the app read back the current wallpaper, and a list-backed fake
 * MediaStore maps row ids to real files so saved favorites can be opened and deleted. Downloads
 * come from a local HTTP server, and asynchronous steps are awaited by polling while the main
 * looper is idled. The paid flag is reset after each test so it cannot leak into the next.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SavedWallpaper;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperData;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperItem;
import com.appspot.swisscodemonkeys.gallery.view.GalleryView;
import com.appspot.swisscodemonkeys.resources.R;
import com.appspot.swisscodemonkeys.wallpaper.db.WallpaperStore;
import com.sun.net.httpserver.HttpServer;
import com.zalnonex.billing.ElfReader;
import com.zalnonex.image.view.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The shadows setting installs ReadableWallpaper for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperJobsTest.ReadableWallpaper.class)
public class WallpaperJobsTest {
  private WallpaperApplication app;
  private WallpaperStore store;
  private WallpaperManager wallpaperManager;

  /** Robolectric's WallpaperManager gives no drawable of the current wallpaper; this one does. */
  @Implements(WallpaperManager.class)
  public static class ReadableWallpaper extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
      // Returns whatever bitmap the shadow stored through setBitmap, or null when no wallpaper was
      // ever set.
      Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
      return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }
  }

  /** MediaStore images, as far as the app uses them: rows of a _data path, file access. */
  public static class FakeMediaStore extends ContentProvider {
    /**
     * Row id is list index plus one; a deleted row's slot becomes null rather than being removed,
     * so the ids of later rows stay valid.
     */
    final List<String> paths = new ArrayList<>();

    @Override public boolean onCreate() {
      return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor cursor = new MatrixCursor(projection);
      for (int id = 1; id <= paths.size(); id++) {
        String path = paths.get(id - 1);
        // A row matches when the URI's last segment is its id or when the first selection argument
        // equals its path; the id is concatenated to a string to compare with the segment.
        boolean match = uri.getLastPathSegment().equals("" + id) || (args != null && args[0].equals(path));
        if (path != null && match) {
          // Only one column is filled: the path when the first projected column is _data,
          // otherwise the row id.
          cursor.addRow(new Object[] {projection[0].equals("_data") ? path : id});
        }
      }
      return cursor;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      paths.add(values.getAsString("_data"));
      // The new row's id is the list size after the append, matching the index-plus-one rule.
      return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
      try {
        // The row id leads back to a real file path on disk; any failure, including a deleted row,
        // yields null instead of an exception.
        return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)),
            ParcelFileDescriptor.parseMode(mode));
      } catch (Exception e) {
        return null;
      }
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
      // The slot is nulled and the backing file removed, so later queries skip the row and the
      // file is really gone; the count returned is 1 whatever happened.
      new File(paths.set((int) ContentUris.parseId(uri) - 1, null)).delete();
      return 1;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }

    @Override public String getType(Uri uri) {
      return null;
    }
  }

  @Before
  public void setUp() {
    // The cast works because the test's application is the app's own WallpaperApplication, whose
    // wallpaperStore and model the tests use directly.
    app = (WallpaperApplication) RuntimeEnvironment.getApplication();
    store = app.wallpaperStore;
    wallpaperManager = WallpaperManager.getInstance(app);
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Robolectric.setupContentProvider(FakeMediaStore.class, "media");
  }

  @After
  public void tearDown() {
    ElfReader.setPaidForTests(false);
  }

  private static Bitmap solid(int width, int height, int color) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return bitmap;
  }

  private int wallpaperColor() {
    // The tests use solid-colour bitmaps, so the top-left pixel stands for the whole wallpaper.
    return shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
  }

  /** Runs the main looper until the condition gives a non-null, non-false value. */
  private static <T> T await(Callable<T> condition) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T value = condition.call();
      if (value != null && !Boolean.FALSE.equals(value)) {
        return value;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out");
  }

  private static WallpaperData data(String id) {
    // The URL points at the loopback address; the details tests open it without starting any
    // server.
    return WallpaperData.newBuilder().setId(id).setName(id).setTitle("Title " + id)
        .setAuthor("Ann").setUrl("http://127.0.0.1/" + id).build();
  }

  private WallpaperDetailsActivity openDetails(String id, int color) {
    // The model's current bitmap must be set before the screen opens; the item is passed
    // serialized under the "data" extra.
    app.model.setCurrentBitmap(solid(40, 40, color));
    WallpaperItem item = WallpaperItem.newBuilder().setWallpaper(data(id)).build();
    Intent intent = new Intent(app, WallpaperDetailsActivity.class).putExtra("data", item.toByteArray());
    return Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();
  }

  @Test
  public void paidClickDownloadsCropsAndOpensTheDetails() throws Exception {
    Bitmap image = solid(300, 100, Color.RED);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.PNG, 100, png);
    // Port 0 lets the system pick a free port, which is then read back into the item's URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/w.png", exchange -> {
      exchange.sendResponseHeaders(200, png.size());
      exchange.getResponseBody().write(png.toByteArray());
      exchange.close();
    });
    server.start();
    try {
      BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
      GalleryView view = new GalleryView() {
        @Override public void showCategories(List categories) {
        }

        @Override public void reload() {
        }
      };
      GalleryWallpaperHandler handler =
          new GalleryWallpaperHandler(host, view, new WallpaperCropHandler(host));
      GalleryItem item = GalleryItem.newBuilder().setId("g1").setAuthor("Ann").build();
      item.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.png";

      handler.onItemClick(item);
      shadowOf(Looper.getMainLooper()).idle();
      // An unpaid click must start no activity for a result.
      assertNull(shadowOf(host).getNextStartedActivityForResult());

      ElfReader.setPaidForTests(true);
      handler.onItemClick(item);
      org.robolectric.shadows.ShadowActivity.IntentForResult crop =
          await(() -> shadowOf(host).getNextStartedActivityForResult());
      // The aspect ratio requested from the crop screen is checked at the end against the cropped
      // bitmap's width-to-height ratio, within 0.05.
      float ratio = crop.intent.getFloatExtra("extra_aspect_ratio", 0);
      WallpaperCropActivity cropActivity =
          Robolectric.buildActivity(WallpaperCropActivity.class, crop.intent).setup().get();
      cropActivity.findViewById(R.id.crop).performClick();
      assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());

      // The crop result is fed back to the handler by hand, which must open the details screen for
      // item g1 and leave the cropped bitmap in WallpaperBitmapHolder.
      handler.onActivityResult(crop.requestCode, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
      Intent details = shadowOf(host).getNextStartedActivity();
      assertEquals(WallpaperDetailsActivity.class.getName(), details.getComponent().getClassName());
      assertEquals("g1", WallpaperItem.parseFrom(details.getByteArrayExtra("data")).getWallpaper().id);
      Bitmap cropped = WallpaperBitmapHolder.getCurrentBitmap();
      assertEquals(ratio, (float) cropped.getWidth() / cropped.getHeight(), 0.05f);
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void croppedBitmapFollowsTheDraggedRectangle() {
    Bitmap image = solid(200, 100, Color.BLUE);
    // A default Paint draws black, so the left 100x100 half is black and the right half stays
    // blue.
    new android.graphics.Canvas(image).drawRect(0, 0, 100, 100, new android.graphics.Paint());
    WallpaperCropActivity.setPendingBitmap(image);
    Intent intent = new Intent(app, WallpaperCropActivity.class)
        .putExtra("extra_gallery_item", GalleryItem.newBuilder().setId("c").build().toByteArray())
        .putExtra("extra_aspect_ratio", 1f);
    WallpaperCropActivity activity = Robolectric.buildActivity(WallpaperCropActivity.class, intent).setup().get();
    CropImageView view = activity.findViewById(R.id.image);
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    // Dragging from x = 100 to x = -900 pushes the 1:1 crop square far past the left edge; the
    // expected 100x100 result with black at x = 99 shows it ends up covering exactly the black
    // left half.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -900, 100, 0));
    activity.findViewById(R.id.crop).performClick();

    Bitmap result = WallpaperCropActivity.takePendingBitmap();
    assertEquals(100, result.getWidth());
    assertEquals(100, result.getHeight());
    assertEquals(Color.BLACK, result.getPixel(99, 50));
  }

  @Test
  public void setWallpaperThenCancelRestoresThePreviousOne() throws Exception {
    wallpaperManager.setBitmap(solid(10, 10, Color.RED));
    WallpaperDetailsActivity details = openDetails("w1", Color.BLUE);
    // Setting the wallpaper applies the blue image and finishes the details screen, which the next
    // line waits for.
    details.findViewById(R.id.set_wallpaper).performClick();
    await(details::isFinishing);
    assertEquals(Color.BLUE, wallpaperColor());

    // The details screen starts the preview first and the home screen second, in that order.
    Intent previewIntent = shadowOf(details).getNextStartedActivity();
    assertTrue(shadowOf(details).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    WallpaperPreviewActivity preview =
        Robolectric.buildActivity(WallpaperPreviewActivity.class, previewIntent).setup().get();
    // Cancel must restore the red wallpaper and reopen the details screen with auto-favorite
    // switched off.
    preview.findViewById(R.id.cancel).performClick();
    await(preview::isFinishing);
    assertEquals(Color.RED, wallpaperColor());
    Intent caller = shadowOf(preview).getNextStartedActivity();
    assertEquals(WallpaperDetailsActivity.class.getName(), caller.getComponent().getClassName());
    assertFalse(caller.getBooleanExtra("EXTRA_AUTO_FAVORITE", true));
  }

  @Test
  public void savedFavoriteIsListedAndDeleted() throws Exception {
    // Without a "data" item the details screen closes.
    assertTrue(Robolectric.buildActivity(WallpaperDetailsActivity.class).create().get().isFinishing());
    WallpaperDetailsActivity details = openDetails("w2", Color.GREEN);
    details.findViewById(R.id.favorite).performClick();
    // Saving the favorite happens in the background; the store lookup is polled until the record
    // appears, and its path must point at an existing file.
    SavedWallpaper saved = await(() -> store.find("w2"));
    assertTrue(saved.favorite);
    File file = new File(saved.path);
    assertTrue(file.exists());
    assertEquals(details.getString(R.string.remove_favorite),
        ((TextView) details.findViewById(R.id.favorite)).getText().toString());

    ShowFavoritesActivity favorites = Robolectric.setupActivity(ShowFavoritesActivity.class);
    ListView list = favorites.findViewById(R.id.favorite_list);
    // populateItems lays out the adapter's rows so that getChildAt returns a real row view.
    shadowOf(list).populateItems();
    assertEquals(1, list.getCount());
    // A row shows the title and the author joined by " - ".
    assertEquals("Title w2 - Ann",
        ((TextView) list.getChildAt(0).findViewById(R.id.TextView01)).getText().toString());

    // A long click opens a confirmation dialog, and its positive button deletes the favorite;
    // idling the looper lets that deletion finish before the list, store and file are checked.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, saved.id);
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, list.getCount());
    assertFalse(store.find("w2").favorite);
    assertFalse(file.exists());
  }

  @Test
  public void cyclingWrapsAndSkipsAnUnavailableFavorite() throws Exception {
    CycleWallpaper cycle = new CycleWallpaper();
    // With no favorites stored, a cycle shows a toast and opens the gallery instead.
    cycle.onReceive(app, new Intent());
    assertEquals("No favorites saved yet.", ShadowToast.getTextOfLatestToast());
    assertEquals(WallpaperGalleryActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
    for (int i = 0; i < 3; i++) {
      File file = new File(app.getCacheDir(), "fav" + i + ".png");
      try (FileOutputStream out = new FileOutputStream(file)) {
        solid(8, 8, colors[i]).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      store.save(SavedWallpaper.newBuilder().setWallpaper(data("c" + i)).setFavorite(true)
          .setUri(Uri.fromFile(file).toString()).build());
      if (i == 1) {
        // The second favorite's file is deleted after its record is saved, so the record stays
        // while the image cannot be loaded.
        file.delete();
      }
    }
    // The wallpaper is reset to black before each round: round 1 sets red, round 2 hits the
    // missing file and leaves black, round 3 sets blue, and round 4 wraps back to red.
    int[] expected = {Color.RED, Color.BLACK, Color.BLUE, Color.RED};
    for (int i = 0; i < 4; i++) {
      wallpaperManager.setBitmap(solid(8, 8, Color.BLACK));
      cycle.onReceive(app, new Intent());
      assertEquals(expected[i], wallpaperColor());
      // The stored position goes 1, 2, 3, 1, so it advances past the unavailable favorite and
      // wraps after the third.
      assertEquals(i % 3 + 1,
          PreferenceManager.getDefaultSharedPreferences(app).getInt("wallpaper_cycle", 0));
    }
  }

  @Test
  public void preferenceChangeReachesTheSettingsObserver() {
    WallpaperGalleryActivity gallery = Robolectric.setupActivity(WallpaperGalleryActivity.class);
    RoboMenu menu = new RoboMenu(gallery);
    gallery.onCreateOptionsMenu(menu);
    // The options menu's first item must be Preferences, and selecting it opens the Preferences
    // screen.
    assertEquals(gallery.getString(R.string.preferences), menu.getItem(0).getTitle());
    gallery.onOptionsItemSelected(menu.getItem(0));
    assertEquals(Preferences.class.getName(),
        shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

    int[] changes = {0};
    GalleryStats.SettingsObserver observer = GalleryStats.getInstance().settingsObserver;
    // The singleton's observer is swapped for a counter and put back at the end, so the
    // notifications can be counted.
    GalleryStats.getInstance().settingsObserver = () -> changes[0]++;
    ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class).setup();
    CheckBoxPreference autoFavorite = (CheckBoxPreference) controller.get()
        .findPreference(app.getString(R.string.pref_key_auto_favorite));
    // Auto-favorite starts checked, so unchecking it is a real change that must notify the
    // observer exactly once.
    assertTrue(autoFavorite.isChecked());
    autoFavorite.setChecked(false);
    assertEquals(1, changes[0]);

    controller.pause();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("other", true).commit();
    // After the screen is paused, a write to a different key must not call the observer again.
    assertEquals(1, changes[0]);
    GalleryStats.getInstance().settingsObserver = observer;
  }
}
