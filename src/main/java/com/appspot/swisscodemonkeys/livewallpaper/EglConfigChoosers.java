package com.appspot.swisscodemonkeys.livewallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL config choosers for the render thread.
 */
public final class EglConfigChoosers {

    private EglConfigChoosers() {
    }

    /**
     * Picks the first config with at least RGB565 and a 16-bit depth buffer; null when there is
     * none.
     */
    public static class DefaultChooser implements GLSurfaceView.EGLConfigChooser {

        public DefaultChooser() {
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] spec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                    EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
                return null;
            }
            return configs[0];
        }
    }
}
