package com.garmin.android.lib.video;

public class ThumbnailUtils {
    /**
     * Called by createMainThumbnail(String, String). The second argument received is the thumbnail
     * storage path.
     */
    private static native boolean createMainThumbnailNative(String aFullResMoviePath, String aLowResMoviePath);

    private static native boolean createProjectMainThumbnail(long aProjectHandle);

    private static native boolean createRawMovieMainThumbnail(long aRawMovieHandle);

    /**
     * Creates a MainThumbnail for the RawMovie.
     *
     * @param aSourceRawMovie source RawMovie
     * @return success or failure of creation
     */
    public static boolean createMainThumbnail(RawMovieIntf aSourceRawMovie) {
        // Only RawMovie has a native handle. Other implementations return false without creating
        // anything.
        if (aSourceRawMovie instanceof RawMovie) {
            return createRawMovieMainThumbnail(((RawMovie) aSourceRawMovie).getNativeHandle());
        } else {
            return false;
        }
    }

    /**
     * Creates a MainThumbnail for the ProjectIntf.
     *
     * @param aProject ProjectIntf
     * @return success or failure of creation
     */
    public static boolean createMainThumbnail(ProjectIntf aProject) {
        // Only Project has a native handle. Any other ProjectIntf returns false.
        if (aProject instanceof Project) {
            return createProjectMainThumbnail(((Project) aProject).getNativeHandle());
        } else {
            return false;
        }
    }

    /**
     * Creates a MainThumbnail for the Movie.
     *
     * @param aFullResMoviePath path to the source movie file
     * @param aThumbnailStoragePath path to write the generated thumbnail
     * @return success or failure of creation
     */
    public static boolean createMainThumbnail(String aFullResMoviePath, String aThumbnailStoragePath) {
        // Works from file paths alone, so no native movie object is needed.
        return createMainThumbnailNative(aFullResMoviePath, aThumbnailStoragePath);
    }

    private static native boolean createThumbnailNative(String aFullResMoviePath, String aThumbnailStoragePath, double aTime);

    /**
     * Creates a thumbnail for the Movie.
     *
     * @param aFullResMoviePath path to the source movie file
     * @param aThumbnailStoragePath path to write the generated thumbnail
     * @param aTime                 the time offset used to generate the thumbnail image
     * @return success or failure of creation
     */
    public static boolean createThumbnail(String aFullResMoviePath, String aThumbnailStoragePath, double aTime) {
        // aTime picks the frame offset within the movie that the thumbnail is taken from.
        return createThumbnailNative(aFullResMoviePath, aThumbnailStoragePath, aTime);
    }

    /**
     * The thumbnail count is passed to native code as a long.
     */
    private static native void createTimelineThumbnails(long aNativeHandle, long aNumberOfTimelineThumbnails);

    /**
     * Create a list of thumbnails at equal intervals along the duration of the RawMovie.
     *
     * @param aSourceRawMovie A RawMovie
     * @param aNumberOfTimelineThumbnails Number of thumbnails to generate
     */
    public static void createTimelineThumbnails(RawMovieIntf aSourceRawMovie, long aNumberOfTimelineThumbnails) {
        // A non-RawMovie argument is ignored. Nothing is created and no error is reported.
        if (aSourceRawMovie instanceof RawMovie) {
            createTimelineThumbnails(((RawMovie) aSourceRawMovie).getNativeHandle(), aNumberOfTimelineThumbnails);
        }
    }

    private static native String getRawMovieThumbnailPath(long aNativeHandle);

    /**
     * Gets the Thumbnail path.
     *
     * @param aSourceRawMovie the a source raw movie
     * @return the thumbnail path
     */
    public static String getThumbnailPath(RawMovieIntf aSourceRawMovie) {
        // Returns null for implementations without a native handle.
        if (aSourceRawMovie instanceof RawMovie) {
            return getRawMovieThumbnailPath(((RawMovie) aSourceRawMovie).getNativeHandle());
        } else {
            return null;
        }
    }

    private static native String getRawMovieThumbnailPathByIdNative(String aMediaItemId);

    /**
     * Gets the Thumnail path by raw movie id.
     *
     * @param aMediaItemId ID of movie
     * @return the thumbnail file path
     */
    public static String getRawMovieThumbnailPathById(String aMediaItemId) {
        // Looks the path up by id, so no RawMovie instance is needed.
        return getRawMovieThumbnailPathByIdNative(aMediaItemId);
    }

    private static native String getProjectThumbnailPath(long aNativeHandle);

    /**
     * Gets the Thumbnail path.
     *
     * @param aSourceProject the a source Project
     * @return the thumbnail path
     */
    public static String getThumbnailPath(ProjectIntf aSourceProject) {
        // Returns null for any ProjectIntf that is not a Project.
        if (aSourceProject instanceof Project) {
            return getProjectThumbnailPath(((Project) aSourceProject).getNativeHandle());
        } else {
            return null;
        }
    }

    private static native String getProjectThumbnailPathByIdNative(String aMediaItemId);

    /**
     * Gets the Thumnail path by project id.
     *
     * @param aMediaItemId ID of project
     * @return the thumbnail file path
     */
    public static String getProjectThumbnailPathById(String aMediaItemId) {
        // Looks the path up by project id, so no Project instance is needed.
        return getProjectThumbnailPathByIdNative(aMediaItemId);
    }
}
