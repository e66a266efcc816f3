/*
 * Runs the gallery screens against a GalleryServer started on fixed ports. The server serves a
 * temporary folder of five 40x30 PNGs in two categories, in pages of two, and writes stats uploads
 * into a separate folder. Default preferences point both the gallery and the tracker host at
 * 127.0.0.1. waitFor polls a condition while advancing the main looper in 10 ms steps and sleeping
 * real time. waitForUpload and field read the uploaded stats files as raw protobuf wire data.
 */
package com.appspot.swisscodemonkeys.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.appspot.swisscodemonkeys.g.SearchProvider;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.view.ConfirmActivity;
import com.appspot.swisscodemonkeys.gallery.view.GalleryActivity;
import com.appspot.swisscodemonkeys.gallery.view.GalleryAdapter;
import com.appspot.swisscodemonkeys.resources.R;
import com.appspot.swisscodemonkeys.wallpaper.WallpaperSearchProvider;
import com.google.protobuf.CodedInputStream;
import com.zalnonex.apps.AppsProto.AppList;
import com.zalnonex.apps.AppsProto.Category;
import com.zalnonex.apps.AppsProto.Item;
import com.google.protobuf.WireFormat;

import galleryserver.GalleryServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stats.StatsReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The gallery screens against the gallery server stand-in (pages of 2). */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private GalleryServer server;
  private File uploads;

  @Before
  public void setUp() throws Exception {
    File images = folder.newFolder("images");
    // Item ids are these category/file paths: three images in popular and two in nature.
    for (String path : new String[] {"popular/blue_sky.png", "popular/green_hills.png",
        "popular/red_dunes.png", "nature/blue_lake.png", "nature/forest.png"}) {
      File file = new File(images, path);
      file.getParentFile().mkdirs();
      ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    }
    uploads = folder.newFolder("uploads");
    // The 2 is the page size, so popular's three images need two pages.
    server = new GalleryServer(images, uploads, 2);
    server.start(GalleryServer.GALLERY_PORT, GalleryServer.STATS_PORT);
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("server_gallery", "127.0.0.1").putString("server_tracker", "127.0.0.1").commit();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void categoryPagesThenAnotherCategoryReloads() throws Exception {
    GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    GalleryAdapter grid = grid(activity);
    ListView categories = activity.findViewById(R.id.category_list);
    // The category list holds six entries, with Nature at position 2.
    assertEquals(6, categories.getCount());
    assertEquals("Nature", categories.getItemAtPosition(2));

    loadBothPages(grid);
    assertEquals(Arrays.asList("popular/blue_sky.png", "popular/green_hills.png", "popular/red_dunes.png"),
        ids(grid));

    // Selecting Nature replaces the items. Its two images fit on page 1, so reaching page 1 means
    // the reload is done.
    categories.performItemClick(null, 2, 2);
    waitFor(() -> grid.page == 1);
    assertEquals(Arrays.asList("nature/blue_lake.png", "nature/forest.png"), ids(grid));
  }

  @Test
  public void failedLoadShowsErrorViewAndRetryLoads() throws Exception {
    // The server is stopped before the activity starts, so the first load fails. The grid is then
    // left with one error cell and no running load task.
    server.stop();
    GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    GalleryAdapter grid = grid(activity);
    waitFor(() -> grid.getCount() == 1 && grid.loadTask == null);
    GridView view = activity.findViewById(R.id.image_grid);

    server.start(GalleryServer.GALLERY_PORT, GalleryServer.STATS_PORT);
    // After the server is back, the retry button in the error cell starts a new load.
    grid.getView(0, null, view).findViewById(R.id.retry_button).performClick();
    waitFor(() -> grid.page > 0);
    assertEquals("popular/blue_sky.png", ids(grid).get(0));
  }

  @Test
  public void searchShowsMatchingTitlesAndStoresTheQuery() throws Exception {
    ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
    GalleryAdapter grid = grid(controller.get());
    loadBothPages(grid); // no load of the category may be running when the search starts

    controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Blue"));
    waitFor(() -> grid.page == 1);
    // Both titles containing "blue" match even though the query has a capital B.
    assertEquals(Arrays.asList("nature/blue_lake.png", "popular/blue_sky.png"), ids(grid));
    Uri suggestions = Uri.parse("content://" + WallpaperSearchProvider.AUTHORITY + "/suggestions");
    // The saved query appears in the provider's recent suggestions only after some delay, so the
    // suggestions URI is polled.
    waitFor(() -> {
      try (Cursor cursor = controller.get().getContentResolver().query(suggestions, null, null, null, null)) {
        return cursor.moveToFirst() && "Blue".equals(cursor.getString(cursor.getColumnIndex("query")));
      }
    });
    // A provider made through the deprecated constructor sets up its suggestions itself.
    new SearchProvider() { { setupSuggestions("other", DATABASE_MODE_QUERIES); } };
  }

  @Test
  public void pickConfirmFlagAndStatsUpload() throws Exception {
    GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    GalleryAdapter grid = grid(activity);
    waitFor(() -> grid.page > 0);
    GridView view = activity.findViewById(R.id.image_grid);
    // Position 1 is the second popular item, green_hills.
    view.performItemClick(null, 1, 1);
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    Intent confirmIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
    ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, confirmIntent).setup().get();
    waitFor(() -> ((ImageView) confirm.findViewById(R.id.image)).getDrawable() != null);

    // Report through the credits bar: info dialog, then the flag dialog.
    confirm.findViewById(R.id.gallery_item_details).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    android.app.Dialog info = ShadowDialog.getLatestDialog();
    info.findViewById(R.id.flagButton).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != info);
    AlertDialog flag = (AlertDialog) ShadowDialog.getLatestDialog();
    // The flag dialog's listeners are attached only after the looper runs.
    shadowOf(Looper.getMainLooper()).idle(); // its OnShowListener sets the button's listener
    flag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Pressing OK with no reason chosen shows a toast and keeps the dialog open. Checking radio
    // child 3 and pressing OK again closes it.
    assertEquals(confirm.getString(R.string.please_select_flag_reason_toast), ShadowToast.getTextOfLatestToast());
    assertTrue(flag.isShowing());
    ((RadioButton) ((RadioGroup) flag.findViewById(R.id.reason)).getChildAt(3)).setChecked(true);
    flag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> !flag.isShowing());

    confirm.findViewById(R.id.ok).performClick();
    // Robolectric does not pass the confirm screen's result back by itself, so the result code and
    // intent are handed to GalleryActivity by hand.
    shadowOf(activity).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    // The result carries the picked item as serialized proto bytes, plus a file Uri whose content
    // must equal the source image byte for byte.
    assertEquals("popular/green_hills.png",
        GalleryItem.parseFrom(result.getByteArrayExtra("extra_gallery_item")).id);
    assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "images/popular/green_hills.png").toPath()),
        Files.readAllBytes(new File(result.getData().getPath()).toPath()));

    // The FLAG event (type 3, reason FLAG_QUALITY 4) reaches the stats server after the send interval.
    waitForUpload(item -> {
      // Field 4 of an item is read as a nested event, and the event's fields 2 and 6 are checked.
      byte[] event = (byte[]) field(item, 4).get(0);
      return field(event, 2).equals(Arrays.asList(3L)) && field(event, 6).equals(Arrays.asList(4L));
    });
  }

  @Test
  public void statsKeptFromTheLastRunAreSentAfterAStart() throws Exception {
    Item kept = Item.newBuilder().setId(4242L).setCategory(Category.GALLERY).build();
    // An item with id 4242 is written to scm_log_temp_proto before the reporter exists. It must
    // later show up as field 1 of an uploaded item.
    try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("scm_log_temp_proto", 0)) {
      out.write(AppList.newBuilder().addAllApps(Arrays.asList(kept)).build().toByteArray());
    }
    new StatsReporter();
    waitForUpload(item -> field(item, 1).equals(Arrays.asList(4242L)));
  }

  private interface ItemCondition {
    boolean holds(byte[] item) throws Exception;
  }

  /** Moves the clock past StatsReporter's send interval until an uploaded item meets the condition. */
  private void waitForUpload(ItemCondition condition) throws Exception {
    // 130 seconds puts the clock past StatsReporter's send interval in a single step.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(130));
    waitFor(() -> {
      // Every looper is idled, not only the main one, so work posted to other loopers also gets to
      // run.
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        shadowOf(looper).idle();
      }
      for (File file : uploads.listFiles()) {
        // In each upload file, the first value of field 1 is a nested message whose repeated field
        // 17 holds the items.
        byte[] appInfo = (byte[]) field(Files.readAllBytes(file.toPath()), 1).get(0);
        for (Object item : field(appInfo, 17)) {
          if (condition.holds((byte[]) item)) {
            return true;
          }
        }
      }
      return false;
    });
  }

  private static GalleryAdapter grid(Activity activity) {
    return (GalleryAdapter) ((GridView) activity.findViewById(R.id.image_grid)).getAdapter();
  }

  private static List<String> ids(GalleryAdapter grid) {
    List<String> ids = new ArrayList<>();
    // Ids are read in the adapter's own entry order, which is the order the assertions expect.
    for (Object item : grid.items.entries) {
      ids.add(((GalleryItem) item).id);
    }
    return ids;
  }

  /** The values of a field on the wire: bytes of a length-delimited one, else the varint. */
  private static List<Object> field(byte[] message, int number) throws Exception {
    List<Object> values = new ArrayList<>();
    CodedInputStream in = CodedInputStream.newInstance(message);
    for (int tag; (tag = in.readTag()) != 0; ) {
      if (WireFormat.getTagFieldNumber(tag) != number) {
        in.skipField(tag);
      } else {
        values.add(WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED
            ? in.readByteArray() : (Object) in.readInt64());
      }
    }
    return values;
  }

  private interface Condition {
    boolean holds() throws Exception;
  }

  /** Runs the main looper (worker threads run on their own) until the condition holds. */
  private static void loadBothPages(GalleryAdapter grid) throws Exception {
    // The first page may already have prompted the next one, so loadMore is called only if just
    // page 1 is in. The wait then requires page 2 with no load task left.
    waitFor(() -> grid.page > 0);
    if (grid.page == 1) {
      grid.loadMore(); // as scrolling to the end does
    }
    waitFor(() -> grid.page == 2 && grid.loadTask == null);
  }

  /**
   * Tries up to 300 times, each a 10 ms looper advance plus a 10 ms sleep. The final assertTrue
   * checks the condition once more, so a timeout fails the test.
   */
  private static void waitFor(Condition condition) throws Exception {
    for (int i = 0; i < 300 && !condition.holds(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
    assertTrue(condition.holds());
  }
}
