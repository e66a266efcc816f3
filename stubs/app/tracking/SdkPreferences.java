// Stand-in for the AppBrain SDK (app.tracking.SdkPreferences): the SDK's stored settings, read from the
// SharedPreferences file "ab_sdk" of the context given to bh.a (AppBrain init). Nothing here writes them; tests
// and examples put values such as "actintevts" or "usrcmbtr_conf" into that file.
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import cmn.Preferences;

public final class SdkPreferences {
    public static final class Holder {
        private Holder() {
        }

        /** Readies the preferences; the stand-in needs nothing. */
        public static void getInstance() {
        }
    }

    private SdkPreferences() {
    }

    private static SharedPreferences prefs() {
        return bh.context.getSharedPreferences("ab_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static Preferences get() {
        return new Preferences(prefs());
    }
}
