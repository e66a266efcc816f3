package com.appspot.swisscodemonkeys.g;

import com.google.android.gms.ads.AdListener;

// Runs the fallback when the ad fails to load.
public final class AdUtils$1 extends AdListener {
    final Runnable fallback;

    public AdUtils$1(Runnable fallback) {
        super();
        this.fallback = fallback;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The fallback may be null; then a failed load gets only the base handling.
        if (fallback != null) {
            fallback.run();
        }
    }
}
