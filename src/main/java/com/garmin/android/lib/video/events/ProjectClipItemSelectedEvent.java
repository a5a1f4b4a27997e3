/*
 * Project event type with only the inherited project id and no extra fields.
 */
package com.garmin.android.lib.video.events;

public class ProjectClipItemSelectedEvent extends ProjectChangedEvent {
    public ProjectClipItemSelectedEvent(String projectId) {
        super(projectId);
    }
}
