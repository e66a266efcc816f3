package com.melviria.extract;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Loads a native library: from the system's library path, else copied out of the APK for the
 * first supported ABI. A library that can't be loaded is logged, not fatal.
 */
public final class NativeLibLoader {

    private NativeLibLoader() {
    }

    /**
     * Loads the library named libraryName (without "lib" and ".so").
     */
    public static void load(Context context, String libraryName) {
        try {
            System.loadLibrary(libraryName);
            return;
        } catch (UnsatisfiedLinkError e) {
            DebugLog.log("%s not on the library path: %s", libraryName, e.getMessage());
        }
        String fileName = System.mapLibraryName(libraryName);
        File destination = new File(context.getDir("lib", Context.MODE_PRIVATE), fileName);
        try {
            new NativeLibExtractor().extractLibrary(context, Build.SUPPORTED_ABIS, fileName, destination);
            System.load(destination.getAbsolutePath());
        } catch (MissingLibException | UnsatisfiedLinkError e) {
            DebugLog.log("Could not load %s: %s", libraryName, e);
        }
    }
}
