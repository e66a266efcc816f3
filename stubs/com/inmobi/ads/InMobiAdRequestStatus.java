// Stand-in for the InMobi SDK (com.inmobi.ads.InMobiAdRequestStatus). Also holds the stand-in's switch for the
// answer of a load.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL,
        REQUEST_PENDING,
        INTERNAL_ERROR
    }

    /** For tests and examples: null (the default) loads; otherwise every load fails with this code. */
    public static StatusCode loadError;

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return statusCode.name();
    }
}
