/*
 * Adapts Chartboost interstitials to the AppBrain mediation callback interface.
 * requestInterstitialAd reads the app id, signature and location from JSON and starts the
 * Chartboost SDK with the activity. It then registers a per-location delegate in
 * ChartboostDelegateRegistry that turns Chartboost events into listener calls. showInterstitial
 * displays the cached ad, and onDestroy winds down the SDK lifecycle and removes the delegate. The
 * loading flag is shared by the request, the delegate callbacks and showInterstitial.
 */
package com.appbrain.chartboost;

import app.tracking.status.AdStatus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;


import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chartboost interstitial adapter. Use Chartboost to show an interstitial to the user.
 */
public class ChartboostAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    private static final String TAG = "ChartboostAppBrainInterstitialAdapter";
    private String location;
    /**
     * True from delegate registration until the ad is cached or fails; showInterstitial refuses
     * while it is set, and didCloseInterstitial uses it to tell a failed load from a closed ad.
     */
    private boolean loading;
    private Activity activity;

    @Override
    public void onDestroy() {
        // Runs the lifecycle calls in the reverse order of the start sequence: pause, stop,
        // destroy. Clearing activity and location makes a second call do nothing.
        if (activity != null) {
            Chartboost.onPause(activity);
            Chartboost.onStop(activity);
            Chartboost.onDestroy(activity);
            activity = null;
        }
        if (location != null) {
            ChartboostDelegateRegistry.unregister(location);
            location = null;
        }
    }

    @Override
    public void requestInterstitialAd(Context context, String parametersJson,
            final Callback listener) {
        // The Chartboost lifecycle calls take an Activity, so any other context fails at once with
        // ERROR.
        if (!(context instanceof Activity)) {
            Log.println(Log.ERROR, "AppBrain", "The Chartboost interstitial only works if the Context is an Activity");
            listener.onAdFailed(AdStatus.ERROR);
            return;
        }
        activity = (Activity) context;
        String appId;
        String appSignature;
        // All three keys are required; invalid JSON or a missing key makes the request fail with
        // ERROR before any SDK call.
        try {
            JSONObject parameters = new JSONObject(parametersJson);
            appId = parameters.getString("appId");
            appSignature = parameters.getString("appSignature");
            location = parameters.getString("location");
        } catch (JSONException e) {
            listener.onAdFailed(AdStatus.ERROR);
            return;
        }
        // Starts the SDK, then replays onCreate, onStart and onResume as a hosting activity would.
        Chartboost.startWithAppId(activity, appId, appSignature);
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);

        // Set before registering so that any delegate callback sees a load in progress.
        loading = true;
        ChartboostDelegateRegistry.register(location, new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                loading = false;
                listener.onAdLoaded();
            }

            @Override
            public void didDismissInterstitial(String location) {
                listener.onAdClosed();
            }

            // A close that arrives while still loading is reported as a failed load, otherwise as
            // a normal close.
            @Override
            public void didCloseInterstitial(String location) {
                if (loading) {
                    loading = false;
                    listener.onAdFailed(AdStatus.ERROR);
                } else {
                    listener.onAdClosed();
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                listener.onAdClicked();
            }

            @Override
            public void didDisplayInterstitial(String location) {
                listener.onAdOpened();
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                loading = false;
                // NO_AD_FOUND maps to NO_FILL, and every other error maps to ERROR.
                listener.onAdFailed(error == CBError.CBImpressionError.NO_AD_FOUND
                        ? AdStatus.NO_FILL : AdStatus.ERROR);
            }
        });
        // If an ad for this location is already cached, the request reports loaded at once;
        // otherwise didCacheInterstitial or didFailToLoadInterstitial will finish it.
        if (Chartboost.hasInterstitial(location)) {
            loading = false;
            listener.onAdLoaded();
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }

    @Override
    public boolean showInterstitial() {
        // Shows only when a location was requested, loading has finished and Chartboost still
        // reports a cached ad; otherwise it returns false without showing anything.
        if (location != null && !loading && Chartboost.hasInterstitial(location)) {
            Chartboost.showInterstitial(location);
            return true;
        } else {
            return false;
        }
    }
}
