/*
 * Holds static helpers shared by the InMobi adapters. parsePlacement turns a JSON params string
 * into an account id and a numeric placement id. initSdk initializes the InMobi SDK and records
 * success in a static flag, so later calls skip init.
 */
package com.appbrain.inmobi;

import android.app.Activity;


import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes the static gunk from InMobi ad classes.
 */
final class InMobiHelper {
    /**
     * Set only after InMobiSdk.init returns normally; a thrown RuntimeException leaves it false,
     * so the next call tries again.
     */
    private static boolean initialized;

    private InMobiHelper() {
    }

    static PlacementParams parsePlacement(String params) {
        try {
            // e.g. {"accountId": "xxx", "placementId": "1234"}
            JSONObject json = new JSONObject(params);
            String accountId = json.getString("accountId");
            // placementId arrives as a JSON string and must parse as a long: "1234" gives 1234,
            // while "abc" or a missing key yields null.
            long placementId = Long.parseLong(json.getString("placementId"));
            return new PlacementParams(accountId, placementId);
        } catch (JSONException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean initSdk(Activity activity, String accountId) {
        // Once set, any accountId is accepted without initializing again.
        if (initialized) {
            return true;
        }
        try {
            InMobiSdk.init(activity, accountId);
            initialized = true;
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    static final class PlacementParams {
        final String accountId;
        final long placementId;

        PlacementParams(String accountId, long placementId) {
            this.accountId = accountId;
            this.placementId = placementId;
        }
    }
}
