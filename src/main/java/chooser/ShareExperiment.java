/*
 * Receives the broadcast the platform sends when a target is chosen in the system chooser, using
 * EXTRA_CHOSEN_COMPONENT from API 22. It logs the picked package, or ? when no component is
 * present, as a native-click share experiment event.
 */
package chooser;

import vw.Analytics;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ShareExperiment {

  public static class ShareReceiver extends BroadcastReceiver {

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public void onReceive(Context context, Intent intent) {
      ComponentName component = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
      String packageName = (component == null) ? "?" : component.getPackageName();
      intent.getBundleExtra("extra_data");

      ShareActivity.drainPending();

      Analytics.trackEvent("share_experiment", "share_click_native", packageName, 1L);
    }
  }
}
