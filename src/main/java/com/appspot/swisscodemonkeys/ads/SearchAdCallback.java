/*
 * Wraps AdUtils.loadSearchAd as a Runnable that holds the activity and target container, so
 * loading a search ad can be deferred or passed on as a fallback.
 */
package com.appspot.swisscodemonkeys.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appspot.swisscodemonkeys.g.AdUtils;

public final class SearchAdCallback implements Runnable {
    final Activity activity;
    final ViewGroup adContainer;

    public SearchAdCallback(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public final void run() {
        AdUtils.loadSearchAd(activity, adContainer);
    }
}
