// Stand-in for the AppBrain SDK (a.a.f; obfuscated name kept): the ad service singleton; options go nowhere.
package a.a;

import com.appbrain.c;

public final class f implements c {
    private static final f INSTANCE = new f();

    private f() {
    }

    public static c a() {
        return INSTANCE;
    }

    @Override
    public void a(com.appbrain.f options) {
    }
}
