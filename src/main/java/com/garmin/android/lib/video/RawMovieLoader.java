package com.garmin.android.lib.video;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * A loader that queries the {@link MediaItemDatabaseIntf} and returns a list of {@link RawMovieIntf} with
 * the videos having the most recent 'Date created' first.
 */
public class RawMovieLoader extends MediaItemLoaderBase<RawMovieIntf> {

    /**
     * Create a new instance
     *
     * @param context  used to retrieve the application context.
     * @param database the {@link MediaItemDatabaseIntf}
     */
    public RawMovieLoader(Context context,
                          MediaItemDatabaseIntf database) {
        super(context, database);
    }

    /**
     * This method is called on a background thread and generates a List of {@link RawMovieIntf},
     * sorted with most recent first by using the {@link MediaCreationDateComparator}.
     *
     */
    @Override
    public List<RawMovieIntf> loadInBackground() {
        // Collections.sort sorts in place, so the database must return a modifiable list.
        // Otherwise sort throws UnsupportedOperationException.
        List<RawMovieIntf> rawMovies = getDatabase().getRawMovies();
        // The order comes entirely from MediaCreationDateComparator.
        Collections.sort(rawMovies, new MediaCreationDateComparator());
        return rawMovies;
    }
}
