/*
 * Media item that groups raw movies, listed by ID and replaced by index.
 */
package com.garmin.android.lib.video;

import java.util.List;

public interface RawMovieSetIntf extends MediaItemIntf {

    public List<String> getRawMovieIds();

    public void addOrReplaceRawMovie(RawMovieIntf rawMovie, int index);
}
