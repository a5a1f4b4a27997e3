/*
 * Event holding one video time as a double, set at construction and returned by getVideoTime.
 */
package com.garmin.android.lib.video.events;

public class VideoFrameRenderedEvent {
    private final double mVideoTime;

    public VideoFrameRenderedEvent(double videoTime) {
        mVideoTime = videoTime;
    }

    public double getVideoTime() {
        return mVideoTime;
    }
}
