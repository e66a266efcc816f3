/*
 * Tests the live wallpaper's image selection and rendering against a fake MediaStore held in an
 * in-memory SQLite table. Before each test the CycleImageSource singleton is rebuilt by reflection
 * for the current application, and four rows are inserted. Those rows are a saved-folder image, a
 * camera-folder image, another image and a smaller one, with read permission granted. The tests
 * then cover the paths each source mode yields, the mode and picker screens and the image grid.
 * They also cover the renderer decoding a file and a tap requesting the next image, waiting on
 * background work by polling while the main looper is idled.
 */
package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;
import android.widget.RadioButton;
import com.appspot.swisscodemonkeys.livewallpaper.cycleimages.CycleImageSource.SourceMode;
import com.appspot.swisscodemonkeys.resources.R;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CycleImagesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The DCIM directory comes from CycleImageSource itself, so the camera path sits wherever the
   * source looks for camera pictures.
   */
  private final String dcim = CycleImageSource.getDcimDirectory().getAbsolutePath();
  private final String saved = "/sdcard/Wallpaper Images/a.jpg";
  private final String camera = dcim + "/Camera/b.jpg";
  private final String other = "/sdcard/Other/c.jpg";
  private CycleImageSource source;

  /** MediaStore images in an in-memory table. */
  public static class FakeMedia extends ContentProvider {
    SQLiteDatabase db;

    @Override public boolean onCreate() {
      // SQLiteDatabase.create(null) opens a database that lives only in memory, so each provider
      // instance starts empty.
      db = SQLiteDatabase.create(null);
      db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, width INTEGER, height INTEGER)");
      return true;
    }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      return db.query("images", p, s, a, null, null, o);
    }
    @Override public Uri insert(Uri uri, ContentValues values) {
      // The returned URI carries the new row id appended to the insert URI.
      return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  /**
   * Width and height are both set to size; the 100-pixel row is left out of every expectation,
   * including all-images mode, which only its size sets apart from the others.
   */
  private void insert(String path, int size) {
    ContentValues values = new ContentValues();
    values.put(Media.DATA, path);
    values.put(Media.WIDTH, size);
    values.put(Media.HEIGHT, size);
    app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
  }

  /** The singleton outlives a test's application, so each test makes its own. */
  private CycleImageSource newSource() throws Exception {
    // The private static "instance" is cleared by reflection so that getInstance builds a new
    // source bound to this test's application.
    Field instance = CycleImageSource.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    return CycleImageSource.getInstance(app);
  }

  @Before
  public void setUp() throws Exception {
    source = newSource();
    // Registering under the "media" authority, which Media.EXTERNAL_CONTENT_URI uses, routes the
    // app's image queries and inserts to FakeMedia.
    Robolectric.setupContentProvider(FakeMedia.class, "media");
    insert(saved, 300);
    insert(camera, 300);
    insert(other, 300);
    insert("/sdcard/Other/small.jpg", 100);
    // Granted for every test; the tap test revokes it to reach the settings hint.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /**
   * Polls up to 500 times at 10 ms, idling the main looper first so posted work can run. It
   * returns the first value that is neither null nor Boolean.FALSE, so the same helper waits on
   * boolean conditions and on lookups that stay null until ready.
   */
  private static <T> T await(Callable<T> value) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T t = value.call();
      if (t != null && !Boolean.FALSE.equals(t)) {
        return t;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out");
  }

  private static HashSet<String> set(String... paths) {
    return new HashSet<>(Arrays.asList(paths));
  }

  @Test
  public void eachModeGivesItsPaths() {
    assertEquals(SourceMode.MODE_DEFAULT_FOLDER, source.getMode()); // manifest default
    assertEquals(set(saved), source.getSelectedPaths());
    // The path string is passed as empty for the non-custom modes, which take their paths from the
    // media rows.
    source.saveSelection(SourceMode.MODE_CAMERA_FOLDER, "");
    assertEquals(set(camera), source.getSelectedPaths());
    source.saveSelection(SourceMode.MODE_DEFAULT_AND_CAMERA_FOLDER, "");
    assertEquals(set(saved, camera), source.getSelectedPaths());
    source.saveSelection(SourceMode.MODE_ALL_IMAGES, "");
    assertEquals(set(saved, camera, other), source.getSelectedPaths());
    // Custom paths are given as one semicolon-separated string.
    source.saveSelection(SourceMode.MODE_CUSTOM_IMAGES, "/x.jpg;/y.jpg");
    assertEquals(set("/x.jpg", "/y.jpg"), source.getSelectedPaths());
  }

  @Test
  public void modeScreenSavesModesAndPickedImages() {
    ImageSelectionModeActivity activity = Robolectric.setupActivity(ImageSelectionModeActivity.class);
    ((RadioButton) activity.findViewById(R.id.camera_folder)).performClick();
    assertEquals(SourceMode.MODE_CAMERA_FOLDER, source.getMode());

    activity.findViewById(R.id.custom_images).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(ImageSelectionActivity.class.getName(), pick.getComponent().getClassName());
    // A cancelled picker must leave the previous choice, the camera folder, checked rather than
    // the custom option.
    shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
    assertTrue(((RadioButton) activity.findViewById(R.id.camera_folder)).isChecked());

    activity.findViewById(R.id.custom_images).performClick();
    pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The picker's answer comes back as one semicolon-joined string under this extra, and
    // accepting it switches to custom mode with those paths.
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
        new Intent().putExtra("scm.ImageSelectionActivity.SELECTED_IMAGES", saved + ";" + other));
    assertEquals(SourceMode.MODE_CUSTOM_IMAGES, source.getMode());
    assertEquals(set(saved, other), source.loadCustomPaths());
  }

  @Test
  public void refreshWithoutDefaultFolderLeavesNoDialog() throws Exception {
    // The default folder entry is dropped from the manifest metadata and a fresh source is built
    // so that it reads the altered metadata; a refresh must then leave no progress dialog showing.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.remove("scm.livewallpaper.cycleimages.default_folder");
    source = newSource();
    ImageSelectionModeActivity activity = Robolectric.setupActivity(ImageSelectionModeActivity.class);
    activity.findViewById(R.id.refresh).performClick();
    assertFalse(activity.progressDialog.isShowing());
  }

  @Test
  public void imageScreenReturnsTappedImages() throws Exception {
    ActivityController<ImageSelectionActivity> controller =
        Robolectric.buildActivity(ImageSelectionActivity.class).setup();
    final ImageSelectionActivity activity = controller.get();
    // Four rows exist but three are expected, matching the smaller image being left out; the count
    // fills in asynchronously, hence the wait.
    await(() -> activity.adapter.getCount() == 3);
    GridView grid = (GridView) activity.findViewById(R.id.list);
    int position = 0;
    // Column 1 of the adapter's cursor holds the path; the loop finds the camera image's position
    // because the test does not fix the row order.
    while (!((Cursor) activity.adapter.getItem(position)).getString(1).equals(camera)) {
      position++;
    }
    // Clicking the grid item selects that image, and Save then returns just that path as the
    // result.
    grid.performItemClick(activity.adapter.getView(position, null, grid), position, activity.adapter.getItemId(position));
    activity.findViewById(R.id.save).performClick();

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(camera, shadowOf(activity).getResultIntent().getStringExtra("scm.ImageSelectionActivity.SELECTED_IMAGES"));
  }

  /**
   * The renderer's private pendingBitmap is read by reflection; it stays null until the background
   * decode stores a result, which is what the await loops poll for.
   */
  private static Bitmap pending(CycleRenderer renderer) throws Exception {
    Field field = CycleRenderer.class.getDeclaredField("pendingBitmap");
    field.setAccessible(true);
    return (Bitmap) field.get(renderer);
  }

  @Test
  public void refreshDecodesTheImageFile() throws Exception {
    File file = new File(app.getCacheDir(), "image.png");
    Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    image.eraseColor(0xFF00FF00);
    try (FileOutputStream out = new FileOutputStream(file)) {
      image.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Custom mode with this single file makes it the image that refreshImage has to load.
    source.saveSelection(SourceMode.MODE_CUSTOM_IMAGES, file.getPath());

    final CycleRenderer renderer = new CycleRenderer(app);
    renderer.refreshImage();
    Bitmap bitmap = await(() -> pending(renderer));
    assertEquals(300, bitmap.getWidth());
    // A width of 300 and green at the centre show the file was decoded at full size with its own
    // colour.
    assertEquals(0xFF00FF00, bitmap.getPixel(150, 100));
  }

  @Test
  public void tapAsksForTheNextImage() throws Exception {
    // With read permission denied, the engine cannot pick a stored image.
    shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    CycleImagesService service = Robolectric.setupService(CycleImagesService.class);
    final CycleImagesService.CycleImagesEngine engine =
        (CycleImagesService.CycleImagesEngine) service.onCreateEngine();
    CycleRenderer renderer = engine.renderer;
    // The tap command returns null and starts loading the next image in the background.
    assertNull(engine.onCommand("android.wallpaper.tap", 0, 0, 0, null, false));
    // Without storage permission the next image is the settings hint.
    assertEquals(512, await(() -> pending(renderer)).getWidth());
    engine.onDestroy(); // returns once the render thread, inert without EGL, has ended
  }
}
