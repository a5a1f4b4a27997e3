/*
 * Lets GL draw into a video encoder's input Surface: the constructor picks a recordable RGB
 * config, creates a GLES 2 context sharing sharedContext and a window surface on that Surface. For
 * each frame the caller makes it current, draws, stamps the time with setPresentationTime and
 * calls swapBuffers, which hands the frame to the encoder. release unbinds, destroys the EGL
 * objects and releases the Surface given at construction.
 */
package com.garmin.android.lib.video.codec;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.view.Surface;

import androidx.annotation.Nullable;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Wraps the encoder's input Surface in an EGL window surface whose context shares the decoder's
 * (the first sample's creation context), so the samples' FBO textures can be drawn into it.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class EncoderInputSurface {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private Surface mSurface;

    public EncoderInputSurface(Surface surface, @Nullable EGLContext sharedContext) {
        mSurface = surface;
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (!mEgl.eglInitialize(mEglDisplay, null)) {
            throw new RuntimeException("EncoderInputSurface unable to initialize EGL10");
        }
        // EGL_RECORDABLE_ANDROID asks for a config whose surfaces an Android encoder can consume;
        // no alpha size is requested.
        int[] attribList = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is asked for; a failed call or zero matches throws.
        if (!mEgl.eglChooseConfig(mEglDisplay, attribList, configs, 1, numConfigs) || numConfigs[0] == 0) {
            throw new RuntimeException("EncoderInputSurface could not find a recordable configuration");
        }
        int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // Sharing the given context lets this context draw textures created in it, such as the
        // decoder side's.
        mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0],
                sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT, contextAttribs);
        GLUtils.checkEGLError(mEgl, "EncoderInputSurface eglCreateContext");
        // The window surface wraps the encoder's Surface, so each swap delivers a frame to the
        // encoder.
        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, configs[0], surface, new int[] {EGL10.EGL_NONE});
        GLUtils.checkEGLError(mEgl, "EncoderInputSurface eglCreateWindowSurface");
    }

    public void makeCurrent() {
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            GLUtils.checkEGLError(mEgl, "EncoderInputSurface eglMakeCurrent failed");
        }
    }

    /**
     * Stamps the next frame swapped on the current surface with this time in nanoseconds.
     * Must follow makeCurrent().
     */
    public void setPresentationTime(long nsecs) {
        // Works on EGL14's current display and draw surface rather than this object's fields,
        // which is why makeCurrent must come first.
        EGLExt.eglPresentationTimeANDROID(EGL14.eglGetCurrentDisplay(),
                EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), nsecs);
    }

    public boolean swapBuffers() {
        // Returns false when EGL rejects the swap, in which case the frame is not delivered.
        return mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    public void release() {
        if (mEglDisplay != EGL10.EGL_NO_DISPLAY) {
            // Unbinds the context from this thread before destroying the surface and context it
            // holds.
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        }
        mSurface.release();
        mEglDisplay = EGL10.EGL_NO_DISPLAY;
        mEglContext = EGL10.EGL_NO_CONTEXT;
        mEglSurface = EGL10.EGL_NO_SURFACE;
        mSurface = null;
    }
}
