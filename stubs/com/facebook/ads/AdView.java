// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdView): a plain view marked as the banner place.
// No network: a load answers loaded, or AdError.loadError when a test or example sets it.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener hears the answer later on the main thread, as from the real SDK. */
    @Override
    public void loadAd() {
        final AdError error = AdError.loadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                if (error == null) {
                    adListener.onAdLoaded(AdView.this);
                } else {
                    adListener.onError(AdView.this, error);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
