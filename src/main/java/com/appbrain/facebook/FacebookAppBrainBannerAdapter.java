/*
 * Adapts a Facebook ads SDK banner to the AppBrain mediation banner interface. loadBanner reads a
 * placementId from a JSON params string and builds an AdView sized by screen class. It then starts
 * loading and forwards load, failure and click events to the supplied Callback. getView returns
 * the view made by the latest loadBanner whose params parsed, and onDestroy releases it.
 */
package com.appbrain.facebook;

import app.tracking.status.AdStatus;

import android.content.Context;
import android.view.View;

import cmn.AppUtil;

import com.appbrain.mediation.AppBrainBannerAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAppBrainBannerAdapter implements AppBrainBannerAdapter {
    private static final String TAG = FacebookAppBrainBannerAdapter.class.getSimpleName();
    /**
     * Stays null until a loadBanner call parses its params, and each such call replaces it.
     */
    private AdView adView;

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public boolean loadBanner(final Context context, String params, final Callback callback) {
        String placementId;
        // Malformed JSON, or a missing placementId key, makes loadBanner return false before any
        // view exists, with no callback fired.
        try {
            JSONObject json = new JSONObject(params);
            placementId = json.getString("placementId");
        } catch (JSONException e) {
            return false;
        }
        // Large screens get the taller BANNER_HEIGHT_90 size and all others BANNER_HEIGHT_50.
        final AdSize adSize = AppUtil.isLargeScreen(context) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
        adView = new AdView(context, placementId, adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public final void onError(Ad ad, AdError error) {
                // Error code 1001 means no fill.
                AdStatus status = error.getErrorCode() == 1001
                        ? AdStatus.NO_FILL : AdStatus.ERROR;
                // Every code other than 1001 is reported as AdStatus.ERROR.
                callback.onAdFailed(status);
            }

            @Override
            public final void onAdLoaded(Ad ad) {
                callback.onAdLoaded();
            }

            @Override
            public final void onAdClicked(Ad ad) {
                callback.onAdClicked();
            }

            // Impressions are not forwarded, so the callback sees only load, failure and click
            // events from this adapter.
            @Override
            public final void onLoggingImpression(Ad ad) {

            }
        });
        // Returning true means the request was started, not that an ad loaded; the outcome arrives
        // later through the listener.
        adView.loadAd();
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // The guard covers onDestroy before any loadBanner, or after a params parse failure.
        if (adView != null) {
            adView.destroy();
        }
    }
}
