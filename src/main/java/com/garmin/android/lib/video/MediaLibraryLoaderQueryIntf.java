/*
 * A query selecting media items from a database, run by MediaLibraryLoader.
 */
package com.garmin.android.lib.video;

import java.util.List;

public interface MediaLibraryLoaderQueryIntf {
    List<MediaItemIntf> getMediaItems(MediaItemDatabaseIntf db);
}
