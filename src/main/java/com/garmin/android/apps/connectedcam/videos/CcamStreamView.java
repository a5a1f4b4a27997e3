/*
 * Plays a video stream through a PlayerIntf onto an OpenGL texture, sizing itself to 16:9. Work is
 * split between the GL thread, which runs runnables given to queueEvent to create, scale and close
 * the player, and the UI thread, which runs runnables given to post to react to player state.
 * Setup starts from either setDataSource or onSurfaceChanged; both reach setupPlayer, and a new
 * player is only created once the surface is sized and a non-empty URL is stored. State events
 * from EventBus lead to handlePlayerStateChanged, which switches the render mode, the
 * keep-screen-on flag and a separate audio loop thread. When retention is enabled, a configuration
 * change parks the player in a static map keyed by a generated id, and the next onResume takes it
 * back.
 */
package com.garmin.android.apps.connectedcam.videos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.Injector;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.lib.base.system.Logger;
import com.garmin.android.lib.video.PlayerIntf;
import com.garmin.android.lib.video.StreamPlayer;
import com.garmin.android.lib.video.VideoTextureView;
import com.garmin.android.lib.video.events.EditPlayerSeekEvent;
import com.garmin.android.lib.video.events.OverlayUpdatedEvent;
import com.garmin.android.lib.video.events.PlayerOpenErrorEvent;
import com.garmin.android.lib.video.events.VideoPlayerStateChangedEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CcamStreamView extends VideoTextureView {
    private static final String TAG = "CcamStreamView";

    /**
     * Used by onMeasure to derive one side from the other; 16/9 is about 1.778.
     */
    private static final float ASPECTRATIO = 16.0f/9.0f;
    /**
     * Static so a parked player outlives this view instance. Entries are put in onPause on a
     * retained configuration change and removed again in onResume.
     */
    private static final Map<String, PlayerIntf> sPlayerMap = new HashMap<>();

    @Inject CcamIocContainer mIocContainer;
    private PlayerIntf mPlayer;
    /**
     * Guards creation of mPlayer on the GL thread, its close, frame rendering, the stored URL and
     * reclaiming a parked player, so render never touches a player that is being closed.
     */
    private final Object mLock = new Object();
    private String mStreamUrl;
    private PlayerStateListener mListener;
    private Thread mAudioThread;
    /**
     * Surface width and height from onSurfaceChanged. It stays null until the surface is first
     * sized, and the setup runnables do nothing while it is null.
     */
    private Pair<Integer, Integer> mScale = null;
    private boolean mFlipVideo = false;
    private boolean mSurfaceReady = false;
    /**
     * Set only after setupScale has run; onDrawFrame renders no frames until it is true.
     */
    private boolean mPlayerReady = false;
    private boolean mRetainPlayer = false;
    /**
     * Key into sPlayerMap and id passed to the superclass pause and resume calls. It is saved in
     * the instance state so a recreated view finds the same entry.
     */
    private String mGeneratedId;
    /**
     * Atomic because onPause and stopAudioThread clear it on one thread while the audio loop reads
     * it on another.
     */
    private final AtomicBoolean mAudioThreadRunning = new AtomicBoolean(false);
    /**
     * Last state handled. A previous value of LOADING triggers the scale setup in
     * handlePlayerStateChanged.
     */
    private PlayerIntf.State mPreviousState;

    /**
     * Posted to the UI thread after the scale is applied. It syncs the current state, draws a
     * frame and tells the listener the player has opened.
     */
    private Runnable mStateOpenedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                handlePlayerStateChanged(mPlayer.state());
                requestRender();
                if (mListener != null) { mListener.onPlayerOpened(mPlayer); }
            }
        }
    };

    private Runnable mStateChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                handlePlayerStateChanged(mPlayer.state());
            }
        }
    };
    private Runnable mSetupRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                handlePlayerStateChanged(mPlayer.state());
                requestRender();
            }
        }
    };
    /**
     * Audio loop for the thread started on PLAYING. It keeps rendering audio while the flag is
     * set, a player exists and it is still playing, and it stops early as soon as renderAudio
     * returns false.
     */
    private final Runnable mAudioRunnable = new Runnable() {
        @Override
        public void run() {
            while ( mAudioThreadRunning.get() && mPlayer != null && mPlayer.state() == PlayerIntf.State.PLAYING) {
                if (!renderAudio()) {
                    break;
                }
            }
        }
    };
    /**
     * Posted from the GL thread once the URL is stored, so setupPlayer runs with mStreamUrl
     * already set.
     */
    private Runnable mSourceRecievedRunnable = new Runnable() {
        @Override
        public void run() {
            setupPlayer();
        }
    };

    /**
     * Posted from onSetupError so the resource string is read and the event is sent from the UI
     * thread.
     */
    private final Runnable mErrorRunable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new PlayerOpenErrorEvent(getContext().getResources().getString(R.string.video_playback_open_error)));
        }
    };

    /**
     * Runs on the GL thread for a player that already exists, for example one reclaimed after a
     * configuration change. It applies the current surface size, then posts a state sync to the UI
     * thread.
     */
    private final Runnable mSetupExistingPlayerRunnable = new Runnable() {

        @Override
        public void run() {
            if (mPlayer != null && mSurfaceReady && mScale != null) {
                mPlayer.setupScale(mScale.first, mScale.second);
                mPlayerReady = true;
                post(mSetupRunnable);
            }
        }
    };

    /**
     * Runs on the GL thread. A null or empty URL leaves no player, so nothing plays until a later
     * setDataSource stores a URL. mFlipVideo is only read here, at creation time.
     */
    private final Runnable mSetupNewPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                if (mPlayer == null && mStreamUrl != null && !mStreamUrl.isEmpty()) {
                    mPlayer = new StreamPlayer(mStreamUrl, mFlipVideo);

                    mPlayer.open();
                }
            }
        }
    };

    private final SetDataSourceRunnable mSetDataSourceRunnable = new SetDataSourceRunnable();

    /**
     * Runs on the GL thread under the lock. It releases the player in two steps and then clears
     * the field, so render and setup see null afterward.
     */
    private final Runnable mShutDownPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                try {
                    if (mPlayer != null) {
                        mPlayer.closePlayer();
                        mPlayer.close();
                        mPlayer = null;
                    }
                } catch (IOException e) {
                    Logger.e(TAG, "Error while closing player: " + e);
                }
            }
        }
    };

    /**
     * Queued when the player leaves LOADING. Once the surface is sized it applies the scale and
     * announces the opened player on the UI thread.
     */
    private final Runnable mHandlePlayerStateChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mSurfaceReady && mScale != null) {
                mPlayer.setupScale(mScale.first, mScale.second);
                mPlayerReady = true;
                post(mStateOpenedRunnable);
            }
        }
    };

    public CcamStreamView(Context context) {
        super(context);
        inject(context);
        InitOpenGL();
    }

    public CcamStreamView(Context context, AttributeSet attrs) {
        super(context,attrs);
        inject(context);
        InitOpenGL();
    }

    /**
     * Injection is skipped in the layout editor. Otherwise the application context must implement
     * Injector, or the view cannot be built.
     */
    private void inject(Context context) {
        if (isInEditMode()) {
            return;
        }

        if (!(context.getApplicationContext() instanceof Injector)) {
            throw new IllegalStateException("Application context must implement injector");
        }

        ((Injector)context.getApplicationContext()).inject(this);
    }

    @Nullable
    public PlayerIntf getPlayer() {
        return mPlayer;
    }

    private void InitOpenGL(){
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                gl.glClearColor(0, 0, 0, 0);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                // Called on each resize, so the size is refreshed and setupPlayer runs again; a
                // player that already exists is simply rescaled.
                mScale = new Pair<>(width,height);
                mSurfaceReady = true;
                setupPlayer();
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (mPlayerReady) {
                    render();
                }
            }
        });
        // render only on request
        setRenderMode(0);
    }

    public void setPlayerStateListener(@Nullable PlayerStateListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing until the surface is sized. Because it is reached from both onSurfaceChanged
     * and the data source path, whichever comes second completes the setup.
     */
    private void setupPlayer() {
        if (mSurfaceReady) {
            if (mPlayer == null) {
                setupNewPlayer();
            }
            else {
                setupExistingPlayer();
            }
        }
    }

    private void setupExistingPlayer() {
        try {
            // An IllegalStateException from queueEvent is only logged, and this setup step is
            // dropped.
            queueEvent(mSetupExistingPlayerRunnable);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "Caught IllegalStateException in setupExistingPlayer");
        }
    }

    private void setupNewPlayer() {
        try {
            queueEvent(mSetupNewPlayerRunnable);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "Caught IllegalStateException in setupNewPlayer");
        }
    }

    /**
     * The URL is stored on the GL thread through a single reusable runnable. If this is called
     * twice before the runnable runs, only the later URL is used.
     */
    public void setDataSource(@NonNull String url, boolean flip) {
        mFlipVideo = flip;
        mSetDataSourceRunnable.setDataSourceUrl(url);

        queueEvent(mSetDataSourceRunnable);
    }

    /**
     * Retention needs a view id, and the GL context is retained along with the player.
     */
    public void setRetainPlayerAcrossConfigurationChanges(boolean retain) {
        if (retain && getId() == NO_ID) {
            throw new IllegalStateException("CcamVideoView must have id to retain player across config changes");
        }

        mRetainPlayer = retain;
        super.setRetainGlContextThroughConfigurationChanges(retain);
    }

    /**
     * Resumes player upon activity resume
     */
    public void onResume() {
        super.onResumeImpl(mGeneratedId);
        synchronized (mLock) {
            // grab existing player
            if (mRetainPlayer && mGeneratedId != null) {
                // Removing the entry hands the parked player back to this view and leaves no
                // second reference to it in the map.
                mPlayer = sPlayerMap.remove(mGeneratedId);
            }
        }
        // The check keeps a repeated onResume from registering this view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Pauses and shuts down player upon activity pause
     * @param isConfigChange
     */
    public void onPause(boolean isConfigChange) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        setRenderMode(0);
        PlayerIntf playerIntf = mPlayer;
        if (playerIntf != null) {
            // On a configuration change the player is not paused, so a player that is kept keeps
            // its playback state. In every case the audio loop is told to end.
            if (!isConfigChange) {
                playerIntf.pause();
            }
            mAudioThreadRunning.set(false);
        }
        // The player is parked only when retention is on and this is a configuration change. Any
        // other pause shuts it down.
        if (mRetainPlayer && isConfigChange) {
            if (mPlayer != null) {
                if (mGeneratedId == null) {
                    mGeneratedId = generateUniqueId();
                }
                sPlayerMap.put(mGeneratedId, mPlayer);
            }
        } else {
            shutDownPlayer();
        }

        mSurfaceReady = false;
        removeCallbacks(mStateOpenedRunnable);
        removeCallbacks(mStateChangedRunnable);
        removeCallbacks(mSetupRunnable);
        removeCallbacks(mAudioRunnable);
        removeCallbacks(mSourceRecievedRunnable);
        removeCallbacks(mErrorRunable);
        removeCallbacks(mSetupExistingPlayerRunnable);
        removeCallbacks(mSetupNewPlayerRunnable);
        removeCallbacks(mSetDataSourceRunnable);
        removeCallbacks(mHandlePlayerStateChangedRunnable);

        // An id is always made before onPauseImpl, even when no player was parked.
        if (mGeneratedId == null) {
            mGeneratedId = generateUniqueId();
        }
        // Cleared so that after a resume no new player is created until setDataSource supplies a
        // URL again.
        mStreamUrl = null;
        onPauseImpl(isConfigChange, mGeneratedId);
    }

    /**
     * Stops player when the user chooses to navigate away from the page
     */
    public void stop() {
        shutDownPlayer();
    }

    /**
     * Stops playback and joins the audio thread on the calling thread, then leaves the close to
     * the GL thread under the lock.
     */
    private void shutDownPlayer() {
        PlayerIntf playerIntf = mPlayer;
        if (playerIntf != null) {
            playerIntf.stop();
            setKeepScreenOn(false);
            stopAudioThread();
            try {
                queueEvent(mShutDownPlayerRunnable);
            } catch (IllegalStateException e) {
                Logger.e(TAG, "Caught IllegalStateException in onPause");
            }
        }
    }

    //region onSaveInstanceState()
    /************************ Save and Restore the Video State *****************************************/
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.mRetainPlayer = mRetainPlayer;
        savedState.mRetainContext = mRetainContext;
        savedState.mPreviousState = mPreviousState;
        savedState.mGeneratedId = mGeneratedId;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        mRetainPlayer = savedState.mRetainPlayer;
        mRetainContext = savedState.mRetainContext;
        mPreviousState = savedState.mPreviousState;
        mGeneratedId = savedState.mGeneratedId;
    }

    private static class SavedState extends BaseSavedState {
        public boolean mRetainPlayer = false;
        public boolean mRetainContext = false;
        public PlayerIntf.State mPreviousState = null;
        public String mGeneratedId;

        /**
         * Constructor called from {@link android.view.View#onSaveInstanceState()}
         *
         * @param superState The state of the superclass of this view
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Convenience method to create a new SavedState object from a Parcel
         *
         * @param in
         */
        private SavedState(Parcel in) {
            super(in);
            mRetainPlayer = in.readInt() > 0;
            mRetainContext = in.readInt() > 0;

            // -1 marks a null state; any other value is an enum ordinal, matching writeToParcel.
            int stateIndex = in.readInt();
            if (stateIndex >= 0) {
                mPreviousState = PlayerIntf.State.values()[stateIndex];
            }
            mGeneratedId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(mRetainPlayer ? 1 : 0);
            out.writeInt(mRetainContext ? 1 : 0);
            if (mPreviousState != null) {
                out.writeInt(mPreviousState.ordinal());
            }
            else {
                out.writeInt(-1);
            }

            out.writeString(mGeneratedId);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    //endregion

    @Override
    protected void onSetupError(Exception e) {
        post(mErrorRunable);
    }

    /**
     * <p>Render a new frame from the player.
     * <p>NOTE: can be called from another thread to move decoded frames to memory
     */
    private void render() {
        // NOTE: don't remove lock - because of asynchronous deleting of player needed to prevent random exception crashes
        synchronized (mLock) {
            if (mPlayer != null) {
                mPlayer.render();
            }
        }
    }

    private boolean renderAudio() {
        PlayerIntf playerIntf = mPlayer;
        return playerIntf != null && playerIntf.renderAudio();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so this holds for MATCH_PARENT or an exact
        // pixel width. Example: a measured width of 1080 gives a height of 1080/1.778 = 607.5,
        // which is stored as 607. Otherwise, when the height is set the same way, width = height *
        // 16/9.
        if (layoutParams.width >= ViewGroup.LayoutParams.MATCH_PARENT) {
            height = width/ASPECTRATIO;
        } else if (layoutParams.height >= ViewGroup.LayoutParams.MATCH_PARENT) {
            width = height*ASPECTRATIO;
        }

        setMeasuredDimension((int)width, (int)height);
    }

    /**
     * Setup the keep on and render mode after playing state has changed
     * State change action after STOPPED - shut down player
     * @param newState
     */
    private void handlePlayerStateChanged(PlayerIntf.State newState) {
        // Runs before the switch, so it sees the state from the previous call. The step after
        // LOADING triggers the scale setup and the onPlayerOpened callback.
        if (mPreviousState == PlayerIntf.State.LOADING) {
            try {
                queueEvent(mHandlePlayerStateChangedRunnable);
            } catch (IllegalStateException e) {
                Logger.e(TAG, "Caught IllegalStateException in handlePlayerStateChanged");
            }
        }

        switch (newState) {
            case PLAYING:
                setKeepScreenOn(true);
                // render continuously
                setRenderMode(1);
                // Stopping first joins any earlier audio thread, so at most one loop runs at a
                // time.
                stopAudioThread();
                startAudioThread();
                break;
            // STOPPED falls through into PAUSED: the player is shut down, then the screen, render
            // mode and audio are set as for a pause.
            case STOPPED:
                shutDownPlayer();
            case PAUSED:
                setKeepScreenOn(false);
                setRenderMode(0);
                stopAudioThread();
                requestRender();
                break;

            case SEEKING:
                setKeepScreenOn(true);
                requestRender();
                break;
        }

        if (mListener != null) {
            mListener.onPlayerStateChanged(newState);
        }

        // Updated after the listener call, so the LOADING check on the next call compares against
        // this state.
        mPreviousState = newState;
    }

    private void startAudioThread() {
        mAudioThread = new Thread(mAudioRunnable, "Audio Thread");
        mAudioThreadRunning.set(true);
        mAudioThread.start();
    }

    /**
     * join waits until the loop sees the cleared flag. If the wait is interrupted, mAudioThread is
     * not cleared.
     */
    private void stopAudioThread() {
        if (mAudioThread != null) {
            try {
                mAudioThreadRunning.set(false);
                mAudioThread.join();
                mAudioThread = null;
            }
            catch (InterruptedException e) {
            // Ignore
            }
        }
    }

    public boolean isLoadingGauges() {
        PlayerIntf playerIntf = mPlayer;
        return playerIntf != null && playerIntf.isLoadingGauges();
    }

    public boolean isOpen() {
        PlayerIntf playerIntf = mPlayer;
        return playerIntf != null && playerIntf.isOpen();
    }



    /**
     *
     * EventBus Listeners for events requiring a refresh of the view
     *
     */

    public void onEventMainThread(EditPlayerSeekEvent event) {
        if (mPlayer != null) {
            requestRender();
        }
    }

    public void onEventMainThread(OverlayUpdatedEvent event) {
        if (mPlayer != null) {
            requestRender();
        }
    }

    /**
     * The event's contents are not used. The runnable reads the player's current state on the UI
     * thread instead.
     */
    public void onEventMainThread(VideoPlayerStateChangedEvent event) {
        post(mStateChangedRunnable);
    }

    public interface PlayerStateListener {
        void onPlayerOpened(@NonNull PlayerIntf player);
        void onPlayerStateChanged(@NonNull PlayerIntf.State newState);
    }

    /**
     * Kept as one reusable instance, so its URL field holds whatever was set most recently before
     * the GL thread runs it.
     */
    private class SetDataSourceRunnable implements Runnable {
        private String mUrl;

        @Override
        public void run() {
            synchronized (mLock) {
                mStreamUrl = mUrl;
                post(mSourceRecievedRunnable);
            }
        }

        public void setDataSourceUrl(String url) {
            mUrl = url;
        }
    }
}
