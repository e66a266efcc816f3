package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.io.Serializable;

public class Sharpener implements Serializable {

    private static final String TAG = "Sharpener";

    private MotionBlur blur = new MotionBlur(0.0f, 0.0f, 0.0f);

    public native void sharpenNative(float amount, float threshold,
            int[] input, int[] kernel, int pixels);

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
        System.currentTimeMillis();
        int[] kernel = MotionBlur.gaussianKernel(radius);
        blur.gaussianPass(width, height, bitmap2, bitmap1, kernel);
        System.currentTimeMillis();
        
        // Reload the original pixels into bitmap1.
        source.getPixels(bitmap1, 0, width, 0, 0, width, height);
        
        // Do the unsharp masking.
        sharpenNative(amount, threshold, bitmap1, bitmap2, bitmap1.length);
        bitmapPool.releaseIntArray(bitmap2);
        System.currentTimeMillis();
        
        // Put back into bitmap.
        Bitmap result = bitmapPool.obtainBitmap(width, height);
        result.setPixels(bitmap1, 0, width, 0, 0, width, height);
        bitmapPool.releaseIntArray(bitmap1);
        return result;
    }
}
