// Stand-in for the AppBrain SDK (com.appbrain; obfuscated name kept): AppBrain.getSettings().
package com.appbrain;

public final class d {
    private static final j SETTINGS = new j();

    private d() {
    }

    public static j a() {
        return SETTINGS;
    }
}
