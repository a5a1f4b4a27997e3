/*
 * Project index event subtype with no fields beyond the inherited id and index.
 */
package com.garmin.android.lib.video.events;

public class ProjectClipTrimmedLeftRightEvent extends ProjectIndexEvent {
    public ProjectClipTrimmedLeftRightEvent(String projectId, int index) {
        super(projectId, index);
    }
}
