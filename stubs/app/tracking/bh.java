// Stand-in for the AppBrain SDK (app.tracking.bh; obfuscated name kept): AppBrain.init(Context). Like the SDK, it
// starts the debug log and warms the DNS of the SDK's servers; that work runs after the caller's start-up, once the
// common code has its context.
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class bh {
    /** The application context of the last init; the other stand-ins read their preferences through it. */
    static Context context;

    private bh() {
    }

    public static void a(Context context) {
        bh.context = context.getApplicationContext();
        DebugLog.init();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DebugLog.startLogging("init");
                new DnsConfigRefresher(DnsConfig.getInstance()).run();
            }
        });
    }
}
