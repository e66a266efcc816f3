package com.zalnonex.image.layer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LayerRefresher {
    private static final LayerRefresher instance = new LayerRefresher();
    private final List<Object> pending = new ArrayList<Object>();
    public ImageLayerDrawable drawable;
    public final Handler handler;
    public final Runnable refreshRunnable;

    public static LayerRefresher getInstance() {
        return instance;
    }

    private LayerRefresher() {
        // Bound to the main looper, so the refresh always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                // Drops further queued posts of this task, so several posts in a row run it once.
                handler.removeCallbacks(this);

                for (Object object: pending) {
                }
            }
        };
    }

    public final void setDrawable(ImageLayerDrawable image) {
        // Posts nothing when the drawable is already null and null is set again.
        if ((drawable != null) || (image != null)) {
            drawable = image;
            handler.post(refreshRunnable);
        }
    }
}
