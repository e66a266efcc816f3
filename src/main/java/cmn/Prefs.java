package cmn;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Prefs {

  private static final Prefs instance = new Prefs();

  public static Prefs getInstance() {
    return instance;
  }

  /** When the app was last installed or updated, in epoch seconds. */
  public long getLastUpdateTime() {
    Context context = ContextHolder.context;
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
          .lastUpdateTime / 1000;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
