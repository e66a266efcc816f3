/*
 * Wraps a Facebook ads SDK InterstitialAd behind the AppBrain interstitial adapter interface.
 * requestInterstitialAd parses a placementId from JSON params, creates the ad, and attaches a
 * listener that maps SDK load, error, click, display and dismiss events onto the Callback. It then
 * starts loading. showInterstitial displays the ad only once the SDK reports it loaded. onDestroy
 * destroys and clears the ad, so showInterstitial returns false until a new request.
 */
package com.appbrain.facebook;

import app.tracking.status.AdStatus;

import android.content.Context;

import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    private static final String TAG = FacebookAppBrainInterstitialAdapter.class.getSimpleName();
    /**
     * Non-null from a request with valid params until onDestroy; each request replaces it.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Clearing the field makes a later showInterstitial return false instead of calling
            // into a destroyed ad.
            interstitialAd = null;
        }
    }

    @Override
    public void requestInterstitialAd(Context context, String params, final Callback callback) {
        String placementId;
        try {
            JSONObject json = new JSONObject(params);
            placementId = json.getString("placementId");
        } catch (JSONException e) {
            // This method returns void, so a params failure is reported through the callback,
            // unlike the banner adapter's false return.
            callback.onAdFailed(AdStatus.ERROR);
            return;
        }

        interstitialAd = new InterstitialAd(context, placementId);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                callback.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                String errorMessage = error.getErrorMessage();
                // The message is built but not logged.
                new StringBuilder("Facebook mediation error: ").append(errorMessage).append(" (")
                        .append(error.getErrorCode()).append(")");
                // Error code 1001 means no fill.
                AdStatus status = error.getErrorCode() == 1001
                        ? AdStatus.NO_FILL : AdStatus.ERROR;
                // Codes other than 1001 become AdStatus.ERROR.
                callback.onAdFailed(status);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                callback.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                callback.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // onAdOpened fires when the SDK reports the interstitial shown, and onAdClosed
                // fires when it is dismissed.
                callback.onAdOpened();
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public boolean showInterstitial() {
        // Returns false before any request, after onDestroy, or while the ad has not finished
        // loading or failed to load.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) return false;
        interstitialAd.show();
        return true;
    }
}
