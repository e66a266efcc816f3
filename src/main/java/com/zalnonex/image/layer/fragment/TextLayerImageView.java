/*
 * Shows one TextLayer as a preview image. redraw builds an ImageLayerDrawable of about the view's
 * size, capped at 640 on the longer side, places the layer by its alignment and displays it. Size
 * changes and setTextLayer trigger redraw, and the drawable is kept when its size is unchanged.
 */
package com.zalnonex.image.layer.fragment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zalnonex.image.layer.ImageLayerDrawable;
import com.zalnonex.image.layer.TextLayer;

public class TextLayerImageView extends AppCompatImageView {
    private TextLayer textLayer;
    private ImageLayerDrawable drawable;
    /**
     * Posted on size changes; redraw removes any copy still queued, so repeated posts run once.
     */
    private final Runnable layoutTask = new Runnable() {
        @Override
        public final void run() {
            redraw();
        }
    };

    public TextLayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void positionText() {
        switch(textLayer.textPaint.getTextAlign()) {
        case LEFT:
            // Left-aligned text starts 6% in and right-aligned text ends 6% from the far edge;
            // other alignments go at the centre, and all sit halfway down.
            textLayer.setPosition((6.0f * drawable.width) / 100.0f, drawable.height / 2.0f);
            break;
        case RIGHT:
            textLayer.setPosition((94.0f * drawable.width) / 100.0f, drawable.height / 2.0f);
            break;
        default:
            textLayer.setPosition(drawable.width / 2.0f, drawable.height / 2.0f);
        }

        drawable.addLayer(textLayer);
    }

    public final void redraw() {
        removeCallbacks(layoutTask);
        if (drawable != null) {
            // Layers are cleared before the text layer is re-added, so it never appears twice.
            drawable.clearLayers();
        }

        final int width = getWidth();
        final int height = getHeight();
        if ((width != 0) && (height != 0) && (textLayer != null)) {
            final float max_dimension = Math.max(width, height);
            final float maxSide = 640.0f;
            int int_width;
            int int_height;
            if (max_dimension > maxSide) {
                // For example, a 1280x720 view gives scale 0.5 and a 640x360 drawable; the int
                // casts round fractions down.
                final float scale = maxSide / max_dimension;
                int_width = (int) (width * scale);
                int_height = (int) (height * scale);
            }
            else {
                int_width = width;
                int_height = height;
            }

            // At the same size the drawable is reused, so only an invalidate is needed.
            if ((drawable != null) && (int_width == drawable.width) && (int_height == drawable.height)) {
                positionText();
                invalidate();
            }
            else {
                drawable = new ImageLayerDrawable(int_width, int_height);
                positionText();
                setImageDrawable(drawable);
            }
        }
        else {
            drawable = null;
            setImageDrawable(null);
        }
    }

    public TextLayer getTextLayer() {
        return textLayer;
    }

    @Override
    protected void onSizeChanged(int width, int height, int old_width, int old_height) {
        super.onSizeChanged(width, height, old_width, old_height);
        post(layoutTask);
    }

    public void setTextLayer(TextLayer textLayer) {
        this.textLayer = textLayer;
        if (textLayer != null) {
            // Changes the given layer itself: it keeps only the first trimmed line and resets
            // scale to 5, rotation to 0 and centring to off.
            textLayer.setText(textLayer.text.trim());
            final int line_sep = textLayer.text.indexOf('\n');
            // After trimming, the text cannot start with a newline, so any newline found lies past
            // index 0.
            if (line_sep > 0) {
                textLayer.setText(textLayer.text.substring(0, line_sep));
            }

            textLayer.setScale(5.0f);
            textLayer.setRotation(0.0f);
            textLayer.centered = false;
        }

        redraw();
    }
}
