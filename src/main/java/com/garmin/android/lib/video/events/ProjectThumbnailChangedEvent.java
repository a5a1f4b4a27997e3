/*
 * Project event subtype carrying nothing but the project id.
 */
package com.garmin.android.lib.video.events;

public class ProjectThumbnailChangedEvent extends ProjectChangedEvent {
    public ProjectThumbnailChangedEvent(String projectId) {
        super(projectId);
    }
}
