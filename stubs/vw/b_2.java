// Stand-in for a settings holder of the app maker's ad library (vw; obfuscated name kept): no listeners by default.
package vw;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** The default listener set; null when none is configured. */
    public final AtomicReference<Set<String>> a = new AtomicReference<Set<String>>();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }
}
