/*
 * Draws a stack of layers into a fixed width-by-height area. draw clips to that rectangle and
 * calls each layer in list order, so later layers paint over earlier ones. Lookup and replacement
 * scan from the end, so they find the topmost match first. Copies share the layer objects, and
 * alpha or colour filters are reported as unsupported instead of applied.
 */
package com.zalnonex.image.layer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import cmn.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a drawable consisting of stacked layers.
 */
public final class ImageLayerDrawable extends Drawable {
    /**
     * Ordered bottom to top; index 0 is drawn first.
     */
    final List<DrawableLayer> layers = new ArrayList<DrawableLayer>();
    /**
     * Read-only live view of layers; it reflects later adds and clears.
     */
    final List<DrawableLayer> layersView = Collections.unmodifiableList(layers);
    public final int width;
    public final int height;

    public ImageLayerDrawable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private ImageLayerDrawable createCopy(int width, int height) {
        ImageLayerDrawable copy = new ImageLayerDrawable(width, height);
        // Only the list is copied, so both drawables hold the same layer instances and a change to
        // a layer shows in both.
        copy.layers.addAll(layers);

        return copy;
    }

    @SuppressWarnings("unchecked")
    public final <T extends DrawableLayer> T findLayer(String name) {
        for (int i = (layers.size() - 1); i >= 0; i--) {
            DrawableLayer layer = layers.get(i);
            if (layer.getName().equals(name)) {
                return (T)layer;
            }
        }

        return null;
    }

    public final void clearLayers() {
        layers.clear();
    }

    public final void addLayer(DrawableLayer layer) {
        layers.add(layer);
    }

    /**
     * Matches by identity and swaps only the topmost occurrence; nothing changes when replace is
     * absent.
     */
    public final void replaceLayer(DrawableLayer replace, DrawableLayer layer) {
        for (int i = (layers.size() - 1); i >= 0; i--) {
            if (layers.get(i) == replace) {
                layers.set(i, layer);
                break;
            }
        }
    }

    public final ImageLayerDrawable copy() {
        return createCopy(width, height);
    }

    @Override
    public final void draw(Canvas canvas) {
        // save and restore keep the clip from leaking into whatever the caller draws afterwards.
        canvas.save();
        canvas.clipRect(0, 0, width, height);

        for (DrawableLayer childLayer: layers) {
            childLayer.draw(canvas, width, height);
        }

        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        return height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return width;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        Preconditions.report(new IllegalStateException("Image does not support setAlpha()"));
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        Preconditions.report(new IllegalStateException("Image does not support setColorFilter()"));
    }

    /**
     * A layer placed inside the drawable; draw receives the drawable's size so a layer can place
     * itself relative to it.
     */
    public interface DrawableLayer {
        void draw(Canvas canvas, int parentWidth, int parentHeight);

        public RectF getBounds();

        public float getOutsetX();

        public float getOutsetY();

        public String getName();

        float getAlpha();

        float getRotation();

        boolean isEnabled();

        void setRotation(float rotation);

        public boolean isLocked();

        public void setPosition(float x, float y);

        public boolean isVisible();

        float getScale();

        public void setScale(float scale);

        public float getX();

        float getY();
    }
}
