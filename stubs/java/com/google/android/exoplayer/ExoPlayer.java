package com.google.android.exoplayer;

/**
 * Replaces ExoPlayer 1.x's com.google.android.exoplayer.ExoPlayer (not served): only its playback
 * states, which the demo player stand-in reports.
 */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
