package cmn;

import android.content.res.Resources;

public final class DisplayUtil {

  private DisplayUtil() {
  }

  /** dp to whole pixels at the display's density. */
  public static int dpToPx(float dp) {
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }
}
