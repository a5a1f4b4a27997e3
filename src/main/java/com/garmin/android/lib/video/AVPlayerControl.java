package com.garmin.android.lib.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garmin.android.lib.video.events.EditPlayerSeekEvent;
import com.garmin.android.lib.video.events.OverlayUpdatedEvent;
import com.garmin.android.lib.video.events.VideoPlayerStateChangedEvent;
import com.google.common.base.Optional;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL view that forwards PlayerIntf calls to the player passed to init. Without a player, queries
 * return defaults such as 0, STOPPED or false.
 */
public class AVPlayerControl extends GLSurfaceView implements PlayerIntf {
    private final static String TAG = "AVPlayerControl";

    private final Object mLock = new Object();
    private PlayerIntf mPlayer;
    /**
     * Holds the last surface size seen while no player was set, so init can apply it.
     */
    private Pair<Integer, Integer> mScale = null;
    private static final float ASPECTRATIO = 16.0f / 9.0f;
    private Thread mAudioThread;

    public AVPlayerControl(Context context) {
        super(context);
        InitOpenGL();
    }

    public AVPlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitOpenGL();
    }

    private void InitOpenGL() {
        setEGLContextClientVersion(2); // Pick OpenGL ES 2.0 context.
        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // Keeps the EGL context across pause so GL resources need not be rebuilt on resume.
        setPreserveEGLContextOnPause(true);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 unused, EGLConfig eglConfig) {
                unused.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            }

            @Override
            public void onSurfaceChanged(GL10 unused, int width, int height) {
                // Runs on the GL thread. setupScale takes mLock to avoid racing init.
                AVPlayerControl.this.setupScale(width, height);
            }

            @Override
            public void onDrawFrame(GL10 unused) {
                AVPlayerControl.this.render();
                // DO NOT START AUDIO FROM HERE!
            }
        });
        // Frames are drawn only on requestRender until a PLAYING state switches to continuous
        // rendering.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public long getNativeHandle() {
        if (mPlayer != null) return mPlayer.getNativeHandle();
        return 0L;
    }

    public void init(PlayerIntf player) {
        // mLock keeps swapping the player apart from render and setupScale, which run on the GL
        // thread.
        synchronized (mLock) {
            if (player == null) {
                mPlayer = null;
                return;
            }
            mPlayer = player;
            if (mScale != null) {
                mPlayer.setupScale(mScale.first, mScale.second);
            }
        }
        // Brings screen-on, render mode and the audio thread in line with the new player's current
        // state.
        handlePlayerStateChanged(mPlayer.state());
        requestRender();
    }

    public void onResume() {
        // Events are delivered only between onResume and onPause. Registering before
        // super.onResume and unregistering after super.onPause covers the whole resumed span.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Starts continuous rendering of the video when a player is set.
     */
    public void open() {
        if (mPlayer != null) {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
            requestRender();
        }
    }

    @Override
    public void openAt(Optional<Double> startTime) {
        // Always throws; this view only supports open() without a start time.
        throw new UnsupportedOperationException("Seek not valid for StreamPlayer");
    }

    @Override
    public void closePlayer() {
        if (mPlayer != null) mPlayer.closePlayer();
    }

    /**
     * Retrieve the duration
     *
     * @return the duration of the video, or 0 without a player
     */
    public double duration() {
        if (mPlayer != null) return mPlayer.duration();
        return 0;
    }


    /**
     * Start playing. The state() will change to PLAYING then when the video is actually available.
     */
    public void start() {
        if (mPlayer != null) mPlayer.start();
    }

    /**
     * Start playing. The state() will change to PLAYING then when the video is actually available.
     * start() should be called first if necessary.
     */
    public void resume() {
        synchronized (mLock) {
            if (mPlayer != null) mPlayer.resume();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) mPlayer.pause();
    }

    @NonNull
    public State state() {
        PlayerIntf player = mPlayer;
        return player != null ? player.state() : State.STOPPED;
    }

    /**
     * Get the position of the current (or last loaded) video frame
     *
     * @return position in seconds
     */
    public double getPosition() {
        if (mPlayer != null) {
            return mPlayer.getPosition();
        }
        return 0.0;
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Send a command to the video player to render a particular time into the GL context
     *
     * @param seconds time to seek to
     */
    public void seek(double seconds) {
        if (mPlayer != null) {
            mPlayer.seek(seconds);
            requestRender();
        }
    }

    @Override
    public void render() {
        synchronized (mLock) {
            if (mPlayer != null) {
                mPlayer.render();
            }
        }
    }

    @Override
    public boolean renderAudio() {  // should NOT be called on GLThread!
        PlayerIntf player = mPlayer;
        return player != null && player.renderAudio();
    }

    @Override
    public boolean isLoadingGauges() {
        PlayerIntf player = mPlayer;
        return player != null && player.isLoadingGauges();
    }

    @Override
    public boolean isOpen() {
        PlayerIntf player = mPlayer;
        return player != null && player.isOpen();
    }

    @Override
    public void setupScale(int width, int height) {
        synchronized (mLock) {
            if (mPlayer != null) mPlayer.setupScale(width, height);
            else mScale = new Pair<>(width, height);
        }
    }


    public void rebuild(Project project) {
        throw new UnsupportedOperationException("Rebuild not valid for StreamPlayer");
    }

    @Override
    public void close() throws IOException {
        // Only drops the reference; the player itself is not closed here.
        synchronized (mLock) {
            mPlayer = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        float computedWidth = getMeasuredWidth();
        float computedHeight = getMeasuredHeight();
        // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so >= MATCH_PARENT holds for MATCH_PARENT or
        // an exact size. The other dimension is derived at 16:9, e.g. width 1920 gives height
        // 1080, and 1000 gives 562 after truncation. When both are WRAP_CONTENT the measured size
        // is kept.
        if (params.width >= ViewGroup.LayoutParams.MATCH_PARENT) {         // width is fixed
            computedHeight = computedWidth / ASPECTRATIO;
        } else if (params.height >= ViewGroup.LayoutParams.MATCH_PARENT) { // height is fixed
            computedWidth = computedHeight * ASPECTRATIO;
        }
        setMeasuredDimension((int) computedWidth, (int) computedHeight);
    }


    /**
     * React to requests to render video and actively drive changes to the player state.
     *
     * @param newState the new PlayerIntf.State
     */
    private void handlePlayerStateChanged(State newState) {
        // A PLAYING state starts an audio thread unless one is already running. STOPPED and PAUSED join it, blocking the
        // caller until the audio loop sees the state leave PLAYING or renderAudio returns false.
        switch (newState) {
            case SEEKING:
                setKeepScreenOn(true);
                requestRender();
                break;
            case PLAYING:
                setKeepScreenOn(true);
                setRenderMode(RENDERMODE_CONTINUOUSLY);
                if (mAudioThread == null || !mAudioThread.isAlive()) {
                    mAudioThread = new Thread(mAudioRunnable, "Audio Thread");
                    mAudioThread.start();
                }
                break;
            case STOPPED:
            case PAUSED:
                setKeepScreenOn(false);
                setRenderMode(RENDERMODE_WHEN_DIRTY);
                if (mAudioThread != null) try {
                    mAudioThread.join();
                } catch (InterruptedException e) {
                }
                requestRender();
                break;
            default:
                break;
        }
    }

    /**
     * This is the thread that receives audio buffers and sends them to the speaker.
     */
    private final Runnable mAudioRunnable = new Runnable() {

        @Override
        public void run() {
            // Ends as soon as the state leaves PLAYING or renderAudio reports false.
            while (state() == State.PLAYING) {
                if (!renderAudio()) return;
            }
        }
    };

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, which
     * handlePlayerStateChanged relies on for view calls.
     */
    public void onEventMainThread(VideoPlayerStateChangedEvent event) {
        final State newState = event.state();
        handlePlayerStateChanged(newState);
    }

    public void onEventMainThread(OverlayUpdatedEvent event) {
        if (mPlayer != null) {
            requestRender();
        }
    }

    public void onEventMainThread(EditPlayerSeekEvent event) {
        if (mPlayer != null) {
            requestRender();
        }
    }

}
