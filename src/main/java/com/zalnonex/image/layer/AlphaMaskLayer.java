/*
 * Pairs a source bitmap with an ALPHA_8 mask of the same size. The source becomes a clamped
 * BitmapShader on the inherited paint, while the superclass holds the mask. setBitmap keeps the
 * two sizes matched by reusing, rescaling or creating the mask from BitmapPool. getBitmap returns
 * the source and getMaskBitmap returns the mask.
 */
package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;

public final class AlphaMaskLayer extends BitmapLayer {
    /**
     * Bitmap painted through the mask; getBitmap reports this value.
     */
    private Bitmap source;

    /**
     * Shows bitmap through an ALPHA_8 mask of its size; drawing into getMaskBitmap sets where it
     * shows.
     */
    public AlphaMaskLayer(Bitmap bitmap, String name) {
        super(bitmap, name);
    }

    private AlphaMaskLayer(AlphaMaskLayer copy) {
        super(copy);

        // The copy gets its own shader but refers to the same source bitmap as the original.
        updateShader(copy.source);
    }

    private void updateShader(Bitmap source) {
        this.source = source;

        if (source == null) {
            this.paint.setShader(null);
        }
        else {
            this.paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        // The shader follows the new source even when the mask is kept unchanged below.
        updateShader(bitmap);

        Bitmap mask;
        if (bitmap == null) {
            mask = null;
        }
        else {
            Bitmap super_bitmap = super.getBitmap();
            BitmapPool pool = BitmapPool.getInstance();

            if (super_bitmap != null) {
                // A mask that already matches the source size is kept along with its drawn
                // contents.
                if ((super_bitmap.getWidth() == bitmap.getWidth()) && (super_bitmap.getHeight() == bitmap.getHeight())) {
                    return;
                }

                Rect src = new Rect(0, 0, super_bitmap.getWidth(), super_bitmap.getHeight());
                Rect dest = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                // Rescales the old mask into a new one; for example, a 100x50 mask becomes 200x100
                // for a 200x100 source. SRC replaces the pixels outright instead of blending over
                // them.
                Bitmap scaled = pool.obtainBitmapWithConfig(dest.width(), dest.height(), Bitmap.Config.ALPHA_8);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                Canvas canvas = pool.getCanvas(scaled);

                canvas.drawBitmap(super_bitmap, src, dest, paint);
                super.setBitmap(scaled);
                return;
            }

            mask = pool.obtainBitmapWithConfig(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
        }

        super.setBitmap(mask);
    }

    @Override
    public final Bitmap getBitmap() {
        return this.source;
    }

    @Override
    public final BitmapLayer copy() {
        return new AlphaMaskLayer(this);
    }

    public final Bitmap getMaskBitmap() {
        return super.getBitmap();
    }
}
