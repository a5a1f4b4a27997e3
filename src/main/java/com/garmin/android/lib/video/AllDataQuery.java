/*
 * Loads every media library item from the database and returns them sorted by creation date.
 */
package com.garmin.android.lib.video;

import java.util.Collections;
import java.util.List;

public class AllDataQuery implements MediaLibraryLoaderQueryIntf {

    @Override
    public List<MediaItemIntf> getMediaItems(final MediaItemDatabaseIntf db) {
        final List<MediaItemIntf> mediaItems = db.getAllMediaLibraryItems();
        // Collections.sort reorders the list the database returned in place rather than building a
        // new one.
        Collections.sort(mediaItems, new MediaCreationDateComparator());
        return mediaItems;
    }
}
