// Stand-in for Google Play Services ads (com.google.ads.mediation.admob.AdMobAdapter): the key of the AdMob
// network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
