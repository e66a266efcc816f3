/*
 * Copies plain text with a label to the system clipboard, replacing the current primary clip; one
 * shared instance serves all callers.
 */
package cmn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class Clipboard {

  private static final Clipboard instance = new Clipboard();

  public static Clipboard getInstance() {
    return instance;
  }

  public void copy(Context context, String label, String text) {
    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
  }
}
