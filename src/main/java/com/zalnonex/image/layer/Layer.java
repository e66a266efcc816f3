/*
 * Holds the state shared by all layers: position, scale, rotation, alpha, visibility, lock and
 * enabled flags, and a serial number taken from a static counter. The public draw first clamps x
 * and y, using the subclass outsets, so that the layer centre stays inside the image. It then
 * calls the subclass's drawContent, but only while the layer is enabled. The copy constructor
 * copies this state but takes a fresh serial.
 */
package com.zalnonex.image.layer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Layer implements ImageLayerDrawable.DrawableLayer {

    /**
     * Shared by every layer; getAndIncrement keeps serials distinct across threads.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int serial;
    public final String name;
    public String label;
    float x;
    float y;
    float scale = 1.0f;
    float rotation;
    float alpha = 1.0f;
    private boolean visible;
    private boolean locked;
    /**
     * Starts true; a disabled layer is still clamped in draw but not painted, and findLayerAt
     * passes over it.
     */
    private boolean enabled = true;

    /**
     * Delegating to this(c.name) gives the copy its own serial; label is not copied.
     */
    Layer(final Layer c) {
        this(c.name);
        this.x = c.x;
        this.y = c.y;
        this.visible = c.visible;
        this.scale = c.scale;
        this.rotation = c.rotation;
        this.locked = c.locked;
        this.alpha = c.alpha;
        this.enabled = c.enabled;
    }

    public Layer(final String name) {
        // A null name becomes "unnamed", so getName never returns null.
        this.name = name == null ? "unnamed" : name;
        int id;
        // After the counter wraps past Integer.MAX_VALUE it runs through negative values up to 0
        // again, and this loop skips that 0 so no serial is zero.
        do {
            id = nextId.getAndIncrement();
        } while (id == 0);
        this.serial = id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final float getX() {
        return this.x;
    }

    @Override
    public final float getY() {
        return this.y;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /** A locked layer shows the close icon that removes it. */
    public final void setLocked(final boolean locked) {
        this.locked = locked;
    }

    @Override
    public final float getAlpha() {
        return this.alpha;
    }

    @Override
    public final float getScale() {
        return this.scale;
    }

    @Override
    public final float getRotation() {
        return this.rotation;
    }

    @Override
    public void setScale(final float scale) {
        this.scale = scale;
    }

    @Override
    public final void setRotation(final float rotation) {
        // Java's % keeps the sign: 450 becomes 90, -450 becomes -90, and 720 becomes 0.
        this.rotation = rotation % 360.0f;
    }

    @Override
    public final void setPosition(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    protected abstract void drawContent(final Canvas canvas, final int width, final int height);

    @Override
    @SuppressLint("WrongCall")
    public final void draw(final Canvas canvas, final int width, final int height) {
        // Keep the layer center inside the image before drawing.
        final float outsetX = getOutsetX();
        final float outsetY = getOutsetY();
        // With outsetX 50 and an image 800 wide, x is clamped to -50..750, so the centre x + 50
        // stays within 0..800.
        final float sx = -outsetX;
        final float sy = -outsetY;
        if (this.x < sx) {
            this.x = sx;
        }
        else {
            final float px = width - outsetX;
            if (this.x > px) {
                this.x = px;
            }
        }
        if (this.y < sy) {
            this.y = sy;
        }
        else {
            final float py = height - outsetY;
            if (this.y > py) {
                this.y = py;
            }
        }
        // The check comes after clamping, so disabled layers still have their position corrected.
        if (!this.enabled) {
            return;
        }
        this.drawContent(canvas, width, height);
    }

    @Override
    public final boolean isLocked() {
        return this.locked;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

}
