/*
 * Builds image effects for Android bitmaps. Static helpers get a bitmap from BitmapPool (a copy, a
 * compatible bitmap or a sized one), draw into it with shaders, color matrices, Porter-Duff modes
 * or per-channel lookup tables, and return it. Nested Effect classes wrap those helpers with
 * adjustable settings, and a list of named EffectFactory constants is registered in declaration
 * order so createEffects can build one fresh effect per factory. init must run first, because it
 * stores the application context and display density, and every BaseEffect constructor checks for
 * them. Many helpers borrow one shared Paint that is reset on each obtain, so a paint taken from
 * it is only good until the next helper call.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.media.FaceDetector;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cmn.Preconditions;
import cmn.StringUtils;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.SplineCurve.Point;
import com.melviria.extract.NativeLibLoader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and nested types. The context, density, thermal tables and shared
 * paint are static, so every effect instance shares them.
 */
public class ImageEffects {

    /** Matrix to tweak saturation of an image, without affecting the alpha channel. */
    private static final ColorMatrixColorFilter DESATURATE_FILTER = new ColorMatrixColorFilter(
            createDesaturateMatrix());

    /**
     * Immutable transfer modes reused across calls instead of being allocated per draw. MULTIPLY
     * multiplies destination by source and so only darkens, SCREEN inverts both, multiplies and
     * inverts back and so only lightens, and SRC_ATOP draws the source only where the destination
     * already has alpha.
     */
    private static final PorterDuffXfermode MULTIPLY_XFERMODE = new PorterDuffXfermode(Mode.MULTIPLY);
    private static final PorterDuffXfermode SCREEN_XFERMODE = new PorterDuffXfermode(Mode.SCREEN);
    private static final PorterDuffXfermode SRC_ATOP_XFERMODE = new PorterDuffXfermode(Mode.SRC_ATOP);

    /**
     * Set once by init and then never replaced. BaseEffect's constructor refuses to run while it
     * is null, and CaptionEffect reads font assets through it.
     */
    private static Context appContext;
    /**
     * Display density captured by init. CaptionEffect multiplies its font size, margins, offsets
     * and stroke widths by it, so caption sizes scale with the screen.
     */
    private static float density;

    /**
     * Red, green and blue tables for applyThermal, built lazily on the first call and then reused
     * by every later call; only highlightLut is tested, so all three are filled together.
     */
    private static int[] highlightLut;
    private static int[] midLut;
    private static int[] shadowLut;

    /**
     * Only the first call has any effect. Once appContext is non-null, later calls return at once
     * even when they pass a different context, so density and the library load reflect the first
     * caller.
     */
    public static void init(Context context) {
        if (appContext != null)
            return;

        // The application context is kept rather than the passed context, which may be an
        // activity.
        appContext = context.getApplicationContext();
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;

        // The library is loaded only here, after the context and density are stored, as part of
        // the first init call.
        NativeLibLoader.load(context, "zalnonex_effects");
    }

    /**
     * Returns the localized name of an effect based on its id.
     */
    public static String getEffectLabel(Context context, Effect effect) {
        // Uses the effect's name as the lookup key, so an effect built by a factory is labeled by
        // its factory's label.
        return getLocalizedName(context, effect.getName());
    }

    /**
     * Looks up a string resource named image_effect_ plus the key and falls back to a readable
     * form of the name. Example: "effect_list_old mono" loses its prefix, becomes the key old_mono
     * and resolves image_effect_old_mono. With no such resource, "auto b_and_c" comes back as
     * StringUtils.capitalize("auto b and c").
     */
    public static String getLocalizedName(Context context, String effectName) {
        /* Strip off prefixes from ids. */
        if (effectName.startsWith("effect_list_")) {
            effectName = effectName.substring("effect_list_".length());
        } else if (effectName.startsWith("overlay_")) {
            effectName = effectName.substring("overlay_".length());
        }
        final String effectKey = effectName.replace(' ', '_');
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package, which selects the fallback branch.
        final int resId = context.getResources().getIdentifier("image_effect_" + effectKey, "string",
                context.getPackageName());
        if (resId != 0) {
            return context.getString(resId);
        } else {
            return StringUtils.capitalize(effectName.replace('_', ' '));
        }
    }

    /**
     * Converts degrees to radians.
     */
    public static float toRadians(float deg) {
        // Computed in float, so 180 yields an approximation of pi, not the exact double value.
        return deg * (float) Math.PI / 180;
    }

    /**
     * Analyzes the original, copies brightness and contrast into a new LevelAdjustment whose other
     * fields keep their defaults, turns that into a color matrix and draws the original through it
     * into a compatible bitmap.
     */
    protected static Bitmap applyAutoBrightnessContrast(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().createCompatibleBitmap(originalBitmap);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        // A new analyzer is made on every call, so nothing measured from one image carries over to
        // the next.
        final LevelsAnalyzer analyzer = new LevelsAnalyzer();
        analyzer.analyze(originalBitmap);
        final ColorMatrix colorMatrix = new ColorMatrix();
        final LevelAdjustment levels = analyzer.levels;
        /* Copy only brightness and contrast from the analyzed levels. */
        final LevelAdjustment alphaAwareLevels = new LevelAdjustment();
        alphaAwareLevels.brightness = levels.brightness;
        alphaAwareLevels.contrast = levels.contrast;
        alphaAwareLevels.applyTo(colorMatrix);
        applyColorMatrix(originalBitmap, canvas, colorMatrix);
        return bitmap;
    }

    /**
     * Same flow as the brightness-and-contrast variant: analyze, build a matrix, draw the original
     * through it into a compatible bitmap, return that bitmap.
     */
    protected static Bitmap applyAutoContrast(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().createCompatibleBitmap(originalBitmap);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);

        LevelsAnalyzer analyzer = new LevelsAnalyzer();
        // levels is read only after analyze has examined the original, so the order of these calls
        // matters.
        analyzer.analyze(originalBitmap);

        ColorMatrix colorMatrix = new ColorMatrix();
        // All analyzed levels are applied here, unlike applyAutoBrightnessContrast, which keeps only
        // brightness and contrast.
        analyzer.levels.applyTo(colorMatrix);

        applyColorMatrix(originalBitmap, canvas, colorMatrix);
        return bitmap;
    }

    /**
     * Lifts shadows and midtones with one spline applied to red, green and blue alike. The end
     * points stay fixed at 0 and 1. At intensity 0 all four points lie on y = x. At 0.7 the inner
     * points become (0.13, 0.389) and (0.5, 0.71).
     */
    protected static Bitmap applyToneCurve(Bitmap originalBitmap, float intensity) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        SplineCurve curve = new SplineCurve();
        curve.controlPoints = new Point[] { new Point(0.0f, 0.0f), new Point(0.13f, 0.13f + 0.37f * intensity),
                new Point(0.5f, 0.5f + 0.3f * intensity), new Point(1.00f, 1.00f) };
        int[] lut = curve.buildLookupTable();
        // Changes the copy in place through the lookup tables, so the original is never modified.
        applyCurves(bitmap, lut, lut, lut);
        return bitmap;
    }

    /**
     * Draws an image with rounded corners onto a background of the given color.
     * 
     * @param src
     *            the image to draw
     * @param radius
     *            the corner radius in pixels
     * @param inset
     *            amount of pixels to inset from the border
     * @param fillColor
     *            the background color
     */
    public static Bitmap applyRoundCorners(Bitmap src, float radius, int inset, int fillColor) {
        // The background is filled first and the image is then painted only inside the inset
        // rounded rectangle, so the border ring and the cut corners keep fillColor. Because the
        // shader is not translated, each image pixel stays at its own position. Example: inset 10
        // on a 200 by 100 source paints the image inside (10, 10, 190, 90).
        final Bitmap dst1 = BitmapPool.getInstance().createCompatibleBitmap(src);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(dst1);

        final BitmapShader shader = new BitmapShader(src, TileMode.REPEAT, TileMode.REPEAT);
        // Runs before the draw so the rounded rectangle covers the fill. Only the area outside the
        // rectangle keeps the color.
        dst1.eraseColor(fillColor);

        final Paint paint = obtainSharedPaint();
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));

        RectF dst = new RectF(inset, inset, src.getWidth() - inset, src.getHeight() - inset);
        canvas.drawRoundRect(dst, radius, radius, paint);

        return dst1;
    }

    /**
     * Draws the first half of the copy from the shifted original, then draws the second half from
     * the same shader flipped about the axis, so the two halves mirror each other across the
     * middle line. shift is a percentage of the mirrored dimension: 50 on a 400-pixel-high image
     * moves the source by 200 pixels.
     */
    public static Bitmap applyMirror(Bitmap originalBitmap, float shift, boolean vertical) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);

        final BitmapShader shader = new BitmapShader(originalBitmap, TileMode.REPEAT, TileMode.REPEAT);

        final Paint paint = obtainSharedPaint();
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));

        final Matrix m = new Matrix();

        float y = 0, x = 0;
        if (vertical) {
            // The negative translation moves the content up, so the top half shows rows starting
            // shift percent further down. REPEAT tiling wraps rows that fall past the bottom edge.
            m.setTranslate(0, -shift * bitmap.getHeight() / 100);
            shader.setLocalMatrix(m);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight() / 2, paint);

            // After the scale, device row y samples shader row shift minus y, which wraps to a row
            // that mirrors y about the middle. For example, with shift 0 and height 400, row 200 +
            // k takes row 200 - k.
            m.postScale(1, -1);
            // The second draw starts at the middle line, so it covers only the half the first draw
            // left alone.
            y = bitmap.getHeight() / 2;
        } else {
            m.setTranslate(-shift * bitmap.getWidth() / 100, 0);
            shader.setLocalMatrix(m);
            canvas.drawRect(0, 0, bitmap.getWidth() / 2, bitmap.getHeight(), paint);

            m.postScale(-1, 1);
            x = bitmap.getWidth() / 2;
        }

        shader.setLocalMatrix(m);
        canvas.drawRect(x, y, bitmap.getWidth(), bitmap.getHeight(), paint);

        return bitmap;
    }

    /**
     * The wide white stroke is centered on the image edge, so half of it, border pixels, falls
     * inside the bitmap. A 1-pixel gray line is then drawn along the outermost edge. Example:
     * border 5 gives a 10-pixel stroke and a 5-pixel white frame.
     */
    public static Bitmap applyBorder(Bitmap originalBitmap, int border) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);

        final Paint paint = obtainSharedPaint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * border);
        paint.setStyle(Style.STROKE);

        canvas.drawRect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), paint);

        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), paint);

        return bitmap;
    }

    /**
     * Keeps colors near one hue and turns the rest gray. Each pixel's hue is measured on a 0 to
     * 255 wheel, and its circular distance to deg selects an alpha from a spline table, which
     * gives a partly transparent colored layer. A desaturated copy of the original is then drawn
     * behind that layer. ratio places where the table falls from full alpha to near zero.
     */
    public static Bitmap applyColorAccent(Bitmap originalBitmap, int deg, float ratio) {
        final int w = originalBitmap.getWidth();
        final int h = originalBitmap.getHeight();
        final int[] pixels = new int[w];
        final Bitmap bitmap = BitmapPool.getInstance().createCompatibleBitmap(originalBitmap);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        final SplineCurve curve = new SplineCurve();
        // Starts at 1 for distance 0, stays flat until 0.9 times ratio, drops steeply by 1.2 times
        // ratio and ends at 0. Only hues close to deg keep much alpha.
        curve.controlPoints = new Point[] { new Point(0.0f, 1.0f), new Point(0.9f * ratio, 1.0f),
                new Point(1.2f * ratio, 0.15f), new Point(1.0f, 0.0f), };
        final int[] lut = curve.buildLookupTable();

        // Works one row at a time with a single width-sized buffer, so memory stays proportional
        // to the width and not to the area.
        for (int y = 0; y < h; ++y) {
            originalBitmap.getPixels(pixels, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; ++x) {
                final int rgb = pixels[x];
                int r = (rgb >> 16) & 255;
                int g = (rgb >> 8) & 255;
                int b = rgb & 255;
                // RGB->HSV:Hue
                final int max = Math.max(b, Math.max(r, g));
                final int min = Math.min(b, Math.min(r, g));
                int h2;
                // Gray pixels, where all channels are equal, have no defined hue and are assigned
                // hue 0.
                if (max == min) {
                    h2 = 0;
                } else {
                    final int delta = max - min;
                    // Fixed-point hue: the channel offsets are scaled by 65536, the sextant
                    // offsets 131072 and 262144 stand for 2 and 4 sixths, and after dividing by 6
                    // a full turn is 65536. Example: pure green (0, 255, 0) gives 131072 / 6 =
                    // 21845, and s = 85, a third of 256.
                    final int rc = ((max - r) << 16) / delta;
                    final int gc = ((max - g) << 16) / delta;
                    final int bc = ((max - b) << 16) / delta;
                    h2 = r == max ? bc - gc : g == max ? rc + 131072 - bc : gc + 262144 - rc;
                    h2 /= 6;
                    // A red-dominant pixel with more blue than green yields a negative hue, which
                    // is wrapped into 0..65535 here.
                    if (h2 < 0)
                        h2 += 65536;
                }
                // Drops the low byte, so s runs 0..255 with 256 steps per turn.
                final int s = h2 >> 8;
                // Circular distance on the 256-step wheel. Example: s = 10 and deg = 250 give
                // min(240, 16) = 16, so hues on either side of the wrap count as close.
                final int dist = s < deg ? Math.min(deg - s, s - deg + 256) : Math.min(s - deg, deg - s + 256);

                // The hue distance selects the alpha of the colored pixel.
                final int rgb2 = rgb & 0x00ffffff;
                // The clamp keeps the table index in range. The table value becomes the alpha
                // byte, so entries are expected to lie in 0..255.
                pixels[x] = rgb2 | (lut[Math.min(255, Math.max(0, dist))] << 24);
            }
            // Writes the partly transparent colored row into the output; the gray layer is added
            // after all rows are done.
            bitmap.setPixels(pixels, 0, w, 0, y, w, 1);
        }
        final BitmapShader shader = new BitmapShader(originalBitmap, TileMode.REPEAT, TileMode.REPEAT);

        final Paint paint = obtainSharedPaint();
        // DST_ATOP keeps the colored layer where it has alpha and shows the source behind it. The
        // opaque, desaturated original therefore shows through wherever the table gave low alpha.
        paint.setXfermode(new PorterDuffXfermode(Mode.DST_ATOP));
        paint.setShader(shader);
        paint.setColorFilter(new ColorMatrixColorFilter(createDesaturateMatrix()));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        return bitmap;
    }

    /**
     * No scaling happens: the source and destination rectangles are equal, so pixels keep their
     * size and position.
     */
    public static Bitmap resizeBitmap(Bitmap originalBitmap, int w, int h) {
        // Copies the top-left region of the given size.
        Rect src = new Rect(0, 0, w, h);
        Rect dst = new Rect(0, 0, w, h);
        final Bitmap bitmap = BitmapPool.getInstance().obtainBitmap(w, h);
        Canvas c = BitmapPool.getInstance().getCanvas(bitmap);
        c.drawBitmap(originalBitmap, src, dst, null);
        return bitmap;
    }

    /**
     * amount is in pixels.
     */
    public static Bitmap applyDropShadow(Bitmap source, int amount, int fillColor, int shadowColor) {
        // Draws a shadowed rectangle, then scales the whole source into that same rectangle so
        // only the offset shadow shows beside it. Example: amount 20 gives shifts of 4, offset 12,
        // blur radius 4 and shadow displacement 8, and the image occupies (8, 8) to (w - 16, h -
        // 16). Integer division applies at every step.
        Paint paint = obtainSharedPaint();

        final Bitmap bitmap = BitmapPool.getInstance().createCompatibleBitmap(source);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        // The background is filled first; the areas the image and the shadow do not cover keep
        // fillColor.
        bitmap.eraseColor(fillColor);

        int xShift = amount / 5;
        int yShift = amount / 5;
        int offset = amount - (2 * xShift);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));

        // For an amount below 3, offset / 3 is 0, and Android removes the shadow layer when the
        // radius is 0, so no shadow is drawn.
        paint.setShadowLayer(offset / 3, offset * 2 / 3, offset * 2 / 3, shadowColor);
        Rect shadowRect = new Rect(xShift * 2, yShift * 2, source.getWidth() - xShift - offset, source.getHeight() - yShift
                - offset);
        canvas.drawRect(shadowRect, paint);
        // Cleared before the image is drawn, so the image itself casts no second shadow.
        paint.clearShadowLayer();

        // draw the bitmap itself on top of the shadow
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));

        Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
        Rect dstRect2 = new Rect(shadowRect);
        // The source rectangle covers the whole image, so the image is scaled down into the shadow
        // rectangle, not cropped.
        canvas.drawBitmap(source, src, dstRect2, paint);
        return bitmap;
    }

    /**
     * Flips by giving the shader a negative scale. With REPEAT tiling, device x samples shader x
     * of -x, which wraps to w - x, so no translation is needed.
     */
    protected static Bitmap applyFlip(Bitmap originalBitmap, boolean vertical) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);

        final BitmapShader shader = new BitmapShader(originalBitmap, TileMode.REPEAT, TileMode.REPEAT);

        final Paint paint = obtainSharedPaint();
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        // SRC replaces destination pixels together with their alpha, so translucent areas of the
        // copy do not blend with the flipped image.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC));

        Matrix m = new Matrix();
        if (vertical) {
            m.setScale(1, -1);
        } else {
            m.setScale(-1, 1);
        }
        shader.setLocalMatrix(m);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        return bitmap;
    }

    /**
     * Builds a color matrix for value, saturation and hue rotation. The .299, .587 and .114 luma
     * weights are scaled by value, and the cosine and sine parts by saturation times value.
     * Example: value 1, saturation 1, hue 0 gives cos 1 and sin 0, which is within 0.001 of the
     * identity. Saturation 0 leaves only the luma weights, so every channel becomes the same gray.
     */
    public static ColorMatrix createHueSaturationMatrix(final float value,
                                                        final float saturation,
                                                        final float hue) {

        final double scale = saturation * value;
        // The hue arrives in degrees and is converted to radians for cos and sin.
        final double angle = hue * (float) Math.PI / 180;
        final float cosHue = (float) (Math.cos(angle) * scale);
        final float sinHue = (float) (scale * Math.sin(angle));

        ColorMatrix cm = new ColorMatrix(new float[] {
                // rrrrr,gggg,bbbbb, alpha, add
                .299f * value + (0.701f) * cosHue + 0.168f * sinHue,
                .587f * value + (-0.587f) * cosHue + .330f * sinHue,
                .114f * value + (-0.114f) * cosHue + (-.497f) * sinHue, 0, 0,

                .299f * value -0.299f * cosHue + (-0.328f) * sinHue, .587f * value + 0.413f * cosHue + .035f * sinHue,
                .114f * value + (-.114f) * cosHue + 0.292f * sinHue, 0, 0,

                .299f * value + (-.3f) * cosHue + (1.25f) * sinHue, .587f * value + (-.588f) * cosHue + (-1.05f)
                        * sinHue, .114f * value + (.886f) * cosHue + (-0.203f) * sinHue, 0, 0,

                0, 0, 0, 1f, 0, });
        return cm;
    }

    /**
     * Fills the whole destination canvas with the source through the matrix. It creates a new
     * Paint, shader and filter on each call instead of using the shared paint. The default
     * SRC_OVER mode applies, so translucent source pixels blend over whatever the canvas already
     * holds, such as a copy of the same image.
     */
    @Deprecated
    public static void applyColorMatrix(Bitmap src, Canvas dst, ColorMatrix cm) {
        // draw the bitmap again
        final BitmapShader shader = new BitmapShader(src, TileMode.REPEAT, TileMode.REPEAT);
        Paint shaderPaint = new Paint();
        shaderPaint.setDither(false);
        shaderPaint.setAntiAlias(true);
        shaderPaint.setShader(shader);
        shaderPaint.setStyle(Paint.Style.FILL);
        // The matrix is copied into a new filter, so later changes to cm do not affect this draw.
        shaderPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        dst.drawPaint(shaderPaint);
    }

    /**
     * Same drawing as applyColorMatrix, but the filter is passed in ready made, the shader comes
     * from BitmapPool and the paint is the shared one, so nothing is allocated per call here.
     */
    public static void applyColorFilter(Bitmap src, Canvas dst, ColorMatrixColorFilter cm) {
        // draw the bitmap again
        final Shader shader = BitmapPool.getInstance().getShader(src);
        Paint shaderPaint = obtainSharedPaint();
        shaderPaint.setShader(shader);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setColorFilter(cm);
        dst.drawPaint(shaderPaint);
    }

    /**
     * reset clears shader, xfermode, color filter, shadow layer, color and style back to their
     * defaults. The three flags are then set again so every effect starts from smooth, filtered,
     * undithered drawing.
     */
    public static void resetPaint(final Paint p) {
        p.reset();
        p.setDither(false);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
    }

    /**
     * Writes a linear ramp from current toward fin into [start, end); end is exclusive, so fin
     * itself is never written. Example: start 64, end 128, 0 to 255 gives 0 at 64, 127 at 96 and
     * 251 at 127. With start equal to end the loop does not run, so count 0 is never divided by.
     */
    private static void fillLinearRamp(int[] pixels, int start, int end, int current, int fin) {
        final int count = end - start;
        final int delta = fin - current;
        for (int i = start; i < end; ++i) {
            // Multiplies before dividing so integer truncation happens only once per entry.
            pixels[i] = current + (i - start) * delta / count;
        }
    }

    /**
     * Maps each channel through piecewise linear ramps.
     */
    protected static Bitmap applyThermal(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);

        // Building the tables costs a few hundred writes; doing it once keeps repeated calls
        // cheap.
        if (highlightLut == null) {
            highlightLut = new int[256];
            midLut = new int[256];
            shadowLut = new int[256];
            final int numRamps = 5;
            final int ramps[] = new int[numRamps];
            for (int i = 0; i < numRamps; ++i) {
                // ramps becomes 0, 64, 128, 192, 256, splitting the 0..255 input into four
                // quarters.
                ramps[i] = i * 256 / (numRamps - 1);
            }
            // The fills run before the ramps, and the ramps overwrite only the quarters the fills
            // leave at zero. Red is full in the top quarter, green in the middle two, blue in the
            // bottom half.
            Arrays.fill(highlightLut, ramps[3], ramps[4], 255);
            Arrays.fill(midLut, ramps[1], ramps[3], 255);
            Arrays.fill(shadowLut, ramps[0], ramps[2], 255);
            // Fade-ins and fade-outs between the full sections. Example: input 160 maps to red
            // 127, green 255, blue 128, while input 100 maps to red 0 with full green and blue.
            fillLinearRamp(highlightLut, ramps[2], ramps[3], 0, 255);
            fillLinearRamp(midLut, ramps[3], ramps[4], 255, 0);
            fillLinearRamp(midLut, ramps[0], ramps[1], 0, 255);
            fillLinearRamp(shadowLut, ramps[1], ramps[2], 255, 0);
        }

        // Bright inputs drive red, midtones drive green and dark inputs drive blue, which gives
        // the heat-map look.
        applyCurves(bitmap, highlightLut, midLut, shadowLut);
        return bitmap;
    }

    /**
     * Red and green share a steepness curve, while blue gets a flatter S-curve that lifts black
     * and lowers white. Example: amount 0.5 runs blue through (0, 0.1), (0.5, 0.5), (1, 0.9).
     */
    public static Bitmap applyCrossProcess(Bitmap originalBitmap, float amount) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);

        SplineCurve curveR = new SplineCurve();
        curveR.setSteepness(amount);
        // The red table must be built before controlPoints is replaced below, because the same
        // SplineCurve object is reused for blue.
        final int[] lutR = curveR.buildLookupTable();

        curveR.controlPoints = new Point[] { new Point(0f, .2f * amount), new Point(.5f, .5f),
                new Point(1f, 1f - .2f * amount) };
        final int[] lutB = curveR.buildLookupTable();

        applyCurves(bitmap, lutR, lutR, lutB);
        return bitmap;
    }

    /**
     * The curve rises to 0.5 at mid-gray and falls back to 0 at full intensity, so bright values
     * come out dark, while black stays black.
     */
    protected static Bitmap applySolarize(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);

        SplineCurve curve = new SplineCurve();
        curve.controlPoints = new Point[] { new Point(0.0f, 0.0f), new Point(0.5f, 0.5f), new Point(1.0f, 0.0f) };
        int[] lut = curve.buildLookupTable();
        applyCurves(bitmap, lut, lut, lut);
        return bitmap;
    }

    /**
     * setSaturation(0) replaces the matrix with one that maps every pixel to its luminance,
     * leaving alpha alone.
     */
    private static ColorMatrix createDesaturateMatrix() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        return cm;
    }

    /**
     * The desaturated original is drawn over the copy, so opaque pixels become gray; translucent
     * ones blend with the copy's color.
     */
    public static Bitmap applyMono(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);

        applyColorFilter(originalBitmap, canvas, DESATURATE_FILTER);
        return bitmap;
    }

    /**
     * Shared paint instance for all effects. Do not hold on to this instance or test for identity otherwise is is
     * likely shared with other effects.
     */
    private static final Paint sharedPaint = new Paint();

    /**
     * Resets on every call, so no effect inherits another's shader, mode or filter. A Paint
     * obtained earlier is changed by the next call, though, so it must not be kept.
     */
    private static final Paint obtainSharedPaint() {
        resetPaint(sharedPaint);
        return sharedPaint;
    }

    /**
     * Adds a tenth of green to red and leaves the other channels alone. Example: (100, 200, 50)
     * becomes (120, 200, 50).
     */
    public static Bitmap applyOldTone(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        ColorMatrix cm = new ColorMatrix(new float[] { 1f, 0.1f, 0f, 0, 0, 0, 1f, 0f, 0, 0, 0, 1f, 0.0f, 0, 0, 0, 0,
                0, 1, 0, });
        applyColorMatrix(originalBitmap, canvas, cm);
        return bitmap;
    }

    /**
     * Mixes the channels and subtracts a per-channel offset. Example: gray 100 becomes about (125,
     * 104, 84), a warm and slightly darker tint.
     */
    protected static Bitmap applyOldMagazine(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        ColorMatrix cm = new ColorMatrix(new float[] {

        0.7f, 0.55f, 0.24f, 0, -24f, 0.16f, 0.87f, 0.29f, 0, -28f, 0.12f, 0.21f, 0.84f, 0, -33f,

        0, 0, 0, 1, 0, });
        applyColorMatrix(originalBitmap, canvas, cm);
        return bitmap;
    }

    /**
     * All three rows are the same, so the output is gray: 1.3 times red minus 0.325 times each of
     * green and blue. Example: (200, 100, 100) gives 195. Pure green gives a negative sum, which
     * the color matrix clamps to 0.
     */
    public static Bitmap applyInfrared(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        ColorMatrix cm = new ColorMatrix(new float[] {

        1.3f, -0.325f, -0.325f, 0, 0, 1.3f, -0.325f, -0.325f, 0, 0, 1.3f, -0.325f, -0.325f, 0, 0,

        0, 0, 0, 1, 0, });
        applyColorMatrix(originalBitmap, canvas, cm);
        return bitmap;
    }

    /**
     * Desaturates first, then applies a contrast curve to the gray result. The curve maps 0.36
     * down to 0.25 and reaches full white at 0.65, so dark tones deepen and light tones clip to
     * white.
     */
    public static Bitmap applyOldMono(Bitmap originalBitmap) {
        final Bitmap bmpForegroundAdjusted = BitmapPool.getInstance().copy(originalBitmap);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bmpForegroundAdjusted);

        ColorMatrix cm = createDesaturateMatrix();
        applyColorMatrix(originalBitmap, canvas, cm);
        SplineCurve curve = new SplineCurve();
        curve.controlPoints = new Point[] { new Point(0.0f, 0.0f), new Point(0.36f, 0.25f), new Point(0.65f, 1.0f),
                new Point(1.0f, 1.0f), };
        int[] lut = curve.buildLookupTable();
        // Curves need the desaturated pixels, so this must follow the matrix draw. In the other
        // order the gray would come from uncurved colors.
        applyCurves(bmpForegroundAdjusted, lut, lut, lut);
        return bmpForegroundAdjusted;
    }

    /**
     * Each color channel becomes 255 minus itself, and alpha is kept. Example: 200 becomes 55.
     */
    protected static Bitmap applyNegative(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        ColorMatrix cm = new ColorMatrix(new float[] { -1, 0f, 0f, 0, 255f, 0f, -1, 0f, 0, 255f, 0f, 0f, -1, 0, 255f,
                0f, 0f, 0f, 1.0f, 0, });
        applyColorMatrix(originalBitmap, canvas, cm);
        return bitmap;
    }

    /**
     * Applies a sepia color matrix.
     */
    public static Bitmap applySepia(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        ColorMatrix cm = new ColorMatrix(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1.0f, 0, });
        applyColorMatrix(originalBitmap, canvas, cm);
        return bitmap;
    }

    /**
     * Screens the copy over itself, which brightens it; example: 0.5 becomes 1 - 0.5 * 0.5 = 0.75.
     * The brightened copy is then blurred horizontally and vertically with the shared helper, and
     * the blurred result is multiplied back over it. The result mixes a bright, soft glow with
     * darker, sharper detail.
     */
    public static Bitmap applyOrton(Bitmap originalBitmap) {
        final BitmapPool bitmapPool = BitmapPool.getInstance();
        final Bitmap bitmap = bitmapPool.copy(originalBitmap);
        final Canvas canvas = bitmapPool.getCanvas(bitmap);
        // The shader reads the same bitmap the canvas draws into.
        final Shader shader = bitmapPool.getShader(bitmap);

        Paint shaderPaint = obtainSharedPaint();
        shaderPaint.setShader(shader);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setXfermode(SCREEN_XFERMODE);
        canvas.drawPaint(shaderPaint);

        // MOTION_BLUR_HELPER is static and shared: the first pass is horizontal on every call.
        MOTION_BLUR_HELPER.centerX = 0.5f;
        MOTION_BLUR_HELPER.centerY = 0.5f;
        MOTION_BLUR_HELPER.angle = 0;
        Bitmap bmpFirstPass = MOTION_BLUR_HELPER.motionBlur(bitmap, false);
        // The second pass runs at a right angle to the first, on the first pass's output, which
        // together spreads the blur in both directions.
        MOTION_BLUR_HELPER.angle = (float) Math.PI / 2;
        Bitmap bmpSecondPass = MOTION_BLUR_HELPER.motionBlur(bmpFirstPass, true);

        final Shader bmpSecondPassShader = bitmapPool.getShader(bmpSecondPass);
        shaderPaint.setShader(bmpSecondPassShader);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setXfermode(MULTIPLY_XFERMODE);

        canvas.drawPaint(shaderPaint);
        // The second-pass bitmap is returned to the pool after its last use, the multiply draw.
        bitmapPool.releaseBitmap(bmpSecondPass);
        return bitmap;
    }

    /**
     * Static and reused by every call of applyOrton, which sets its center and angle before each
     * pass.
     */
    private static final MotionBlur MOTION_BLUR_HELPER = new MotionBlur(6f, 0.0f, 0.0f);

    /**
     * Fills destination with a mirror pattern of image: around the center, with distances
     * measured in radii and multiplied by zoom, every angle is folded into a wedge of pi/faces
     * (every other wedge mirrored) that starts at angle, turned by spin. Samples wrap around.
     */
    private static void kaleidoscope(Bitmap image, Bitmap destination, int faces, float angle, float spin,
            int centerX, int centerY, int radiusX, int radiusY, float zoom) {
        // src and dst are separate pooled arrays, so every output pixel reads unmodified input no
        // matter the order pixels are written.
        final int w = image.getWidth();
        final int h = image.getHeight();
        final BitmapPool bitmapPool = BitmapPool.getInstance();
        final int[] src = bitmapPool.obtainIntArray(w * h);
        final int[] dst = bitmapPool.obtainIntArray(w * h);
        image.getPixels(src, 0, w, 0, 0, w, h);
        // With 3 faces each wedge spans pi / 3, or 60 degrees.
        final double wedge = Math.PI / faces;
        // Radii are clamped to at least 1 so the divisions below cannot divide by zero.
        final int rx = Math.max(1, radiusX);
        final int ry = Math.max(1, radiusY);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Offsets are measured in radii, so the pattern stretches into an ellipse when
                // radiusX and radiusY differ.
                final double dx = (double) (x - centerX) / rx;
                final double dy = (double) (y - centerY) / ry;
                final double r = Math.sqrt(dx * dx + dy * dy) * zoom;
                final double t = (Math.atan2(dy, dx) - angle - spin) / wedge;
                final double n = Math.floor(t);
                // Odd wedges are reflected. Example: t = 2.3 gives fold 0.3, and t = 3.3 gives
                // fold 0.7, so neighboring wedges meet edge to edge.
                final double fold = ((long) n & 1) == 0 ? t - n : 1 - (t - n);
                // fold is in 0..1, so every output pixel samples from the one wedge that starts at
                // angle.
                final double theta = fold * wedge + angle;
                final int sx = (int) Math.round(centerX + r * Math.cos(theta) * rx);
                final int sy = (int) Math.round(centerY + r * Math.sin(theta) * ry);
                // floorMod wraps negative coordinates too; sx = -5 on a width of 100 reads column
                // 95.
                dst[y * w + x] = src[Math.floorMod(sy, h) * w + Math.floorMod(sx, w)];
            }
        }
        destination.setPixels(dst, 0, w, 0, 0, w, h);
        // Both arrays go back to the pool after the pixels are written out, since the bitmap no
        // longer needs them.
        bitmapPool.releaseIntArray(src);
        bitmapPool.releaseIntArray(dst);
    }

    /**
     * Maps each channel of every pixel of image in place through its 256-entry table. A null
     * alphaTable keeps alpha.
     */
    private static void processIndexTablesNative(Bitmap image, int[] redTable, int[] greenTable,
            int[] blueTable, int[] alphaTable) {
        final int w = image.getWidth();
        final int h = image.getHeight();
        final int[] pixels = BitmapPool.getInstance().obtainIntArray(w * h);
        // Reads the whole image in one call, so a pass costs one read and one write regardless of
        // how many tables change.
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            final int c = pixels[i];
            // The unsigned shift keeps alpha in 0..255 even when the pixel's top bit makes the int
            // negative.
            final int a = alphaTable == null ? c >>> 24 : alphaTable[c >>> 24];
            // Table entries must lie in 0..255; a larger value would overlap the bits of the next
            // channel. Example: 0x80FF4020 with identity tables comes back unchanged.
            pixels[i] = a << 24 | redTable[(c >> 16) & 0xff] << 16 | greenTable[(c >> 8) & 0xff] << 8
                    | blueTable[c & 0xff];
        }
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        BitmapPool.getInstance().releaseIntArray(pixels);
    }

    /**
     * Copies src into dst inside the circle of the given radius around the center. Outside it,
     * each pixel takes the src pixel on the circle along the same ray, which draws radial streaks.
     */
    private static void lightTunnel(Bitmap src, Bitmap dst, int radius, int centerX, int centerY) {
        final int w = src.getWidth();
        final int h = src.getHeight();
        final BitmapPool bitmapPool = BitmapPool.getInstance();
        final int[] in = bitmapPool.obtainIntArray(w * h);
        final int[] out = bitmapPool.obtainIntArray(w * h);
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                final int dx = x - centerX;
                final int dy = y - centerY;
                // Squared distances are computed in long so large offsets cannot overflow int.
                final long d2 = (long) dx * dx + (long) dy * dy;
                if (d2 <= (long) radius * radius) {
                    out[y * w + x] = in[y * w + x];
                } else {
                    // Projects the pixel onto the circle along its ray. Example: radius 50 around
                    // (100, 100) makes (200, 100) read (150, 100). With radius 0 every pixel
                    // except the center reads the center pixel.
                    final double s = radius / Math.sqrt(d2);
                    // Clamping keeps reads inside the image when the center, and so part of the
                    // circle, lies off the bitmap.
                    final int sx = Math.max(0, Math.min(w - 1, (int) Math.round(centerX + dx * s)));
                    final int sy = Math.max(0, Math.min(h - 1, (int) Math.round(centerY + dy * s)));
                    out[y * w + x] = in[sy * w + sx];
                }
            }
        }
        dst.setPixels(out, 0, w, 0, 0, w, h);
        bitmapPool.releaseIntArray(in);
        bitmapPool.releaseIntArray(out);
    }

    /**
     * Blurs the whole image with a zoom blur, then draws the sharp original back through a radial
     * mask. The center stays sharp and fades into the blur. Example: on 400 by 300 the radius is
     * 150, and the sharp image fades out by 105 pixels from the center.
     */
    protected static Bitmap applyZoomBlur(Bitmap originalBitmap) {
        MotionBlur zoomBlurHelper = new MotionBlur(0.0f, 0.0f, 0.12f);
        zoomBlurHelper.centerX = 0.5f;
        zoomBlurHelper.centerY = 0.5f;

        // The blurred bitmap comes from the blur helper and is drawn into with a new Canvas, not a
        // pooled one.
        final Bitmap imageBlurred = zoomBlurHelper.motionBlur(originalBitmap, false);
        Canvas canvas = new Canvas(imageBlurred);

        final Paint shaderPaint = obtainSharedPaint();

        int w = imageBlurred.getWidth();
        int h = imageBlurred.getHeight();
        float radius = Math.min(w, h) / 2.0f * 1.0f;
        int colors[] = new int[3];
        float[] positions = new float[3];
        // Opaque center
        colors[0] = 0xffffffff;
        positions[0] = 0.0f;
        // Transition
        colors[1] = 0x00ffffff;
        positions[1] = 0.7f;
        // Fully transparent
        colors[2] = 0x00ffffff;
        positions[2] = 1.0f;
        final RadialGradient radialGradient = new RadialGradient(w / 2, h / 2, radius, colors, positions,
                TileMode.CLAMP);

        final Shader shader = new BitmapShader(originalBitmap, TileMode.REPEAT, TileMode.REPEAT);
        // SRC_ATOP draws the masked original only where the blurred bitmap already has alpha, so
        // the result keeps the blurred image's shape.
        shaderPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_ATOP));
        // MULTIPLY gives each pixel the gradient's alpha times the image's alpha, and white times
        // the image's color, so the mask changes only transparency.
        shaderPaint.setShader(new ComposeShader(radialGradient, shader, Mode.MULTIPLY));
        shaderPaint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(shaderPaint);
        return imageBlurred;
    }

    /**
     * Draws in place into originalBitmap; callers pass a copy when the source must survive. A
     * transparent color fades the corners to transparency, and any other color fades them to that
     * color.
     */
    public static void applyVignette(Bitmap originalBitmap, float amount, int color) {
        final Paint shaderPaint = obtainSharedPaint();
        final int w = originalBitmap.getWidth();
        final int h = originalBitmap.getHeight();
        final int[] colors;
        final PorterDuffXfermode xfermode;
        if (color == Color.TRANSPARENT) {
            // Transparent vignette: mask the image with the gradient.
            colors = new int[] { Color.WHITE, Color.WHITE, Color.TRANSPARENT };
            // DST_IN keeps the destination scaled by the gradient's alpha, so the image stays
            // intact in the center and becomes transparent toward the corners.
            xfermode = new PorterDuffXfermode(Mode.DST_IN);
        } else {
            // Both inner stops use the color with zero alpha, so the center is untouched and only
            // the outer band blends in the color.
            colors = new int[] { color & 0x00ffffff, color & 0x00ffffff, color };
            xfermode = new PorterDuffXfermode(Mode.SRC_ATOP);
        }
        // A larger amount moves the fade's inner stop inward: amount 0.2 starts it at 0.74 of the
        // radius.
        float[] positions = new float[] { 0.0f, 0.8f - 0.3f * amount, 1.0f };
        final RadialGradient radialGradient = new RadialGradient(0.0f, 0.0f, 0.5f, colors, positions, TileMode.CLAMP);
        shaderPaint.setXfermode(xfermode);
        Matrix matrix = new Matrix();
        // The unit-space radius 0.5 becomes an ellipse of half-widths 0.5 * w * scale and 0.5 * h
        // * scale. Example: amount 0.2 on 1000 by 600 gives 670 by 402, and the corners lie past
        // the ellipse's edge, so they get the full color.
        matrix.setScale(w * (1.4f - 0.3f * amount), h * (1.4f - 0.3f * amount));
        // Applied after the scale, so the center lands at the middle of the bitmap without being
        // scaled itself.
        matrix.postTranslate(w / 2, h / 2);
        radialGradient.setLocalMatrix(matrix);
        shaderPaint.setShader(radialGradient);
        shaderPaint.setStyle(Paint.Style.FILL);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(originalBitmap);
        canvas.drawPaint(shaderPaint);
    }

    /**
     * Apply curves on all channels in place.
     */
    private static void applyCurves(Bitmap buffer, int[] redCurve, int[] greenCurve, int[] blueCurve) {
        // Passing null as the alpha table keeps every pixel's alpha unchanged.
        processIndexTablesNative(buffer, redCurve, greenCurve, blueCurve, null);
    }

    /**
     * Scales down so neither side exceeds maxResolution, keeps the aspect ratio, and never scales
     * up. Example: 4000 by 3000 with 1000 becomes 1000 by 750. The result is always a new, mutable
     * bitmap, so callers can draw into it.
     */
    public static Bitmap scaleToFit(Bitmap originalBitmap, int maxResolution) {
        if (originalBitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap must not be recycled");
        }

        final int srcWidth = originalBitmap.getWidth();
        final int srcHeight = originalBitmap.getHeight();

        final float scaleByWidth = (float) maxResolution / srcWidth;
        final float scaleByHeight = (float) maxResolution / srcHeight;
        // The cap at 1 means smaller images are only copied, never enlarged.
        final float scale = Math.min(Math.min(scaleByWidth, scaleByHeight), 1.0f);
        final int widthTarget = (int) (srcWidth * scale);
        final int heightTarget = (int) (srcHeight * scale);

        Bitmap result;
        if (scale < 1) {
            Bitmap scaledImage = Bitmap.createScaledBitmap(originalBitmap, widthTarget, heightTarget, true);
            // createScaledBitmap may change the pixel format; a pool copy restores a compatible
            // format and the intermediate is recycled at once.
            if (scaledImage.getConfig() != originalBitmap.getConfig()) {
                result = BitmapPool.getInstance().copy(scaledImage);
                scaledImage.recycle();
            } else {
                result = scaledImage;
            }
        } else {
            result = BitmapPool.getInstance().copy(originalBitmap);
        }

        // Covers any path that produced an immutable bitmap, since later effects draw into the
        // returned bitmap.
        if (!result.isMutable()) {
            result = result.copy(result.getConfig(), true);
        }
        return result;
    }

    public static Bitmap cropSquare(Bitmap src) {
        return cropToAspect(src, 1);
    }

    /**
     * Center-crops to targetAspect as width over height, copying pixels without scaling. Example:
     * 1000 by 600 at 1.8 keeps the full width and 555 rows, starting 22 rows down. An 800 by 600
     * image cropped square keeps columns 100 to 700.
     */
    public static Bitmap cropToAspect(Bitmap src, float targetAspect) {
        final int widthOld = src.getWidth();
        final int heightOld = src.getHeight();

        // Both limits are computed and each side is clamped to its own, so only the side that is
        // too long is cut.
        final int widthMax = (int) (targetAspect * heightOld);
        final int widthNew = Math.min(widthOld, widthMax);

        final int heightMax = (int) (widthOld / targetAspect);
        final int heightNew = Math.min(heightMax, heightOld);

        final int x2 = (widthOld - widthNew) / 2;
        final int y2 = (heightOld - heightNew) / 2;

        Rect src2 = new Rect(x2, y2, x2 + widthNew, y2 + heightNew);
        Rect dst2 = new Rect(0, 0, widthNew, heightNew);
        final Bitmap bitmap = BitmapPool.getInstance().obtainBitmap(widthNew, heightNew);
        final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        canvas.drawBitmap(src, src2, dst2, null);
        return bitmap;
    }

    /**
     * Applies the same steepness curve to all channels.
     */
    public static Bitmap applyIntensityCurve(Bitmap originalBitmap, float intensity) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);
        SplineCurve intensityCurve = new SplineCurve();
        intensityCurve.setSteepness(intensity);
        final int[] intensityLut = intensityCurve.buildLookupTable();
        applyCurves(bitmap, intensityLut, intensityLut, intensityLut);
        return bitmap;
    }

    /**
     * Simple posterize by reducing the number of colors.
     */
    public static Bitmap posterize(Bitmap originalBitmap) {
        final Bitmap bitmap = BitmapPool.getInstance().copy(originalBitmap);

        // Reads from the original and writes to the copy one pixel at a time, so each pixel costs
        // two bitmap calls.
        for (int x = 0; x < originalBitmap.getWidth(); ++x) {
            for (int y = 0; y < originalBitmap.getHeight(); ++y) {
                final int c = originalBitmap.getPixel(x, y);
                final int nr = ((c & 0x00ff0000) >> 16) / 32 * 32 + 16;
                final int ng = ((c & 0x0000ff00) >> 8) / 32 * 32 + 16;
                final int nb = ((c & 0x000000ff)) / 32 * 32 + 16;
                bitmap.setPixel(x, y, 0xff000000 + (nr << 16) + (ng << 8) + nb);
            }
        }
        return bitmap;
    }

    /**
     * Simulates a pointillist pattern, based on a source image.
     * 
     * @param size
     *            point size as a fraction of the image size
     */
    public static Bitmap pointillize(Bitmap src, float size) {
        // Cells are the smaller image side divided by 1 over size. Example: size 0.02 gives 50,
        // and 1000 by 800 gives 16-pixel cells. A cell size of 0 is raised to 1.
        final int pointToSourceRatio = (int) (1.0 / size);
        final int pointSize = Math.min(src.getWidth() / pointToSourceRatio, src.getHeight() / pointToSourceRatio);
        final int pointSize_safe = pointSize > 0 ? pointSize : 1;
        Bitmap bitmap = BitmapPool.getInstance().copy(src);
        Canvas canvas = new Canvas(bitmap);
        final Paint circleFill = new Paint();
        circleFill.setFlags(Paint.ANTI_ALIAS_FLAG);
        circleFill.setStyle(Style.FILL);

        // Every odd column of cells is shifted down by half a cell, which staggers the dots.
        for (int x = 0; x < bitmap.getWidth() / pointSize_safe; ++x) {
            final int x0 = x * pointSize_safe;
            final int offsetY = x % 2 == 0 ? 0 : pointSize_safe / 2;
            for (int y = 0; y < bitmap.getHeight() / pointSize_safe; ++y) {
                final int y0 = y * pointSize_safe + offsetY;
                // Average
                int numPixels = 0;
                int colorSumR = 0;
                int colorSumG = 0;
                int colorSumB = 0;
                // Averages the source pixels of the cell, clipped at the image edges, so each dot
                // gets the mean color of its area.
                for (int px = x0; (px < (x + 1) * pointSize_safe) && (px < bitmap.getWidth()); px++) {
                    for (int py = y0; (py < (y + 1) * pointSize_safe + offsetY) && (py < bitmap.getHeight()); py++) {
                        final int c = src.getPixel(px, py);
                        colorSumR += (c & 0x00ff0000) >> 16;
                        colorSumG += (c & 0x0000ff00) >> 8;
                        colorSumB += (c & 0x000000ff);
                        numPixels++;
                    }
                }
                final int meanR = colorSumR / numPixels;
                final int meanG = colorSumG / numPixels;
                final int meanB = colorSumB / numPixels;

                final int randomBias = 3;
                final double ditherStrength = 7.0;
                final double colorBias = 0.5;
                // Adds a random offset in [-2.5, 4.5) to each channel before clamping to 0..255,
                // so neighboring dots of the same color differ slightly.
                int newR = (int) Math.max(0, Math.min(255, meanR + colorBias + Math.random() * ditherStrength
                        - randomBias));
                int newG = (int) Math.max(0, Math.min(255, meanG + colorBias + Math.random() * ditherStrength
                        - randomBias));
                int newB = (int) Math.max(0, Math.min(255, meanB + colorBias + Math.random() * ditherStrength
                        - randomBias));
                circleFill.setColor(0xff000000 + (newR << 16) + (newG << 8) + newB);

                final float pointOffset = pointSize_safe / 4f;
                // The radius is two thirds of a cell, larger than half a cell, so neighboring dots
                // overlap. Each center is also jittered by up to a quarter cell.
                canvas.drawCircle(
                        x0 + pointSize_safe / 2f + (float) (Math.random() * pointSize_safe / 2.0 - pointOffset), y0
                                + pointSize_safe / 2f + (int) (Math.random() * pointSize_safe / 2.0 - pointOffset),
                        pointSize_safe / 1.5f, circleFill);
            }
        }
        return bitmap;
    }

    /**
     * Each factory is an anonymous subclass whose createEffect passes the factory's label as the
     * new effect's name. The same label is the key under which the static block below registers
     * it.
     */
    public static final EffectFactory INFRARED = new EffectFactory("infrared") {
        @Override
        public Effect createEffect() {
            return new InfraredEffect(label);
        }
    };

    public static final EffectFactory COLOR_ROTATE = new EffectFactory("color rotate") {
        @Override
        public Effect createEffect() {
            return new ColorRotateEffect(label);
        }
    };

    public static final EffectFactory HUE_SATURATION = new EffectFactory("hue & saturation") {
        @Override
        public Effect createEffect() {
            return new HueSaturationEffect(label);
        }
    };

    public static final EffectFactory ZOOM = new EffectFactory("zoom") {
        @Override
        public Effect createEffect() {
            return new ZoomEffect(label);
        }
    };

    public static final EffectFactory BLUR = new EffectFactory("blur") {
        @Override
        public Effect createEffect() {
            return new BlurEffect(label);
        }
    };

    public static final EffectFactory GAUSSIAN_BLUR = new EffectFactory("gaussian blur") {
        @Override
        public Effect createEffect() {
            return new GaussianBlurEffect(label);
        }
    };

    public static final EffectFactory BLUR_CIRCLE = new EffectFactory("blur circle") {
        @Override
        public Effect createEffect() {
            return new BlurCircleEffect(label);
        }
    };

    public static final EffectFactory ORTON = new EffectFactory("orton") {
        @Override
        public Effect createEffect() {
            return new OrtonEffect(label);
        }
    };

    public static final EffectFactory SHARPEN = new EffectFactory("sharpen") {
        @Override
        public Effect createEffect() {
            return new SharpenEffect(label);
        }
    };

    public static final EffectFactory SHARPEN_ADVANCED = new EffectFactory("sharpen advanced") {
        @Override
        public Effect createEffect() {
            return new SharpenAdvancedEffect(label);
        }
    };

    public static final EffectFactory OLD = new EffectFactory("old") {
        @Override
        public Effect createEffect() {
            return new OldEffect(label);
        }
    };

    public static final EffectFactory OLD_MAGAZINE = new EffectFactory("old magazine") {
        @Override
        public Effect createEffect() {
            return new OldMagazineEffect(label);
        }
    };

    public static final EffectFactory CROSS_PROCESS = new EffectFactory("cross process") {
        @Override
        public Effect createEffect() {
            return new CrossProcessEffect(label);
        }
    };

    public static final EffectFactory OLD_MONO = new EffectFactory("old mono") {
        @Override
        public Effect createEffect() {
            return new OldMonoEffect(label);
        }
    };

    public static final EffectFactory MONO = new EffectFactory("mono") {
        @Override
        public Effect createEffect() {
            return new MonoEffect(label);
        }
    };

    public static final EffectFactory NEGATIVE = new EffectFactory("negative") {
        @Override
        public Effect createEffect() {
            return new NegativeEffect(label);
        }
    };

    public static final EffectFactory SOLARIZE = new EffectFactory("solarize") {
        @Override
        public Effect createEffect() {
            return new SolarizeEffect(label);
        }
    };

    public static final EffectFactory THERMAL = new EffectFactory("thermal") {
        @Override
        public Effect createEffect() {
            return new ThermalEffect(label);
        }
    };

    /**
     * Produces an effect that returns a plain pool copy of its input.
     */
    public static final EffectFactory COPY = new EffectFactory("copy") {
        @Override
        public Effect createEffect() {
            return new CopyEffect(label);
        }
    };

    public static final EffectFactory FACE = new EffectFactory("face") {
        @Override
        public Effect createEffect() {
            return new FaceEffect(label);
        }
    };

    public static final EffectFactory KALEIDOSCOPE = new EffectFactory("kaleidoscope") {
        @Override
        public Effect createEffect() {
            return new KaleidoscopeEffect(label);
        }
    };

    public static final EffectFactory XRAY = new EffectFactory("xray") {
        @Override
        public Effect createEffect() {
            return new XrayEffect(label);
        }
    };

    public static final EffectFactory SEPIA = new EffectFactory("sepia") {
        @Override
        public Effect createEffect() {
            return new SepiaEffect(label);
        }
    };

    /**
     * Both vignette factories create the same class and differ only in the color they pass.
     */
    public static final EffectFactory VIGNETTE = new EffectFactory("vignette") {
        @Override
        public Effect createEffect() {
            return new VignetteEffect(label, Color.BLACK);
        }
    };

    public static final EffectFactory WHITE_VIGNETTE = new EffectFactory("white vignette") {
        @Override
        public Effect createEffect() {
            return new VignetteEffect(label, Color.WHITE);
        }
    };

    public static final EffectFactory LOMO = new EffectFactory("lomo") {
        @Override
        public Effect createEffect() {
            return new LomoEffect(label);
        }
    };

    public static final EffectFactory POINTILLIZE = new EffectFactory("pointillize") {
        @Override
        public Effect createEffect() {
            return new PointillizeEffect(label);
        }
    };

    public static final EffectFactory QUANTIZE = new EffectFactory("quantize") {
        @Override
        public Effect createEffect() {
            return new QuantizeEffect(label);
        }
    };

    public static final EffectFactory LANDSCAPE = new EffectFactory("landscape") {
        @Override
        public Effect createEffect() {
            return new LandscapeEffect(label);
        }
    };

    public static final EffectFactory SQUARE = new EffectFactory("square") {
        @Override
        public Effect createEffect() {
            return new SquareEffect(label);
        }
    };

    public static final EffectFactory BORDER = new EffectFactory("border") {
        @Override
        public Effect createEffect() {
            return new BorderEffect(label);
        }
    };

    public static final EffectFactory DROPSHADOW = new EffectFactory("dropshadow") {
        @Override
        public Effect createEffect() {
            return new DropShadowEffect(label);
        }
    };

    public static final EffectFactory ROUND_CORNER = new EffectFactory("round corner") {
        @Override
        public Effect createEffect() {
            return new RoundCornerEffect(label);
        }
    };

    public static final EffectFactory MIRROR_HORIZONTALLY = new EffectFactory("mirror horizontally") {
        @Override
        public Effect createEffect() {
            return new MirrorEffect(label, false);
        }
    };

    public static final EffectFactory MIRROR_VERTICALLY = new EffectFactory("mirror vertically") {
        @Override
        public Effect createEffect() {
            return new MirrorEffect(label, true);
        }
    };

    public static final EffectFactory FLIP_HORIZONTALLY = new EffectFactory("flip horizontally") {
        @Override
        public Effect createEffect() {
            return new FlipEffect(label, false);
        }
    };

    public static final EffectFactory FLIP_VERTICALLY = new EffectFactory("flip vertically") {
        @Override
        public Effect createEffect() {
            return new FlipEffect(label, true);
        }
    };

    public static final EffectFactory AUTO_CONTRAST = new EffectFactory("auto contrast") {
        @Override
        public Effect createEffect() {
            return new AutoContrastEffect(label);
        }
    };

    /**
     * The label is also the resource key source, so this yields image_effect_auto_b_and_c.
     */
    public static final EffectFactory AUTO_BRIGHTNESS_CONTRAST = new EffectFactory("auto b_and_c") {
        @Override
        public Effect createEffect() {
            return new AutoBrightnessContrastEffect(label);
        }
    };

    public static final EffectFactory BOOST_DARK = new EffectFactory("boost dark") {
        @Override
        public Effect createEffect() {
            return new BoostDarkEffect(label);
        }
    };

    public static final EffectFactory COLOR_BALANCE = new EffectFactory("color balance") {
        @Override
        public Effect createEffect() {
            return new ColorBalanceEffect(label);
        }
    };

    public static final EffectFactory CONTRAST_BRIGHTNESS = new EffectFactory("contrast & brightness") {
        @Override
        public Effect createEffect() {
            return new ContrastBrightnessEffect(label);
        }
    };

    public static final EffectFactory PINCH = new EffectFactory("pinch") {
        @Override
        public Effect createEffect() {
            return new PinchEffect(label);
        }
    };

    public static final EffectFactory FISHEYE = new EffectFactory("fisheye") {
        @Override
        public Effect createEffect() {
            return new FisheyeEffect(label);
        }
    };

    public static final EffectFactory CAPTION = new EffectFactory("caption") {
        @Override
        public Effect createEffect() {
            return new CaptionEffect(label);
        }
    };

    public static final EffectFactory TILT_SHIFT = new EffectFactory("tilt shift") {
        @Override
        public Effect createEffect() {
            return new TiltShiftEffect(label);
        }
    };

    public static final EffectFactory LIGHT_TUNNEL = new EffectFactory("light tunnel") {
        @Override
        public Effect createEffect() {
            return new LightTunnelEffect(label);
        }
    };

    /**
     * The label is water_reflection, but the effect created is a DripEffect.
     */
    public static final EffectFactory WATER_REFLECTION = new EffectFactory("water_reflection") {
        @Override
        public Effect createEffect() {
            return new DripEffect(label);
        }
    };

    public static final EffectFactory STAR_BURST = new EffectFactory("star_burst") {
        @Override
        public Effect createEffect() {
            return new StarBurstEffect(label);
        }
    };

    /**
     * Creates the HueEffect, which runs applyColorAccent.
     */
    public static final EffectFactory COLOR_ACCENT = new EffectFactory("color_accent") {
        @Override
        public Effect createEffect() {
            return new HueEffect(label);
        }
    };

    /**
     * A LinkedHashMap keeps insertion order, so createEffects returns effects in the order of the
     * array below. A repeated label would replace the earlier factory but keep its position.
     */
    private static final Map<String, EffectFactory> effectFactories = new LinkedHashMap<>();

    static {
        // The static block must stay below the factory constants: static initializers run in
        // textual order, so constants declared after it would still be null here.
        for (EffectFactory factory : new EffectFactory[] { INFRARED, COLOR_ROTATE, HUE_SATURATION, ZOOM, BLUR,
                GAUSSIAN_BLUR, BLUR_CIRCLE, ORTON, SHARPEN, SHARPEN_ADVANCED, OLD, OLD_MAGAZINE, CROSS_PROCESS,
                OLD_MONO, MONO, NEGATIVE, SOLARIZE, THERMAL, COPY, FACE, KALEIDOSCOPE, XRAY, SEPIA, VIGNETTE,
                WHITE_VIGNETTE, LOMO, POINTILLIZE, QUANTIZE, LANDSCAPE, SQUARE, BORDER, DROPSHADOW, ROUND_CORNER,
                MIRROR_HORIZONTALLY, MIRROR_VERTICALLY, FLIP_HORIZONTALLY, FLIP_VERTICALLY, AUTO_CONTRAST,
                AUTO_BRIGHTNESS_CONTRAST, BOOST_DARK, COLOR_BALANCE, CONTRAST_BRIGHTNESS, PINCH, FISHEYE, CAPTION,
                TILT_SHIFT, LIGHT_TUNNEL, WATER_REFLECTION, STAR_BURST, COLOR_ACCENT }) {
            effectFactories.put(factory.label, factory);
        }
    }

    /**
     * Returns a new effect of every factory, in the order they are declared. Call init() first.
     */
    public static List<Effect> createEffects() {
        // A new list and new effect instances are made on every call, so callers may change
        // settings without affecting each other. Calling before init fails in the first effect
        // constructor.
        final List<Effect> effects = new ArrayList<Effect>();
        for (EffectFactory factory : effectFactories.values()) {
            effects.add(factory.createEffect());
        }
        return effects;
    }

    /**
     * Package-visible label is read by the static block as the map key and by each subclass as the
     * effect name.
     */
    public abstract static class EffectFactory {
        final String label;

        public EffectFactory(String label) {
            this.label = label;
        }

        public abstract Effect createEffect();
    }

    /**
     * Effects are Serializable, so the state they keep is written along with them; BaseEffect uses
     * SerializableMatrix for its matrix for this reason.
     */
    public interface Effect extends Serializable {
        /** Returns the effect name. */
        public String getName();

        /** Enables scalar values to scale the effect. */
        void setStrength(float fraction);

        /**
         * Applies the effect to a source bitmap and returns a newly allocating bitmap (but allowed to return the source
         * bitmap).
         */
        Bitmap apply(Bitmap source);

        /** Gets a list of settable parameters. */
        @SuppressWarnings("rawtypes")
        public List<Setting<?>> getParameters();
    }

    /**
     * apply calls processImage by default; subclasses that need something else override apply.
     * Settings are registered in the constructor with addParameter, and the list is exposed as is,
     * not copied.
     */
    public abstract static class BaseEffect implements Effect {

        private final List<Setting<?>> parameters = new ArrayList<Setting<?>>();

        private final String name;

        public BaseEffect(String name) {
            // Fails fast before init has run, so no effect can later reach a null appContext or a
            // zero density.
            Preconditions.checkState(appContext != null, "Call ImageEffects.init() in Application.onCreate()");
            this.name = name;
        }

        @Override
        public final String getName() {
            return name;
        }

        protected abstract Bitmap processImage(Bitmap source);

        @Override
        public Bitmap apply(Bitmap source) {
            return processImage(source);
        }

        /**
         * Field initializers run before the constructor body wherever they appear in the class.
         * Mapping the origin through this matrix yields its translation, and mapRadius yields its
         * scale; the mirror, pinch, light tunnel and kaleidoscope effects read it this way.
         */
        protected final Matrix matrix = new SerializableMatrix();

        /**
         * Multiplies the amount of the sharpen, gaussian blur and motion blur effects; starts at
         * 1, so those effects use their raw settings until changed.
         */
        protected float strength = 1.0f;

        @Override
        public final void setStrength(float fraction) {
            this.strength = fraction;
        }

        protected final void addParameter(Setting<?> setting) {
            parameters.add(setting);
        }

        @Override
        public final List<Setting<?>> getParameters() {
            return parameters;
        }
    }

    /**
     * Matrix itself is not Serializable, so deserializing calls Matrix's no-argument constructor
     * and then readObject restores the saved values. The 9 values of a 3 by 3 matrix are written
     * and read back as one float array, in the same order.
     */
    public static final class SerializableMatrix extends Matrix implements Serializable {
        private void readObject(final ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
            setValues((float[]) aInputStream.readObject());
        }

        private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
            final float[] values = new float[9];
            getValues(values);
            aOutputStream.writeObject(values);
        }
    }

    public static final class OldEffect extends BaseEffect {

        protected OldEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyOldTone(source);
        }
    }

    public static final class OldMagazineEffect extends BaseEffect {

        protected OldMagazineEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyOldMagazine(source);
        }
    }

    public static final class SharpenAdvancedEffect extends BaseEffect {

        private final Setting.FloatSetting radiusParameter = new Setting.FloatSetting("radius", 5, 0, 10);
        private final Setting.FloatSetting factorParameter = new Setting.FloatSetting("factor", 1, 0, 5);
        private final Setting.FloatSetting threshParameter = new Setting.FloatSetting("thresh", 10, 0, 20);

        private Sharpener sharpener;

        protected SharpenAdvancedEffect(String name) {
            super(name);
            addParameter(radiusParameter);
            addParameter(factorParameter);
            addParameter(threshParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // Created on first use and then kept for every later call on this instance.
            if (sharpener == null) {
                sharpener = new Sharpener();
            }
            // A radius of 0 returns the input bitmap itself, which the Effect contract allows.
            if (radiusParameter.value == 0) {
                return source;
            }
            // Only the radius is scaled by strength; factor and threshold pass through unchanged.
            return sharpener.sharpen(source, radiusParameter.value * strength, factorParameter.value, threshParameter.value);
        }
    }

    public static final class SharpenEffect extends BaseEffect {

        private final Setting.FloatSetting amountParameter = new Setting.FloatSetting("amount", 5, 0, 10);
        private Sharpener sharpener;

        protected SharpenEffect(String name) {
            super(name);
            addParameter(amountParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            if (sharpener == null) {
                sharpener = new Sharpener();
            }
            if (amountParameter.value == 0) {
                return source;
            }
            // Fixed factor 2.5 and threshold 0, so only the amount and strength vary the result.
            return sharpener.sharpen(source, amountParameter.value * strength, 2.5f, 0);
        }
    }

    public static final class CrossProcessEffect extends BaseEffect {

        private final Setting.FloatSetting amountParameter = new Setting.FloatSetting("amount", .5f, 0, 1);

        protected CrossProcessEffect(String name) {
            super(name);
            addParameter(amountParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyCrossProcess(source, amountParameter.value);
        }
    }

    public static final class HueSaturationEffect extends BaseEffect {

        private final Setting.FloatSetting hueParameter = new Setting.FloatSetting("hue", 0f, -180, 180);
        private final Setting.FloatSetting saturationParameter = new Setting.FloatSetting("saturation", 1f, 0, 2);
        private final Setting.FloatSetting valueParameter = new Setting.FloatSetting("value", 1f, 0, 2);

        protected HueSaturationEffect(String name) {
            super(name);
            addParameter(hueParameter);
            addParameter(saturationParameter);
            addParameter(valueParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // Value, saturation and hue are passed in the order createHueSaturationMatrix expects,
            // which differs from the order the settings are declared.
            ColorMatrix matrix = createHueSaturationMatrix(valueParameter.value, saturationParameter.value,
                    hueParameter.value);
            BitmapPool instance = BitmapPool.getInstance();
            Bitmap dst1 = instance.createCompatibleBitmap(source);
            applyColorMatrix(source, instance.getCanvas(dst1), matrix);
            return dst1;
        }
    }

    public static final class ColorBalanceEffect extends BaseEffect {

        private final Setting.FloatSetting redParameter = new Setting.FloatSetting("red", 1f, 0, 2);
        private final Setting.FloatSetting greenParameter = new Setting.FloatSetting("green", 1f, 0, 2);
        private final Setting.FloatSetting blueParameter = new Setting.FloatSetting("blue", 1f, 0, 2);

        protected ColorBalanceEffect(String name) {
            super(name);
            addParameter(redParameter);
            addParameter(greenParameter);
            addParameter(blueParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            Bitmap dst = BitmapPool.getInstance().createCompatibleBitmap(source);
            final Canvas canvas = BitmapPool.getInstance().getCanvas(dst);
            ColorMatrix matrix = new ColorMatrix();
            // Scales each channel independently; the color matrix clamps results, so red 1.5 turns
            // 200 into 255. Alpha keeps its scale of 1.
            matrix.setScale(redParameter.value, greenParameter.value, blueParameter.value, 1f);
            applyColorMatrix(source, canvas, matrix);
            return dst;
        }
    }

    public static final class BoostDarkEffect extends BaseEffect {

        private final Setting.FloatSetting amountParameter = new Setting.FloatSetting("amount", .7f, 0, 1);

        protected BoostDarkEffect(String name) {
            super(name);
            addParameter(amountParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // Uses the setting directly as the tone curve intensity.
            return applyToneCurve(source, amountParameter.value);
        }
    }

    public static final class ColorRotateEffect extends BaseEffect {

        private final Setting.FloatSetting rotationParameter = new Setting.FloatSetting("rotation", 120f, 0, 360);

        protected ColorRotateEffect(String name) {
            super(name);
            addParameter(rotationParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            BitmapPool instance = BitmapPool.getInstance();
            // Keeps value and saturation at 1, so only the hue turns. For 120, red moves toward
            // green.
            ColorMatrix matrix = createHueSaturationMatrix(1f, 1f, rotationParameter.value);
            Bitmap dst1 = instance.createCompatibleBitmap(source);
            applyColorMatrix(source, instance.getCanvas(dst1), matrix);
            return dst1;
        }
    }

    public static final class HueEffect extends BaseEffect {

        private final Setting.FloatSetting hueParameter = new Setting.FloatSetting("hue", 00, -180, 180);
        /**
         * Fixed at 0.1 and not exposed as a setting, so users can change only the hue.
         */
        private float tolerance = 0.1f;

        protected HueEffect(String name) {
            super(name);
            addParameter(hueParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // The setting's -180..180 becomes 0..256 on the hue wheel of applyColorAccent. tolerance of
            // 0.1 puts the curve drop between 0.09 and 0.12.
            return applyColorAccent(source, Math.round((hueParameter.value + 180) * 256 / 360), tolerance);
        }
    }

    public static final class MonoEffect extends BaseEffect {

        protected MonoEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyMono(source);
        }
    }

    public static final class OldMonoEffect extends BaseEffect {

        protected OldMonoEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyOldMono(source);
        }
    }

    public static final class ZoomEffect extends BaseEffect {

        protected ZoomEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyZoomBlur(source);
        }
    }

    public static final class FaceEffect extends BaseEffect {
        protected FaceEffect(String name) {
            super(name);
            paint.setColor(Color.WHITE);
            paint.setTextSize(9);
        }

        Bitmap faceBitmap;
        FaceDetector faceDetector;
        int lastWidth;
        int lastHeight;
        FaceDetector.Face[] faces = new FaceDetector.Face[4];
        Paint paint = new Paint();
        PointF midPoint = new PointF();

        /**
         * Finds up to four faces and draws small white dots at each face's midpoint, at each eye,
         * and at three points below the midpoint measured in eye distances. It also prints the
         * number of faces found in the top-left corner.
         */
        @Override
        public final Bitmap processImage(Bitmap source) {
            Bitmap bitmap = BitmapPool.getInstance().copy(source);
            final int MAX_FACES = 4;
            // The detector and the working bitmap are rebuilt only when the size changes. The
            // first call always rebuilds, because the sizes start at 0.
            if (lastWidth != source.getWidth() || lastHeight != source.getHeight()) {
                lastWidth = bitmap.getWidth();
                lastHeight = bitmap.getHeight();
                faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
                // The detector needs an RGB_565 bitmap, so the source is drawn into this one
                // first.
                faceBitmap = Bitmap.createBitmap(lastWidth, lastHeight, Bitmap.Config.RGB_565);
            }
            BitmapPool.getInstance().getCanvas(faceBitmap).drawBitmap(source, 0, 0, paint);

            // faces holds four slots, matching the detector's maximum, so results always fit.
            int facesDetected = faceDetector.findFaces(faceBitmap, faces);
            final Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
            for (int i = 0; i < facesDetected; i++) {
                FaceDetector.Face face = faces[i];
                face.getMidPoint(midPoint);
                float threshold = 0.3f;
                // Only faces with confidence of at least 0.3 are marked, but the printed count
                // includes all detected faces.
                if (face.confidence() >= threshold) {
                    float intraEyeDistance = face.eyesDistance();
                    canvas.drawCircle(midPoint.x, midPoint.y, 2, paint);
                    canvas.drawCircle(midPoint.x - intraEyeDistance / 2, midPoint.y, 2, paint);
                    canvas.drawCircle(midPoint.x + intraEyeDistance / 2, midPoint.y, 2, paint);
                    canvas.drawCircle(midPoint.x, midPoint.y + intraEyeDistance * 1.1f, 2, paint);
                    canvas.drawCircle(midPoint.x, midPoint.y + intraEyeDistance * 1.85f, 2, paint);
                    canvas.drawCircle(midPoint.x, midPoint.y + intraEyeDistance * .55f, 2, paint);
                }
            }
            canvas.drawText("" + facesDetected, 20, 20, paint);
            return bitmap;
        }
    }

    public static final class CopyEffect extends BaseEffect {

        protected CopyEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return BitmapPool.getInstance().copy(source);
        }
    }

    public static final class ThermalEffect extends BaseEffect {

        protected ThermalEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyThermal(source);
        }
    }

    public static final class SolarizeEffect extends BaseEffect {

        protected SolarizeEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applySolarize(source);
        }
    }

    public static final class NegativeEffect extends BaseEffect {

        protected NegativeEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyNegative(source);
        }
    }

    public static final class SepiaEffect extends BaseEffect {

        protected SepiaEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applySepia(source);
        }
    }

    public static final class OrtonEffect extends BaseEffect {

        protected OrtonEffect(String name) {
            super(name);
        }

        @Override
        protected final Bitmap processImage(Bitmap source) {
            return applyOrton(source);
        }

        /**
         * apply and processImage both call applyOrton directly, so either entry point gives the
         * same result.
         */
        @Override
        public final Bitmap apply(Bitmap source) {
            return applyOrton(source);
        }
    }

    public static final class XrayEffect extends BaseEffect {

        private int[] lutB;
        private int[] lutG;

        protected XrayEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // The result starts from a compatible bitmap that receives a desaturated draw of the
            // source, so the curves work on gray values.
            Bitmap dst = BitmapPool.getInstance().createCompatibleBitmap(source);
            final Canvas canvas = BitmapPool.getInstance().getCanvas(dst);
            applyColorFilter(source, canvas, DESATURATE_FILTER);
            // The tables are built on the first call of each instance and then reused.
            if (lutB == null) {
                SplineCurve curve = new SplineCurve();
                curve.controlPoints = new Point[] { new Point(0.0f, 1.0f), new Point(0.25f, .5f),
                        new Point(0.5f, 0.0f), };
                SplineCurve global = new SplineCurve();
                global.controlPoints = new Point[] { new Point(0.0f, 1.0f), new Point(0.5f, 0.5f), new Point(1.0f, 0f), };
                lutB = curve.buildLookupTable();
                lutG = global.buildLookupTable();
            }
            // lutB is passed as the red table, and lutG, which turns dark into light, as green and
            // blue.
            applyCurves(dst, lutB, lutG, lutG);
            return dst;
        }
    }

    public static final class QuantizeEffect extends BaseEffect {

        protected QuantizeEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return posterize(source);
        }
    }

    public static final class VignetteEffect extends BaseEffect {
        private final Setting.FloatSetting sizeParameter = new Setting.FloatSetting("size", 0.2f, 0, 1);

        private final int vignetteColor;

        public VignetteEffect(String name, int vignetteColor) {
            super(name);
            this.vignetteColor = vignetteColor;
            addParameter(sizeParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // applyVignette works in place, so the copy protects the caller's source.
            Bitmap bitmap = BitmapPool.getInstance().copy(source);
            applyVignette(bitmap, sizeParameter.value, vignetteColor);
            return bitmap;
        }
    }

    public static final class BorderEffect extends BaseEffect {

        private final Setting.FloatSetting borderParameter = new Setting.FloatSetting("border", 2, 0, 20);

        protected BorderEffect(String name) {
            super(name);
            addParameter(borderParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // The setting is a percentage of the width. Example: 2 on a 1000-pixel-wide image
            // gives 20 pixels, or a 40-pixel stroke.
            return applyBorder(source, (int) (source.getWidth() * borderParameter.value / 100));
        }
    }

    public static final class LomoEffect extends BaseEffect {

        private final Setting.FloatSetting intensityParameter = new Setting.FloatSetting("intensity", 1, .2f, 1.6f);

        protected LomoEffect(String name) {
            super(name);
            addParameter(intensityParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyIntensityCurve(source, intensityParameter.value);
        }
    }

    public static final class PointillizeEffect extends BaseEffect {

        private final Setting.FloatSetting sizeParameter = new Setting.FloatSetting("size", .02f, .01f, .1f);

        protected PointillizeEffect(String name) {
            super(name);
            addParameter(sizeParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return pointillize(source, sizeParameter.value);
        }
    }

    public static final class MirrorEffect extends BaseEffect {
        private final Setting.FloatSetting shiftParameter = new Setting.FloatSetting("shift", 0, 0, 50);
        private final boolean vertical;

        protected MirrorEffect(String name, boolean vertical) {
            super(name);
            addParameter(shiftParameter);
            this.vertical = vertical;
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // Mapping the origin through the effect's matrix yields its x translation, which is
            // added to the shift setting. Example: translation 10 and setting 5 give a 15 percent
            // shift.
            float transX[] = new float[] { 0, 0 };
            matrix.mapPoints(transX);
            return applyMirror(source, transX[0] + shiftParameter.value, vertical);
        }
    }

    public static final class FlipEffect extends BaseEffect {
        private final boolean vertical;

        protected FlipEffect(String name, boolean vertical) {
            super(name);
            this.vertical = vertical;
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyFlip(source, vertical);
        }
    }

    public static final class AutoContrastEffect extends BaseEffect {
        protected AutoContrastEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyAutoContrast(source);
        }
    }

    public static final class AutoBrightnessContrastEffect extends BaseEffect {
        protected AutoBrightnessContrastEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyAutoBrightnessContrast(source);
        }
    }

    public static final class SquareEffect extends BaseEffect {

        protected SquareEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return cropSquare(source);
        }
    }

    public static final class RoundCornerEffect extends BaseEffect {

        private final Setting.FloatSetting radiusParameter = new Setting.FloatSetting("radius", 12, 2, 25);
        private final Setting.FloatSetting borderParameter = new Setting.FloatSetting("border", 2, 0, 15);
        private final int borderColor;

        public RoundCornerEffect(String name) {
            super(name);
            borderColor = Color.WHITE;
            addParameter(radiusParameter);
            addParameter(borderParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // Radius and border are percentages of the width. Example: 12 and 2 on 1000 pixels
            // give a 120-pixel radius and a 20-pixel white border.
            return applyRoundCorners(source, radiusParameter.value * source.getWidth()
                    / 100f, (int) (borderParameter.value * source.getWidth() / 100f), borderColor);
        }
    }

    public static final class InfraredEffect extends BaseEffect {

        protected InfraredEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            return applyInfrared(source);
        }
    }

    public static final class TiltShiftEffect extends BaseEffect {
        final private int overlayColor = Color.WHITE;
        /**
         * The band is transparent for the top and bottom fifths, ramps to opaque at 45 percent and
         * stays opaque to 55 percent, which makes the horizontal sharp strip.
         */
        final private int gradientColors[] = new int[] { 0x00ffffff, 0x00ffffff, overlayColor,
                overlayColor, 0x00ffffff, 0x00ffffff };

        final private float gradientPositions[] = new float[] { 0, .2f, .45f, .55f, .8f, 1 };

        LinearGradient gradient = new LinearGradient(0, 0, 0, 1, gradientColors, gradientPositions, TileMode.CLAMP);
        Matrix gradientMatrix = new Matrix();
        ColorMatrix saturationMatrix;
        ColorFilter saturationFilter;

        private final MotionBlur blur = new MotionBlur(0, 0, 0);

        protected TiltShiftEffect(String name) {
            super(name);
            saturationMatrix = new ColorMatrix();
            // Saturation 2 exaggerates colors in the sharp strip, which the color filter applies
            // when it is drawn.
            saturationMatrix.setSaturation(2.0f);
            saturationFilter = new ColorMatrixColorFilter(saturationMatrix);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            BitmapPool instance = BitmapPool.getInstance();
            int w = source.getWidth();
            int h = source.getHeight();

            // Blur radius grows with image size but stays between 5 and 15. Example: a longest
            // side of 1920 gives 30, capped to 15, and 400 gives 6.
            final float gaussianRadius = Math.max(5, Math.min(15, Math.max(w, h) / 64));
            Bitmap dst = blur.gaussianBlur(source, gaussianRadius);
            final Canvas canvas = instance.getCanvas(dst);
            Paint p = obtainSharedPaint();
            // The gradient is defined from 0 to 1 on y; scaling by the height stretches it over
            // the whole image.
            gradientMatrix.setScale(1, h);
            gradient.setLocalMatrix(gradientMatrix);
            BitmapShader bitmapShader = instance.getShader(source);
            p.setXfermode(SRC_ATOP_XFERMODE);
            // MULTIPLY sets the sharp image's alpha to the gradient's, so SRC_ATOP blends it over
            // the blur only inside the strip.
            final ComposeShader composedShader = new ComposeShader(gradient, bitmapShader, Mode.MULTIPLY);
            p.setShader(composedShader);
            p.setStyle(Style.FILL);
            p.setColorFilter(saturationFilter);
            canvas.drawPaint(p);
            return dst;
        }
    }

    public static final class CaptionEffect extends BaseEffect {

        private String topText = "";
        private int topColor = Color.WHITE;
        private float fontSize = 36;

        private String bottomText = "";
        private int bottomColor = Color.WHITE;
        private Typeface typeface;
        private boolean framed = false;

        private int outlineColor = Color.BLACK;
        private float outlineWidth = 4;

        protected CaptionEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // A new TextPaint is made on every call, so the shadow and stroke changes below never
            // carry over.
            TextPaint textPaint = new TextPaint();
            textPaint.setStyle(Style.FILL);
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setTextSize(fontSize * density);
            textPaint.setAntiAlias(true);
            // A failed asset load leaves typeface null, so the load is tried again on the next
            // call, and text uses the default typeface meanwhile.
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Chunkfive.otf");
                } catch (Exception e) {
                    // Keep the default typeface.
                }
            }
            if (typeface != null) {
                textPaint.setTypeface(typeface);
            }

            StaticLayout staticLayoutTop = null;
            int marginHeightTop = 0;
            if (!TextUtils.isEmpty(topText)) {
                staticLayoutTop = new StaticLayout(topText, textPaint, source.getWidth(), Alignment.ALIGN_NORMAL, 1f,
                        1f, true);
                // The 4 dp gap is added to the layout height to get the space the top text
                // reserves.
                marginHeightTop = staticLayoutTop.getHeight() + (int) (density * 4f);
            }
            StaticLayout staticLayoutBottom = null;
            if (!TextUtils.isEmpty(bottomText)) {
                staticLayoutBottom = new StaticLayout(bottomText, textPaint, source.getWidth(), Alignment.ALIGN_NORMAL,
                        1f, 1f, true);
            }

            int totalHeight = source.getHeight();
            int marginHeightBottom = 0;
            // Extra bands are added to the output height only when framed. Without framing the
            // text is drawn over the image, and the output has the source's size.
            if (framed && staticLayoutTop != null) {
                totalHeight += marginHeightTop;
            }
            if (framed && staticLayoutBottom != null) {
                marginHeightBottom = staticLayoutBottom.getHeight() + (int) (density * 4f);
                totalHeight += marginHeightBottom;
            }

            Bitmap dst = BitmapPool.getInstance().obtainBitmapWithConfig(source.getWidth(), totalHeight,
                    Config.ARGB_8888);
            Canvas canvas = BitmapPool.getInstance().getCanvas(dst);
            // The image is drawn below the band sized by the bottom layout, which is why the band
            // rectangle starts at 0.
            canvas.drawBitmap(source, 0, marginHeightBottom, new Paint());

            Paint filledPaint = new Paint();
            filledPaint.setColor(bottomColor);
            if (framed && staticLayoutBottom != null) {
                // Both bands use bottomColor as their fill.
                canvas.drawRect(0, 0, source.getWidth(), marginHeightBottom, filledPaint);
            }
            if (framed && staticLayoutTop != null) {
                canvas.drawRect(0, marginHeightBottom + source.getHeight(), source.getWidth(), totalHeight,
                        filledPaint);
            }

            canvas.save();
            if (staticLayoutBottom != null) {
                // The paint centers each line on its origin, so moving the canvas to half the
                // width centers the lines across the image.
                canvas.translate(source.getWidth() / 2, 0);
                textPaint.setShadowLayer(2f, 2f, 2f, Color.BLACK);
                // Drawn four times: a dark offset copy with a soft shadow, a wider dark stroke in
                // place, the outline stroke, and finally the fill in topColor. Each pass covers
                // the edges of the one before.
                canvas.translate(2 * density, -2 * density);
                textPaint.setColor(0xff111111);
                textPaint.setStyle(Style.FILL);
                staticLayoutBottom.draw(canvas);

                textPaint.setShadowLayer(0f, 2f, 2f, Color.BLACK);
                canvas.translate(-2 * density, 2 * density);
                textPaint.setStrokeWidth((2 + outlineWidth) * density);
                textPaint.setStyle(Style.STROKE);
                staticLayoutBottom.draw(canvas);
                textPaint.setColor(outlineColor);
                textPaint.setStyle(Style.STROKE);
                textPaint.setStrokeWidth((outlineWidth) * density);
                staticLayoutBottom.draw(canvas);
                textPaint.setColor(topColor);
                textPaint.setStyle(Style.FILL);
                textPaint.setShadowLayer(0f, 3f, 3f, Color.BLACK);
                staticLayoutBottom.draw(canvas);
            }
            // Restoring undoes the translations above before the other layout is placed.
            canvas.restore();
            canvas.save();
            if (staticLayoutTop != null) {
                if (framed) {
                    canvas.translate(source.getWidth() / 2, source.getHeight() + marginHeightBottom);
                } else {
                    // Unframed text is lifted by its own height plus the gap, so its last line
                    // ends just above the image's bottom edge.
                    canvas.translate(source.getWidth() / 2, source.getHeight() - marginHeightTop);
                }
                textPaint.setColor(outlineColor);
                textPaint.setStyle(Style.STROKE);
                textPaint.setStrokeWidth((outlineWidth) * density);
                staticLayoutTop.draw(canvas);
                textPaint.setColor(topColor);
                textPaint.setStyle(Style.FILL);
                staticLayoutTop.draw(canvas);
            }
            canvas.restore();

            return dst;
        }
    }

    public static final class FisheyeEffect extends BaseEffect {
        protected WhirlAndPinch whirlAndPinch = new WhirlAndPinch();

        protected FisheyeEffect(String name) {
            super(name);
        }

        @Override
        protected final Bitmap processImage(Bitmap source) {
            return null;
        }

        @Override
        public final Bitmap apply(Bitmap source) {
            // Everything runs in apply, which calls pinch with true.
            return whirlAndPinch.pinch(source, true);
        }
    }

    public static final class PinchEffect extends BaseEffect {
        protected WhirlAndPinch whirlAndPinch = new WhirlAndPinch();
        protected Setting.FloatSetting angleParameter = new Setting.FloatSetting("angle", 20, -180, 180);
        protected Setting.FloatSetting pinchParameter = new Setting.FloatSetting("pinch", 0, -1, 1);

        protected PinchEffect(String name) {
            super(name);
            addParameter(angleParameter);
            addParameter(pinchParameter);
        }

        @Override
        protected final Bitmap processImage(Bitmap source) {
            return null;
        }

        @Override
        public final Bitmap apply(Bitmap source) {
            // The angle setting in degrees is stored in radians in the helper's radius field.
            whirlAndPinch.radius = toRadians(angleParameter.value);
            whirlAndPinch.whirlAngle = -pinchParameter.value;
            // mapRadius(1) reads the scale of the effect's matrix.
            whirlAndPinch.strength = matrix.mapRadius(1);
            // x translation determines whirl
            float transX[] = new float[] { 0, 0 };
            matrix.mapPoints(transX);
            // The x translation adds to the whirl in proportion to the width. Example: a
            // translation of 100 on a 500-pixel-wide image adds 1.
            whirlAndPinch.whirlAngle = -pinchParameter.value + transX[0] * 5 / source.getWidth();
            return whirlAndPinch.pinch(source, false);
        }
    }

    public static final class ContrastBrightnessEffect extends BaseEffect {

        private final Setting.FloatSetting contrastParameter = new Setting.FloatSetting("contrast", 1f, 0, 3);
        private final Setting.FloatSetting brightnessParameter = new Setting.FloatSetting("brightness", 0f, -1, 1);

        protected ContrastBrightnessEffect(String name) {
            super(name);
            addParameter(contrastParameter);
            addParameter(brightnessParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            Bitmap dst = BitmapPool.getInstance().createCompatibleBitmap(source);
            final Canvas canvas = BitmapPool.getInstance().getCanvas(dst);
            // A fresh LevelAdjustment holds only the two settings, so its other fields keep their
            // defaults.
            LevelAdjustment levels = new LevelAdjustment();
            levels.brightness = brightnessParameter.value;
            levels.contrast = contrastParameter.value;
            final ColorMatrix colorMatrix = new ColorMatrix();
            levels.applyTo(colorMatrix);
            applyColorMatrix(source, canvas, colorMatrix);
            return dst;
        }
    }

    public static final class DropShadowEffect extends BaseEffect {
        private final Setting.FloatSetting offsetParameter = new Setting.FloatSetting("offset", 8, 0, 20);
        private final int shadowColor;
        private final int glowColor;

        public DropShadowEffect(String name) {
            super(name);
            addParameter(offsetParameter);
            glowColor = Color.WHITE;
            shadowColor = 0xff666666;
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // The offset is a percentage of the width. Example: 8 on 1000 pixels gives an amount
            // of 80, shifts of 16 and a 48-pixel shadow region, on a white background with a gray
            // shadow.
            return applyDropShadow(source, (int) (source.getWidth() * offsetParameter.value / 100),
                    glowColor, shadowColor);
        }
    }

    public static final class LandscapeEffect extends BaseEffect {

        protected LandscapeEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // Crops to width 1.8 times the height, keeping the center.
            return cropToAspect(source, 1.8f);
        }
    }

    public static final class StarBurstEffect extends BaseEffect {

        private final Setting.FloatSetting colorsParameter = new Setting.FloatSetting("colors", 3, 2, 20);
        private final Setting.FloatSetting repeatsParameter = new Setting.FloatSetting("repeats", 2, 1, 20);

        private float rotation = 0;
        private float centerX = .5f;
        private float centerY = .5f;
        private int colorCache[];

        protected StarBurstEffect(String name) {
            super(name);
            addParameter(colorsParameter);
            addParameter(repeatsParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            BitmapPool instance = BitmapPool.getInstance();
            Bitmap dst = instance.copy(source);
            Canvas canvas = instance.getCanvas(dst);
            // Settings are floats, so they are rounded to whole counts of colors and repeats.
            int numColors = Math.round(colorsParameter.value);
            int repeats = Math.round(repeatsParameter.value);
            int cx = (int) (centerX * source.getWidth());
            int cy = (int) (centerY * source.getHeight());
            // The oval's radius is twice the longest side, so every wedge reaches past all corners
            // from any center inside the image.
            float radius = Math.max(source.getWidth(), source.getHeight()) * 2;
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            Paint p = obtainSharedPaint();
            p.setAntiAlias(true);

            p.setDither(true);
            p.setStyle(Style.FILL_AND_STROKE);
            // SRC_ATOP paints the wedges only where the copy has alpha, so transparent areas stay
            // transparent.
            p.setXfermode(SRC_ATOP_XFERMODE);
            float startAngle = rotation;
            // Example: 3 colors and 2 repeats give six 60-degree wedges, the first starting at 30
            // degrees.
            float arcAngle = 360f / (repeats * numColors);
            startAngle += arcAngle / 2;
            float hsv[] = new float[] { 0, 1, 1 };
            int colorItem = 0;
            for (int i = 0; i < repeats * numColors; i++) {
                int color;
                if (colorCache != null) {
                    color = colorCache[colorItem];
                } else {
                    // Hues are spaced evenly around the wheel: 3 colors give 0, 120 and 240, which
                    // are red, green and blue at full saturation and value.
                    hsv[0] = colorItem * 360.0f / numColors;
                    color = Color.HSVToColor(hsv);
                }
                p.setColor(color);
                colorItem++;
                colorItem %= numColors;
                canvas.drawArc(oval, startAngle, arcAngle, true, p);
                startAngle += arcAngle;
            }

            return dst;
        }
    }

    public static final class LightTunnelEffect extends BaseEffect {

        protected LightTunnelEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            Bitmap bitmap = BitmapPool.getInstance().createCompatibleBitmap(source);
            int w = source.getWidth();
            int h = source.getHeight();
            // The radius is a third of the smaller side, scaled by the effect's matrix. With an
            // identity matrix, a 900 by 600 image gives 200.
            int size = (int) matrix.mapRadius(Math.min(w / 3, h / 3));
            float transform[] = new float[] { 0, 0 };
            matrix.mapPoints(transform);
            // The center is the image center moved by the matrix translation.
            lightTunnel(source, bitmap, size, (int) (w / 2 + transform[0]), (int) (h / 2 + transform[1]));
            return bitmap;
        }
    }

    public static final class KaleidoscopeEffect extends BaseEffect {

        protected KaleidoscopeEffect(String name) {
            super(name);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            Bitmap kale = BitmapPool.getInstance().createCompatibleBitmap(source);
            int w = kale.getWidth();
            int h = kale.getHeight();

            // Scaling the matrix up lowers the zoom, and the result is clamped to 0.2..10. An
            // identity matrix gives 1.6.
            float zoom = 1.6f / matrix.mapRadius(1);
            zoom = Math.max(0.2f, Math.min(10f, zoom));

            // The center offset stays at zero.
            float translation[] = new float[] { 0, 0 };

            // Three faces with wedges starting at 60 degrees, an elliptical radius of half the
            // width by an eighth of the height, and a center an eighth of the way down, so the
            // pattern comes from the top strip.
            kaleidoscope(source, kale, 3, (float) Math.PI / 3, 0, (int) translation[0] + w / 2, (int) translation[1]
                    + (h / 8), w / 2, h / 8, zoom);
            return kale;
        }
    }

    public static final class GaussianBlurEffect extends BaseEffect {

        private final Setting.FloatSetting amountParameter = new Setting.FloatSetting("amount", 5, 0, 10);
        private MotionBlur blur;

        protected GaussianBlurEffect(String name) {
            super(name);
            addParameter(amountParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            if (blur == null) {
                blur = new MotionBlur(0, 0, 0);
            }
            // An amount of 0 returns the input bitmap itself, which the Effect contract allows.
            if (amountParameter.value == 0) {
                return source;
            }
            // Radius grows with width past 500 pixels: 1000 pixels doubles it, and anything
            // narrower keeps factor 1.
            final float quality = Math.max(1.0f, source.getWidth() / 500.0f);
            return blur.gaussianBlur(source, amountParameter.value * strength * quality);
        }
    }

    public static final class BlurEffect extends BaseEffect {

        private final Setting.FloatSetting amountParameter = new Setting.FloatSetting("amount", 10, 0, 30);
        private final Setting.FloatSetting angleParameter = new Setting.FloatSetting("angle", 0, 0, 180);
        private MotionBlur blur;

        protected BlurEffect(String name) {
            super(name);
            addParameter(amountParameter);
            addParameter(angleParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            // The helper is created on the first call with its center in the middle and then
            // reused; length and angle are set again on every call.
            if (blur == null) {
                blur = new MotionBlur(10, 0, 0);
                blur.centerX = .5f;
                blur.centerY = .5f;
            }
            blur.length = amountParameter.value * strength;
            // The angle setting is in degrees, and the helper takes radians.
            blur.angle = toRadians(angleParameter.value);
            return blur.motionBlur(source, false);
        }
    }

    public static final class BlurCircleEffect extends BaseEffect {

        private final Setting.FloatSetting rotationParameter = new Setting.FloatSetting("rotation", 10, 0, 30);
        private MotionBlur blur;

        protected BlurCircleEffect(String name) {
            super(name);
            addParameter(rotationParameter);
        }

        @Override
        public final Bitmap processImage(Bitmap source) {
            if (blur == null) {
                blur = new MotionBlur(0, 10, 0);
                blur.centerX = .5f;
                blur.centerY = .5f;
            }
            // Only spin changes between calls; the center stays in the middle.
            blur.spin = rotationParameter.value;
            return blur.motionBlur(source, false);
        }
    }
}
