/*
 * Holds one shared Settings object whose current call wraps the default SharedPreferences in a new
 * Preferences view; it needs ContextHolder.context set first.
 */
package cmn;

import android.preference.PreferenceManager;

public final class Core {

  private static final Core instance = new Core();

  public final Settings settings = new Settings();

  public static Core getInstance() {
    return instance;
  }

  /** The app's settings, kept in the default SharedPreferences. */
  public static final class Settings {
    public Preferences current() {
      return new Preferences(PreferenceManager.getDefaultSharedPreferences(ContextHolder.context));
    }
  }
}
