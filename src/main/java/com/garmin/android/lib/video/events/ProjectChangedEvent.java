/*
 * Base event holding the id of the project it concerns; subclasses add indices or only change the
 * type.
 */
package com.garmin.android.lib.video.events;

public class ProjectChangedEvent {
    private final String mProjectId;

    public ProjectChangedEvent(String projectId) {
        mProjectId = projectId;
    }

    public String getProjectId() {
        return mProjectId;
    }
}
