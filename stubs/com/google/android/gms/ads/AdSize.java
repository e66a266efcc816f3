// Stand-in for Google Play Services ads (com.google.android.gms.ads.AdSize): only the search size.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SEARCH = new AdSize();

    private AdSize() {
    }
}
