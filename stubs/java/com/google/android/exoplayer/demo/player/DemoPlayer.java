package com.google.android.exoplayer.demo.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replaces ExoPlayer 1.x demo's DemoPlayer (not served): plays through Android's own MediaPlayer
 * and reports to its listeners the ExoPlayer states (preparing, buffering, ready, ended), the
 * video size and errors.
 */
public class DemoPlayer {

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    private final ExtractorRendererBuilder mRendererBuilder;
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<Listener>();
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private boolean mPlayWhenReady;
    private int mState = ExoPlayer.STATE_IDLE;
    /** The position to start from, in milliseconds, until the media is prepared. */
    private long mPendingPosition;

    public DemoPlayer(ExtractorRendererBuilder rendererBuilder) {
        mRendererBuilder = rendererBuilder;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void blockingClearSurface() {
        // Only drops the surface. ExoPlayer's demo player blocks here until its playback thread
        // has let go of the surface.
        setSurface(null);
    }

    public void prepare() {
        if (mMediaPlayer != null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.seekTo((int) mPendingPosition);
                setState(ExoPlayer.STATE_READY);
                if (mPlayWhenReady) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (Listener listener : mListeners) {
                    // Rotation and pixel ratio are always reported as 0 and 1, where the demo
                    // player passes on the values from the video's format.
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(ExoPlayer.STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(ExoPlayer.STATE_READY);
                }
                return false;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(ExoPlayer.STATE_ENDED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(new Exception("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
        try {
            mRendererBuilder.buildRenderers(mMediaPlayer);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            setState(ExoPlayer.STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (isPrepared()) {
            if (playWhenReady) {
                mMediaPlayer.start();
                if (mState == ExoPlayer.STATE_ENDED) {
                    // After the end, MediaPlayer starts again from the beginning.
                    mState = ExoPlayer.STATE_READY;
                }
            } else {
                mMediaPlayer.pause();
            }
        }
        setState(mState);
    }

    public void seekTo(long positionMs) {
        mPendingPosition = positionMs;
        if (isPrepared()) {
            mMediaPlayer.seekTo((int) positionMs);
            if (mState == ExoPlayer.STATE_ENDED) {
                setState(ExoPlayer.STATE_READY);
            }
        }
    }

    public long getCurrentPosition() {
        if (isPrepared()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return mPendingPosition;
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = ExoPlayer.STATE_IDLE;
    }

    /** The controls of android.widget.MediaController, acting on this player. */
    public MediaController.MediaPlayerControl getPlayerControl() {
        return new MediaController.MediaPlayerControl() {
            @Override
            public void start() {
                setPlayWhenReady(true);
            }

            @Override
            public void pause() {
                setPlayWhenReady(false);
            }

            @Override
            public int getDuration() {
                return isPrepared() ? mMediaPlayer.getDuration() : 0;
            }

            @Override
            public int getCurrentPosition() {
                return (int) DemoPlayer.this.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                DemoPlayer.this.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                // Requires the ready state as well, whereas ExoPlayer's PlayerControl reports
                // play-when-ready alone, so it also counts buffering as playing.
                return mPlayWhenReady && mState == ExoPlayer.STATE_READY;
            }

            @Override
            public int getBufferPercentage() {
                // Fixed at 100 once prepared and 0 before, where ExoPlayer gives the share of the
                // media actually buffered.
                return isPrepared() ? 100 : 0;
            }

            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            @Override
            public int getAudioSessionId() {
                return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
            }
        };
    }

    private boolean isPrepared() {
        return mState == ExoPlayer.STATE_READY || mState == ExoPlayer.STATE_BUFFERING
                || mState == ExoPlayer.STATE_ENDED;
    }

    private void setState(int state) {
        mState = state;
        for (Listener listener : mListeners) {
            listener.onStateChanged(mPlayWhenReady, state);
        }
    }

    private void reportError(Exception e) {
        setState(ExoPlayer.STATE_IDLE);
        for (Listener listener : mListeners) {
            listener.onError(e);
        }
    }
}
