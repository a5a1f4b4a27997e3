/*
 * Project event with one index fixed at construction; the clip insert, remove and trim events
 * extend it.
 */
package com.garmin.android.lib.video.events;

public class ProjectIndexEvent extends ProjectChangedEvent {
    private final int mIndex;

    public ProjectIndexEvent(String projectId, int index) {
        super(projectId);
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
