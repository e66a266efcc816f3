// Stand-in for the AppBrain SDK (app.tracking.OfferWall): the offer wall interstitial. Nothing is displayed: show
// counts the showing and answers shown, or not shown when a test or example sets noFill.
package app.tracking;

import android.content.Context;

import scm.proto.messages.InterstitialEvent;
import scm.proto.messages.OfferWallSource;

public final class OfferWall {
    /** For tests and examples: when true, show answers false (nothing to show). */
    public static boolean noFill;

    /** How many offer walls were shown (for tests). */
    public static int shownCount;

    /**
     * listener and adId stand for parameters of the real SDK that the callers leave null.
     */
    public OfferWall(OfferWallOptions options, InterstitialEvent.Config config, Object listener, Object adId,
            boolean fromClient) {
    }

    public void prepare(Context context) {
    }

    public boolean show(Context context, InterstitialEvent.Config config, double minRevenue, OfferWallSource source) {
        if (noFill) {
            return false;
        }
        shownCount++;
        return true;
    }
}
