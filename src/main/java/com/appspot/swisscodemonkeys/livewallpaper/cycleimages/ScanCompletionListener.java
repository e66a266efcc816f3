package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Moves a chained folder scan forward: the media scanner reports each file, and only the report
 * for the last file of the batch runs the next step.
 */
final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    final CycleImageSource    source;
    final String           scannedPath;
    final Runnable         onDone;

    ScanCompletionListener(CycleImageSource source, String last, Runnable next) {
        this.source = source;
        this.scannedPath = last;
        this.onDone = next;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(scannedPath)) {
            this.onDone.run();
        }
    }
}
