/*
 * Connects each wallpaper engine's lifecycle to a render thread that the engine owns. Every
 * callback first checks renderThread, so an engine that never creates one behaves like a plain
 * wallpaper engine. Visibility changes pause and resume the thread, surface callbacks pass the
 * holder and size on, and destruction blocks until the thread has ended. The chooser, factory and
 * wrapper fields are not read here; a subclass can pass them to the thread it builds.
 */
package com.appspot.swisscodemonkeys.livewallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engines draw with OpenGL ES on a RenderThread. A subclass engine sets
 * the fields and starts renderThread in its constructor.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * Forwards the surface callbacks to the render thread, pauses it while invisible, and stops it
     * when destroyed.
     */
    public class GLEngine extends Engine {
        protected RenderThread renderThread;
        protected GLSurfaceView.EGLConfigChooser configChooser;
        protected GLSurfaceView.EGLContextFactory contextFactory;
        protected GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
        protected GLSurfaceView.GLWrapper glWrapper;

        public GLEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Turns on delivery of touch events to this engine's onTouchEvent.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (renderThread != null) {
                if (visible) {
                    renderThread.onResume();
                } else {
                    renderThread.onPause();
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (renderThread != null) {
                renderThread.surfaceCreated(holder);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (renderThread != null) {
                renderThread.onWindowResize(width, height);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The thread is told before super, and this call waits until its EGL surface is gone,
            // so nothing draws on the surface after the holder releases it.
            if (renderThread != null) {
                renderThread.surfaceDestroyed();
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (renderThread != null) {
                // Blocks until the thread has released its EGL objects.
                renderThread.requestExitAndWait();
            }
        }
    }
}
