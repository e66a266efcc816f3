package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.io.Serializable;

public class WhirlAndPinch implements Serializable {

    private int width, height;

    float strength = 1.0f;
    float whirlAngle = -0.4f;
    float radius = 0.90757126f;

    public native void pinchNative(int width, int height, float strength,
            float whirlAngle, float radius, boolean bilinear, Bitmap source,
            Bitmap destination);

    final Bitmap pinch(Bitmap source, boolean bilinear) {
        BitmapPool bitmapPool = BitmapPool.getInstance();
        width = source.getWidth();
        height = source.getHeight();

        System.currentTimeMillis();

        Bitmap destination = bitmapPool.obtainBitmap(width, height);

        synchronized (WhirlAndPinch.class) {
            pinchNative(width, height, strength, whirlAngle, radius, bilinear,
                    source, destination);
        }

        return destination;
    }
}
