// Stand-in for the Chartboost SDK 7.x (com.chartboost.sdk.Chartboost). No network: caching answers cached, or
// loadError when a test or example sets it; a shown ad is displayed and dismissed at once (one close callback,
// didDismissInterstitial). No delegate is set until the app sets one.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    /** For tests and examples: null (the default) caches; otherwise every cache request fails with this error. */
    public static CBError.CBImpressionError loadError;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /** The delegate hears the answer later on the main thread, as from the real SDK. */
    public static void cacheInterstitial(final String location) {
        final CBError.CBImpressionError error = loadError;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    cached.add(location);
                    if (delegate != null) {
                        delegate.didCacheInterstitial(location);
                    }
                } else if (delegate != null) {
                    delegate.didFailToLoadInterstitial(location, error);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        if (!cached.remove(location)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDisplayInterstitial(location);
                    delegate.didDismissInterstitial(location);
                }
            }
        });
    }
}
