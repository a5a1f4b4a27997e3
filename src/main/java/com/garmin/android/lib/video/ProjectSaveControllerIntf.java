package com.garmin.android.lib.video;

/**
 * Saves the project with the given id.
 */
public interface ProjectSaveControllerIntf {
    public void saveProject(String projectId);
}
