/*
 * Finds the GPU's largest texture side. It makes a throwaway 1x1 pbuffer surface with an OpenGL ES
 * 2 context current on the default display, reads GL_MAX_TEXTURE_SIZE, then destroys the surface
 * and context and terminates the display connection.
 */
package com.mivorio.dev623844.app676173;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;

public final class GLES {
    /**
     * GL_MAX_TEXTURE_SIZE, read through a small off-screen EGL context; 0 where no EGL display
     * or context can be had.
     */
    static int getMaxTextureSize() {
        // EGL14 exists from API 17 on; below that the method gives 0 without touching EGL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major version into version[0] and the minor into version[1];
        // neither is read afterwards.
        int[] version = new int[2];
        if (display == null || display == EGL14.EGL_NO_DISPLAY
                || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            return 0;
        }
        // Stays 0 unless the context is made current, so any failed step still returns 0.
        int[] size = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        // One config is enough, as long as it can render ES 2 and back a pbuffer.
        int[] configAttributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        if (EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0)
                && configCount[0] > 0) {
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // glGetIntegerv needs a current context; it is released before the surface and context
            // are destroyed.
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
        // Reached on every path past a successful initialize, even when no config matched.
        EGL14.eglTerminate(display);
        return size[0];
    }
}
