/*
 * Loader whose query is supplied by the caller: loadInBackground runs the given query against the
 * database on the loader's worker thread.
 */
package com.garmin.android.lib.video;

import android.content.Context;

import java.util.List;

public class MediaLibraryLoader extends MediaItemLoaderBase<MediaItemIntf> {

    MediaLibraryLoaderQueryIntf mQuery;

    public MediaLibraryLoader(Context context, MediaItemDatabaseIntf db, MediaLibraryLoaderQueryIntf query) {
        super(context,db);
        mQuery = query;
    }

    @Override
    public List<MediaItemIntf> loadInBackground() {
        return mQuery.getMediaItems(getDatabase());
    }
}
