/*
 * Runs OpenGL ES 2 rendering for a TextureView on a dedicated HandlerThread and passes surface
 * events to a caller-supplied Renderer. Callers set a renderer and then call onResumeImpl, which
 * starts the GL thread and, once the SurfaceTexture exists, posts setup through a static retrying
 * handler. On the GL thread, setup creates the display, config, context and window surface, then
 * calls onSurfaceCreated followed by onSurfaceChanged. Frames are drawn either on demand through
 * requestRender or on every Choreographer vsync in continuous mode. onPauseImpl either detaches
 * the context and parks it in a static map keyed by player id for the next onResumeImpl, or tears
 * all EGL state down, then waits up to two seconds for the GL queue to drain.
 */
package com.garmin.android.lib.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.TextureView;

import com.garmin.android.lib.base.system.Logger;
import com.garmin.android.lib.video.codec.GLUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * TextureView to simplify managing EGL context and create OpenGL ES surfaces and contexts.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Interface for rendering frames by the VideoTextureView
     */
    public interface Renderer {
        /**
         * Called when surface is created - GL calls can be performed here. After called
         * {@link #onSurfaceChanged(GL10, int, int)} is guaranteed to be called.
         *
         * @param gl the GL10 context
         * @param config the EGL configuration used to create the {@link EGLContext} and
         *               {@link EGLSurface}
         */
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        /**
         * Called when the surface changes (including after initial creation).
         *
         * @param gl the GL10 context
         * @param width the new width of the surface
         * @param height the new height of the surface
         */
        void onSurfaceChanged(GL10 gl, int width, int height);

        /**
         * Called when this view wants to render the next frame
         *
         * @param gl the GL10 context
         */
        void onDrawFrame(GL10 gl);
    }

    private static final String TAG = VideoTextureView.class.getSimpleName();
    /**
     * Render mode specifying that rendering should occur only when deemed necessary.
     * Less power intensive than RENDERMODE_CONTINUOUSLY
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    /**
     * Render mode specifying to continuously render the view
     */
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Enum specifying mode used for rendering the view.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderMode {}

    /**
     * Holds contexts parked by onPauseImpl when retention is on, keyed by player id. It is static
     * so that a view recreated after a configuration change can pick up the previous view's
     * context; onResumeImpl removes the entry, so each parked context is claimed once.
     */
    private static final Map<String, EGLContext> sContextMap = new HashMap<>();
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first initializes this class. It is shared by all views, which is why mSetupRunnable removes
     * only its own callbacks.
     */
    private static final Handler sSetupHandler = new Handler();

    /**
     * Null means no context was ever created or restored, while EGL_NO_CONTEXT marks a destroyed
     * one. onResumeImpl assigns it on the UI thread from sContextMap; the other writes happen on
     * the GL thread.
     */
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;
    private EGL10 mEgl;
    private Renderer mRenderer;
    private GlHandlerThread mGlThread;
    private GlHandler mGlThreadHandler;

    /**
     * The default needs explicit requestRender calls to draw anything; onResumeImpl reads this
     * field to restart vsync drawing in continuous mode.
     */
    private int mRenderMode = RENDERMODE_WHEN_DIRTY;
    /**
     * Written on the UI thread by onSurfaceTextureSizeChanged and by setup on the GL thread, and
     * read on the GL thread when sizes are reported to the renderer.
     */
    private int mCurrentWidth;
    private int mCurrentHeight;
    /**
     * Cleared only after the renderer has been told the size, so a change that arrives before a
     * valid context exists stays pending.
     */
    private boolean mSizeChanged = false;

    /**
     * Delay between attempts of mSetupRunnable while the GL thread or SurfaceTexture is not ready;
     * the attempts repeat at this interval with no limit.
     */
    private static final int SETUP_RETRY_INTERVAL = 100; // ms
    private static final boolean DEBUG = false;

    /**
     * Longest time onPauseImpl and onSurfaceTextureDestroyed block their caller while waiting for
     * GL-thread work; after it elapses they return even if that work has not run.
     */
    private static final int FINISH_BLOCK_TIMEOUT = 2000; // ms
    /**
     * When true, destroying the texture keeps the context and onPauseImpl may park it in
     * sContextMap.
     */
    protected boolean mRetainContext = false;

    /**
     * Runs on the GL thread. If no valid context exists yet, it returns with mSizeChanged still
     * set.
     */
    private Runnable mSurfaceChangedRunnable = new Runnable() {
        public void run() {
            if (mRenderer != null && mSizeChanged) {
                if (mEglContext == null || mEglContext.equals(EGL10.EGL_NO_CONTEXT)) {
                    return;
                }
                mRenderer.onSurfaceChanged((GL10) mEglContext.getGL(), mCurrentWidth, mCurrentHeight);
                mSizeChanged = false;
            }
        }
    };

    /**
     * Runs on the GL thread. It reports the size queried from the new window surface rather than
     * the view size, keeping the Renderer contract that a change always follows creation. Any
     * RuntimeException from setup or the renderer goes to onSetupError instead of ending the GL
     * thread.
     */
    private Runnable mEglSetupRunnable = new Runnable() {
        public void run() {
            try {
                eglSetup();
                mRenderer.onSurfaceCreated((GL10) mEglContext.getGL(), mEglConfig);
                int[] values = new int[1];
                // Height and width share one array, so each value is copied out before the next
                // query overwrites it.
                mEgl.eglQuerySurface(mEglDisplay, mEglSurface, EGL10.EGL_HEIGHT, values);
                GLUtils.checkEGLError(mEgl, "VideoTextureView could not query surface");
                mCurrentHeight = values[0];
                mEgl.eglQuerySurface(mEglDisplay, mEglSurface, EGL10.EGL_WIDTH, values);
                GLUtils.checkEGLError(mEgl, "VideoTextureView could not query surface");
                mCurrentWidth = values[0];
                mRenderer.onSurfaceChanged((GL10) mEglContext.getGL(), mCurrentWidth, mCurrentHeight);
            } catch (RuntimeException runtimeException) {
                onSetupError(runtimeException);
            }
        }
    };

    /**
     * Unbinds the context from the GL thread without destroying it, so the context parked in
     * sContextMap can be made current on a later GL thread; EGL refuses to bind a context that is
     * still current on another thread.
     */
    private Runnable mPauseRunnable = new Runnable() {
        public void run() {
            // Detach our context from this thread
            if (mEgl != null) {
                if (!mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)) {
                    Logger.e(TAG, "Couldn't update context and surface in queued event");
                }
                GLUtils.checkEGLError(mEgl, "VideoTextureView onPause eglMakeCurrent failed");
            }
        }
    };

    private Runnable mRenderRunnable = new Runnable () {
        public void run () {
            render();
        }
    };

    /**
     * Tears down the surface, then the context, then the display. This order matters because
     * destroyEglContext returns early once mEgl is null, and mEgl is cleared only after
     * eglTerminate.
     */
    private Runnable mTearDownRunnable = new Runnable() {
        public void run() {
            destroyEglSurface();
            destroyEglContext();
            if (mEgl != null && mEglDisplay != null && !mEglDisplay.equals(EGL10.EGL_NO_DISPLAY)) {
                mEgl.eglTerminate(mEglDisplay);
                mEglDisplay = EGL10.EGL_NO_DISPLAY;
                mEgl = null;
            }
        }
    };

    /**
     * Executed on the GL thread, so Choreographer.getInstance returns that thread's choreographer,
     * and the callback is removed from the same looper it fires on.
     */
    private Runnable mRemoveFrameCallbackRunnable = new Runnable() {
        public void run() {
            Choreographer.getInstance().removeFrameCallback(mVsyncCallback);
        }
    };

    /**
     * Queued to the GL thread, so the vsync callback and each render it triggers run there.
     */
    private Runnable mPostFrameCallbackRunnable = new Runnable() {
        public void run() {
            Choreographer.getInstance().postFrameCallback(mVsyncCallback);
        }
    };

    /**
     * Runs on sSetupHandler and reposts itself until the GL thread is alive and a SurfaceTexture
     * exists. It then queues mEglSetupRunnable once if setup is still needed; if setup is no
     * longer needed, the chain simply stops.
     */
    private Runnable mSetupRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGlThread == null || !mGlThread.isAlive() || getSurfaceTexture() == null) {
                sSetupHandler.postDelayed(mSetupRunnable, SETUP_RETRY_INTERVAL);
            } else if (needsEglSetup()) {
                // Clears this view's pending retries on the shared static handler, so setup is
                // queued once.
                sSetupHandler.removeCallbacks(mSetupRunnable);
                try {
                    // onPauseImpl can clear the GL handler between the checks above and this call,
                    // which makes queueEvent throw.
                    queueEvent(mEglSetupRunnable);
                } catch (IllegalStateException ise) {
                    Logger.e(TAG, "Caught IllegalStateException in SetupRunnable");
                }
            }
        }
    };

    private OpenWhenFinishedRunnable mOpenWhenFinishedRunnable = new OpenWhenFinishedRunnable();

    /**
     * Draws one frame per vsync and registers itself again, because a Choreographer frame callback
     * fires only once; mRemoveFrameCallbackRunnable ends the chain.
     */
    private final Choreographer.FrameCallback mVsyncCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            render();
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    public VideoTextureView(Context context) {
        super(context);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors end here. In edit mode no listener is set, so no GL work is ever
     * triggered.
     */
    private void init() {
        if (isInEditMode()) {
            // We can't create a TextureView in the Editor
            return;
        }
        setSurfaceTextureListener(this);
    }

    /**
     * Destroy {@link EGLSurface} for this thread. Must only be called with the mGlThread context.
     */
    private void destroyEglSurface() {
        // A null handle means setup never ran, and EGL_NO_SURFACE means the surface was already
        // destroyed; either way the method returns without making any EGL calls.
        if (mEglContext == null || mEglSurface == null) {
            Logger.e(TAG, "Tried to destroy an invalid surface");
            return;
        }
        if (mEglContext.equals(EGL10.EGL_NO_CONTEXT) || mEglSurface == EGL10.EGL_NO_SURFACE) {
            return;
        }
        // Unbinds the surface from this thread before destroying it, so no destroyed surface stays
        // current.
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        GLUtils.checkEGLError(mEgl, "DecoderOutputSurface destroyEglSurface eglMakeCurrent failed");
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEglSurface = EGL10.EGL_NO_SURFACE;
    }

    /**
     * Destroy {@link EGLContext} for this thread. Must only be called with the mGlThread context.
     */
    private void destroyEglContext() {
        if (mEglContext == null) {
            Logger.e(TAG, "Tried to destroy an invalid context");
            return;
        }
        // mEgl is null after a full teardown, so a later call stops here before touching EGL.
        if (mEgl == null) {
            Logger.e(TAG, "mEgl already null");
            return;
        }
        if (mEglContext.equals(EGL10.EGL_NO_CONTEXT)) {
            return;
        }
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        GLUtils.checkEGLError(mEgl, "DecoderOutputSurface destroyEglContext eglMakeCurrent failed");

        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        // Uses the sentinel rather than null, which needsEglSetup and render both treat as having
        // no context.
        mEglContext = EGL10.EGL_NO_CONTEXT;
    }

    /**
     * Queue a {@link Runnable} to be executed on the GLThread. This should only be called between
     * onResume and onPause.
     *
     * @param runnable to be queued for execution on GL thread.
     * @throws IllegalStateException if this method is called outside onResume/onPause.
     */
    protected void queueEvent(Runnable runnable) throws IllegalStateException {
        // mGlThreadHandler exists only from GlHandlerThread.start in onResumeImpl until
        // onPauseImpl clears it; most callers catch this exception and only log it.
        if (mGlThreadHandler == null) {
            throw new IllegalStateException("Handler not ready yet");
        }
        mGlThreadHandler.post(runnable);
    }

    /**
     * Flush the queue of any runnables that could be cued to run at the next Looper iteration
     */
    protected void flushRunnables() {
        if (mGlThreadHandler != null) {
            // A null token removes every pending runnable and message on the GL handler, including
            // queued renders and setup.
            mGlThreadHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Post a {@link Runnable} to the setup handler to set up the surface. This will return
     * immediately. The {@link Renderer} callbacks will be called once the setup is complete.
     */
    protected void prepareSurface() {
        // Posts nothing when both the context and the surface are valid; otherwise setup continues
        // asynchronously through mSetupRunnable.
        if (needsEglSetup()) {
            sSetupHandler.post(mSetupRunnable);
        }
    }

    /**
     * True when either handle is null or equals its EGL_NO_ sentinel. A retained context with a
     * destroyed surface still counts as needing setup, and eglSetup then reuses that context.
     */
    private boolean needsEglSetup() {
        return mEglContext == null || mEglSurface == null
                || mEglContext.equals(EGL10.EGL_NO_CONTEXT)
                || mEglSurface.equals(EGL10.EGL_NO_SURFACE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        prepareSurface();
    }

    /**
     * Should only be called on the GL Thread
     */
    private void eglSetup() {
        // Without a SurfaceTexture there is no window to create a surface for.
        if (!isAvailable()) {
            Logger.e(TAG, "Called eglSetup without being ready");
            return;
        }
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (!mEgl.eglInitialize(mEglDisplay, null)) {
            throw new RuntimeException("VideoTextureView unable to initialize EGL10");
        }

        // Asks for 8 bits per RGBA channel and an ES 2 renderable config; only the first match is
        // kept, because configs has a single slot.
        int[] attribList = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!mEgl.eglChooseConfig(mEglDisplay, attribList, configs, configs.length, numConfigs)) {
            throw new RuntimeException("VideoTextureView could not obtain RGBA configuration");
        }
        GLUtils.checkEGLError(mEgl, "VideoTextureView eglChooseConfig");
        mEglConfig = configs[0];
        // Create context
        int[] context_attrib = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // A context restored from sContextMap is reused here, so the GL objects it owns survive; a
        // new one is created only when none is held.
        if (mEglContext == null || mEglContext.equals(EGL10.EGL_NO_CONTEXT)) {
            mEglContext = mEgl.eglCreateContext(mEglDisplay,
                    mEglConfig, EGL10.EGL_NO_CONTEXT, context_attrib);
            GLUtils.checkEGLError(mEgl, "VideoTextureView could not create EGL Context");
        }

        if (mEglContext == null || mEglContext.equals(EGL10.EGL_NO_CONTEXT)) {
            throw new RuntimeException("VideoTextureView: Invalid context");
        }

        int[] surface_attribs = {
                EGL10.EGL_NONE
        };

        // The window surface targets this view's SurfaceTexture, so buffers swapped in render
        // appear in the TextureView.
        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, getSurfaceTexture(), surface_attribs);
        GLUtils.checkEGLError(mEgl, "VideoTextureView eglCreateWindowSurface failed");

        // Binding the surface and context here makes the renderer callbacks that follow on this
        // thread draw into this surface.
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("VideoTextureView: " + getEglErrorMessage());
        }
        GLUtils.checkEGLError(mEgl, "VideoTextureView eglSetup eglMakeCurrent failed");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Stored on the UI thread and delivered on the GL thread. If the GL thread is not running,
        // the values and the flag stay set for a later run.
        mCurrentWidth = width;
        mCurrentHeight = height;
        mSizeChanged = true;
        try {
            queueEvent(mSurfaceChangedRunnable);
        } catch (IllegalStateException ise) {
            Logger.e(TAG, "Caught IllegalStateException in onSurfaceTextureSizeChanged");
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.e(TAG, "onSurfaceTextureDestroyed");
        // Captured before queuing so the GL-thread runnable uses the retention setting in force at
        // destruction time.
        final boolean retainContext = mRetainContext;
        // The UI thread waits, up to FINISH_BLOCK_TIMEOUT, until the GL thread has destroyed the
        // EGL surface that renders into this SurfaceTexture.
        final ConditionVariable destroyed = new ConditionVariable();
        Runnable destroyRunnable = new Runnable() {
            public void run() {
                try {
                    destroyEglSurface();
                    // With retention on, only the surface is destroyed and the context stays for
                    // the next surface.
                    if (!retainContext) {
                        destroyEglContext();
                    }
                } finally {
                    destroyed.open();
                }
            }
        };
        try {
            queueEvent(destroyRunnable);
        } catch (IllegalStateException ise) {
            // The GL thread is not running, so nothing else uses the EGL fields.
            destroyRunnable.run();
        }
        destroyed.block(FINISH_BLOCK_TIMEOUT);
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // no op
    }

    /**
     * Must be called before onResumeImpl, which throws if no renderer is set.
     */
    public void setRenderer(Renderer renderer) {
        if (renderer == null) {
            throw new IllegalArgumentException("Cannot set null renderer on VideoTextureView");
        }
        mRenderer = renderer;
    }

    /**
     * Runs on the GL thread, from requestRender or on each vsync. The context is read once into a
     * local variable. A null or destroyed handle, or a missing renderer, skips the frame, and a
     * failed eglMakeCurrent is logged without drawing.
     */
    private void render() {
        EGLContext context = mEglContext;

        if (context == null || mEglSurface == null) {
            Logger.e(TAG, "Invalid surface in render");
            return;
        }

        if (mRenderer == null) {
            return;
        }

        if (mEglSurface.equals(EGL10.EGL_NO_SURFACE) || context.equals(EGL10.EGL_NO_CONTEXT)) {
            return;
        }

        if (mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, context)) {
            GLUtils.checkEGLError(mEgl, "eglMakeCurrent render() failed");
            mRenderer.onDrawFrame((GL10) context.getGL());
            // Swapping hands the drawn frame to the SurfaceTexture, which displays it in the view.
            mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
        } else {
            Logger.e(TAG, "Failed to make the context current");
        }
    }

    /**
     * Queues one draw on the GL thread; outside the resume-to-pause window the request is dropped
     * after logging.
     */
    public void requestRender() {
        try {
            queueEvent(mRenderRunnable);
        } catch (IllegalStateException ise) {
            Logger.e(TAG, "Caught IllegalStateException in requestRenderer");
        }
    }

    /**
     * Stops vsync drawing, then parks or tears down the context, then appends
     * mOpenWhenFinishedRunnable. Because it runs last, the wait at the end ends only after
     * everything queued before it has run.
     */
    protected void onPauseImpl(boolean shouldRetainGlContext, String playerId) {

        try {
            queueEvent(mRemoveFrameCallbackRunnable);
        } catch (IllegalStateException ise) {
            Logger.e(TAG, "Caught IllegalStateException in onPause");
        }

        // Parking needs both the view's retention flag and the caller's request. The context is
        // stored in the map at once, while the GL thread detaches it later in queue order.
        if (mRetainContext && shouldRetainGlContext) {
            sContextMap.put(playerId, mEglContext);
            try {
                queueEvent(mPauseRunnable);
            } catch (IllegalStateException ise) {
                Logger.e(TAG, "Caught IllegalStateException in onPause");
            }
        } else {
            // Removing the entry means a later onResumeImpl with this id builds a fresh context.
            sContextMap.remove(playerId);
            try {
                queueEvent(mTearDownRunnable);
            } catch (IllegalStateException ise) {
                Logger.e(TAG, "Caught IllegalStateException in onPause");
            }
        }

        // wait to make sure our last queued event completes.
        final ConditionVariable conditionVariable = new ConditionVariable();
        mOpenWhenFinishedRunnable.setConditionVariable(conditionVariable);
        queueEvent(mOpenWhenFinishedRunnable);

        // quitSafely lets messages that are already due run before the looper stops, so the queued
        // teardown and the opener still execute. Clearing the handler makes later queueEvent calls
        // throw.
        mGlThread.quitSafely();
        mGlThreadHandler = null;

        // block UI thread until all queued items complete or FINISH_BLOCK_TIMEOUT ms has elapsed.
        conditionVariable.block(FINISH_BLOCK_TIMEOUT);
    }

    /**
     * Starts a new GL thread on each resume. GlHandlerThread.start creates mGlThreadHandler before
     * it returns, so the queueEvent below finds a handler.
     */
    protected void onResumeImpl(String playerId) {
        if (mRenderer == null) {
            throw new IllegalStateException("Must set renderer before onResume");
        }

        mGlThread = new GlHandlerThread("VideoTextureView GL Thread");
        mGlThread.start();
        if (mRenderMode == RENDERMODE_CONTINUOUSLY) {
            queueEvent(mPostFrameCallbackRunnable);
        }
        // Takes the context parked under this id by an earlier onPauseImpl, or null if there is
        // none; setup then creates whatever is missing.
        mEglContext = sContextMap.remove(playerId);
        // Starts setup at once when the SurfaceTexture already exists, rather than waiting for the
        // listener.
        if (isAvailable()) {
            onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    /**
     * Posts or removes the vsync callback only when the mode actually changes. The new mode is
     * stored even if queuing failed, so onResumeImpl applies it on the next start.
     */
    public void setRenderMode(@RenderMode int renderMode) {
        if (renderMode != mRenderMode) {
            try {
                if (renderMode == RENDERMODE_WHEN_DIRTY) {
                    queueEvent(mRemoveFrameCallbackRunnable);
                } else {
                    queueEvent(mPostFrameCallbackRunnable);
                }
            } catch (IllegalStateException ise) {
                Logger.e(TAG, "Caught IllegalStateException in setRenderMode");
            }
            mRenderMode = renderMode;
        }
    }

    protected String generateUniqueId() {
        // Joins this view's id and a newly generated view id; for example, id 7 and generated 42
        // give "7-42". Because generateViewId changes on each call, repeated calls return
        // different strings.
        return getId() + "-" + generateViewId();
    }

    /**
     * Hook called on the GL thread when setup or the renderer's setup callbacks throw a
     * RuntimeException; it does nothing by default.
     */
    protected void onSetupError(Exception exception) { }

    public void setRetainGlContextThroughConfigurationChanges(boolean shouldRetain) {
        // Enabling retention requires the view to have an id; disabling is always allowed.
        if (shouldRetain && getId() == NO_ID)  {
            throw new IllegalStateException("CcamVideoView must " +
                    "have id to retain player across config changes");
        }
        mRetainContext = shouldRetain;
    }

    private String getEglErrorMessage(){
        // eglGetError returns and resets this thread's last EGL error, so this must run on the
        // thread where the call failed; any code not listed below maps to "Unknown error".
        int eglError = mEgl.eglGetError();
        String errorScan;
        switch (eglError){
            case EGL10.EGL_SUCCESS:
                errorScan = "EGL_SUCCESS: The last function succeeded without error.";
                break;
            case EGL10.EGL_NOT_INITIALIZED:
                errorScan = "EGL_NOT_INITIALIZED: EGL is not initialized, or could not be initialized, for the specified EGL display connection";
                break;
            case EGL10.EGL_BAD_ACCESS:
                errorScan = "EGL_BAD_ACCESS: EGL cannot access a requested resource (for example a context is bound in another thread).";
                break;
            case EGL10.EGL_BAD_ALLOC:
                errorScan = "EGL_BAD_ALLOC: EGL failed to allocate resources for the requested operation.";
                break;
            case EGL10.EGL_BAD_ATTRIBUTE:
                errorScan = "EGL_BAD_ATTRIBUTE: An unrecognized attribute or attribute value was passed in the attribute list.";
                break;
            case EGL10.EGL_BAD_CONTEXT:
                errorScan = "EGL_BAD_CONTEXT: An EGLContext argument does not name a valid EGL rendering context.";
                break;
            case EGL10.EGL_BAD_CONFIG:
                errorScan = "EGL_BAD_CONFIG: An EGLConfig argument does not name a valid EGL frame buffer configuration.";
                break;
            case EGL10.EGL_BAD_CURRENT_SURFACE:
                errorScan = "EGL_BAD_CURRENT_SURFACE: The current surface of the calling thread is a window, pixel buffer or pixmap that is no longer valid.";
                break;
            case EGL10.EGL_BAD_DISPLAY:
                errorScan = "EGL_BAD_DISPLAY: An EGLDisplay argument does not name a valid EGL display connection.";
                break;
            case EGL10.EGL_BAD_SURFACE:
                errorScan = "EGL_BAD_SURFACE: An EGLSurface argument does not name a valid surface (window, pixel buffer or pixmap) configured for GL rendering.";
                break;
            case EGL10.EGL_BAD_MATCH:
                errorScan = "EGL_BAD_MATCH: Arguments are inconsistent (for example, a valid context requires buffers not supplied by a valid surface).";
                break;
            case EGL10.EGL_BAD_PARAMETER:
                errorScan = "EGL_BAD_PARAMETER: One or more argument values are invalid.";
                break;
            case EGL10.EGL_BAD_NATIVE_PIXMAP:
                errorScan = "EGL_BAD_NATIVE_PIXMAP: A NativePixmapType argument does not refer to a valid native pixmap.";
                break;
            case EGL10.EGL_BAD_NATIVE_WINDOW:
                errorScan = "EGL_BAD_NATIVE_WINDOW: A NativeWindowType argument does not refer to a valid native window.";
                break;
            default:
                errorScan = "Unknown error";
                break;
        }
        return errorScan;
    }

    public void onBeforeDestroy() {
        // Drop the runnables so they no longer hold on to this view.
        mSurfaceChangedRunnable = null;
        mEglSetupRunnable = null;
        mPauseRunnable = null;
        mRenderRunnable = null;
        mTearDownRunnable = null;
        mRemoveFrameCallbackRunnable = null;
        mPostFrameCallbackRunnable = null;
        mSetupRunnable = null;
        mOpenWhenFinishedRunnable = null;
    }

    /**
     * A plain handler bound to the GL thread's looper; every queueEvent call posts through it.
     */
    private class GlHandler extends Handler {

        public GlHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * This class is used to block by using a {@link ConditionVariable}. When run()
     * is executed the {@link ConditionVariable#open()} method is called. By putting
     * this on the end of a command queue you can ensure that all previously queued
     * items will finish before running any that follow. This is useful for blocking
     * until previous commands finish.
     */
    private static class OpenWhenFinishedRunnable implements Runnable {

        /**
         * One instance is reused across pauses; each onPauseImpl installs a new condition variable
         * before queuing it.
         */
        private ConditionVariable mConditionVariable;

        public void setConditionVariable(ConditionVariable conditionVariable) {
            mConditionVariable = conditionVariable;
        }

        @Override
        public void run() {
            if (mConditionVariable != null) {
                mConditionVariable.open();
            }
        }
    }

    /**
     * start is overridden so the handler exists as soon as start returns; getLooper waits until
     * the new thread has prepared its looper.
     */
    private class GlHandlerThread extends HandlerThread {
        public GlHandlerThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();
            mGlThreadHandler = new GlHandler(getLooper());
        }
    }
}
