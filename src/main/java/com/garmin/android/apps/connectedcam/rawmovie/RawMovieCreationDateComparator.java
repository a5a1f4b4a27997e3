/*
 * Orders raw movies by creation date, oldest first.
 */
package com.garmin.android.apps.connectedcam.rawmovie;

import com.garmin.android.lib.video.RawMovieIntf;

import java.util.Comparator;

/**
 * RawMovie Creation Date Comparator
 *
 */


public class RawMovieCreationDateComparator implements Comparator<RawMovieIntf>
{
    @Override
    public int compare(RawMovieIntf rawMovie1, RawMovieIntf rawMovie2)
    {
        // The result is -1, 1 or 0 from direct comparisons; for example dates 5 and 9 give -1, and
        // equal dates give 0, so the two movies keep their order in a stable sort.
        return rawMovie1.getCreationDate() < rawMovie2.getCreationDate()
                ? -1
                : rawMovie1.getCreationDate() > rawMovie2.getCreationDate()
                    ? 1
                    : 0;
    }
}
