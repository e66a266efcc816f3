// Stand-in for the AppBrain SDK (app.tracking.bb; obfuscated name kept): holds the no-op ad service.
package app.tracking;

import com.appbrain.c;
import com.appbrain.f;

public final class bb {
    private bb() {
    }

    /** An ad service that ignores its options, used while the SDK is not ready. */
    public static final class a_2 implements c {
        @Override
        public void a(f options) {
        }
    }
}
