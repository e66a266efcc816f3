// Stand-in for the AppBrain SDK (app.tracking.OfferWallOptions): the display options of an offer wall.
package app.tracking;

import com.appbrain.InterstitialOptions;

public final class OfferWallOptions {
    public OfferWallOptions(InterstitialOptions options) {
    }
}
