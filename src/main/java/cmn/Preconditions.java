/*
 * Each failure is logged at warn level for WARN and at error level otherwise, then its level and
 * message go to the handler if one is set.
 */
package cmn;

import android.util.Log;

/**
 * Reports broken expectations without stopping the app: they are logged and passed to handler.
 */
public final class Preconditions {

  public interface Handler {
    void onFailure(int level, String message);
  }

  public static final class Level {
    public static final int FATAL = 0;
    public static final int WARN = 1;
    public static final int DEBUG = 2;

    private Level() {
    }
  }

  public static volatile Handler handler;

  private Preconditions() {
  }

  public static void fail(String message) {
    onFailure(Level.FATAL, message);
  }

  public static void warn(String message) {
    onFailure(Level.WARN, message);
  }

  public static void checkState(boolean condition, String message) {
    if (!condition) {
      fail(message);
    }
  }

  /** Reports an exception that the caller has handled. */
  public static void report(Throwable throwable) {
    // The whole stack trace becomes the message, at FATAL level.
    onFailure(Level.FATAL, Log.getStackTraceString(throwable));
  }

  private static void onFailure(int level, String message) {
    Log.println(level == Level.WARN ? Log.WARN : Log.ERROR, "Preconditions",
        String.valueOf(message));
    // Read once into a local, so a handler cleared by another thread between the check and the
    // call is never called through null.
    Handler current = handler;
    if (current != null) {
      current.onFailure(level, message);
    }
  }
}
