/*
 * Project event subtype holding just the inherited project id.
 */
package com.garmin.android.lib.video.events;

public class ProjectCreationDateChangedEvent extends ProjectChangedEvent {
    public ProjectCreationDateChangedEvent(String projectId) {
        super(projectId);
    }
}
