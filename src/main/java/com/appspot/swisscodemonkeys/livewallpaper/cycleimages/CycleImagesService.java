/*
 * Runs a live wallpaper that draws images on an OpenGL render thread and responds to the user.
 * Each engine builds a CycleRenderer, starts a RenderThread in continuous mode, and then passes
 * the renderer viewport sizes on create and whenever the scroll offset changes. Taps and preview
 * touches ask the renderer to refresh its image. Becoming visible outside preview reports a daily
 * analytics event and reloads image paths at most once an hour. The daily timestamp is static, so
 * all engines in the process share it.
 */
package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import android.app.WallpaperManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.appspot.swisscodemonkeys.livewallpaper.DefaultContextFactory;
import com.appspot.swisscodemonkeys.livewallpaper.DefaultSurfaceFactory;
import com.appspot.swisscodemonkeys.livewallpaper.EglConfigChoosers;
import com.appspot.swisscodemonkeys.livewallpaper.GLWallpaperService;
import com.appspot.swisscodemonkeys.livewallpaper.RenderThread;

import vw.Analytics;

public class CycleImagesService extends GLWallpaperService {

    private static final String TAG = "CycleImagesService";

    /**
     * Shared by every engine; it starts at 0, so the first visible report in a process always
     * fires.
     */
    private static long lastDailyReport;

    /**
     * Sends the "daily" event only when more than 86400 seconds have passed since the last one;
     * delta is in whole seconds because the millisecond difference is divided by 1000.
     */
    public static void reportDaily() {
        long now = System.currentTimeMillis();
        long delta = (now - lastDailyReport) / 1000;
        if (delta > 24 * 60 * 60) {
            lastDailyReport = now;
            Analytics.trackEvent("lwp", "daily", "visible", 1L);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new CycleImagesEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final class CycleImagesEngine extends GLEngine {
        private final Context context;

        CycleRenderer renderer;

        public CycleImagesEngine(Context context) {
            super();

            this.context = context;

            // The renderer must exist before the RenderThread below is built, because it is passed
            // to that constructor.
            renderer = new CycleRenderer(context);

            // Install the renderer with default helpers and start the render thread.
            if (renderThread != null) {
                // Stops a second render thread from being installed on an engine that already has
                // one.
                throw new IllegalStateException("setRenderer has already been called for this instance.");
            }
            // Only helpers that are still unset get defaults, so any already assigned are kept.
            if (configChooser == null) {
                configChooser = new EglConfigChoosers.DefaultChooser();
            }
            if (contextFactory == null) {
                contextFactory = new DefaultContextFactory();
            }
            if (surfaceFactory == null) {
                surfaceFactory = new DefaultSurfaceFactory();
            }
            renderThread = new RenderThread(renderer, configChooser, contextFactory, surfaceFactory, glWrapper);
            renderThread.start();
            // The mode is written under renderThread.lock and followed by notifyAll, so a thread
            // waiting on that lock wakes and sees the new value.
            synchronized (renderThread.lock) {
                renderThread.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
                renderThread.lock.notifyAll();
            }
        }

        @Override
        public final Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (action != null) {
                if (action.equals(WallpaperManager.COMMAND_TAP)) {
                    renderer.refreshImage();
                }
            }
            return null;
        }

        /**
         * Falls back to the screen's pixel size when the desired minimum is zero or negative, then
         * passes that size and the scroll offset to the renderer.
         */
        private void updateViewport(int offsetX, int offsetY) {
            int viewportWidth = getDesiredMinimumWidth();
            int viewportHeight = getDesiredMinimumHeight();

            if (viewportWidth <= 0) {
                viewportWidth = CycleImagesService.this.getResources().getDisplayMetrics().widthPixels;
            }
            if (viewportHeight <= 0) {
                viewportHeight = CycleImagesService.this.getResources().getDisplayMetrics().heightPixels;
            }

            renderer.setViewport(viewportWidth, viewportHeight, offsetX, offsetY);
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Gives the renderer a size and a zero offset before any offset change arrives.
            updateViewport(0, 0);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            renderer = null;
        }

        @Override
        public final void onOffsetsChanged(float x, float y, float xStep, float yStep, int xPixels, int yPixels) {
            super.onOffsetsChanged(x, y, xStep, yStep, xPixels, yPixels);
            // The pixel offsets, not the fractional ones, become the viewport offset.
            updateViewport(xPixels, yPixels);
        }

        /**
         * Millisecond time of the last path reload; the initial 0 makes the first visible event
         * outside preview reload.
         */
        private long lastHourlyUpdate = 0;

        @Override
        public final void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            // Only a press in preview starts a refresh; moves and releases are ignored.
            if (isPreview() && event.getAction() == MotionEvent.ACTION_DOWN) {
                renderer.refreshImage();
            }
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            // In preview, every visibility change refreshes, whether visible or hidden; outside
            // preview, only becoming visible does any work.
            if (isPreview()) {
              renderer.refreshImage();
            } else if (visible) {
                reportDaily();

                long now = System.currentTimeMillis();
                long delta = now - lastHourlyUpdate;
                // Reloads when more than 3,600,000 ms (one hour) have passed; for example,
                // becoming visible again after 30 minutes skips the reload.
                if (delta > 60 * 60 * 1000) {
                    lastHourlyUpdate = now;
                    renderer.imagePaths = renderer.loadImagePaths();
                }
            }
        }
    }
}
