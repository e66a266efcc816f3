/*
 * Process-wide hub that runs registered listeners on the main thread whenever a drawable is set,
 * by posting one shared runnable to a main-looper handler.
 */
package com.zalnonex.image.layer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LayerRefresher {
    private static final LayerRefresher instance = new LayerRefresher();
    private final List<Runnable> pending = new ArrayList<Runnable>();
    public ImageLayerDrawable drawable;
    public final Handler handler;
    public final Runnable refreshRunnable;

    public static LayerRefresher getInstance() {
        return instance;
    }

    private LayerRefresher() {
        handler = new Handler(Looper.getMainLooper());
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                // Drops queued copies of this runnable, so several setDrawable calls made before
                // it runs lead to one pass.
                handler.removeCallbacks(this);

                // A listener must not add or remove listeners here, because the ArrayList iterator
                // would throw.
                for (Runnable listener: pending) {
                    listener.run();
                }
            }
        };
    }

    /** The listener runs on the UI thread after each posted refresh and each new drawable. */
    public final void addListener(Runnable listener) {
        pending.add(listener);
    }

    public final void removeListener(Runnable listener) {
        pending.remove(listener);
    }

    public final void setDrawable(ImageLayerDrawable image) {
        // Skips only null replacing null; setting the same drawable again still refreshes.
        if ((drawable != null) || (image != null)) {
            drawable = image;
            handler.post(refreshRunnable);
        }
    }
}
