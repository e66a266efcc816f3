package com.melviria.extract;

/**
 * Thrown when the APK has no copy of a native library for any supported ABI.
 */
public final class MissingLibException extends RuntimeException {

    public MissingLibException(String library) {
        super(library);
    }
}
