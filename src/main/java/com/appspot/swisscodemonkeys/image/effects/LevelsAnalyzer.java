package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.util.Arrays;

public final class LevelsAnalyzer {
	static final class Range {
		float offset;
		float gain;
	}

	int[] lumaHistogram = new int[256];
	int[][] channelHistograms = new int[3][256];

	LevelAdjustment levels;

	private float scale, offset;

	/**
	 * Needs a histogram of at most 256 bins; binarySearch works because the cumulative sums never
	 * decrease.
	 */
	private static Range findRange(final int[] histogram) {
		final int scaledValues = 256;

		// Cumulative histogram; the range spans the 3rd to the 97th
		// percentile
		int sum = 0;
		int i, low, high;
		final int[] cumulative = new int[scaledValues];
		for (i = 0; i < histogram.length; i++) {
			// Build cumulative sum
			sum += histogram[i];
			cumulative[i] = sum;
		}

		// A negative search result is turned back into the insertion point, the first bin reaching
		// the target.
		low = Arrays.binarySearch(cumulative, sum * 3 / 100);
		if (low < 0)
			low = -(low + 1);

		high = Arrays.binarySearch(cumulative, sum * 97 / 100);
		if (high < 0)
			high = -(high + 1);
		// high becomes exclusive, and the check below keeps high - low at least 1 so the divisions
		// stay finite.
		high++;

		if (high <= low)
			high = low + 1;

		final Range range = new Range();
		// E.g. low = 10 and high = 240 give a gain of 255/230 = 1.109 and an offset of 117/230 -
		// .5 = .009.
		final float relativeMax = 255.f / (high - low);
		final float averageLevel = 127f;
		range.offset = (averageLevel - low) / (high - low) - .5f;
		range.gain = relativeMax;
		return range;
	}

	public LevelsAnalyzer() {
	}

	/**
	 * Performs analysis of the levels of the image. This is not a "simple"
	 * luminance measurement. We just try to improve the contrast making black
	 * points more black, and white points more white
	 * 
	 * @param aBitmap
	 *            source bitmap
	 */
	public final void analyze(Bitmap aBitmap) {
		int w = aBitmap.getWidth();
		int h = aBitmap.getHeight();
		int[] colorValues = BitmapPool.getInstance().obtainIntArray(w * h);
		aBitmap.getPixels(colorValues, 0, w, 0, 0, w, h);

		Arrays.fill(lumaHistogram, 0);
		for (int[] channelHistogram : channelHistograms)
			Arrays.fill(channelHistogram, 0);
		// Perform approximate analysis using every 4th pixel of every 4th row
		int arrOffset;
		final int step = 4;
		for (int y = 0; y < h; y += step) {
			arrOffset = y * w;
			for (int x = 0; x < w; x += step, arrOffset += step) {
				// Plain average of the three channels, always within 0..255.
				int luminance = (colorValues[arrOffset] & 0xff)
						+ ((colorValues[arrOffset] >> 8) & 0xff)
						+ ((colorValues[arrOffset] >> 16) & 0xff);

				luminance /= 3;

				lumaHistogram[luminance]++;

				// Build the 3 arrays
				channelHistograms[0][((colorValues[arrOffset] >> 16) & 0xff)]++;
				channelHistograms[1][((colorValues[arrOffset] >> 8) & 0xff)]++;
				channelHistograms[2][(colorValues[arrOffset] & 0xff)]++;
			}
		}
		final Range range = findRange(lumaHistogram);

		scale = range.gain;
		offset = range.offset;

		levels = new LevelAdjustment();
		levels.brightness = range.offset;
		levels.contrast = range.gain;

		levels.offsets = new float[3];
		levels.gains = new float[3];
		for (int color = 0; color < levels.offsets.length; color++) {
			Range channelRange = findRange(channelHistograms[color]);
			levels.offsets[color] = channelRange.offset;
			levels.gains[color] = channelRange.gain;
		}

		BitmapPool.getInstance().releaseIntArray(colorValues);
	}
}
