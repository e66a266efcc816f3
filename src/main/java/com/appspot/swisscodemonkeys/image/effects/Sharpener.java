package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.io.Serializable;

public class Sharpener implements Serializable {

    private static final String TAG = "Sharpener";

    private MotionBlur blur = new MotionBlur(0.0f, 0.0f, 0.0f);

    /**
     * Unsharp masking in place: input holds the original pixels, blurred the blurred ones. Each
     * colour channel that differs from its blur by at least threshold moves amount times that
     * difference further away from it. Alpha is kept.
     */
    public void sharpenNative(float amount, float threshold,
            int[] input, int[] blurred, int pixels) {
        for (int i = 0; i < pixels; i++) {
            final int c = input[i];
            int result = c & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int value = (c >> shift) & 0xff;
                final int diff = value - ((blurred[i] >> shift) & 0xff);
                if (Math.abs(diff) >= threshold) {
                    value = Math.max(0, Math.min(255, Math.round(value + amount * diff)));
                }
                result |= value << shift;
            }
            input[i] = result;
        }
    }

    /**
     * Sharpens an image by boosting edge pixels.
     * @param source The source image to sharpen.
     * @param radius The radius of the blur used for the effect.
     * @param amount The strength of the effect.
     * @param threshold The threshold passed to the native sharpening.
     * @return The sharpened bitmap.
     */
    public final Bitmap sharpen(Bitmap source, float radius, float amount, float threshold) {
        int[] bitmap1;
        int[] bitmap2;
        BitmapPool bitmapPool = BitmapPool.getInstance();
        int width = source.getWidth();
        int height = source.getHeight();

        bitmap1 = bitmapPool.obtainIntArray(width * height);
        bitmap2 = bitmapPool.obtainIntArray(width * height);
        source.getPixels(bitmap2, 0, width, 0, 0, width, height);
        
        // Blur bitmap2, using bitmap1 as temporary storage.
        int[] kernel = MotionBlur.gaussianKernel(radius);
        blur.gaussianPass(width, height, bitmap2, bitmap1, kernel);
        
        // Reload the original pixels into bitmap1.
        source.getPixels(bitmap1, 0, width, 0, 0, width, height);
        
        // Do the unsharp masking.
        sharpenNative(amount, threshold, bitmap1, bitmap2, bitmap1.length);
        bitmapPool.releaseIntArray(bitmap2);
        
        // Put back into bitmap.
        Bitmap result = bitmapPool.obtainBitmap(width, height);
        result.setPixels(bitmap1, 0, width, 0, 0, width, height);
        bitmapPool.releaseIntArray(bitmap1);
        return result;
    }
}
