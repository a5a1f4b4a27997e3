/*
 * Event wrapping one PlayerIntf.State value, set at construction and read through state() rather
 * than a get-prefixed accessor.
 */
package com.garmin.android.lib.video.events;

import com.garmin.android.lib.video.PlayerIntf;

/**
 * Posted when the player state changes
 */
public class VideoPlayerStateChangedEvent {
    private final PlayerIntf.State mState;

    public VideoPlayerStateChangedEvent(PlayerIntf.State state) {
        mState = state;
    }

    public PlayerIntf.State state() {
        return mState;
    }
}
