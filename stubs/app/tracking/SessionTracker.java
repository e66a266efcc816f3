// Stand-in for the AppBrain SDK (app.tracking.SessionTracker): session start and the exit of the app. A session start
// offers the interstitials configured for it: the first start in the process is an activity start, a later one (the
// user came back) a comeback.
package app.tracking;

import android.app.Activity;

import com.zalnonex.prompts.Prompts;

import scm.proto.messages.InterstitialEvent;

public final class SessionTracker {
    /** A session was started before in this process (tests reset it). */
    static boolean started;

    private SessionTracker() {
    }

    /** Called when the launcher activity is created. */
    public static void start(Activity activity) {
        InterstitialEvent.Type type =
                started ? InterstitialEvent.Type.USER_COMEBACK : InterstitialEvent.Type.ACTIVITY_STARTED;
        started = true;
        InterstitialScheduler.getInstance().maybeShow(activity, type, new InterstitialScheduler.EventFilter() {
            @Override
            public boolean matches(InterstitialEvent event) {
                return true;
            }
        });
    }

    /** Leaves the app: the stand-in shows no exit prompt and finishes the activity. */
    public static void exit(Activity activity, Prompts.Prompt prompt) {
        activity.finish();
    }
}
