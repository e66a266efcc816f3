/*
 * Renders up to six lines of text as paths, centred on the layer's position and turned by its
 * rotation, with optional shadows, an outline and a pattern fill. drawContent lays the text out in
 * a working space at most 640 pixels on its short side. It draws either straight into the canvas
 * or into an offscreen buffer that is then scaled up, and it records the painted area in bounds in
 * canvas coordinates. setText builds the lines array that drawContent iterates, so text must be
 * set through it before drawing.
 */
package com.zalnonex.image.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import cmn.CanvasCompat;

import com.zalnonex.image.proto.BrushProto.BrushOptions;
import com.zalnonex.image.proto.BrushProto.BrushType;
import com.zalnonex.image.mask.MaskRegistry;

import java.util.List;

public final class TextLayer extends Layer {
    public TextPaint textPaint;
    public String text;
    /**
     * When set, drawContent shifts the lines so that the widest one is centred on the position,
     * whatever the alignment.
     */
    public transient boolean centered;
    private List<BrushOptions> shadows;
    private BrushType shaderRef;
    private Paint strokePaint;
    private Paint shadowPaint;
    private Paint bitmapPaint;
    /**
     * Holds the reduced-size rendering when drawContent does not draw straight into the canvas.
     */
    private OffscreenBuffer buffer;
    private Matrix transform;
    private Matrix shaderMatrix;
    private Path textPath;
    private RectF bounds;
    private RectF pathBounds;
    private Rect textBounds;
    private String[] lines;
    private float strokeWidth;

    @Override
    public void setScale(float scale) {
        // Keeps scale within 0.5 to 6 before the superclass stores it.
        if (scale < 0.5f) {
            scale = 0.5f;
        }
        else if (scale > 6.0f) {
            scale = 6.0f;
        }

        super.setScale(scale);
    }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        // Cleared first so that an empty or skipped draw reports no area.
        bounds.setEmpty();

        if ((text != null) && !text.isEmpty() && (width != 0) && (height != 0)) {
            // Working scale. For example, a 1280x960 canvas gives 960/640 = 1.5 and an 853x640
            // work area, and at scale 1 a text size of 64.
            float scale2 = Math.max(1.0f, Math.min(width, height) / 640.0f);
            final int bWidth = Math.round(width / scale2);
            final int bHeight = Math.round(height / scale2);
            float textSize = Math.min(bWidth, bHeight) * 0.1f * scale;
            // Text larger than 128 is drawn at 128 and the working scale grows instead; for
            // example, a computed 320 makes scale2 2.5 times larger.
            if (textSize > 128.0f) {
                scale2 *= textSize / 128.0f;
                textSize = 128.0f;
            }
            // Layer position mapped into working coordinates.
            final float workX = x / scale2;
            final float workY = y / scale2;
            // Draw into an offscreen bitmap when scaling down or when the canvas requires it
            final boolean useBuffer = (scale2 != 1.0f) || CanvasCompat.getInstance().needsOffscreenBuffer(canvas);
            Canvas dest;
            if (useBuffer) {
                buffer.resize(bWidth, bHeight);
            }
            else {
                buffer.release();
            }
            // Each line's path is built around the origin, then rotated and moved to the position.
            transform.setRotate(rotation);
            transform.postTranslate(workX, workY);
            textPaint.setTextSize(textSize);
            strokePaint.setStrokeWidth(strokeWidth * textSize);
            final float fontSpacing = textPaint.getFontSpacing();
            // Font spacing is capped at 1.1 times the text size but kept at 0.9 times itself or
            // more; for example, size 64 and spacing 80 give max(70.4, 72) = 72.
            final float lineHeight = Math.max(Math.min(textSize * 1.1f, fontSpacing), fontSpacing * 0.9f);
            float centered = 0.0f;
            if (this.centered) {
                int dir;
                switch(textPaint.getTextAlign()) {
                case LEFT:
                    dir = -1;
                    break;
                case RIGHT:
                    dir = 1;
                    break;
                default:
                    dir = 0;
                }
                final String[] lines = this.lines;
                final int length = lines.length;
                float maxWidth = 0.0f;
                for(int index = 0; index < length; ++index) {
                    final String line = lines[index];
                    textPaint.getTextBounds(line, 0, line.length(), textBounds);
                    float textW = textBounds.width();
                    if (textW > maxWidth) {
                        maxWidth = textW;
                    }
                }
                // LEFT text starts at minus half the widest width and RIGHT text ends at plus
                // half, which centres the block; CENTER needs no shift.
                centered = (dir * maxWidth) / 2.0f;
            }
            final float center = centered;
            // First baseline, chosen to centre the block vertically on the origin; for example,
            // three lines of 72 start at 72 - descent - 108.
            float y = lineHeight - textPaint.descent();
            y -= ((this.lines.length) * lineHeight) / 2.0f;
            final String[] allLines = this.lines;
            final int lineCount = allLines.length;
            for(int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
                final String line = allLines[lineIndex];
                if (useBuffer) {
                    dest = buffer.canvas;
                }
                else {
                    dest = canvas;
                }
                // Empty lines draw nothing but still take up one line height.
                if (line.length() != 0) {
                    textPaint.getTextPath(line, 0, line.length(), center, y, textPath);
                    textPath.transform(transform);
                    textPath.computeBounds(pathBounds, false);
                    // bounds collects the transformed paths in working coordinates.
                    bounds.union(pathBounds);
                    if (shadows != null) {
                        int shadowAlpha = Color.alpha(textPaint.getColor());
                        // Shadows take the text's alpha, capped at 254, combined with their own
                        // RGB.
                        if (shadowAlpha > 254) {
                            shadowAlpha = 254;
                        }

                        // Walked in reverse so that the first shadow in the list is drawn last, on
                        // top.
                        for(int j = shadows.size() - 1; j >= 0; --j) {
                            final BrushOptions options = shadows.get(j);
                            final int color = options.color & 0xffffff | shadowAlpha << 24;
                            // Sizes and offsets are fractions of the text size. The 0.01 floor
                            // keeps the radius above 0, where setShadowLayer would remove the
                            // shadow.
                            final float radius = Math.max(0.01f, options.size * textPaint.getTextSize());
                            final float dx = options.softness * textPaint.getTextSize();
                            final float dy = options.spacing * textPaint.getTextSize();
                            shadowPaint.setShadowLayer(radius, dx, dy, color);
                            dest.drawPath(textPath, shadowPaint);
                        }
                    }

                    // The outline goes down before the fill, so the fill paints over its inner
                    // half.
                    if (strokeWidth > 0.0f) {
                        dest.drawPath(textPath, strokePaint);
                    }

                    if (shaderRef == null) {
                        // textPaint is reused across lines and draws, so any previous pattern and
                        // filter must be cleared.
                        textPaint.setShader(null);
                        textPaint.setColorFilter(null);
                    }
                    else {
                        final Shader shader = MaskRegistry.getInstance().shaders.get(shaderRef);
                        // The pattern is scaled so its bitmap height matches the text size and is
                        // anchored at the layer position, so it moves with the text.
                        final float patternScale = textPaint.getTextSize() / MaskRegistry.getInstance().bitmaps.get(shaderRef).getHeight();
                        shaderMatrix.setScale(patternScale, patternScale);
                        shaderMatrix.postTranslate(workX, workY);
                        shader.setLocalMatrix(shaderMatrix);
                        textPaint.setShader(shader);
                        // Multiplying by the text colour with nothing added tints the pattern.
                        textPaint.setColorFilter(new LightingColorFilter(textPaint.getColor(), 0));
                    }

                    dest.drawPath(textPath, textPaint);
                }

                y += lineHeight;
            }

            // Widened by the full stroke width on every side to cover the outline.
            bounds.left -= strokePaint.getStrokeWidth();
            bounds.right += strokePaint.getStrokeWidth();
            bounds.top -= strokePaint.getStrokeWidth();
            bounds.bottom += strokePaint.getStrokeWidth();
            if (useBuffer) {
                // Maps the buffer and bounds back up to canvas size; bitmapPaint filters the
                // enlarged bitmap.
                transform.setScale(scale2, scale2);
                transform.mapRect(bounds);
                canvas.drawBitmap(buffer.bitmap, transform, bitmapPaint);
            }

        }
        else {
            // Nothing to draw, so the transform is reset and the buffer released.
            transform.reset();
            buffer.release();
        }
    }

    public final void setText(String text) {
        if (text == null) {
            this.text = null;
            lines = null;
        }
        else {
            this.text = text.trim();
            // Keeps at most six lines, each trimmed; for example, "a\n b \nc" gives a, b and c,
            // and an empty string leaves one empty line.
            String[] parts = this.text.split("\n");
            lines = new String[Math.min(parts.length, 6)];

            for (int i = 0; i < lines.length; i++) {
                lines[i] = parts[i].trim();
            }
        }
    }

    public TextLayer() {
        // Starts with a null name.
        super((String)null);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        buffer = new OffscreenBuffer();
        transform = new Matrix();
        shaderMatrix = new Matrix();
        textPath = new Path();
        bounds = new RectF();
        pathBounds = new RectF();
        textBounds = new Rect();
    }

    /** Shadows drawn under the text, the first on top; null draws none. */
    public final void setShadows(List<BrushOptions> shadows) {
        this.shadows = shadows;
    }

    /** Pattern from MaskRegistry that fills the text, tinted with its colour; null fills plain. */
    public final void setShaderRef(BrushType shaderRef) {
        this.shaderRef = shaderRef;
    }

    /** Outline width as a fraction of the text size; 0 draws no outline. */
    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final RectF getBounds() {
        return bounds;
    }

    @Override
    public final float getOutsetX() {
        return 0.0f;
    }

    @Override
    public final float getOutsetY() {
        return 0.0f;
    }
}
