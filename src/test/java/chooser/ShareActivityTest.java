/*
 * Drives ShareActivity through Robolectric. The tests register two share targets for a text
 * intent, seed the JSON history file and pass an app-supplied main target. They then check the
 * list order, the started intent and the updated history. In the list, header rows are Views with
 * a title and target rows are ShareTarget items, which is how the tests tell them apart. The last
 * test shows that a launch without the wrapped intent finishes.
 */
package chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scm.res.R;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Each test gets a fresh instance, so the pick test that changes its type and extras affects
   * only that test.
   */
  private final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");

  /** An app's own target shown above the groups. */
  static final class MainTarget implements ShareTarget, Serializable {
    public Drawable getIcon() { return null; }
    public String getLabel() { return "Main"; }
    public String getPackageName() { return "m.pkg"; }
    public String getClassName() { return "m.pkg.M"; }
    /**
     * GROUP_MAIN is the kind that places this target first, above the group headers.
     */
    public int getKind() { return ShareTarget.TargetKind.GROUP_MAIN; }
  }

  private void install(String pkg) {
    ResolveInfo info = new ResolveInfo();
    info.nonLocalizedLabel = pkg;
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = pkg;
    info.activityInfo.name = pkg + ".Share";
    info.activityInfo.applicationInfo = new ApplicationInfo();
    info.activityInfo.applicationInfo.packageName = pkg;
    // Registers a resolvable activity named pkg + ".Share" whose label is the package name, so the
    // adapter can report it.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
  }

  private ShareActivity start(String... history) throws Exception {
    // The history is a JSON array of package names, newest first; mode 0 is MODE_PRIVATE.
    try (FileOutputStream out = app.openFileOutput("shareactivity_picker", 0)) {
      out.write(new JSONArray(Arrays.asList(history)).toString().getBytes());
    }
    install("a.pkg");
    install("b.pkg");
    Intent intent = new Intent(app, ShareActivity.class).putExtra(Intent.EXTRA_INTENT, send);
    // Passed as a Serializable extra, which is why MainTarget implements Serializable.
    intent.putExtra("display_items", new MainTarget());
    // setup runs create, start and resume, so the list is filled before it is returned.
    return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
  }

  @Test
  public void targetsAreGroupedWithHistoryFirst() throws Exception {
    ListAdapter adapter = ((ListView) start("b.pkg").findViewById(R.id.optionList)).getAdapter();
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      Object item = adapter.getItem(i);
      // Header rows are Views whose title is read from item_title; target rows contribute their
      // package name.
      shown.add(item instanceof View
          ? ((TextView) ((View) item).findViewById(R.id.item_title)).getText().toString()
          : ((ShareTarget) item).getPackageName());
    }
    // b.pkg is in the history, so it sits under "Top apps", while a.pkg falls under "Other apps"
    // after the main target.
    assertEquals(Arrays.asList("m.pkg", "Top apps", "b.pkg", "Other apps", "a.pkg"), shown);
  }

  @Test
  public void pickStartsTargetAndPutsItFirstInFullHistory() throws Exception {
    String[] full = new String[15];
    for (int i = 0; i < 15; i++) full[i] = "p" + i;
    // 15 history entries, p0 to p14, with b.pkg in the fourth slot.
    full[3] = "b.pkg";
    ShareActivity activity = start(full);
    ListView list = activity.findViewById(R.id.optionList);
    // Positions run 0 m.pkg, 1 "Top apps", 2 b.pkg, 3 "Other apps", 4 a.pkg.
    list.performItemClick(null, 4, 4); // a.pkg, under "Other apps"

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("a.pkg.Share", started.getComponent().getClassName());
    assertEquals(Intent.ACTION_SEND, started.getAction());
    List<String> history = new ShareHistory(activity).loadHistory();
    // Adding a.pkg to 15 entries still leaves 15, so an entry falls off the end.
    assertEquals(15, history.size());
    // The picked package moves to the front and the others keep their relative order.
    assertEquals(Arrays.asList("a.pkg", "p0", "p1", "p2", "b.pkg"), history.subList(0, 5));
  }

  @Test
  public void pickWithSeveralGrantedStreamsStartsTarget() throws Exception {
    // Two file URIs with the read-grant flag exercise the multiple-stream path.
    send.setType("image/png").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
            Uri.parse("file:///x/1.png"), Uri.parse("file:///x/2.png"))));
    // With an empty history, position 2 is a.pkg, after the main target and one header.
    ShareActivity activity = start();
    ((ListView) activity.findViewById(R.id.optionList)).performItemClick(null, 2, 2); // a.pkg

    assertEquals("a.pkg.Share", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void withoutExtraIntentFinishes() {
    Intent intent = new Intent(app, ShareActivity.class);
    // Without EXTRA_INTENT there is nothing to share, so the activity finishes during setup.
    assertTrue(Robolectric.buildActivity(ShareActivity.class, intent).setup().get().isFinishing());
  }
}
