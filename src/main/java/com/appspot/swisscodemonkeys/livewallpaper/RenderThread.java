/*
 * Owns one EGL display, context and window surface on its own thread and drives a
 * GLSurfaceView.Renderer with them. The engine's callbacks run on other threads: they set flags
 * under lock and notify. The loop in guardedRun wakes, decides whether it may draw, builds any
 * missing context or surface, then calls the renderer outside the lock. The surface is torn down
 * whenever the thread is paused or has no surface. The finally block in run releases everything
 * and sets exited, which the blocking callers wait for.
 */
package com.appspot.swisscodemonkeys.livewallpaper;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the renderer on its own EGL context: waits for a surface while not paused, creates the
 * surface and context through the factories, and draws (continuously when renderMode is
 * RENDERMODE_CONTINUOUSLY, on request when RENDERMODE_WHEN_DIRTY). Where EGL cannot be
 * initialised or is missing, as on the JVM, the thread ends at once.
 */
public class RenderThread extends Thread {
    private static final String TAG = "RenderThread";

    /** Guards every field below; the loop waits on it. */
    public final Object lock = new Object();

    /** GLSurfaceView.RENDERMODE_WHEN_DIRTY or GLSurfaceView.RENDERMODE_CONTINUOUSLY. */
    public int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    private final GLSurfaceView.Renderer renderer;
    private final GLSurfaceView.EGLConfigChooser configChooser;
    private final GLSurfaceView.EGLContextFactory contextFactory;
    private final GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private final GLSurfaceView.GLWrapper glWrapper;

    private SurfaceHolder holder;
    /**
     * surfaceBad stops retries on a surface whose setup failed until surfaceCreated hands in a new
     * one; exited is set only after teardown.
     */
    private boolean hasSurface, surfaceBad, paused, exit, exited, requestRender, sizeChanged;
    private int width, height;

    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    public RenderThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser configChooser,
            GLSurfaceView.EGLContextFactory contextFactory, GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory,
            GLSurfaceView.GLWrapper glWrapper) {
        this.renderer = renderer;
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
        this.glWrapper = glWrapper;
    }

    @Override
    public void run() {
        setName("RenderThread " + getId());
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // Ends with the thread.
        } finally {
            // Runs on every exit path. If EGL never initialised, display and eglContext are still
            // null and only exited gets set.
            synchronized (lock) {
                destroySurface();
                if (eglContext != null) {
                    contextFactory.destroyContext(egl, display, eglContext);
                    eglContext = null;
                }
                if (display != null) {
                    egl.eglTerminate(display);
                }
                // Releases callers blocked in surfaceDestroyed and requestExitAndWait.
                exited = true;
                lock.notifyAll();
            }
        }
    }

    private void guardedRun() throws InterruptedException {
        EGLDisplay d;
        try {
            egl = (EGL10) EGLContext.getEGL();
            d = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The call requires the version array, but its values are not used.
            if (!egl.eglInitialize(d, new int[2])) {
                Log.w(TAG, "eglInitialize failed, not rendering");
                return;
            }
        } catch (LinkageError e) {
            // No EGL natives, as on the JVM.
            Log.w(TAG, "no EGL, not rendering");
            return;
        }
        // display is set only after initialisation succeeds, so the finally block terminates only
        // an initialised display.
        display = d;
        // The config is chosen once and reused for every context and surface created later.
        config = configChooser.chooseConfig(egl, display);

        GL10 gl = null;
        // contextCreated carries over from the locked section to the unlocked one, so
        // onSurfaceCreated runs once for each new context.
        boolean contextCreated = false;
        while (true) {
            boolean changed;
            int w, h;
            synchronized (lock) {
                while (true) {
                    if (exit) {
                        return;
                    }
                    // Dropping the surface while paused or after surface loss lets
                    // surfaceDestroyed return; the context is kept for reuse.
                    if ((paused || !hasSurface) && eglSurface != null) {
                        destroySurface();
                        lock.notifyAll();
                    }
                    // Example: in RENDERMODE_WHEN_DIRTY the loop sleeps until onWindowResize or
                    // onResume sets requestRender. In continuous mode it draws every round while
                    // it is not paused and has a good surface.
                    if (!paused && hasSurface && !surfaceBad && (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || requestRender)) {
                        break;
                    }
                    lock.wait();
                }
                // Flags are copied and cleared under the lock, so changes that arrive while a
                // frame draws are seen on the next round.
                requestRender = false;
                changed = sizeChanged;
                sizeChanged = false;
                w = width;
                h = height;

                if (eglContext == null) {
                    eglContext = contextFactory.createContext(egl, display, config);
                    contextCreated = true;
                }
                if (eglSurface == null) {
                    // The SurfaceHolder is passed as the native window.
                    EGLSurface s = surfaceFactory.createWindowSurface(egl, display, config, holder);
                    if (s == null || s == EGL10.EGL_NO_SURFACE
                            || !egl.eglMakeCurrent(display, s, s, eglContext)) {
                        Log.w(TAG, "EGL surface setup failed: " + egl.eglGetError());
                        if (s != null && s != EGL10.EGL_NO_SURFACE) {
                            surfaceFactory.destroySurface(egl, display, s);
                        }
                        // Waits for the next surface.
                        surfaceBad = true;
                        // Goes back to the wait loop, which now blocks because surfaceBad is set.
                        continue;
                    }
                    eglSurface = s;
                    gl = (GL10) eglContext.getGL();
                    if (glWrapper != null) {
                        gl = (GL10) glWrapper.wrap(gl);
                    }
                    // A new surface always triggers onSurfaceChanged, even when the size is
                    // unchanged.
                    changed = true;
                }
            }

            // Renderer calls run outside the lock, so callbacks on other threads are not held up
            // while a frame draws.
            if (contextCreated) {
                contextCreated = false;
                renderer.onSurfaceCreated(gl, config);
            }
            if (changed) {
                renderer.onSurfaceChanged(gl, w, h);
            }
            renderer.onDrawFrame(gl);

            // Only a lost context leads to teardown; after any other swap failure the next frame
            // is simply attempted.
            if (!egl.eglSwapBuffers(display, eglSurface) && egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                // Recreated on the next round, with onSurfaceCreated called again.
                synchronized (lock) {
                    destroySurface();
                    contextFactory.destroyContext(egl, display, eglContext);
                    eglContext = null;
                    lock.notifyAll();
                }
            }
        }
    }

    /** Call with lock held. */
    private void destroySurface() {
        if (eglSurface != null) {
            // The surface is unbound from the thread before it is destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, display, eglSurface);
            eglSurface = null;
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            this.holder = holder;
            hasSurface = true;
            surfaceBad = false;
            lock.notifyAll();
        }
    }

    /** Returns once the thread no longer draws on the surface. */
    public void surfaceDestroyed() {
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
            // Waits until the loop has destroyed the surface or the thread has ended. On interrupt
            // it restores the flag and returns early.
            while (eglSurface != null && !exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            // Setting requestRender makes the new size draw even in RENDERMODE_WHEN_DIRTY.
            requestRender = true;
            lock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            // Forces one frame on resume, also in RENDERMODE_WHEN_DIRTY.
            requestRender = true;
            lock.notifyAll();
        }
    }

    public void requestExitAndWait() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
            // Waits for run's finally block to finish; after an interrupt it returns without
            // waiting further.
            while (!exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
