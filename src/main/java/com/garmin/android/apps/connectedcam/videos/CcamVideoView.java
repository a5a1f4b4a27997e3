/*
 * Shows a video project at 16:9 on a GL texture view and owns the player that renders it. The
 * player is created, rebuilt and closed on the GL thread through queueEvent, while player state
 * changes from EventBus are handled on the UI thread through post. A player is only set up once
 * both the surface size (onSurfaceChanged) and a Project data source are known, so either one
 * arriving calls setupPlayer. With retention on, onPause parks the player in a static map under a
 * generated id and onResume takes it back. That id and the retention flags are saved in instance
 * state, so a recreated view can find the parked player. Owners must forward onResume and onPause.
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

import com.garmin.android.apps.connectedcam.dagger.Injector;
import com.garmin.android.apps.connectedcam.main.AsyncProjectPlayer;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.lib.base.system.Logger;
import com.garmin.android.lib.video.PlayerIntf;
import com.garmin.android.lib.video.Project;
import com.garmin.android.lib.video.ProjectIntf;
import com.garmin.android.lib.video.VideoTextureView;
import com.garmin.android.lib.video.events.EditPlayerSeekEvent;
import com.garmin.android.lib.video.events.OverlayUpdatedEvent;
import com.garmin.android.lib.video.events.PlayerOpenErrorEvent;
import com.garmin.android.lib.video.events.VideoPlayerStateChangedEvent;
import com.google.common.base.Optional;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CcamVideoView extends VideoTextureView
{
	/**
	 * Every callback is delivered on the UI thread through post, and the player argument is read
	 * from mPlayer when the posted runnable runs, not when it was posted.
	 */
	public interface PlayerStateListener
	{
		void onPlayerStateChanged(@NonNull PlayerIntf.State state);

		void onPlayerCreated(@NonNull PlayerIntf player);

		void onPlayerInitalOpenStarted(@NonNull final PlayerIntf player);

		void onPlayerOpenCompleted(@NonNull PlayerIntf player);
	}

	private static final String TAG = CcamVideoView.class.getSimpleName();

	/**
	 * Used by onMeasure; for example, a width of 1920 gives a height of 1080.
	 */
	private static final float ASPECTRATIO = 16.0f / 9.0f;

	/**
	 * Guards creation and removal of mPlayer, rendering with it, and taking it out of sPlayerMap,
	 * so the GL thread never renders a player that shutdown is closing.
	 */
	private final Object mLock = new Object();

	@Inject
	CcamIocContainer mIocContainer;

	/**
	 * Surface width and height from onSurfaceChanged; it stays null until the first surface
	 * change, and both setup runnables do nothing while it is null.
	 */
	private Pair<Integer, Integer> mScale = null;
	/**
	 * Only a Project source leads to a player being created or rebuilt; any other value is ignored
	 * by the setup runnables.
	 */
	private Object mDataSource;
	private PlayerIntf mPlayer;
	/**
	 * Last state passed to handlePlayerStateChanged; while it is LOADING, the next change finishes
	 * the player setup on the GL thread.
	 */
	private PlayerIntf.State mPreviousState;

	private Thread mAudioThread;

	private PlayerStateListener mListener;

	/**
	 * When present it is passed to openAt; otherwise open() is used.
	 */
	private Optional<Double> mStartPoint;

	private boolean mSurfaceReady = false;
	/**
	 * Gates onDrawFrame, so nothing is rendered until the scale has been applied to the player.
	 */
	private boolean mPlayerReady = false;
	private boolean mRetainPlayer = false;

	/**
	 * Shared by all instances: it holds players parked across a configuration change, keyed by
	 * each view's generated id, and an entry is removed when taken back.
	 */
	private static final Map<String, PlayerIntf> sPlayerMap = new HashMap<>();

	private String mGeneratedId;

	public CcamVideoView(@NonNull final Context context)
	{
		super(context);
		inject(context);
		InitOpenGL();
	}

	public CcamVideoView(@NonNull final Context context, @Nullable final AttributeSet attrs)
	{
		super(context, attrs);
		inject(context);
		InitOpenGL();
	}

	/**
	 * Skipped in the layout editor preview; it throws when the application context cannot inject.
	 */
	private void inject(@NonNull final Context context)
	{
		if (isInEditMode())
		{
			return;
		}

		if (context.getApplicationContext() instanceof Injector)
		{
			((Injector) context.getApplicationContext()).inject(this);
		}
		else
		{
			throw new IllegalStateException("Application context must implement injector");
		}
	}

	@Nullable
	public PlayerIntf getPlayer()
	{
		return mPlayer;
	}

	/**
	 * The renderer runs on the GL thread. A surface size change records the scale and triggers
	 * setup, and frames are drawn only after the player is marked ready.
	 */
	private void InitOpenGL()
	{
		setRenderer(new Renderer()
		{
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				gl.glClearColor(0, 0, 0, 0);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				mScale = new Pair<>(width, height);
				mSurfaceReady = true;
				setupPlayer();
			}

			@Override
			public void onDrawFrame(GL10 gl)
			{
				if (mPlayerReady)
				{
					render();
				}
			}

		});
		// render only when requested
		setRenderMode(0);
	}

	public void setPlayerStateListener(@Nullable final PlayerStateListener l)
	{
		mListener = l;
	}

	/**
	 * Does nothing until a surface exists; setDataSource and onSurfaceChanged both call it, so
	 * setup happens whichever arrives last.
	 */
	private void setupPlayer()
	{
		if (mSurfaceReady)
		{
			// create a player if there is none, otherwise set up the existing one
			if (mPlayer == null)
			{
				setupNewPlayer();
			}
			else
			{
				setupExistingPlayer();
			}
		}
	}

	/**
	 * If queueEvent throws IllegalStateException, it is only logged and no setup is queued.
	 */
	private void setupExistingPlayer()
	{
		try
		{
			queueEvent(mSetupExistingPlayerRunnable);
		}
		catch (final IllegalStateException e)
		{
			Logger.e(TAG, "Caught IllegalStateException in setupExistingPlayer");
		}
	}

	private void setupNewPlayer()
	{
		try
		{
			queueEvent(mSetupNewPlayerRunnable);
		}
		catch (final IllegalStateException e)
		{
			Logger.e(TAG, "Caught IllegalStateException in setupNewPlayer");
		}
	}

	/**
	 * A null source and a Project with the same id as the current one are both ignored. If the
	 * surface is not ready yet, setup waits for onSurfaceChanged. When a player already exists,
	 * setup rebuilds it with the new project instead of creating another.
	 */
	public void setDataSource(@NonNull ProjectIntf source, final Optional<Double> startPoint)
	{
		if (source == null)
		{
			return;
		}

		if ((mDataSource instanceof Project) && (source.getId().equals(((Project) mDataSource).getId())))
		{
			return;
		}

		mDataSource = source;
		mStartPoint = startPoint;

		if (mSurfaceReady)
		{
			setupPlayer();
		}
	}

	public void setDataSource(@NonNull final String sceneId)
	{
		throw new IllegalArgumentException("not implemented");
	}

	/**
	 * Only drops the reference; an existing player keeps running.
	 */
	public void clearDataSource()
	{
		mDataSource = null;
	}

	public void setRetainPlayerAcrossConfigurationChanges(final boolean retain)
	{
		// The view id is required because retention also keeps the GL context through the
		// superclass.
		if (retain && getId() == NO_ID)
		{
			throw new IllegalStateException("CcamVideoView must have id to retain player across config changes");
		}
		mRetainPlayer = retain;
		super.setRetainGlContextThroughConfigurationChanges(retain);
	}

	/**
	 * The generated id is passed to the superclass so it can pair with the state saved by onPause.
	 */
	public void onResume()
	{
		super.onResumeImpl(mGeneratedId);

		// get saved player from static store
		if (mRetainPlayer)
		{
			synchronized (mLock)
			{
				if (mGeneratedId != null)
				{
					// take the retained player out of the static store
					mPlayer = sPlayerMap.remove(mGeneratedId);
				}
			}
		}

		// The check avoids registering twice when onResume runs without a matching onPause.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Order matters: events stop first, then the player is paused, then either parked or shut
	 * down, and only then are pending UI callbacks dropped and the superclass paused.
	 */
	public void onPause(final boolean isChangingConfig)
	{
		EventBus.getDefault().unregister(this);

		// render only when requested
		setRenderMode(0);

		if (mPlayer != null)
		{
			mPlayer.pause();
		}

		if (mRetainPlayer && isChangingConfig)
		{
			// put into static store
			if (mPlayer != null)
			{
				if (mGeneratedId == null)
				{
					// The id is created lazily the first time a player is parked, and it survives
					// in SavedState.
					mGeneratedId = generateUniqueId();
				}

				sPlayerMap.put(mGeneratedId, mPlayer);
			}
		}
		else
		{
			// the player is not retained, so release it; next resume will create a new player if needed
			shutDownPlayer();
		}
		mSurfaceReady = false;

		// These only drop runnables still waiting in the UI queue; events already queued to the GL
		// thread are unaffected.
		removeCallbacks(mErrorRunable);
		removeCallbacks(mStateOpenedRunnable);
		removeCallbacks(mStateChangedRunnable);
		removeCallbacks(mSetupRunnable);
		removeCallbacks(mAudioRunnable);
		removeCallbacks(mSetupExistingPlayerRunnable);
		removeCallbacks(mSetupNewPlayerRunnable);
		removeCallbacks(mPlayerStateChangedRunnable);
		removeCallbacks(mNotifyPlayerOpenedRunnable);
		removeCallbacks(mNotifyPlayerCreatedRunnable);
		removeCallbacks(mNotifyPlayerInitialOpenStartedRunnable);

		// An id is ensured even without a player, so the superclass always gets a key for its own
		// pause state.
		if (mGeneratedId == null)
		{
			mGeneratedId = generateUniqueId();
		}

		onPauseImpl(isChangingConfig, mGeneratedId);
	}

	public void stop()
	{
		stopPlayer();
	}

	private void stopPlayer()
	{
		if (mPlayer != null)
		{
			flushRunnables();
			mPlayer.stop();
		}
	}

	/**
	 * Stops the player and joins the audio thread on the calling thread, then closes it and clears
	 * mPlayer on the GL thread under the lock, so any render in progress finishes first.
	 */
	private void shutDownPlayer()
	{
		if (mPlayer != null)
		{
			mPlayer.stop();
			setKeepScreenOn(false);

			stopAudioThread();

			try
			{
				queueEvent(mShutDownPlayerRunnable);
			}
			catch (final IllegalStateException e)
			{
				Logger.e(TAG, "Caught IllegalStateException in onPause");
			}
		}
	}

	/**
	 * Flags and id are saved so a recreated view reuses the same id and finds its parked player.
	 */
	@Override
	protected Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.mRetainPlayer = mRetainPlayer;
		ss.mRetainContext = mRetainContext;
		ss.mPreviousState = mPreviousState;
		ss.mGeneratedId = mGeneratedId;

		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		mRetainPlayer = ss.mRetainPlayer;
		mRetainContext = ss.mRetainContext;
		mPreviousState = ss.mPreviousState;
		mGeneratedId = ss.mGeneratedId;
	}

	@Override
	protected void onSetupError(Exception e)
	{
		// Posted so the player is stopped on the UI thread.
		post(mErrorRunable);
	}

	private void render()
	{
		synchronized (mLock)
		{
			if (mPlayer != null)
			{
				mPlayer.render();
			}
		}
	}

	private boolean renderAudio()
	{
		return (mPlayer != null) ? mPlayer.renderAudio() : false;
	}

	private void notifyPlayerOpened()
	{
		post(mNotifyPlayerOpenedRunnable);
	}

	private void notifyPlayerCreated()
	{
		post(mNotifyPlayerCreatedRunnable);
	}

	private void notifyPlayerInitialOpenStarted()
	{
		post(mNotifyPlayerInitialOpenStartedRunnable);
	}

	/**
	 * MATCH_PARENT is -1 and WRAP_CONTENT is -2, so ">=" matches match_parent or a fixed size. For
	 * example, a width of 1080 gives 1080 / 1.777... = 607.5, which is truncated to a height of
	 * 607.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final ViewGroup.LayoutParams params = getLayoutParams();
		float width = getMeasuredWidth();
		float height = getMeasuredHeight();
		if (params.width >= ViewGroup.LayoutParams.MATCH_PARENT)
		{
			height = width / ASPECTRATIO;
		}
		else if (params.height >= ViewGroup.LayoutParams.MATCH_PARENT)
		{
			width = height * ASPECTRATIO;
		}
		setMeasuredDimension((int) width, (int) height);
	}

	private void handlePlayerStateChanged(final PlayerIntf.State state)
	{
		if (mPreviousState == PlayerIntf.State.LOADING)
		{
			// coming out of loading: finish the player setup on the GL thread
			try
			{
				// Queued before the switch so the scale is applied once the player leaves LOADING.
				queueEvent(mPlayerStateChangedRunnable);
			}
			catch (final IllegalStateException e)
			{
				Logger.e(TAG, "Caught IllegalStateException in handlePlayerStateChanged");
			}
		}

		switch (state)
		{
		case SEEKING:
			setKeepScreenOn(true);
			requestRender();
			break;
		case PLAYING:
			setKeepScreenOn(true);
			// render continuously
			setRenderMode(1);
			// Stopping first keeps at most one audio thread alive.
			stopAudioThread();
			startAudioThread();
			break;
		case BUFFERING:
		case PAUSED:
		case STOPPED:
			setKeepScreenOn(false);
			// render only when requested
			setRenderMode(0);
			stopAudioThread();
			requestRender();
			break;
		default:
			break;
		}

		if (mListener != null)
		{
			mListener.onPlayerStateChanged(state);
		}

		// Recorded last, so the LOADING check above compares against the state seen on the
		// previous call.
		mPreviousState = state;
	}

	private void startAudioThread()
	{
		mAudioThread = new Thread(mAudioRunnable, "Audio Thread");
		mAudioThreadRunning.set(true);
		mAudioThread.start();
	}

	/**
	 * join blocks until the audio loop sees the cleared flag; if interrupted, mAudioThread stays
	 * set and the next stop joins it again.
	 */
	private void stopAudioThread()
	{
		if (mAudioThread != null)
		{
			try
			{
				mAudioThreadRunning.set(false);
				mAudioThread.join();
				mAudioThread = null;
			}
			catch (final InterruptedException e)
			{
				// Intentionally empty
			}
		}
	}

	public boolean isLoadingGauges()
	{
		return mPlayer != null && mPlayer.isLoadingGauges();
	}

	/**
	 * False while there is no player.
	 */
	public boolean isOpen()
	{
		return mPlayer != null && mPlayer.isOpen();
	}

	public void onEventMainThread(EditPlayerSeekEvent event)
	{
		if (mPlayer != null)
		{
			requestRender();
		}
	}

	public void onEventMainThread(OverlayUpdatedEvent event)
	{
		if (mPlayer != null)
		{
			requestRender();
		}
	}

	/**
	 * The state is not taken from the event but re-read from the player on the UI thread.
	 */
	public void onEventMainThread(VideoPlayerStateChangedEvent event)
	{
		post(mStateChangedRunnable);
	}

	public void onEventMainThread(PlayerOpenErrorEvent event)
	{
		Logger.e(TAG, "Posting player open error");
		post(mErrorRunable);
	}

	/**
	 * Cleared by stopAudioThread to end the audio loop.
	 */
	private final AtomicBoolean mAudioThreadRunning = new AtomicBoolean(false);

	private final Runnable mNotifyPlayerOpenedRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mListener != null)
			{
				mListener.onPlayerOpenCompleted(mPlayer);
			}
		}
	};

	private final Runnable mNotifyPlayerCreatedRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mListener != null)
			{
				mListener.onPlayerCreated(mPlayer);
			}
		}
	};

	private final Runnable mNotifyPlayerInitialOpenStartedRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mListener != null)
			{
				mListener.onPlayerInitalOpenStarted(mPlayer);
			}
		}
	};

	/**
	 * Run once the player leaves LOADING and its scale is applied: it handles the current state,
	 * draws a frame and notifies the listener that open completed.
	 */
	private final Runnable mStateOpenedRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (mPlayer != null)
			{
				handlePlayerStateChanged(mPlayer.state());

				requestRender();

				notifyPlayerOpened();
			}
		}
	};

	// re-reads the player state when the player reports a state change
	private final Runnable mStateChangedRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (mPlayer != null)
			{
				handlePlayerStateChanged(mPlayer.state());
			}
		}
	};

	private final Runnable mSetupRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (mPlayer != null)
			{
				handlePlayerStateChanged(mPlayer.state());

				requestRender();
			}
		}
	};

	private final Runnable mAudioRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Exits when the flag is cleared, the player is gone, it stops PLAYING, or renderAudio
			// reports false.
			while (mAudioThreadRunning.get() && mPlayer != null && mPlayer.state() == PlayerIntf.State.PLAYING)
			{
				if (!renderAudio())
				{
					break;
				}
			}
		}
	};

	private final Runnable mErrorRunable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mPlayer != null)
			{
				mPlayer.stop();
			}
		}
	};

	private final Runnable mSetupExistingPlayerRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// This path is used for a player restored from sPlayerMap or one already present; it
			// reapplies the new surface size and marks the player ready at once.
			if ((mPlayer != null) && mSurfaceReady && (mScale != null))
			{
				mPlayer.setupScale(mScale.first, mScale.second);

				notifyPlayerCreated();

				// A restored player is rebuilt from the current project, which may differ from the
				// one it was opened with.
				if (mDataSource instanceof Project)
				{
					mPlayer.rebuild((Project) mDataSource);
				}

				mPlayerReady = true;

				notifyPlayerInitialOpenStarted();

				post(mSetupRunnable);
			}
		}
	};

	/**
	 * mPlayerReady is not set here; it is set by mPlayerStateChangedRunnable after the player's
	 * state moves on from LOADING.
	 */
	private final Runnable mSetupNewPlayerRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (mLock)
			{
				if ((mPlayer == null) && (mDataSource instanceof Project))
				{
					mPlayer = new AsyncProjectPlayer((Project) mDataSource);

					notifyPlayerCreated();

					if (mStartPoint.isPresent())
					{
						mPlayer.openAt(mStartPoint);
					}
					else
					{
						mPlayer.open();
					}

					notifyPlayerInitialOpenStarted();
				}
			}
		}
	};

	/**
	 * Runs on the GL thread; an IOException from closing is logged and leaves mPlayer set.
	 */
	private final Runnable mShutDownPlayerRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (mLock)
			{
				try
				{
					if (mPlayer != null)
					{
						mPlayer.closePlayer();
						mPlayer.close();
						mPlayer = null;
					}
				}
				catch (final IOException e)
				{
					Logger.e(TAG, "Error while closing player: " + e);
				}
			}
		}
	};

	private final Runnable mPlayerStateChangedRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mPlayer != null && mSurfaceReady && (mScale != null))
			{
				mPlayer.setupScale(mScale.first, mScale.second);
				mPlayerReady = true;
				post(mStateOpenedRunnable);
			}
		}
	};

	/**
	 * Holds the retention flags, last state and generated id across view recreation.
	 */
	private static class SavedState extends View.BaseSavedState
	{
		@SuppressWarnings("UnusedDeclaration")
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};

		public boolean mRetainPlayer = false;
		public boolean mRetainContext = false;
		public PlayerIntf.State mPreviousState = null;
		public String mGeneratedId;

		private SavedState(Parcel in)
		{
			super(in);
			mRetainPlayer = in.readInt() > 0;
			mRetainContext = in.readInt() > 0;

			int stateIndex = in.readInt();
			// A value of -1 is written when there is no state, and it restores as null; any other
			// value is the enum ordinal.
			if (stateIndex >= 0)
			{
				mPreviousState = PlayerIntf.State.values()[stateIndex];
			}
			mGeneratedId = in.readString();
		}

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);

			out.writeInt(mRetainPlayer ? 1 : 0);
			out.writeInt(mRetainContext ? 1 : 0);
			if (mPreviousState != null)
			{
				out.writeInt(mPreviousState.ordinal());
			}
			else
			{
				out.writeInt(-1);
			}
			out.writeString(mGeneratedId);
		}
	}
}
