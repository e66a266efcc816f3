// Stand-in for the maker's billing library (com.zalnonex.billing.ElfReader): the purchase check before a gallery
// item opens. Nothing is bought here, so access is denied unless a test sets it paid.
package com.zalnonex.billing;

import android.app.Activity;

public final class ElfReader {
    public enum Mode {
        IN_APP
    }

    public static final class BillingHelper {
        public boolean enabled;

        BillingHelper() {
        }
    }

    public interface BooleanCallback {
        void onResult(boolean allowed);
    }

    private static boolean paid;

    private ElfReader() {
    }

    /** For tests only: answer as if the purchase was made (true) or not (false, the default). */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public static BillingHelper createHelper(Activity activity, Mode mode) {
        return new BillingHelper();
    }

    /** Answers at once: allowed only when paid. */
    public static void requestAccess(Activity activity, BillingHelper helper, BooleanCallback callback) {
        callback.onResult(paid);
    }
}
