/*
 * Turns brightness and contrast into a 4 by 5 color matrix that scales each color channel around
 * 127 and shifts it, leaving alpha as is; per-channel offsets and gains replace them when offsets
 * is set.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.ColorMatrix;

/**
 * Brightness and contrast levels, applied as a color matrix.
 */
public final class LevelAdjustment {
	public float brightness = 0;
	public float contrast = 1;

	public float[] offsets;
	public float[] gains;

	public final void applyTo(final ColorMatrix aColorMatrix) {
		float[] matrix;

		// Same brightness and contrast for all channels
		if (offsets == null) {
			// Contrast pivots on 127: brightness 0 and contrast 2 give -127, so 127 stays 127 and
			// 200 becomes 273.
			float result = (127 + (brightness * 255)) - 127 * contrast;
			matrix = new float[] { contrast, 0, 0, 0, result, 0, contrast, 0,
					0, result, 0, 0, contrast, 0, result, 0, 0, 0, 1, 0 };
		} else {
			float[] results = new float[3];
			for (int i = 0; i < results.length; i++) {
				results[i] = (127 + (offsets[i] * 255)) - 127 * gains[i];
			}

			matrix = new float[] { gains[0], 0, 0, 0, results[0], 0, gains[1],
					0, 0, results[1], 0, 0, gains[2], 0, results[2], 0, 0, 0, 1,
					0 };
		}
		aColorMatrix.set(matrix);
	}
}
