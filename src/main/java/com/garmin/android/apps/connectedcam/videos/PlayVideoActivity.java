/*
 * A portrait video player for one file whose path arrives in the intent. onCreate binds views,
 * reads the path and any saved position, wires touch and key handling, and builds an ExoPlayer
 * DemoPlayer over an ExtractorRendererBuilder. The player only gets its output surface later, when
 * the TextureView reports its SurfaceTexture as available. A MediaController anchored to the root
 * view is shown or hidden on each tap. The position is saved in onSaveInstanceState and restored
 * on recreation, and the player is released in onDestroy.
 */
package com.garmin.android.apps.connectedcam.videos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.ExtractorRendererBuilder;

public class PlayVideoActivity extends Activity implements DemoPlayer.Listener,
        TextureView.SurfaceTextureListener {
    /**
     * Intent extra key for the video location; the value is read with toString, so any non-null
     * extra type is accepted.
     */
    public static final String VIDEO_PATH = "video_path";
    /**
     * Bundle key for the playback position in milliseconds, written in onSaveInstanceState and
     * read back in onCreate.
     */
    private static final String PLAY_POSITION = "playback_time";

    @InjectView(R.id.root)
    View mRoot;

    @InjectView(R.id.texture_view)
    TextureView mTextureView;

    @InjectView(R.id.video_frame)
    AspectRatioFrameLayout mVideoFrame;

    @InjectView(R.id.shutter)
    View mShutterView;

    @InjectView(R.id.progress)
    ProgressBar mLoadingSpinner;

    private MediaController mMediaController;
    private Surface mSurface;

    /**
     * Keeps its initial value when the intent has no non-null VIDEO_PATH extra.
     */
    private String mVideoPath = "";
    /**
     * Zero unless a saved state is restored; it is applied once, by seekTo, when the player is
     * first created.
     */
    private long mVideoStartPosition;

    private DemoPlayer mPlayer;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player);
        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // must precede any use of mRoot or mTextureView.
        ButterKnife.inject(this);

        try {
            // A failure here is only printed, so the activity still opens in its current
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // get video path from intent
        Bundle extras = getIntent().getExtras();
        // The null check keeps toString from being called on a key that is present but holds null.
        if (extras != null && extras.containsKey(VIDEO_PATH) &&
                extras.get(VIDEO_PATH) != null) {         
            mVideoPath = extras.get(VIDEO_PATH).toString();
        }

        if (savedInstanceState != null) {
            // getLong yields 0 when the key is missing.
            mVideoStartPosition = savedInstanceState.getLong(PLAY_POSITION);
        }

        // setup views
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tap toggles controls on press; performClick on release keeps click
                // accessibility behaviour. Returning true consumes every touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlsVisibility();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });
        mRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back, escape and menu return false so default handling (such as closing the
                // activity) applies. Short-circuiting means the controller never sees those keys;
                // all others go to it.
                return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE
                            && keyCode != KeyEvent.KEYCODE_MENU
                            && mMediaController.dispatchKeyEvent(event);
            }
        });
        // The player receives its surface only through these callbacks, not here.
        mTextureView.setSurfaceTextureListener(this);

        // Created before preparePlayer because preparePlayer hands the player control to it.
        mMediaController = new KeyCompatibleMediaController(this);
        mMediaController.setAnchorView(mRoot);
        preparePlayer();
    }

    @Override
    public void onDestroy() {
        // The player is released before the view bindings are cleared.
        releasePlayer();
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PLAY_POSITION, mPlayer.getCurrentPosition());
    }

    private void preparePlayer() {
        // The player is created and seeked to the start position only once. The controls are
        // rewired and prepare is called on every invocation.
        if (mPlayer == null) {
            mPlayer = new DemoPlayer(new ExtractorRendererBuilder(this,
                    getString(R.string.connectedcam_capital),
                    Uri.parse(mVideoPath)));
            mPlayer.addListener(this);
            mPlayer.seekTo(mVideoStartPosition);
        }
        mMediaController.setMediaPlayer(mPlayer.getPlayerControl());
        mMediaController.setEnabled(true);
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
    }

    private void toggleControlsVisibility()  {
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            // A timeout of 0 keeps the controls visible until they are hidden explicitly.
            mMediaController.show(0);
        }
    }

    private void releasePlayer() {
        // Nulling the field makes repeat calls no-ops and lets onSurfaceTextureDestroyed skip the
        // player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // The shutter is hidden once the first video size is known.
        if (mShutterView != null) {
            mShutterView.setVisibility(View.GONE);
        }
        if (mVideoFrame != null) {
            // Example: 1920x1080 with a pixel ratio of 1.0 gives 1920/1080 ≈ 1.78. A height of 0
            // falls back to 1 to avoid dividing by zero.
            mVideoFrame.setAspectRatio(
                    height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // when video is ended, show media controls
        if (playbackState == ExoPlayer.STATE_ENDED) {
            // At the end of playback the controls stay up with no timeout, so the user can seek or
            // replay.
            mMediaController.show(0);
        }

        // update loading progress
        if (mLoadingSpinner != null) {
            // The spinner is shown while preparing or buffering and hidden for idle, ready and
            // ended; unknown states leave it unchanged.
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:
                    mLoadingSpinner.setVisibility(View.VISIBLE);
                    break;

                case ExoPlayer.STATE_ENDED:
                    mLoadingSpinner.setVisibility(View.GONE);
                    break;

                case ExoPlayer.STATE_IDLE:
                    mLoadingSpinner.setVisibility(View.GONE);
                    break;

                case ExoPlayer.STATE_READY:
                    mLoadingSpinner.setVisibility(View.GONE);
                    break;

                case ExoPlayer.STATE_PREPARING:
                    mLoadingSpinner.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The wrapper Surface is kept in a field so it can be released when the texture is
        // destroyed.
        mSurface = new Surface(surface);
        mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // do nothing
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            // The player's surface is cleared before the Surface is released. Returning true lets
            // the TextureView release the SurfaceTexture itself.
            mPlayer.blockingClearSurface();
        }
        mSurface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // do nothing
    }

    /**
     * Extends MediaController to handle fast-forward and rewind keys, including D-pad left and
     * right, as fixed jumps.
     */
    private static final class KeyCompatibleMediaController extends MediaController {

        private MediaController.MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            // A reference is kept here because dispatchKeyEvent needs the control to compute seek
            // targets.
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Both the down and up events are consumed, but only ACTION_DOWN seeks. Example: at
            // 40000 ms the player seeks to 55000 ms.
            if (playerControl.canSeekForward() && (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
                    show();
                }
                return true;
            } else if (playerControl.canSeekBackward() && (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Example: at 40000 ms the player seeks to 35000 ms.
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
                return true;
            }

            // Keys that match no seek case, or whose seek direction is unavailable, get default
            // controller handling.
            return super.dispatchKeyEvent(event);
        }
    }
}
