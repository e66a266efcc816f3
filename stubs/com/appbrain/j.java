// Stand-in for the AppBrain SDK (com.appbrain; obfuscated name kept): remote settings. No server pushes any, so
// every key answers its default.
package com.appbrain;

public class j {
    public String a(String key, String defaultValue) {
        return defaultValue;
    }
}
