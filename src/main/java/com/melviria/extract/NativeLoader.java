package com.melviria.extract;

import android.content.Context;

import java.io.File;

/**
 * Loads native libraries. An installer puts a library's file into place when the system loader
 * cannot find it.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    public interface NativeLibInstaller {
        /**
         * Copies fileName for the first of supportedABIs present in the app to destination, or
         * throws MissingLibException when no ABI has it.
         */
        void extractLibrary(Context context, String[] supportedABIs, String fileName, File destination);
    }
}
