// Stand-in for the AppBrain SDK (com.appbrain.mediation): the banner contract the mediation host loads adapters by.
package com.appbrain.mediation;

import android.content.Context;
import android.view.View;

import app.tracking.status.AdStatus;

public interface AppBrainBannerAdapter {
    interface Callback {
        void onAdLoaded();

        void onAdFailed(AdStatus status);

        void onAdClicked();
    }

    View getView();

    /** Returns false when no load was started; then no callback follows. */
    boolean loadBanner(Context context, String params, Callback callback);

    void onPause();

    void onResume();

    void onDestroy();
}
