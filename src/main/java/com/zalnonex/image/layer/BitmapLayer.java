/*
 * Draws one bitmap as a layer. drawContent builds a matrix that stretches the bitmap to the
 * layer's width and height, moves it to x,y, and scales and rotates it around the layer centre. It
 * records the transformed box in bounds, which getBounds returns for hit tests, and sets the paint
 * alpha from the layer alpha. On older hardware-accelerated canvases an ALPHA_8 bitmap is first
 * copied into a pooled OffscreenBuffer, and the buffer is released again whenever that path is not
 * taken.
 */
package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import cmn.CanvasCompat;

public class BitmapLayer extends Layer {
    private final RectF bounds = new RectF();
    final Paint paint = new Paint();
    private final Matrix transform = new Matrix();
    private Bitmap bitmap;
    private final OffscreenBuffer buffer = new OffscreenBuffer();
    /**
     * When true, bounds are measured after scaling but before rotation, so they stay an unrotated
     * box; when false they enclose the rotated bitmap.
     */
    private boolean scaleFirst;
    /**
     * Displayed size in image units, starting at the bitmap's pixel size; drawContent stretches
     * the bitmap by width / bitmap width.
     */
    private float width;
    private float height;

    public BitmapLayer(final Bitmap bitmap, final String layerName) {
        super(layerName);
        this.paint.setFilterBitmap(true);
        setBitmap(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /**
     * The copy shares the same Bitmap object but gets its own transform, bounds and buffer, so its
     * bounds stay empty until its first drawContent.
     */
    BitmapLayer(final BitmapLayer c) {
        super(c);
        this.paint.setFilterBitmap(true);
        this.bitmap = c.bitmap;
        this.width = c.width;
        this.height = c.height;
        this.scaleFirst = c.scaleFirst;
    }

    /**
     * width and height are left alone, so a new bitmap of another size is stretched to the old
     * displayed size.
     */
    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void drawContent(final Canvas canvas, final int width,
      final int height) {
        this.transform.reset();

        if (this.bitmap == null) {
            // Empty bounds contain no point, so findLayerAt cannot pick a layer that has no
            // bitmap.
            this.bounds.setEmpty();
            return;
        }

        // For example, a 200x100 bitmap with width 400 and height 100 gets scale factors 2 and 1.
        this.transform.postScale(this.width / this.bitmap.getWidth(),
          this.height / this.bitmap.getHeight()
        );

        this.transform.postTranslate(this.x, this.y);
        final float cx = this.x + this.width / 2.0f;
        final float cy = this.y + this.height / 2.0f;
        // The scale pivots on the displayed centre: x 10 and width 400 give cx = 210, which is the
        // same centre onTouchBegin computes as x + getOutsetX.
        this.transform.postScale(this.scale, this.scale, cx, cy);
        if (this.scaleFirst) {
            this.updateBounds();
        }
        this.transform.postRotate(this.rotation, cx, cy);
        if (!this.scaleFirst) {
            updateBounds();
        }
        // Alpha 0.5 gives (int) 127.5 = 127, and values outside 0..1 are clamped to 0 or 255.
        this.paint.setAlpha(Math.min(Math.max(0, (int) (255.0f * this.alpha)), 255));
        // Older platforms can't draw transformed ALPHA_8 bitmaps directly, so render through a buffer.
        if (Build.VERSION.SDK_INT <= 17 && this.bitmap.getConfig() == Bitmap.Config.ALPHA_8
          && CanvasCompat.getInstance().isHardwareAccelerated(canvas)
        ) {
            // With no transform the bitmap can be drawn at the origin, so the buffer is returned
            // to the pool.
            if (this.transform.isIdentity()) {
                this.buffer.release();
                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
            }
            else {
                // Drawn untransformed into the pooled buffer, which is then drawn with the
                // transform; the alpha is applied only in that second draw.
                this.buffer.resize(this.bitmap.getWidth(), this.bitmap.getHeight());
                this.buffer.canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(this.buffer.bitmap, this.transform, this.paint);
            }
        }
        else {
            this.buffer.release();
            canvas.drawBitmap(this.bitmap, this.transform, this.paint);
        }
    }

    /**
     * Maps the bitmap's own pixel rectangle through the transform built so far; mapRect stores the
     * axis-aligned box that encloses the mapped corners.
     */
    private void updateBounds() {
        this.bounds.set(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.transform.mapRect(this.bounds);
    }

    @Override
    public final RectF getBounds() {
        return this.bounds;
    }

    @Override
    public final float getOutsetX() {
        // Half the displayed size, used by Layer.draw to keep the centre x + width / 2 inside the
        // image.
        return this.width / 2.0f;
    }

    @Override
    public final float getOutsetY() {
        return this.height / 2.0f;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public BitmapLayer copy() {
        return new BitmapLayer(this);
    }
}
