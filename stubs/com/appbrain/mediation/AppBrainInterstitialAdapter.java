// Stand-in for the AppBrain SDK (com.appbrain.mediation): the interstitial contract the mediation host loads
// adapters by.
package com.appbrain.mediation;

import android.content.Context;

import app.tracking.status.AdStatus;

public interface AppBrainInterstitialAdapter {
    interface Callback {
        void onAdLoaded();

        void onAdFailed(AdStatus status);

        void onAdOpened();

        void onAdClicked();

        void onAdClosed();
    }

    void requestInterstitialAd(Context context, String params, Callback callback);

    boolean showInterstitial();

    void onDestroy();
}
