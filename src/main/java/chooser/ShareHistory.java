/*
 * Orders share targets by the packages picked before, kept in the private file
 * shareactivity_picker as a JSON array. groupTargets loads that history once, splits the targets
 * into main, top and other lists, and sorts top by each package's place in the history. The three
 * lists come back in that order.
 */
package chooser;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The share picker's history: packages picked before, most recent first, in file shareactivity_picker. */
public final class ShareHistory {

  final Context context;

  public ShareHistory(Activity activity) {
    context = activity;
  }

  /** Splits targets into three groups: main (GROUP_MAIN), top (picked before, in history order) and other. */
  public List<List<ShareTarget>> groupTargets(List<ShareTarget> targets) {
    List<ShareTarget> main = new ArrayList<ShareTarget>();
    List<ShareTarget> top = new ArrayList<ShareTarget>();
    List<ShareTarget> other = new ArrayList<ShareTarget>();
    final List<String> history = loadHistory();
    for (ShareTarget target : targets) {
      int kind = target.getKind();
      // Kind wins over history: a GROUP_MAIN target stays in main even when its package was picked
      // before.
      if (kind == ShareTarget.TargetKind.GROUP_MAIN) main.add(target);
      else if (kind == ShareTarget.TargetKind.GROUP_TOP || history.contains(target.getPackageName())) {
        top.add(target);
      } else other.add(target);
    }
    Collections.sort(
        top,
        new Comparator<ShareTarget>() {
          @Override
          public int compare(ShareTarget a, ShareTarget b) {
            // Ranks run from 0 to the history size, so the subtraction cannot overflow. For
            // example, history [a, b] ranks a as 0, b as 1 and an unlisted GROUP_TOP target as 2.
            // The stable sort keeps unlisted targets at the end in their input order.
            return rank(history, a) - rank(history, b);
          }
        });
    List<List<ShareTarget>> groups = new ArrayList<List<ShareTarget>>();
    groups.add(main);
    groups.add(top);
    groups.add(other);
    return groups;
  }

  private static int rank(List<String> history, ShareTarget target) {
    int index = history.indexOf(target.getPackageName());
    return index < 0 ? history.size() : index;
  }

  /** The picked packages, most recent first; empty when nothing was picked yet. */
  public List<String> loadHistory() {
    List<String> history = new ArrayList<String>();
    try {
      FileInputStream stream = context.openFileInput("shareactivity_picker");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = stream.read(buffer)) != -1) bytes.write(buffer, 0, n);
      stream.close();
      // A missing file, or text that is not a JSON array, lands in the catch and leaves the list
      // empty.
      JSONArray array = new JSONArray(bytes.toString());
      for (int i = 0; i < array.length(); i++) history.add(array.getString(i));
    } catch (IOException | JSONException e) {
    }
    return history;
  }
}
