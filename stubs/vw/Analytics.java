// Stand-in for the app maker's analytics library (vw): events are kept and logged, nothing is sent.
package vw;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one analytics facade: events, attached activities, search queries and page views.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    public static void trackEvent(String category, String action, String label, long value) {
        record("event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** Called from each activity's onCreate. */
    public static void attach(Activity activity) {
        record("activity " + activity.getClass().getName());
    }

    public void trackQuery(String query) {
        record("query " + query);
    }

    static void record(String entry) {
        events.add(entry);
        Log.d(TAG, entry);
    }

    /** The entries kept so far, oldest first (for tests). */
    public static List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
