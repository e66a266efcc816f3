// Stand-in for the AppBrain SDK (app.tracking.SdkSettings): settings the real SDK gets from its server.
package app.tracking;

public final class SdkSettings {
    private SdkSettings() {
    }

    /** Debug log uploads are allowed. */
    public static boolean isUploadAllowed() {
        return true;
    }

    /** No minimum revenue for an interstitial. */
    public static double getMinRevenue() {
        return 0.0;
    }
}
