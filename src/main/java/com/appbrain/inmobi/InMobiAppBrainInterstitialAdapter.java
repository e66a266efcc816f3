/*
 * Drives an InMobi interstitial for AppBrain mediation. requestInterstitialAd checks for an
 * Activity context, parses ids and initializes the SDK through InMobiHelper. It then creates the
 * interstitial with a nested InterstitialListener and runs its load through AppUtil.runOnUiThread.
 * The listener owns the flags that tie the parts together: loaded lets a delayed REQUEST_PENDING
 * failure be dropped when a load succeeds meanwhile, displayed blocks showInterstitial from reuse,
 * and enabled, cleared by onDestroy, silences every listener event after teardown.
 * requestInterstitialAd and onDestroy check through Preconditions that they run on the UI thread.
 */
package com.appbrain.inmobi;

import app.tracking.status.AdStatus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cmn.Preconditions;
import cmn.AppUtil;

import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InMobiAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    private static final String TAG = InMobiAppBrainInterstitialAdapter.class.getSimpleName();
    /**
     * Listener for the current interstitial; showInterstitial reads its displayed flag and
     * onDestroy disables it.
     */
    private InterstitialListener listener;
    /**
     * Held only so onDestroy can drop it; events reach the callback through the listener's own
     * reference.
     */
    private Callback callback;
    private InMobiInterstitial interstitial;

    @Override
    public void requestInterstitialAd(Context context, String params, final Callback callback) {
        Preconditions.checkState(AppUtil.isUiThread(), "requestInterstitialAd called from non-ui thread.");
        if (!(context instanceof Activity)) {
            Log.println(Log.ERROR, "AppBrain", "The InMobi interstitial only works if the Context is an Activity.");
            // Each setup failure is reported as ERROR through the callback before any field is
            // assigned.
            callback.onAdFailed(AdStatus.ERROR);
            return;
        }
        Activity activity = (Activity) context;
        InMobiHelper.PlacementParams placement = InMobiHelper.parsePlacement(params);
        if (placement == null) {
            callback.onAdFailed(AdStatus.ERROR);
            return;
        }
        if (!InMobiHelper.initSdk(activity, placement.accountId)) {
            callback.onAdFailed(AdStatus.ERROR);
            return;
        }
        this.callback = callback;
        listener = new InterstitialListener(callback);
        interstitial = new InMobiInterstitial(activity, placement.placementId, listener);
        // The runnable rechecks interstitial because onDestroy may null it before the runnable
        // executes.
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial == null) {
                    return;
                }
                // loaded starts false for this load; onAdLoadSucceeded sets it, which suppresses a
                // delayed pending-failure report.
                listener.loaded = false;
                interstitial.load();
            }
        });
    }

    @Override
    public boolean showInterstitial() {
        if (interstitial == null) {
            return false;
        }
        // Fails the precondition check if onAdDisplayed or onAdDisplayFailed already ran for this
        // listener.
        Preconditions.checkState(!listener.displayed, "Calling show on the same interstitial twice");
        listener.displayed = false;
        // isReady gates show, so an ad that has not loaded yields false instead of a show call.
        if (interstitial == null || !interstitial.isReady()) {
            return false;
        }
        interstitial.show();
        return true;
    }

    /**
     * This drops the adapter's references and disables the listener, so later events are ignored.
     */
    @Override
    public void onDestroy() {
        // Running on the UI thread keeps this on the same thread as the main-looper
        // pending-failure timer, so clearing enabled cannot interleave with that timer's check.
        Preconditions.checkState(AppUtil.isUiThread(), "onDestroy called from non-ui thread.");
        if (interstitial != null) {
            interstitial = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (listener != null) {
            // Clearing enabled matters because the SDK and the delayed runnable may still hold
            // this listener after the adapter drops it.
            listener.enabled = false;
            listener = null;
        }
    }

    /**
     * Bridges InMobi interstitial events to the AppBrain callback and keeps flags that the outer
     * adapter reads; each request creates a fresh one.
     */
    static final class InterstitialListener implements InMobiInterstitial.InterstitialAdListener2 {
        private final AppBrainInterstitialAdapter.Callback callback;
        private boolean loaded = false;
        private boolean displayed = false;
        /**
         * Every event handler returns at once when this is false.
         */
        private boolean enabled = true;

        private InterstitialListener(AppBrainInterstitialAdapter.Callback callback) {
            this.callback = callback;
        }

        private void reportError(final InMobiAdRequestStatus status) {
            // The message is built but not logged.
            new StringBuilder("Inmobi mediation error: ").append(status.getMessage()).append(" (")
                    .append(status.getStatusCode()).append(")");
            // Only NO_FILL maps to AdStatus.NO_FILL; every other status reports ERROR.
            boolean noFill = status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL;
            callback.onAdFailed(noFill ? AdStatus.NO_FILL : AdStatus.ERROR);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            if (!enabled) {
                return;
            }
            loaded = true;
            callback.onAdLoaded();
        }

        @Override
        public void onAdReceived(InMobiInterstitial ad) {
            if (!enabled) {
                return;
            }
            // Noop.
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            if (!enabled) {
                return;
            }
            // A failed display also counts as displayed, so a second show on this listener fails
            // the check in showInterstitial.
            displayed = true;
            callback.onAdFailed(AdStatus.ERROR);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, final InMobiAdRequestStatus
                status) {
            if (!enabled) {
                return;
            }
            // REQUEST_PENDING is not failed at once: after 3000 ms on the main looper the error is
            // reported only if no load succeeded and onDestroy has not run. For example, pending
            // at 0 s and success at 1 s sets loaded, so the check at 3 s skips reportError.
            if (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.REQUEST_PENDING) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loaded && enabled) {
                            // Still not loaded and not destroyed, so report the failure.
                            reportError(status);
                        }
                    }
                }, 3000L);
            } else {
                reportError(status);
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            if (!enabled) {
                return;
            }
            // Marks the interstitial as shown so showInterstitial refuses a repeat.
            displayed = true;
            callback.onAdOpened();
        }

        @Override
        public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> map) {
            if (!enabled) {
                return;
            }
            // Interactions are reported as clicks.
            callback.onAdClicked();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            if (!enabled) {
                return;
            }
            // Noop.
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object>
                rewards) {
            if (!enabled) {
                return;
            }
            // Noop.
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            if (!enabled) {
                return;
            }
            callback.onAdClosed();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            if (!enabled) {
                return;
            }
            // Noop.
        }
    }
}
