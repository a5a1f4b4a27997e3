/*
 * Serves as a video decoder's output and reads the decoded frames back as RGBA pixels. The
 * constructor builds an EGL display, an RGBA config, a GLES 2 context sharing sharedContext and a
 * pbuffer of the output size, makes them current, then creates the OES texture and program, a
 * SurfaceTexture on that texture and the Surface the decoder renders into. Per frame,
 * onFrameAvailable runs on the handler's thread and raises a flag under mFrameSyncObject;
 * awaitImage on the GL thread waits for the flag and latches the frame, drawImage draws it onto
 * the pbuffer, and getPixels reads the pbuffer. release unbinds and destroys the EGL objects and
 * the surfaces.
 */
package com.garmin.android.lib.video.codec;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The decoder's output: a Surface backed by a SurfaceTexture on an external OES texture, with an
 * off-screen EGL pbuffer of the output size whose context shares the given one. The frame-available
 * callback runs on the given handler, and awaitImage() waits for it.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class DecoderOutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /**
     * Upper bound, in milliseconds, on how long awaitImage waits for one frame.
     */
    private static final long FRAME_TIMEOUT_MS = 2500;

    private final int mWidth;
    private final int mHeight;
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private TextureRender mTextureRender;
    private final Object mFrameSyncObject = new Object();
    /**
     * Guarded by mFrameSyncObject: onFrameAvailable sets it and awaitImage clears it, so each wait
     * consumes exactly one signal.
     */
    private boolean mFrameAvailable;

    public DecoderOutputSurface(int width, int height, @Nullable EGLContext sharedContext, Handler callbackHandler) {
        mWidth = width;
        mHeight = height;
        eglSetup(sharedContext);
        // The context must be current before TextureRender is built, because its field
        // initializers create a texture and a program with GL calls.
        makeCurrent();
        mTextureRender = new TextureRender();
        mSurfaceTexture = new SurfaceTexture(mTextureRender.getTextureId());
        // The callback is posted to this handler's thread; awaitImage blocks its caller until the
        // callback has run, so that caller cannot be the handler's own thread.
        mSurfaceTexture.setOnFrameAvailableListener(this, callbackHandler);
        mSurface = new Surface(mSurfaceTexture);
    }

    private void eglSetup(@Nullable EGLContext sharedContext) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (!mEgl.eglInitialize(mEglDisplay, null)) {
            throw new RuntimeException("DecoderOutputSurface unable to initialize EGL10");
        }
        // 8 bits for each of R, G, B and A, GLES 2 renderable and pbuffer-capable, which matches
        // the RGBA bytes that getPixels reads.
        int[] attribList = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for a single matching config; a failed call or zero matches throws, as nothing
        // below can work without one.
        if (!mEgl.eglChooseConfig(mEglDisplay, attribList, configs, 1, numConfigs) || numConfigs[0] == 0) {
            throw new RuntimeException("DecoderOutputSurface could not find an RGBA pbuffer configuration");
        }
        int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // With a shared context, textures and programs made here are also visible to that
        // context's users, and the other way round.
        mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0],
                sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT, contextAttribs);
        GLUtils.checkEGLError(mEgl, "DecoderOutputSurface eglCreateContext");
        int[] surfaceAttribs = {EGL10.EGL_WIDTH, mWidth, EGL10.EGL_HEIGHT, mHeight, EGL10.EGL_NONE};
        // The pbuffer has the output size, so the mWidth by mHeight read in getPixels covers it
        // exactly.
        mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, configs[0], surfaceAttribs);
        GLUtils.checkEGLError(mEgl, "DecoderOutputSurface eglCreatePbufferSurface");
    }

    public void makeCurrent() {
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            GLUtils.checkEGLError(mEgl, "DecoderOutputSurface eglMakeCurrent failed");
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mFrameSyncObject) {
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    /**
     * Waits for the frame the decoder has just rendered and latches it into the OES texture.
     * Throws when none arrives within 2.5 s.
     */
    public void awaitImage() {
        synchronized (mFrameSyncObject) {
            // The deadline is fixed once, so a wakeup without a frame does not restart the 2.5 s:
            // woken after 1000 ms with no frame, the loop waits only the remaining 1500 ms.
            long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!mFrameAvailable) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new RuntimeException("DecoderOutputSurface frame wait timed out");
                }
                try {
                    mFrameSyncObject.wait(wait);
                } catch (InterruptedException e) {
                    // Interruption ends the wait with an unchecked exception rather than returning
                    // without a frame.
                    throw new RuntimeException(e);
                }
            }
            // Cleared under the lock so the next call waits for a newer frame rather than
            // returning at once.
            mFrameAvailable = false;
        }
        // Must run on the thread where this context is current, because it writes the frame into
        // the OES texture.
        mSurfaceTexture.updateTexImage();
    }

    /**
     * Draws the latched frame onto the pbuffer.
     */
    public void drawImage() {
        mTextureRender.drawFrame(mSurfaceTexture);
    }

    /**
     * Reads the pbuffer's RGBA pixels into the buffer, from its start.
     */
    public void getPixels(ByteBuffer buffer) {
        // Rewind makes the pixels land from position 0; the buffer needs width × height × 4 bytes,
        // for example 1280 × 720 × 4 = 3,686,400.
        buffer.rewind();
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public TextureRender getTextureRenderer() {
        return mTextureRender;
    }

    public EGLContext getContext() {
        return mEglContext;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void release() {
        // Unbinds the context before destroying the surface and context; the EGL calls are skipped
        // once the display has been reset below.
        if (mEglDisplay != null && mEglDisplay != EGL10.EGL_NO_DISPLAY) {
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        }
        mSurface.release();
        mSurfaceTexture.release();
        mEglDisplay = EGL10.EGL_NO_DISPLAY;
        mEglContext = EGL10.EGL_NO_CONTEXT;
        mEglSurface = EGL10.EGL_NO_SURFACE;
    }

    /**
     * The external OES texture the decoder renders into, and the program that draws it.
     */
    public static class TextureRender {
        /**
         * Created as the object is constructed, so a TextureRender may only be built while a GL
         * context is current.
         */
        private final int mTextureId = GLUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        private final int mProgram = GLUtils.createProgram(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_OES);
        private final float[] mSTMatrix = new float[16];

        public int getTextureId() {
            return mTextureId;
        }

        void drawFrame(SurfaceTexture surfaceTexture) {
            // The SurfaceTexture's matrix for the latched frame maps texture coordinates, so the
            // frame is drawn with the crop and orientation the producer set.
            surfaceTexture.getTransformMatrix(mSTMatrix);
            GLUtils.drawTexture(mProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId, mSTMatrix);
        }
    }
}
