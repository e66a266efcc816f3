// Stand-in for the Chartboost SDK 7.x (com.chartboost.sdk.Model.CBError): the impression errors.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        INTERNAL,
        NO_AD_FOUND
    }
}
