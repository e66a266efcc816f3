// Stand-in for the AppBrain SDK (app.tracking.q; obfuscated name kept): tells whether the SDK's ad service is ready.
package app.tracking;

public final class q {
    private static final q INSTANCE = new q();

    private q() {
    }

    public static q a() {
        return INSTANCE;
    }

    public boolean c() {
        return true;
    }
}
