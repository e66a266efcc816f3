// Stand-in for the AppBrain SDK (app.tracking.bh; obfuscated name kept): AppBrain.init(Context).
package app.tracking;

import android.content.Context;

public final class bh {
    /** The application context of the first init; the other stand-ins read their preferences through it. */
    static Context context;

    private bh() {
    }

    public static void a(Context context) {
        if (bh.context == null) {
            bh.context = context.getApplicationContext();
        }
    }
}
