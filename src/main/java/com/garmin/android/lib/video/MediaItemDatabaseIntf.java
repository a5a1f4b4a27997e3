/*
 * Contract for the media database used by loaders and queries: loading from disk, list and lookup
 * queries over projects, raw movies and media items, and add-or-replace updates. MediaItemDatabase
 * implements it over native storage.
 */
package com.garmin.android.lib.video;

import java.util.List;

public interface MediaItemDatabaseIntf {

    /**
     * In MediaItemDatabase this only starts loading, and the results arrive asynchronously.
     */
    void loadDatabaseFromDisk();

    List<ProjectIntf> getProjects();

    List<RawMovieIntf> getRawMovies();

    List<RawMovieIntf> getRawMovieSetItems(String rawMovieSetId);

    boolean isEmpty();

    boolean hasProjects();

    boolean hasRawMovies();

    void clear();

    void clearLocationCache();

    List<MediaItemIntf> getAllMediaLibraryItems();

    List<MediaItemIntf> getAllMediaItems();

    List<MediaItemIntf> getAllPhotoItems();

    MediaItemIntf getMediaItem(String itemId);

    ProjectIntf getProject(String projectId);

    RawMovieIntf getRawMovie(String rawMovieId);

    RawMovieSetIntf getRawMovieSet(String rawMovieSetId);

    void addOrReplaceProject(ProjectIntf project);

    void addOrReplaceRawMovie(RawMovieIntf rawMovie);

    void addOrReplacePhoto(PhotoIntf photo);

    List<MediaItemIntf> getMediaItems(List<String> mediaItemIds);

    MediaItemIntf getMediaItemByName(String name);
}
