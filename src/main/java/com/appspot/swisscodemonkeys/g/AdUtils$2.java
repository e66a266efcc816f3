package com.appspot.swisscodemonkeys.g;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Deferred call to AdUtils.loadSearchAd with the activity and container captured at construction.
 */
public final class AdUtils$2 implements Runnable {
    final Activity activity;
    final ViewGroup adContainer;

    public AdUtils$2(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public final void run() {
        AdUtils.loadSearchAd(activity, adContainer);
    }
}
