// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdError). Also holds the stand-in's switch for
// the answer of a load.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");
    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal error");

    /** For tests and examples: null (the default) loads; otherwise every load fails with this error. */
    public static AdError loadError;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
