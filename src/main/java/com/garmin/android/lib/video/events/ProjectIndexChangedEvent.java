/*
 * Project event that carries a new and an old index alongside the project id, all fixed at
 * construction.
 */
package com.garmin.android.lib.video.events;

public class ProjectIndexChangedEvent extends ProjectChangedEvent {
    /**
     * A clip move event passes both of these through unchanged from its constructor.
     */
    private final int mNewIndex;
    private final int mOldIndex;

    public ProjectIndexChangedEvent(String projectId, int newIndex, int oldIndex) {
        super(projectId);
        mNewIndex = newIndex;
        mOldIndex = oldIndex;
    }

    public int getNewIndex() {
        return mNewIndex;
    }

    public int getOldIndex() {
        return mOldIndex;
    }
}
