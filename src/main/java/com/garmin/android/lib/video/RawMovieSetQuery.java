/*
 * Loader query that fetches the movies of the raw movie set whose ID was given at construction. It
 * returns them as media items without null entries; for example, three results with one null give
 * two items.
 */
package com.garmin.android.lib.video;

import java.util.ArrayList;
import java.util.List;

public class RawMovieSetQuery implements MediaLibraryLoaderQueryIntf {
    String mMediaItemId;

    public RawMovieSetQuery(String aMediaItemId) {
        mMediaItemId = aMediaItemId;
    }

    @Override
    public List<MediaItemIntf> getMediaItems(MediaItemDatabaseIntf database) {
        List<RawMovieIntf> unfilteredSet = database.getRawMovieSetItems(mMediaItemId);
        List<MediaItemIntf> filteredSet = new ArrayList<MediaItemIntf>();
        for (RawMovieIntf movie : unfilteredSet) {
            if (movie != null) {
                filteredSet.add(movie);
            }
        }
        return filteredSet;
    }
}
