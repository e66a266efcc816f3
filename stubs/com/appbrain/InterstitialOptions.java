// Stand-in for the AppBrain SDK (com.appbrain.InterstitialOptions): placement and screen type of an interstitial.
package com.appbrain;

public class InterstitialOptions {
    public enum ScreenType {
        FULLSCREEN,
        DIALOG
    }

    /** Null keeps the SDK's choice. */
    public ScreenType screenType;

    public void setPlacement(String placement) {
    }
}
