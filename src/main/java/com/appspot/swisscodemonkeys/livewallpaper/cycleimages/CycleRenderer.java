/*
 * Draws a randomly chosen image from the current selection as an OpenGL texture. Each update from
 * the texture renderer calls refreshImage, which reloads the path list when the stored update id
 * changes and decodes one random file on a new thread. The result goes into a shared pending slot
 * that onDrawFrame empties on the GL thread and uploads. The loading flag allows only one decode
 * at a time and is cleared once the frame takes the bitmap. Without storage permission a text hint
 * bitmap takes the image's place.
 */
package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;

import com.appspot.swisscodemonkeys.gl.GlTextures;
import com.appspot.swisscodemonkeys.gl.renderer.TextureRenderer;
import com.appspot.swisscodemonkeys.image.BitmapDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CycleRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "CycleRenderer";

    private int width, height;
    private int padX, padY;

    /**
     * Null until the first refresh, which forces the first path load.
     */
    private Integer lastUpdateId;
    List<String> imagePaths;
    private TextureRenderer textureRenderer = new TextureRenderer() {

        @Override
        public void onUpdate() {
            refreshImage();
        }
    };
    private final Context context;
    private final Random random = new Random();
    /**
     * Written by decode threads and read by the GL thread; both sides use the synchronized
     * accessors.
     */
    private Bitmap pendingBitmap;
    private final BitmapDecoder imageLoader;
    /**
     * Set while a decode is running and not yet taken by onDrawFrame; blocks further decodes.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    public CycleRenderer(Context context) {
        imageLoader = new BitmapDecoder();
        imageLoader.setRequestedSize(1024, 1024);
        imageLoader.setMinimumSize(128, 128);

        this.context = context.getApplicationContext();
    }

    private synchronized void setPendingBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
    }

    private static void runOnNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    final void refreshImage() {
        /*
         * Without storage permission, show a hint instead of an image.
         */
        if (!CycleImageSource.getInstance(context).hasStoragePermission()) {
            runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = Bitmap.createBitmap(512, 128, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(bitmap);
                    bitmap.eraseColor(Color.BLACK);
                    Paint paint = new Paint();
                    paint.setTextSize(16);
                    paint.setAntiAlias(true);
                    paint.setColor(Color.WHITE);
                    paint.setTextAlign(Paint.Align.CENTER);

                    // Integer division gives 256, the horizontal centre; with center alignment the
                    // text is centred there.
                    float xPos = 512 / 2;
                    canvas.drawText("No photos or images selected", xPos, 50, paint);
                    canvas.drawText("Open settings to configure", xPos, 70, paint);
                    setPendingBitmap(bitmap);
                }
            });
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CycleImageSource.getInstance(context).context);
        int updateId = preferences.getInt("scm.cycleimages.update_id", 0);
        // Reloads only when saveSelection has written a new update id since the last load.
        if (lastUpdateId == null || !lastUpdateId.equals(updateId)) {
            imagePaths = loadImagePaths();
            lastUpdateId = updateId;
        }

        if (imagePaths == null) {
            return;
        }

        // Only one caller can switch the flag to true, so a second refresh during a decode does
        // nothing.
        if (loading.compareAndSet(false, true)) {
            try {
                // An empty list makes nextInt throw; the outer catch clears the flag so a later
                // refresh can try again.
                final String path = imagePaths.get(random.nextInt(imagePaths.size()));

                runOnNewThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = imageLoader.decodeFile(new File(path));
                            setPendingBitmap(bitmap);
                        } catch (Throwable t) {
                            // A failed decode clears the flag here, because onDrawFrame never sees
                            // a bitmap for it.
                            loading.set(false);
                        }
                    }
                });
            } catch (Throwable t) {
                loading.set(false);
            }
        }
    }

    /**
     * The values are kept so onSurfaceChanged can apply them again to the texture renderer.
     */
    public final void setViewport(int width, int height, int padX, int padY) {
        this.width = width;
        this.height = height;
        this.padX = padX;
        this.padY = padY;
        textureRenderer.setViewport(width, height, padX, padY);
    }

    /**
     * If the selection yields nothing, it falls back to sampling all images so the wallpaper still
     * has something to show.
     */
    public final List<String> loadImagePaths() {
        Set<String> images = CycleImageSource.getInstance(context).getSelectedPaths();

        if (images.size() == 0) {
            images = CycleImageSource.getInstance(context).loadPathsForMode(CycleImageSource.SourceMode.MODE_ALL_IMAGES);
        }

        return new ArrayList<String>(images);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        textureRenderer.onDrawFrame(gl);

        final Bitmap bitmap = takePendingBitmap();

        if (bitmap != null) {
            try {
                GlTextures.GlTexture texture = GlTextures.createTexture(gl, bitmap, 1024);
                textureRenderer.setTexture(texture);
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            loading.set(false);
        }
    }

    /**
     * Takes and clears the slot in one synchronized step, so each bitmap is uploaded only once.
     */
    private synchronized Bitmap takePendingBitmap() {
        final Bitmap bitmap = pendingBitmap;
        pendingBitmap = null;
        return bitmap;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        textureRenderer.onSurfaceChanged(gl, width, height);
        // Applies the stored viewport and padding from setViewport again, not the surface size
        // passed in.
        textureRenderer.setViewport(this.width, this.height, padX, padY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        textureRenderer.onSurfaceCreated(gl, config);
    }
}
