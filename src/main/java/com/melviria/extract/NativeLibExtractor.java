/*
 * Copies a native library out of the app's APK into a destination file. extractLibrary opens the
 * APK as a zip, making up to five attempts. It then makes up to five extraction attempts, each
 * copying the entry for the first matching ABI with copyStream, syncing the file and checking its
 * length. On success it sets permissions and stops; the APK is closed on every path, and a missing
 * entry throws MissingLibException.
 */
package com.melviria.extract;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibExtractor implements NativeLoader.NativeLibInstaller {

    @Override
    public final void extractLibrary(Context context, String[] supportedABIs, String fileName, File destination) {
        ZipFile apkFile = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // Try up to 5 times to open the APK before giving up.
            for (int i = 0; i < 5; i++) {
                try {
                    // sourceDir is the path of the installed APK file.
                    apkFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                    // Noop, and keep trying
                }
            }
            // If all five open attempts failed, the method returns without extracting anything and
            // without throwing.
            if (apkFile == null) return;

            for (int i = 0; i < 5; i++) {
                ZipEntry entry = null;

                String binLibPath = null;
                // ABIs are tried in array order and the first existing entry wins; with
                // {"arm64-v8a", "armeabi-v7a"} and only lib/armeabi-v7a present, the second path
                // is used.
                for (String abi : supportedABIs) {
                    binLibPath = "lib" + File.separatorChar + abi + File.separatorChar + fileName;
                    entry = apkFile.getEntry(binLibPath);
                    if (entry != null) {
                        break;
                    }
                }
                // binLibPath stays null only when supportedABIs is empty, in which case the
                // exception names just fileName.
                if (binLibPath != null) {
                    DebugLog.log("Looking for %s in APK...", binLibPath);
                }
                if (entry == null) {
                    throw new MissingLibException(binLibPath != null ? binLibPath : fileName);
                }
                DebugLog.log("Found %s! Extracting...", binLibPath);

                try {
                    // Failing to create the destination uses up one of the five attempts and moves
                    // on to the next.
                    if (!destination.exists() && !destination.createNewFile()) {
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                }

                InputStream libIn = null;
                FileOutputStream os = null;
                boolean done = false;
                try {
                    libIn = apkFile.getInputStream(entry);
                    os = new FileOutputStream(destination);
                    long totalBytes = copyStream(libIn, os);
                    os.getFD().sync(); // Ensure data is written out
                    // The copy counts only when the bytes copied equal the file length. IO errors
                    // or a mismatch leave done false and the loop retries; after five failures the
                    // method returns quietly.
                    done = totalBytes == destination.length(); // Ensure all bytes were copied
                } catch (FileNotFoundException e) {
                    // ignore
                } catch (IOException e) {
                    // ignore
                } finally {
                    closeQuietly(libIn);
                    closeQuietly(os);
                }
                if (done) {
                    // Makes the file readable and executable by everyone, but writable only by the
                    // owner.
                    destination.setReadable(true, false);
                    destination.setExecutable(true, false);
                    destination.setWritable(true);
                    break;
                }
            }
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Reads in 4096-byte chunks until end of stream and returns the total. For example, a
     * 10000-byte entry is copied as 4096 + 4096 + 1808 bytes.
     */
    private static long copyStream(InputStream in, OutputStream out) throws IOException {
        final int length = 4096;
        long bytesCopied = 0L;
        byte[] buffer = new byte[length];
        while (true) {
            int bytesRead = in.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            out.write(buffer, 0, bytesRead);
            bytesCopied += bytesRead;
        }
        out.flush();
        return bytesCopied;
    }

    /**
     * Accepts null and swallows close errors, so cleanup in a finally block never replaces the
     * earlier outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

}
