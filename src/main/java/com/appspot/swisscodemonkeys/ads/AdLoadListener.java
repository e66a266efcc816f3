/*
 * Ad listener that adds one behaviour to the base class: running a supplied Runnable after a
 * failed load.
 */
package com.appspot.swisscodemonkeys.ads;

import com.google.android.gms.ads.AdListener;

// Runs the fallback when the ad fails to load.
public final class AdLoadListener extends AdListener {
    final Runnable fallback;

    public AdLoadListener(Runnable fallback) {
        super();
        this.fallback = fallback;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // A null fallback means a failure does nothing extra.
        if (fallback != null) {
            fallback.run();
        }
    }
}
