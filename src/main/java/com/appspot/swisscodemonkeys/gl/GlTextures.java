package com.appspot.swisscodemonkeys.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Uploads bitmaps as OpenGL ES 1 textures.
 */
public final class GlTextures {

    private GlTextures() {
    }

    /** A texture holding an image of width x height pixels in its corner 0..u, 0..v. */
    public static final class GlTexture {
        public final int id;
        public final int width, height;
        public final float u, v;

        GlTexture(int id, int width, int height, float u, float v) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.u = u;
            this.v = v;
        }
    }

    private static int powerOfTwo(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    /**
     * Scales the bitmap down so its longer side is at most maxSize, pads it to power-of-two sides
     * and uploads it into a new texture bound to GL_TEXTURE_2D. The bitmap itself is left as it is.
     */
    public static GlTexture createTexture(GL10 gl, Bitmap bitmap, int maxSize) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = Math.min(1f, (float) maxSize / Math.max(w, h));
        int width = Math.max(1, Math.round(w * scale)), height = Math.max(1, Math.round(h * scale));
        int texWidth = powerOfTwo(width), texHeight = powerOfTwo(height);

        Bitmap upload = bitmap;
        if (texWidth != w || texHeight != h) {
            upload = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
            new Canvas(upload).drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, upload, 0);
        if (upload != bitmap) {
            upload.recycle();
        }
        return new GlTexture(ids[0], width, height, (float) width / texWidth, (float) height / texHeight);
    }
}
