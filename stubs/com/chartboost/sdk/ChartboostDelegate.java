// Stand-in for the Chartboost SDK 7.x (com.chartboost.sdk.ChartboostDelegate): every callback does nothing unless
// overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Only these callbacks exist here; the real delegate also has should* hooks, which answer true by
 * default.
 */
public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didDismissRewardedVideo(String location) {
    }

    public void didCloseRewardedVideo(String location) {
    }
}
