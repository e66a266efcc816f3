// Stand-in for Google Play Services ads (com.google.android.gms.ads.search.SearchAdView): a plain view marked as
// the search ad place. No network: a load answers loaded, or the error code that a test or example sets.
package com.google.android.gms.ads.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class SearchAdView extends FrameLayout {
    /** For tests and examples: -1 (the default) loads; else each load fails with this code (3 no fill, 0 error). */
    public static int loadError = -1;

    private AdSize adSize;
    private AdListener adListener;
    private DynamicHeightSearchAdRequest request;

    public SearchAdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Search ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        addView(label);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener hears the answer later on the main thread, as from the real SDK. */
    public void loadAd(DynamicHeightSearchAdRequest request) {
        if (!AdSize.SEARCH.equals(adSize)) {
            throw new IllegalStateException("You must use AdSize.SEARCH for a DynamicHeightSearchAdRequest");
        }
        this.request = request;
        final int error = loadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (error == -1) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /** The request of the last load (for tests). */
    public DynamicHeightSearchAdRequest getRequest() {
        return request;
    }
}
