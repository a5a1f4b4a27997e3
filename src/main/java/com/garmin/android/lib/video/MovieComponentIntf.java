/*
 * A closeable, timed part of a movie with a trimmable start and end time and a volume.
 */
package com.garmin.android.lib.video;

import java.io.Closeable;

public interface MovieComponentIntf extends Closeable {

    double getDuration();
    double getStartTime();
    void setStartTime(double startTime);
    double getEndTime();
    void setEndTime(double endTime);

    float getVolume();
    void setVolume(float volume);
}
