package com.appspot.swisscodemonkeys.gl.renderer;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.appspot.swisscodemonkeys.gl.GlTextures.GlTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that draws one texture, centre-cropped, over the virtual viewport shifted by its pad,
 * and calls onUpdate for a first image (also after the surface is re-created) and then once per
 * cycle.
 */
public abstract class TextureRenderer implements GLSurfaceView.Renderer {
    private static final long CYCLE_MILLIS = 60 * 1000;

    private int viewportWidth, viewportHeight, padX, padY;
    private int surfaceWidth, surfaceHeight;
    private GlTexture texture;
    private GL10 gl;
    /** Time of the next onUpdate; 0 asks for one on the next frame. */
    private long nextUpdate;

    private final FloatBuffer vertices = floatBuffer(8);
    private final FloatBuffer texCoords = floatBuffer(8);

    /** Called on the GL thread when a new image is wanted. */
    public abstract void onUpdate();

    private static FloatBuffer floatBuffer(int size) {
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** May be called from any thread. */
    public synchronized void setViewport(int width, int height, int padX, int padY) {
        this.viewportWidth = width;
        this.viewportHeight = height;
        this.padX = padX;
        this.padY = padY;
    }

    /** Takes the texture to draw from now on and deletes the previous one. */
    public void setTexture(GlTexture texture) {
        if (this.texture != null && gl != null) {
            gl.glDeleteTextures(1, new int[] { this.texture.id }, 0);
        }
        this.texture = texture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context holds no textures.
        texture = null;
        nextUpdate = 0;
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, height, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        this.gl = gl;
        long now = SystemClock.uptimeMillis();
        if (now >= nextUpdate) {
            nextUpdate = now + CYCLE_MILLIS;
            onUpdate();
        }

        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        if (texture == null) {
            return;
        }

        float width, height, x, y;
        synchronized (this) {
            width = viewportWidth > 0 ? viewportWidth : surfaceWidth;
            height = viewportHeight > 0 ? viewportHeight : surfaceHeight;
            x = padX;
            y = padY;
        }
        float scale = Math.max(width / texture.width, height / texture.height);
        float x0 = x + (width - texture.width * scale) / 2, y0 = y + (height - texture.height * scale) / 2;
        float x1 = x0 + texture.width * scale, y1 = y0 + texture.height * scale;

        vertices.clear();
        vertices.put(new float[] { x0, y0, x1, y0, x0, y1, x1, y1 }).position(0);
        texCoords.clear();
        texCoords.put(new float[] { 0, 0, texture.u, 0, 0, texture.v, texture.u, texture.v }).position(0);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.id);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
