/*
 * Project index event type carrying just the inherited id and index.
 */
package com.garmin.android.lib.video.events;

public class ProjectClipRemovedEvent extends ProjectIndexEvent {
    public ProjectClipRemovedEvent(String projectId, int index) {
        super(projectId, index);
    }
}
