// Stand-in for the maker's interstitial library (com.zalnonex.ads.InterstitialAds) of the share screen: no ad is shown.
package com.zalnonex.ads;

import android.app.Activity;

public final class InterstitialAds {
    public enum Placement {
        IN_APP
    }

    public static final class Interstitial {
        Interstitial() {
        }
    }

    public interface CloseListener {
        void onClose(boolean clicked);
    }

    private InterstitialAds() {
    }

    public static Interstitial prepare(Activity activity, Placement placement) {
        return new Interstitial();
    }

    /** The listener hears onClose(false) at once, also for a null interstitial. */
    public static void show(Activity activity, Interstitial interstitial, CloseListener listener) {
        listener.onClose(false);
    }
}
