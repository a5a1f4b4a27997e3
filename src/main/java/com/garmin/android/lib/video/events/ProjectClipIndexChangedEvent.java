/*
 * Index-change event for clips that adds no fields to its parent's project id and two indices.
 */
package com.garmin.android.lib.video.events;

public class ProjectClipIndexChangedEvent extends ProjectIndexChangedEvent {
    public ProjectClipIndexChangedEvent(String projectId, int newIndex, int oldIndex) {
        super(projectId, newIndex, oldIndex);
    }
}
