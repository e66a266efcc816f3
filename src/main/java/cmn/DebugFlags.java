package cmn;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugFlags {

  private DebugFlags() {
  }

  /** True for a debuggable build of the app. */
  public static boolean isDebug() {
    Context context = ContextHolder.context;
    return context != null
        && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
