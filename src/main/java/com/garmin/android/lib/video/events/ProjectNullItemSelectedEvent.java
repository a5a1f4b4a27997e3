/*
 * Project event type that adds no fields to the inherited id.
 */
package com.garmin.android.lib.video.events;

public class ProjectNullItemSelectedEvent extends ProjectChangedEvent {
    public ProjectNullItemSelectedEvent(String projectId) {
        super(projectId);
    }
}
