/*
 * Builds a reflection effect: the result holds the picture on top and, below it, a flipped copy
 * that is rippled and tinted green. processImage makes half-size random gray noise, fades its top
 * toward gray, tilts it into a wide trapezoid, blurs it sideways and scales it back to the
 * picture's size. applyDrip flips the picture, the flip is blurred vertically, and each of its
 * pixels is then fetched from a spot shifted by the noise's gray level. The paint, matrices, blur
 * and span stack are fields reused on every call, so calls on one instance must not overlap.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.util.Random;

public final class DripEffect extends ImageEffects.BaseEffect {
	private static final PorterDuffXfermode srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

	/**
	 * Row range of one run in a column; end moves forward while opaque overlay rows continue.
	 */
	static final class Span {
		int start, end;
	}

	/**
	 * Fixed stack of 20 preallocated spans; top is -1 when empty, so resetting top reuses the
	 * objects without allocating for each column.
	 */
	static final class SpanStack {
		Span[] spans;
		int top;

		public SpanStack() {
			top = -1;
			spans = new Span[20];
			for (int i = 0; i < 20; i++)
				spans[i] = new Span();
		}

		public final Span push(int start, int end) {
			// Clamp to the stack's capacity
			top = Math.min(top + 1, spans.length - 1);
			spans[top].start = start;
			spans[top].end = end;
			return spans[top];
		}
	}

	private SpanStack columns = new SpanStack();
	private Bitmap overlay;

	private final Paint paint = new Paint();
	private final MotionBlur blur = new MotionBlur(0f, 0f, 0f);
	private final int darkColor = 0xFF06936D;
	private final int lightColor = 0xFF0CCF91;

	/**
	 * Opaque mid gray at the top fading to clear by halfway; drawn with SRC_ATOP it pulls the
	 * upper noise toward gray and leaves the lower half as it is.
	 */
	private final int[] gradientColors = { 0xFF808080, 0x00808080, 0x00000000 };

	private final float[] gradientPositions = { 0f, .5f, 1f };

	private final LinearGradient gradient = new LinearGradient(0, 0, 0, 1,
			gradientColors, gradientPositions, Shader.TileMode.CLAMP);

	private final Matrix matrix2 = new Matrix();
	private float shrinkPercent = 0;

	/**
	 * Tint from a faint dark green at the top of the reflection to a stronger light green at its
	 * bottom, once its local matrix is scaled to the height.
	 */
	private LinearGradient tintGradient = new LinearGradient(0, 0, 0, 1,
			new int[] { 0x2206936D, 0x770CCF91 }, new float[] { 0f, 1f },
			Shader.TileMode.CLAMP);

	public DripEffect(final String name) {
		super(name);

	}

	private Bitmap applyDrip(Bitmap aSource) {
		// The flip is made first so that, with no overlay, the flipped copy is returned as it is.
		final Bitmap flipBitmap = ImageEffects.applyFlip(aSource, true);
		if (overlay == null)
			return flipBitmap;

		int h = overlay.getHeight();
		int w = overlay.getWidth();

		BitmapPool pool = BitmapPool.getInstance();
		int[] overlayValues = pool.obtainIntArray(w * h);
		overlay.getPixels(overlayValues, 0, w, 0, 0, w, h);

		aSource.getPixels(overlayValues, 0, w, 0, 0, aSource.getWidth(),
				aSource.getHeight());

		int resultHeight = flipBitmap.getHeight();
		int[] colorValues = pool.obtainIntArray(resultHeight * w);

		flipBitmap.getPixels(colorValues, 0, w, 0, 0, w, resultHeight);

		// Vertical
		for (int column = 0; column < w; column += 1) {
			// Empty the stack for this column; the span objects stay allocated.
			columns.top = -1;

			// The base span covers the whole result height, so mirroring can reach back into it.
			Span s = columns.push(0, resultHeight);
			boolean wasOpaque = true;
			for (int row = resultHeight; row < resultHeight * 2; row += 1) {
				// A row counts as opaque when its alpha byte is above 136; rows at or past h never
				// do.
				if (row < h
						&& (overlayValues[row * w + column] >>> 24) > 136) {
					if (!wasOpaque)
						s = columns.push(row, row);

					s.end = row;
					wasOpaque = true;
				} else {
					// The row is mirrored about the end of the current span: with end 10 and row
					// 13, delta is 3 and the pixel comes from row 6.
					int delta = row - s.end;
					int from = s.end - delta - 1;
					// Once the mirror passes the span's start, the span is popped and the one
					// below takes over.
					if (from < s.start) {
						columns.top--;
						s = columns.top < 0 ? null : columns.spans[columns.top];
					}

					colorValues[(row - resultHeight) * w + column] = overlayValues[from
							* w + column];
					wasOpaque = false;
				}
			}
		}
		flipBitmap.setPixels(colorValues, 0, w, 0, 0, w, resultHeight);
		pool.releaseIntArray(overlayValues);
		pool.releaseIntArray(colorValues);
		return flipBitmap;
	}

	@Override
	public final Bitmap processImage(final Bitmap aBitmap) {
		int w = aBitmap.getWidth();
		int h = aBitmap.getHeight();
		Bitmap bitmap = aBitmap;

		// Remove details
		if (shrinkPercent > 0) {
			// Height shrinks by shrinkPercent and is rounded down to even, but never below 15;
			// e.g. 401 at 20 gives 320.
			h = (int) (h * (100f - shrinkPercent) / 100f) & ~1;
			if (h < 15)
				h = 15;
			bitmap = ImageEffects.resizeBitmap(aBitmap, w, h);
		}

		BitmapPool pool = BitmapPool.getInstance();
		// Noise is made at half width and one row taller: for w 401 and h 320 this gives 201 by
		// 321.
		int size = (h + 2 - 1) * 2 / 2;
		int size2 = (w + 2 - 1) / 2;
		int[] colorValues = pool.obtainIntArray(size2 * size);

		Random random = new Random();
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size2; x++) {
				int gray = random.nextInt(256);
				colorValues[y * size2 + x] = Color.rgb(gray, gray,
						gray);
			}
		}

		Bitmap bm = pool.obtainBitmap(size2, size);
		bm.setPixels(colorValues, 0, size2, 0, 0, size2, size);
		// The gradient is defined over 0 to 1, so it is stretched to the noise height.
		matrix2.setScale(1, size);
		gradient.setLocalMatrix(matrix2);
		ImageEffects.resetPaint(paint);
		paint.setXfermode(srcAtopMode);
		paint.setShader(gradient);
		paint.setStyle(Paint.Style.FILL);
		pool.getCanvas(bm).drawPaint(paint);
		// Tilt the noise
		Bitmap output = pool.obtainBitmap(size2, size / 2);
		Canvas c = pool.getCanvas(output);
		float[] src = { 0, 0, size2, 0, size2, size, 0, size };
		// The top edge stays, while the bottom corners move 7 widths out on each side and up to
		// half height, so lower noise rows spread far wider than upper ones.
		float[] tilt = { 0, 0, size2, 0, size2 / 2 + 7 * size2, size / 2,
				size2 / 2 - 7 * size2, size / 2 };
		matrix.setPolyToPoly(src, 0, tilt, 0, 4);
		ImageEffects.resetPaint(paint);
		paint.setFilterBitmap(true);
		c.drawBitmap(bm, matrix, paint);

		pool.releaseBitmap(bm);
		// Horizontal streaks of length 12 smear the tilted noise.
		blur.length = 12;
		blur.angle = ImageEffects.toRadians(0);
		output = blur.motionBlur(output, true);

		// Noise to scratch then
		bm = pool.createCompatibleBitmap(bitmap);
		// Doubling brings the half-size noise back to the picture's width and height.
		matrix.setScale(2, 2);
		c = pool.getCanvas(bm);
		c.drawBitmap(output, matrix, paint);

		// Free noise's buffer
		pool.releaseBitmap(output);
		pool.releaseIntArray(colorValues);

		int width = w, height = h;
		int[] aLumaValues = pool.obtainIntArray(width * height);
		bm.getPixels(aLumaValues, 0, width, 0, 0, width, height);
		pool.releaseBitmap(bm);
		size = width * height;

		int[] buffer = pool.obtainIntArray(size);
		int[] buffer2 = pool.obtainIntArray(size);

		Bitmap flip = applyDrip(bitmap);
		blur.length = 10;
		blur.angle = ImageEffects.toRadians(90);
		output = blur.motionBlur(flip, true);

		output.getPixels(buffer, 0, width, 0, 0, width, height);
		// The bottom 14 rows are left out here and are cut off in the output.
		for (int y = 0; y < height - 14; y++) {
			int offsetBuffer = y * width;
			for (int x = 0; x < width; x++, offsetBuffer++) {
				// Displace by the noise's luma: white = up, black = down
				int maxX = 20, maxY = 200;
				int index = aLumaValues[offsetBuffer];
				// With the low byte from 0 to 255, the shift runs from -10 to 10 pixels sideways
				// and from -100 to 100 rows: 255 gives deltaY = y + 100.
				int deltaX = x + (((index & 0xFF) - 127) * maxX >> 8);
				int deltaY = y + (((index & 0xFF) - 127) * maxY >> 8);
				if (deltaX < 0)
					deltaX = 0;
				if (deltaX >= width)
					deltaX = width - 1;

				int overflow = height - 14;
				// Rows past the limit are mirrored back: with overflow 306, deltaY 310 reads row
				// 301.
				if (deltaY >= overflow)
					deltaY = overflow - 1 - (deltaY - overflow);
				if (deltaY < 0)
					deltaY = 0;

				buffer2[offsetBuffer] = buffer[deltaX + deltaY * width];
			}
		}

		// Displaced reflection
		bm = pool.createCompatibleBitmap(bitmap);
		// Only height - 14 rows are written; the rest of bm stays as created.
		bm.setPixels(buffer2, 0, width, 0, 0, width, height - 14);

		// Free memories as soon as possible
		pool.releaseIntArray(buffer);
		pool.releaseIntArray(buffer2);
		pool.releaseIntArray(aLumaValues);

		matrix2.setScale(1, height);
		tintGradient.setLocalMatrix(matrix2);
		ImageEffects.resetPaint(paint);
		paint.setXfermode(srcAtopMode);
		paint.setShader(tintGradient);
		paint.setStyle(Paint.Style.FILL);
		pool.getCanvas(bm).drawPaint(paint);

		System.gc();

		// Height is the picture's plus height - 14, so bm, drawn at y = height, shows only its
		// written rows.
		output = pool.obtainBitmap(width, height * 2 - 14);
		// Original on top, reflection below
		c = pool.getCanvas(output);
		ImageEffects.resetPaint(paint);
		c.drawBitmap(bitmap, 0, 0, paint);
		c.drawBitmap(bm, 0, height, paint);

		pool.releaseBitmap(bm);

		// A shrunk copy belongs to this method and goes back to the pool; the caller's bitmap is
		// kept.
		if (bitmap != aBitmap)
			pool.releaseBitmap(bitmap);
		return output;
	}
}
