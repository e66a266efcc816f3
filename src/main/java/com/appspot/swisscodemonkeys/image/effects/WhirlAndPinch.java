/*
 * Distorts a bitmap with a combined whirl and pinch by inverse mapping. For every destination
 * pixel it works out where in the source to sample, then reads that point by nearest-neighbour or
 * bilinear lookup. pinch takes the output bitmap from the pool and runs pinchNative with this
 * instance's parameters.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.io.Serializable;

public class WhirlAndPinch implements Serializable {

    private int width, height;

    /**
     * The defaults give a circle spanning half the longer side, a pinch exponent of 0.4 that
     * bulges, and about 0.91 radians of twist at the center.
     */
    float strength = 1.0f;
    float whirlAngle = -0.4f;
    float radius = 0.90757126f;

    /**
     * Whirl and pinch inside the circle around the center whose radius is strength times half the
     * longer side (the image stretched to a square): whirlAngle is the pinch amount (-1..1,
     * negative bulges), radius the whirl angle in radians at the center, fading to 0 at the
     * circle. Each destination pixel samples source where the distortion maps it from.
     */
    public void pinchNative(int width, int height, float strength,
            float whirlAngle, float radius, boolean bilinear, Bitmap source,
            Bitmap destination) {
        final int[] src = new int[width * height];
        final int[] dst = new int[width * height];
        source.getPixels(src, 0, width, 0, 0, width, height);
        final double cx = (width - 1) / 2.0;
        final double cy = (height - 1) / 2.0;
        // Scales the shorter axis up so the effect stays circular: for 200x100, scaleY is 2 and
        // the circle radius is 100 times strength.
        final double scaleX = width < height ? (double) height / width : 1;
        final double scaleY = height < width ? (double) width / height : 1;
        final double circle = Math.max(width, height) / 2.0 * strength;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = (x - cx) * scaleX;
                double dy = (y - cy) * scaleY;
                final double d = Math.sqrt(dx * dx + dy * dy);
                double sx = x;
                double sy = y;
                // The exact center and pixels outside the circle keep their own coordinates.
                if (d > 0 && d < circle) {
                    final double dist = d / circle;
                    // With whirlAngle -0.4 and dist 0.5 the factor is sin(pi/4)^0.4, about 0.87,
                    // so the pixel samples closer to the center and the middle is magnified.
                    final double factor = Math.pow(Math.sin(Math.PI / 2 * dist), -whirlAngle);
                    dx *= factor;
                    dy *= factor;
                    // The twist fades quadratically toward the circle: at dist 0.5 it is about
                    // 0.227 radians with the default radius.
                    final double angle = radius * (1 - dist) * (1 - dist);
                    final double sin = Math.sin(angle);
                    final double cos = Math.cos(angle);
                    // Rotates the scaled offset, then undoes the axis scaling to get source
                    // coordinates.
                    sx = (cos * dx - sin * dy) / scaleX + cx;
                    sy = (sin * dx + cos * dy) / scaleY + cy;
                }
                dst[y * width + x] = bilinear ? sampleBilinear(src, width, height, sx, sy)
                        : src[clamp((int) Math.round(sy), height) * width + clamp((int) Math.round(sx), width)];
            }
        }
        destination.setPixels(dst, 0, width, 0, 0, width, height);
    }

    private static int clamp(int i, int size) {
        return Math.max(0, Math.min(size - 1, i));
    }

    /**
     * Blends the four surrounding pixels per channel, alpha included, with edges clamped; with fx
     * 0.25 each row takes 75% of the left pixel and 25% of the right.
     */
    private static int sampleBilinear(int[] src, int width, int height, double x, double y) {
        final int x0 = (int) Math.floor(x);
        final int y0 = (int) Math.floor(y);
        final double fx = x - x0;
        final double fy = y - y0;
        final int c00 = src[clamp(y0, height) * width + clamp(x0, width)];
        final int c10 = src[clamp(y0, height) * width + clamp(x0 + 1, width)];
        final int c01 = src[clamp(y0 + 1, height) * width + clamp(x0, width)];
        final int c11 = src[clamp(y0 + 1, height) * width + clamp(x0 + 1, width)];
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            final double top = ((c00 >>> shift) & 0xff) * (1 - fx) + ((c10 >>> shift) & 0xff) * fx;
            final double bottom = ((c01 >>> shift) & 0xff) * (1 - fx) + ((c11 >>> shift) & 0xff) * fx;
            result |= (int) Math.round(top * (1 - fy) + bottom * fy) << shift;
        }
        return result;
    }

    final Bitmap pinch(Bitmap source, boolean bilinear) {
        BitmapPool bitmapPool = BitmapPool.getInstance();
        // The size fields are overwritten on each call.
        width = source.getWidth();
        height = source.getHeight();

        Bitmap destination = bitmapPool.obtainBitmap(width, height);

        // Locks on the class, so only one pinchNative call runs at a time across all instances.
        synchronized (WhirlAndPinch.class) {
            pinchNative(width, height, strength, whirlAngle, radius, bilinear,
                    source, destination);
        }

        return destination;
    }
}
