// Stand-in for the AppBrain SDK (app.tracking.bi; obfuscated name kept): registers and starts the "More apps"
// promotion. Nothing is shown.
package app.tracking;

public final class bi {
    private bi() {
    }

    public static void a(int drawableRes, ba promotion) {
    }

    public static void a() {
    }
}
