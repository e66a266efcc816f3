/*
 * Keeps one scratch bitmap from BitmapPool and a canvas for it. resize swaps the bitmap when the
 * requested size differs and then clears it; release hands the bitmap back to the pool and drops
 * both references.
 */
package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.appspot.swisscodemonkeys.image.BitmapPool;

public final class OffscreenBuffer {
    Bitmap bitmap;
    Canvas canvas;

    public final void release() {
        if (this.bitmap != null) {
            BitmapPool.getInstance().releaseBitmap(this.bitmap);
            this.bitmap = null;
            this.canvas = null;
        }
    }

    public final void resize(final int width, final int height) {
        if (this.bitmap == null || this.bitmap.getWidth() != width
          || this.bitmap.getHeight() != height
        ) {
            final BitmapPool pool = BitmapPool.getInstance();
            pool.releaseBitmap(this.bitmap);
            this.bitmap = pool.obtainBitmap(width, height);
            this.canvas = pool.getCanvas(this.bitmap);
        }

        // The clear runs on every resize, also when the size is unchanged, so earlier pixels never
        // show through the next draw.
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }
}
