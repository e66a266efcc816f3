/*
 * Writes debug messages to the Android log under one tag, formatting them with String.format
 * first.
 */
package com.melviria.extract;

import android.util.Log;

/**
 * Log of the native library loader.
 */
public final class DebugLog {

    private static final String TAG = "NativeLoader";

    private DebugLog() {
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
