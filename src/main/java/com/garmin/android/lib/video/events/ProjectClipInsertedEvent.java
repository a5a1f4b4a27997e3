/*
 * Project index event type that adds nothing to its parent's id and index.
 */
package com.garmin.android.lib.video.events;

public class ProjectClipInsertedEvent extends ProjectIndexEvent {
    public ProjectClipInsertedEvent(String projectId, int index) {
        super(projectId, index);
    }
}
