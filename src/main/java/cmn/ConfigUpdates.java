package cmn;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs listeners when the app's settings (the default SharedPreferences) change. */
public final class ConfigUpdates {

  /** SharedPreferences keeps its listeners weakly, so they are held here. */
  private static final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners =
      new CopyOnWriteArrayList<>();

  private ConfigUpdates() {
  }

  public static void addListener(final Runnable listener) {
    SharedPreferences.OnSharedPreferenceChangeListener onChange = (prefs, key) -> listener.run();
    listeners.add(onChange);
    PreferenceManager.getDefaultSharedPreferences(ContextHolder.context)
        .registerOnSharedPreferenceChangeListener(onChange);
  }
}
