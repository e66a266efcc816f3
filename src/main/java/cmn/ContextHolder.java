package cmn;

import android.content.Context;

/** The application context, set at start-up (CommonStartup). */
public final class ContextHolder {

  public static volatile Context context;

  private ContextHolder() {
  }
}
