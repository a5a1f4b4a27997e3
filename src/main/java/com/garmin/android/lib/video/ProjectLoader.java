package com.garmin.android.lib.video;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Loads every project from the media item database and sorts it in place with
 * MediaCreationDateComparator before returning it, so the list from getProjects must be
 * modifiable.
 */
public class ProjectLoader extends MediaItemLoaderBase<ProjectIntf> {
    
    public ProjectLoader(Context context, MediaItemDatabaseIntf database) {
        super(context, database);
    }

    @Override
    public List<ProjectIntf> loadInBackground() {
        List<ProjectIntf> projectList = getDatabase().getProjects();
        Collections.sort(projectList, new MediaCreationDateComparator());
        return projectList;
    }
}
