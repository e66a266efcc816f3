/*
 * Wraps a SharedPreferences and exposes only string and int reads, each returning the given
 * default when the key is absent.
 */
package cmn;

import android.content.SharedPreferences;

/** Read access to a set of stored settings. */
public final class Preferences {

  private final SharedPreferences prefs;

  public Preferences(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }
}
