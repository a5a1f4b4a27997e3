/*
 * Project event subtype with only the inherited project id.
 */
package com.garmin.android.lib.video.events;

public class ProjectNameChangedEvent extends ProjectChangedEvent {
    public ProjectNameChangedEvent(String projectId) {
        super(projectId);
    }
}
