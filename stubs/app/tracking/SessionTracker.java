// Stand-in for the AppBrain SDK (app.tracking.SessionTracker): session start and the exit of the app.
package app.tracking;

import android.app.Activity;

import com.zalnonex.prompts.Prompts;

public final class SessionTracker {
    private SessionTracker() {
    }

    /** Called when the launcher activity is created. */
    public static void start(Activity activity) {
    }

    /** Leaves the app: the stand-in shows no exit prompt and finishes the activity. */
    public static void exit(Activity activity, Prompts.Prompt prompt) {
        activity.finish();
    }
}
