// Stand-in for the AppBrain SDK (app.tracking.InterstitialDefaults): the shared interstitial configs, empty here.
package app.tracking;

import scm.proto.messages.InterstitialEvent;

public final class InterstitialDefaults {
    public static final class Holder {
        private Holder() {
        }

        /** Readies the defaults; the stand-in needs nothing. */
        public static void getInstance() {
        }
    }

    private InterstitialDefaults() {
    }

    public static InterstitialEvent.Config getFirstConfig() {
        return InterstitialEvent.Config.getDefaultInstance();
    }

    public static InterstitialEvent.Config getSecondConfig() {
        return InterstitialEvent.Config.getDefaultInstance();
    }
}
