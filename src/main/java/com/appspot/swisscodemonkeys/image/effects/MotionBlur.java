package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.io.Serializable;

public class MotionBlur implements Serializable {
    float angle;
    float length;
    float spin;
    float centerX = 0.5f;
    float centerY = 0.5f;
    private float zoom;

    public MotionBlur(float length, float spin, float zoom) {
        this.length = length;
        this.angle = 0;
        this.spin = spin;
        this.zoom = zoom;
    }

    /**
     * Computes the exponent of the result of rounding up a power of two.
     * 
     * @param d Any number >= 0.
     * @return The number x such that 2^x is greater or equal to d and 2^(x-1)
     *         is smaller.
     */
    private static int ceilLog2(int d) {
        int x = 1;
        int c = 0;
        while (x < d) {
            x *= 2;
            c++;
        }
        return c;

    }

    public static int[] gaussianKernel(float radius) {
        int halfSize = (int) Math.ceil(radius);

        int size = halfSize * 2 + 1;
        float[] gaussianKernel = new float[size];
        float sigma = radius / 3.0f;
        float sigma2 = 2 * sigma * sigma;
        float sqrtSigmaPi2 = (float) Math.sqrt((float) (Math.PI * 2.0 * sigma));
        float radius2 = radius * radius;
        float total = 0.0f;
        int index = 0;
        for (int row = -halfSize; row <= halfSize; row++) {
            float distance = row * row;
            if (distance > radius2) {
                gaussianKernel[index] = 0.0f;
            } else {
                gaussianKernel[index] = (float) Math.exp(-distance / sigma2)
                        / sqrtSigmaPi2;
            }
            total += gaussianKernel[index];
            index++;
        }

        for (int i = 0; i < size; ++i) {
            gaussianKernel[i] /= total;
        }

        BitmapPool bitmapPool = BitmapPool.getInstance();
        int[] kernel = bitmapPool.obtainIntArray(size);
        for (int i = 0; i < gaussianKernel.length; i++) {
            kernel[i] = (int) (gaussianKernel[i] * 65536.0f);
        }
        return kernel;
    }

    /**
     * Convolves each row of source with the 16.16 kernel (edges clamped) and writes the result
     * transposed, destination[x * height + y], so a second call with width and height swapped
     * blurs the columns and turns the image back.
     */
    public void gaussNative(int width, int height, int[] source,
            int[] destination, int[] kernel) {
        final int r = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            final int row = y * width;
            for (int x = 0; x < width; x++) {
                int a = 32768, red = 32768, g = 32768, b = 32768;
                for (int k = 0; k < kernel.length; k++) {
                    final int p = source[row + Math.max(0, Math.min(width - 1, x + k - r))];
                    final int weight = kernel[k];
                    a += (p >>> 24) * weight;
                    red += ((p >> 16) & 0xff) * weight;
                    g += ((p >> 8) & 0xff) * weight;
                    b += (p & 0xff) * weight;
                }
                destination[x * height + y] = (a >>> 16) << 24 | (red >>> 16) << 16 | (g >>> 16) << 8 | (b >>> 16);
            }
        }
    }

    /**
     * Performs a gaussian blur with a bitmap.
     * @param source Source bitmap.
     * @param radius Radius of gaussian blur.
     * @return Result bitmap.
     */
    public final Bitmap gaussianBlur(Bitmap source, float radius) {
        BitmapPool bitmapPool = BitmapPool.getInstance();

        int width = source.getWidth();
        int height = source.getHeight();

        int[] imageData = bitmapPool.obtainIntArray(width * height);
        source.getPixels(imageData, 0, width, 0, 0, width, height);
        int[] tempData = bitmapPool.obtainIntArray(width * height);

        // Build kernel.
        int[] kernel = gaussianKernel(radius);

        // Gaussian pass in horizontal and vertical direction.
        gaussianPass(width, height, imageData, tempData, kernel);

        // Convert back to bitmap.
        Bitmap result = bitmapPool.obtainBitmap(width, height);
        result.setPixels(imageData, 0, width, 0, 0, width, height);
        bitmapPool.releaseIntArray(imageData);
        bitmapPool.releaseIntArray(tempData);
        return result;
    }

    /**
     * Performs one horizontal and one vertical gaussian pass on the image.
     * @param width Width of image in pixels.
     * @param height Height of image in pixels.
     * @param source Source image data.
     * @param destination Destination image data.
     * @param kernel Gaussian kernel.
     */
    public final void gaussianPass(int width, int height, int[] source,
            int[] destination, int[] kernel) {
        gaussNative(width, height, source, destination, kernel);
        gaussNative(height, width, destination, source, kernel);
    }

    public final Bitmap motionBlur(Bitmap bitmap, boolean releaseInput) {
        BitmapPool bitmapPool = BitmapPool.getInstance();
        Bitmap a;

        if (!bitmap.isMutable()) {
            // Make mutable copy.
            a = bitmapPool.copy(bitmap);
            releaseInput = true;
        } else {
            // Use original.
            a = bitmap;
        }

        Bitmap b;
        Matrix matrix = new Matrix();
        int width = a.getWidth();
        int height = a.getHeight();
        float left = width * centerX;
        float top = height * centerY;
        float dist = (float)Math.sqrt(left * left + top * top);
        double dx = length * Math.cos(angle);
        double dy = length * -Math.sin(angle);
        float scale = length + Math.abs(spin * dist);
        scale += zoom * dist;
        int passes = ceilLog2((int) scale);
        dx = (float) dx / scale;
        dy = (float) dy / scale;
        float zoom = this.zoom / scale;
        float spin = this.spin / scale;
        if (passes == 0) {
            Bitmap copy = bitmapPool.copy(a);
            if (releaseInput) {
                bitmapPool.releaseBitmap(a);
            }
            return copy;
        }
        b = bitmapPool.obtainBitmap(width, height);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        p.setDither(false);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        Bitmap src = a;
        Bitmap spare = null;
        for (int i = 0; i < passes; i++) {
            // Copy the source into the destination.
            p.setShader(new BitmapShader(src, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            p.setAlpha(255);
            Canvas canvas = bitmapPool.getCanvas(b);
            canvas.drawRect(0, 0, width, height, p);
            // Blend a transformed copy of the source on top.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            p.setAlpha(128);
            matrix.setTranslate(-left + (float) dx, -top + (float) dy);
            matrix.postScale(1 + zoom, 1 + zoom);
            if (this.spin != 0) {
                matrix.postRotate(spin);
            }
            matrix.postTranslate(left, top);
            p.getShader().setLocalMatrix(matrix);
            canvas.drawRect(0, 0, width, height, p);
            
            if (spare == null) {
                if (releaseInput) {
                    bitmapPool.releaseBitmap(a);
                }
                spare = bitmapPool.obtainBitmap(width, height);
            }
            dx *= 2;
            dy *= 2;
            zoom *= 2;
            spin *= 2;
            // The bitmap just drawn becomes the next source.
            src = b;
            b = spare;
            spare = src;
        }
        bitmapPool.releaseBitmap(b);
        return spare;
    }
}
