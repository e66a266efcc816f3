package app.tracking;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import cmn.Preconditions;
import cmn.Preferences;
import com.appbrain.InterstitialOptions;
import com.appbrain.config.UserComebackMode;
import scm.proto.messages.InterstitialEvent;
import scm.proto.messages.InterstitialEventList;
import scm.proto.messages.OfferWallSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains logic for scheduling and showing interstitials that are not triggered
 * directly by the client.
 */
public class InterstitialScheduler {
    static final class InstanceHolder {
        private static final InterstitialScheduler INSTANCE = new InterstitialScheduler();
    }

    /**
     * An interface that can be used to determine whether an interstitial event matches for a given
     * client.
     * The {@link #matches} method must return {@code true} for the interstitial event that should
     * be shown.
     */
    public interface EventFilter {
        boolean matches(InterstitialEvent event);
    }

    /**
     * Long.MIN_VALUE lets the first call pass the two-second check.
     */
    private long lastShownTime = Long.MIN_VALUE;

    /** Events whose offer wall was not shown wait before they are tried again. */
    private final BackoffTracker<InterstitialEvent> backoff = new BackoffTracker<InterstitialEvent>();

    /**
     * Gets the singleton instance of this class.
     */
    public static InterstitialScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InterstitialScheduler() {
    }

    /**
     * Reads events stored as URL-safe Base64 of an InterstitialEventList. Bad Base64 or a proto
     * that fails to parse yields no stored events, and the comeback mode still applies.
     */
    private static List<InterstitialEvent> loadEvents() {
        List<InterstitialEvent> result = new ArrayList<InterstitialEvent>();
        SdkPreferences.Holder.getInstance();
        String encodedProto = SdkPreferences.getString("actintevts", null);
        if (encodedProto != null) {
            try {
                result.addAll(InterstitialEventList.parseFrom(
                        Base64.decode(encodedProto, Base64.URL_SAFE)).events);
            } catch (IllegalArgumentException ignored) {
            } catch (com.google.protobuf.InvalidProtocolBufferException ignored) {
            }
        }

        SdkPreferences.Holder.getInstance();
        Preferences preferences = SdkPreferences.get();
        // The stored value is an ordinal into UserComebackMode.values(), with FROM_DASHBOARD when
        // unset. An out-of-range ordinal throws.
        UserComebackMode userComebackConfig = UserComebackMode.values()[
                preferences.getInt("usrcmbtr_conf", UserComebackMode.FROM_DASHBOARD.ordinal())];
        switch (userComebackConfig) {
            case FROM_DASHBOARD:
                // Keep the configured events as they are
                break;
            case OFF:
                // Remove comeback event if it exist in the config
                Iterator<InterstitialEvent> it = result.iterator();
                while (it.hasNext()) {
                    InterstitialEvent event = it.next();
                    if (event.getType() == InterstitialEvent.Type.USER_COMEBACK) {
                        it.remove();
                    }
                }
                break;
            case ON:
                // Add comeback event if it isn't already config to be displayed
                boolean userComebackEventFound = false;
                for (InterstitialEvent event : result) {
                    if (event.getType() == InterstitialEvent.Type.USER_COMEBACK) {
                        userComebackEventFound = true;
                    }
                }
                if (!userComebackEventFound) {
                    InterstitialEvent.Builder builder = InterstitialEvent.newBuilder();
                    builder.setCondition(InterstitialEvent.Condition.newBuilder().build());
                    builder.setType(InterstitialEvent.Type.USER_COMEBACK);
                    builder.setName("event_user_comeback");
                    builder.setDefaults();
                    result.add(builder.build());
                }
                break;
            default:
                Preconditions.fail("Unhandled config: " + userComebackConfig);
                break;
        }
        return result;
    }

    /**
     * Maybe show an interstitial that is configured to be shown for the specified
     * {@link InterstitialEvent.Type}.
     *
     * @param context The context with which to show the interstitial.
     * @param eventType The type of event to trigger.
     * @param eventFilter A filter to apply to check whether this interstitial should be shown or
     *        not.
     */
    final synchronized void maybeShow(Context context, InterstitialEvent.Type eventType,
            EventFilter eventFilter) {
        // Uses elapsedRealtime(), so changes to the wall clock do not affect the window.
        if (lastShownTime > SystemClock.elapsedRealtime() - 2000L) {
            // Do not show more than one interstitial in two seconds.
            return;
        }
        // Events are reloaded from preferences on each call. The first matching event that is
        // shown wins, and the rest are not tried.
        for (InterstitialEvent offer : loadEvents()) {
            if (offer.getType() != eventType) {
                continue;
            }
            if (!eventFilter.matches(offer)) {
                continue;
            }
            if (backoff.getRemainingDelay(offer) > 0) {
                continue;
            }
            InterstitialOptions options = new InterstitialOptions();
            options.setPlacement(offer.placement);
            if (offer.hasScreenType()) {
                // Only 1 and 2 are mapped. Any other value keeps the default screen type.
                if (offer.screenType == 1) {
                    options.screenType = InterstitialOptions.ScreenType.FULLSCREEN;
                } else if (offer.screenType == 2) {
                    options.screenType = InterstitialOptions.ScreenType.DIALOG;
                }
            }
            InterstitialEvent.Config firstConfig;
            // When bit 2 of bitField0 is set, the event's own first config is used; otherwise the
            // shared default is used. The second config below does the same with bit 4.
            if ((offer.bitField0 & 2) == 2) {
                firstConfig = offer.getFirstConfig();
            } else {
                InterstitialDefaults.Holder.getInstance();
                firstConfig = InterstitialDefaults.getFirstConfig();
            }
            InterstitialEvent.Config secondConfig;
            if ((offer.bitField0 & 4) == 4) {
                secondConfig = offer.getSecondConfig();
            } else {
                InterstitialDefaults.Holder.getInstance();
                secondConfig = InterstitialDefaults.getSecondConfig();
            }
            // Falls back to the SDK-wide minimum revenue.
            double minRevenue = offer.hasMinRevenue() ? offer.minRevenue : SdkSettings.getMinRevenue();
            OfferWallSource source = null;
            // Only these two types have a source. Any other type warns and shows with a null
            // source.
            switch (offer.getType()) {
                case USER_COMEBACK:
                    source = OfferWallSource.USER_COMEBACK_INTERSTITIAL_EVENT;
                    break;
                case ACTIVITY_STARTED:
                    source = OfferWallSource.ACTIVITY_STARTED_INTERSTITIAL_EVENT;
                    break;
                default:
                    Preconditions.warn("Missing OfferWallSource for InterstitialEventType "
                            + offer.getType());
            }
            OfferWall offerWall = new OfferWall(new OfferWallOptions(options), firstConfig,
                    null, null, false);
            offerWall.prepare(context);
            boolean shown = offerWall.show(context, secondConfig, minRevenue,
                    source);
            // Recorded only when shown, so failed attempts do not start the two-second window.
            if (shown) {
                lastShownTime = SystemClock.elapsedRealtime();
                backoff.remove(offer);
            } else {
                backoff.record(offer);
            }
            if (shown) {
                break;
            }
        }
    }
}
