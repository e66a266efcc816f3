/*
 * Logs an error message with its throwable at error level.
 */
package cmn;

import android.util.Log;

public final class ErrorReporter {

  private ErrorReporter() {
  }

  public static void report(Throwable throwable, String message) {
    Log.e("ErrorReporter", message, throwable);
  }
}
