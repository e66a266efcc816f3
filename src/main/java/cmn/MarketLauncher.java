package cmn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class MarketLauncher {

  private MarketLauncher() {
  }

  /** Opens the app's store page; source is passed on as the referrer. */
  public static void open(Activity activity, String packageName, String source) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + source)));
  }
}
