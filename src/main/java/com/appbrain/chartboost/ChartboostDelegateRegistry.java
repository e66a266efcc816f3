/*
 * Shares Chartboost's single global delegate across several locations. The first time register
 * runs with no global delegate set, it installs one forwarding delegate. That delegate looks up
 * each event's location in the static delegates map and passes the event to the delegate stored
 * there. register then stores the caller's delegate for its location, and unregister removes it,
 * so events for locations without an entry are dropped.
 */
package com.appbrain.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

/**
 * A class which registers the chartboost delegates per location.
 */
public final class ChartboostDelegateRegistry {
    /**
     * Holds one delegate per location: registering the same location again replaces the earlier
     * entry, so only the latest adapter for a location gets its events. Being static, it is shared
     * by every adapter in the process.
     */
    static final Map<String, ChartboostDelegate> delegates = new HashMap<String, ChartboostDelegate>();

    /**
     * Removing an absent location changes nothing, and the forwarding delegate stays installed
     * even when the map becomes empty.
     */
    public static void unregister(String location) {
        delegates.remove(location);
    }

    public static void register(String location, ChartboostDelegate delegate) {
        // The forwarder is installed only when Chartboost has no delegate; if another delegate is
        // already set, it is left in place and no forwarder is added.
        if (Chartboost.getDelegate() == null) {
            Chartboost.setDelegate(new ChartboostDelegate() {

                // Every override follows the same pattern: look up the event's location, call the
                // same method on the entry if there is one, and otherwise ignore the event. For
                // example, a cache event for a location that was just unregistered finds null and
                // is dropped.
                @Override
                public void didCacheInterstitial(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didCacheInterstitial(location);
                    }
                }

                @Override
                public void didCacheRewardedVideo(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didCacheRewardedVideo(location);
                    }
                }

                @Override
                public void didClickInterstitial(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didClickInterstitial(location);
                    }
                }

                @Override
                public void didCloseInterstitial(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didCloseInterstitial(location);
                    }
                }

                // The reward value is passed through unchanged to the registered delegate.
                @Override
                public void didCompleteRewardedVideo(String location, int reward) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didCompleteRewardedVideo(location, reward);
                    }
                }

                @Override
                public void didDismissInterstitial(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didDismissInterstitial(location);
                    }
                }

                @Override
                public void didDisplayInterstitial(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didDisplayInterstitial(location);
                    }
                }

                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didFailToLoadInterstitial(location, error);
                    }
                }

                @Override
                public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didFailToLoadRewardedVideo(location, error);
                    }
                }

                @Override
                public void didDismissRewardedVideo(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didDismissRewardedVideo(location);
                    }
                }

                @Override
                public void didCloseRewardedVideo(String location) {
                    ChartboostDelegate delegate = delegates.get(location);
                    if (delegate != null) {
                        delegate.didCloseRewardedVideo(location);
                    }
                }

            });
        }
        // Runs after the forwarder check, so the entry is stored whether or not this call
        // installed the forwarder. For example, register("A", d1) followed by register("A", d2)
        // leaves only d2 receiving events for "A".
        delegates.put(location, delegate);
    }

}
