package cmn;

import android.app.Dialog;

public final class DialogUtils {

  private DialogUtils() {
  }

  /** Dismisses a showing dialog; a dialog whose window is already gone is ignored. */
  public static void dismiss(Dialog dialog) {
    if (dialog == null || !dialog.isShowing()) {
      return;
    }
    try {
      dialog.dismiss();
    } catch (IllegalArgumentException e) {
      // Not attached to the window manager any more.
    }
  }
}
