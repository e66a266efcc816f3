/*
 * Shows a share chooser built from the target intent passed in EXTRA_INTENT. It lists installed
 * activities that handle that intent, leaving out this app, and adds any targets passed in the
 * display_items extra. ShareHistory splits these into groups, which appear in a MergeAdapter with
 * headers. A tap copies the target intent and offers it to each ShareHandler in turn; if none
 * handles it, stream read access is granted and the chosen activity starts. The pick is then moved
 * to the front of the saved history and logged. onCreate must set targetIntent and store before
 * populateOptions runs.
 */
package chooser;

import vw.Analytics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import chooser.handlers.FirstShareHandler;
import chooser.handlers.FourthShareHandler;
import chooser.handlers.SecondShareHandler;
import chooser.handlers.ThirdShareHandler;

import cmn.AppUtil;
import cmn.Clipboard;
import cmn.MarketLauncher;

import com.zalnonex.ads.InterstitialAds;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import scm.list.MergeAdapter;
import scm.res.R;

public class ShareActivity extends Activity {

  /**
   * Taken once when the class loads; onActivityResult ignores any result carrying a different
   * code.
   */
  private static final int requestCode = AppUtil.nextRequestCode();

  private static final String TAG = ShareActivity.class.getSimpleName();

  /**
   * Shared instances, tried in this order on every tap; the first one that returns true takes over
   * the launch.
   */
  private static final ShareHandler[] HANDLERS = {
    new FirstShareHandler(), new SecondShareHandler(), new ThirdShareHandler(), new FourthShareHandler()
  };

  private static final List<Object> pending = new ArrayList<>();
  private Intent targetIntent;
  private ShareHistory store;
  private InterstitialAds.Interstitial interstitial;

  /**
   * Inflates one group header row and sets its title from the given string resource.
   */
  private View createHeader(int id) {
    View view =
        getLayoutInflater().inflate(R.layout.share_groupheader_item, null);
    ((TextView) view.findViewById(R.id.item_title)).setText(getText(id));
    return view;
  }

  static void drainPending() {
    for (Object entry : pending) {
    }
  }

  /**
   * Drops every target whose package equals packageName, removing through the iterator so the list
   * can shrink during the walk.
   */
  private static void removeTargetsFor(List<ShareTarget> targets, String packageName) {
    Iterator<ShareTarget> itr = targets.iterator();
    while (itr.hasNext()) {
      ShareTarget one = itr.next();
      if (one.getPackageName().equals(packageName)) itr.remove();
    }
  }

  /**
   * Builds the option list, the grouped adapter, the click handling and the image preview; it
   * reads targetIntent and store, so both must already be set.
   */
  private void populateOptions() {

    List<ResolveInfo> installed =
        getPackageManager()
            .queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
    // A null query result is treated as no installed handlers; otherwise this app's own activities
    // are removed, so the chooser never lists itself.
    if (installed == null) installed = Collections.emptyList();
    else {
      String ourPackageName = getApplication().getPackageName();
      Iterator<ResolveInfo> itr = installed.iterator();
      while (itr.hasNext()) {
        ResolveInfo resolveInfo = itr.next();
        ActivityInfo info = resolveInfo.activityInfo;
        if (info != null && ourPackageName.equals(info.packageName)) {
          itr.remove();
        }
      }
    }

    List<ShareTarget> options = new ArrayList<ShareTarget>();
    for (ResolveInfo info : installed) {
      options.add(new ResolveTarget(this, info));
    }

    // Include others
    Iterable<ShareTarget> extraTargets = null;
    Intent deliveringIntent = getIntent();
    Object displayItems = deliveringIntent.getSerializableExtra("display_items");
    // The display_items extra may hold one ShareTarget or an Iterable of them; any other value
    // adds nothing.
    if (displayItems instanceof ShareTarget) {
      extraTargets = Collections.singletonList((ShareTarget) displayItems);
    } else if (displayItems instanceof Iterable<?>) {
      @SuppressWarnings("unchecked")
      Iterable<ShareTarget> items = (Iterable<ShareTarget>) displayItems;
      extraTargets = items;
    }
    if (extraTargets != null) {
      // Every queried activity of an extra target's package is removed before the extras are
      // appended, so one extra entry replaces all of that package's resolved rows. This walks
      // extraTargets twice, so it must be re-iterable.
      for (ShareTarget target : extraTargets) {
        removeTargetsFor(options, target.getPackageName());
      }
      for (ShareTarget target : extraTargets) {
        options.add(target);
      }
    }

    // Indexes 0, 1 and 2 are read below, so at least three groups are expected: one shown without
    // a header, then top apps, then other apps.
    List<List<ShareTarget>> groups = store.groupTargets(options);

    // Build list

    List<ListAdapter> optionAdapters = new ArrayList<ListAdapter>();
    for (final List<ShareTarget> groupUnit : groups) {
      optionAdapters.add(
          new ArrayAdapter<ShareTarget>(this, 0, groupUnit) {
            @Override
            public final View getView(int i, View view, ViewGroup parent) {
              // Recycled rows keep their view lookups in a ViewHolder tag, so the finds run only
              // when a row is first inflated.
              if (view == null) {
                view =
                    getLayoutInflater()
                        .inflate(R.layout.share_item, parent, false);
                ShareActivity.ViewHolder holder = new ShareActivity.ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.text1);
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.divider = view.findViewById(R.id.item_divider);
                view.setTag(holder);
              }
              ShareActivity.ViewHolder holder = (ShareActivity.ViewHolder) view.getTag();
              ShareTarget option = getItem(i);
              holder.text.setText(option.getLabel());
              holder.icon.setImageDrawable(option.getIcon());
              // The divider is hidden on the last row of each group only; with three rows, row 2
              // hides it and rows 0 and 1 show it.
              if (i == getCount() - 1) holder.divider.setVisibility(View.GONE);
              else holder.divider.setVisibility(View.VISIBLE);
              return view;
            }
          });
    }

    final MergeAdapter adapter = new MergeAdapter();
    // An empty group is skipped along with its header.
    if (!groups.get(0).isEmpty()) adapter.addAdapter(optionAdapters.get(0));
    if (!groups.get(1).isEmpty()) {
      adapter.addView(createHeader(R.string.top_apps));
      adapter.addAdapter(optionAdapters.get(1));
    }
    if (!groups.get(2).isEmpty()) {
      adapter.addView(createHeader(R.string.other_apps));
      adapter.addAdapter(optionAdapters.get(2));
    }

    final ListView list = (ListView) findViewById(R.id.optionList);
    list.setAdapter(adapter);
    list.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public final void onItemClick(AdapterView<?> parent, View listView, int position, long id) {
            // Header views are items of the merged adapter too; the position counts them, and only
            // ShareTarget items are acted on.
            Object obj = adapter.getItem(position);
            if (obj instanceof ShareTarget) {
              ShareTarget target = (ShareTarget) obj;
              String packageName = target.getPackageName();
              // Copying means each tap starts from the untouched target intent.
              Intent intent = new Intent(targetIntent);
              boolean wasHandled = false;
              // Keeps the chooser from counting as the top activity when the system decides how
              // the new intent is delivered.
              intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
              intent.setPackage(target.getPackageName());
              // With no class name the component is null, so only the package limits resolution
              // and the system picks the activity inside that package.
              intent.setComponent(
                  (target.getClassName() == null)
                      ? null
                      : new ComponentName(target.getPackageName(), target.getClassName()));
              // Custom launch behavior, if any.
              for (ShareHandler handler : HANDLERS) {
                if (handler.handle(ShareActivity.this, target.getPackageName(), getIntent(), intent)) {
                  wasHandled = true;
                  break;
                }
              }
              if (!wasHandled) {
                // Only when the target intent carries the read-grant flag, the chosen package is
                // granted read access to each EXTRA_STREAM URI. A list value, as a multiple send
                // gives, is walked item by item; a single value is wrapped as a one-item list.
                if ((targetIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) {
                  Object stream = targetIntent.getExtras().get(Intent.EXTRA_STREAM);
                  for (Object uri :
                      stream instanceof List ? (List<?>) stream : Collections.singletonList(stream)) {
                    ShareActivity.this.grantUriPermission(
                        target.getPackageName(), (Uri) uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  }
                }
                try {
                  // A failure to start the activity hands the package to MarketLauncher with the
                  // share_dialog source tag.
                  startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                  new StringBuilder()
                      .append("Couldn't start activity with intent: ")
                      .append(intent)
                      .append(" (")
                      .append(e.getClass().getSimpleName())
                      .append(")");
                  MarketLauncher.open(ShareActivity.this, target.getPackageName(), "share_dialog");
                }
              }
              getIntent().getBundleExtra("extra_data");
              drainPending();
              // Remember the chosen package in the picker history.
              try {
                // The history is rewritten as a JSON array with the chosen package moved to the
                // front and trimmed to 15 entries. For example, [a, b, c] after picking b becomes
                // [b, a, c]. A sixteenth package pushes the oldest one off the end.
                List<String> history = store.loadHistory();
                FileOutputStream stream =
                    store.context.openFileOutput("shareactivity_picker", Context.MODE_PRIVATE);
                history.remove(packageName);
                history.add(0, packageName);
                while (history.size() > 15) {
                  history.remove(15);
                }
                stream.write(new JSONArray(history).toString().getBytes());
                stream.close();
              } catch (IOException e) {
              }
              // The action is start_video when the target type begins with video/ and start
              // otherwise; the value is the tapped position in the merged list.
              Analytics.trackEvent(
                  "share_resolver",
                  (targetIntent.getType() != null && targetIntent.getType().startsWith("video/"))
                      ? new StringBuilder().append("start").append("_video").toString()
                      : "start",
                  packageName,
                  position);
              // With the experiment flag set, a second event records the click as this chooser's,
              // matching the native-click event in ShareExperiment.
              if (getIntent().getBooleanExtra("share_experiment_enabled", false)) {
                Analytics.trackEvent("share_experiment", "share_click_scm", packageName, 1L);
              }
            }
          }
        });

    // preview
    ImageView preview = (ImageView) findViewById(R.id.previewImage);
    // For image shares, the preview shows the first stream URI, or the only one; every other type
    // hides the preview.
    if (targetIntent.getType() != null && targetIntent.getType().startsWith("image/")) {
      Object stream = targetIntent.getExtras().get(Intent.EXTRA_STREAM);
      preview.setImageURI((Uri) (stream instanceof List ? ((List<?>) stream).get(0) : stream));
    } else {
      preview.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onActivityResult(int request, int result, Intent data) {
    super.onActivityResult(request, result, data);
    // Results for other request codes are passed to super only.
    if (request != requestCode) return;

    // The ad shows before anything else happens. On close the chooser finishes only when the
    // shared-to activity returned RESULT_OK, so a cancel leaves the list open for another pick.
    InterstitialAds.show(
        this,
        interstitial,
        new InterstitialAds.CloseListener() {
          @Override
          public final void onClose(boolean clicked) {
            if (result == Activity.RESULT_OK) {
              ShareActivity.this.finish();
            }
          }
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_activity);

    Intent intent = getIntent();
    Parcelable extra = intent.getParcelableExtra(Intent.EXTRA_INTENT);
    // Without an Intent in EXTRA_INTENT there is nothing to share, so the activity closes at once.
    if (!(extra instanceof Intent)) {
      finish();
      return;
    }
    targetIntent = (Intent) extra;

    CharSequence title = intent.getCharSequenceExtra(Intent.EXTRA_TITLE);
    if (title == null) {
      // The default title is the resource text followed by three dots.
      title = getText(R.string.complete_action_using) + "...";
    }
    ((TextView) findViewById(R.id.titleText)).setText(title);

    // attribution
    String attributionUrl = intent.getStringExtra("attribution_url");
    if (attributionUrl != null) {
      final TextView attribution = (TextView) findViewById(R.id.attribution);
      attribution.setVisibility(View.VISIBLE);

      ClickableSpan clickableSpan =
          new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
              Clipboard.getInstance().copy(getApplicationContext(), "attribution", attributionUrl);
              Toast.makeText(getApplicationContext(), "Added to clipboard", Toast.LENGTH_SHORT)
                  .show();
            }
          };
      final String txt1 = getString(R.string.attribution1);
      final String txt2 = getString(R.string.attribution2);

      String text = txt1 + "\n\n" + txt2;

      Spannable spannableMessage = Spannable.Factory.getInstance().newSpannable(text);
      // The span starts after txt1 and the two newlines, so only txt2 is clickable. For example,
      // if txt1 has 10 characters, the span covers 12 to the end.
      spannableMessage.setSpan(
          clickableSpan,
          2 + txt1.length(),
          text.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

      attribution.setText(spannableMessage);
    }

    // Must come before populateOptions, which groups targets through store.
    store = new ShareHistory(this);

    populateOptions();

    Analytics.attach(this);

    // The interstitial is prepared only when interstitial_on_end is true, which is the default.
    if (intent.getBooleanExtra("interstitial_on_end", true)) {
      interstitial = InterstitialAds.prepare(this, InterstitialAds.Placement.IN_APP);
    }
  }

  /**
   * Caches a row's child views so getView skips repeated findViewById calls.
   */
  static final class ViewHolder {
    TextView text;
    ImageView icon;
    View divider;
  }

  /**
   * Returns true when it has launched or otherwise dealt with newIntent for targetPackage; the
   * activity then skips its own URI grant and start.
   */
  public interface ShareHandler {
    boolean handle(Context context, String targetPackage, Intent original, Intent newIntent);
  }
}
