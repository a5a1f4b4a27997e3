/*
 * Resolves on-disk locations for raw movies, raw movie sets, projects, exports and photos. Every
 * public method except getRawMovieSetsFilePath forwards straight to a matching private native
 * method, so native code decides those paths. getRawMovieSetsFilePath instead builds its path in
 * Java from the app data path. MediaItemDatabase scans the raw movie and project root directories
 * for subdirectories, then asks for each item's metadata file by the subdirectory's name.
 */
package com.garmin.android.lib.video;

import com.garmin.android.lib.base.FileSystem;

public class FilePathUtils {

    private static native String getRawMoviesFilePathNative();

    public static String getRawMoviesFilePath() {
        return getRawMoviesFilePathNative();
    }

    /**
     * Built in Java by appending a fixed relative suffix to the app data path; no native call is
     * involved, so this path is changed here rather than in native code.
     */
    public static String getRawMovieSetsFilePath() {
        return FileSystem.getAppDataPath() + "/Database/0/RawMovieSets";
    }

    private static native String getRawMovieFilePathNative(String id);

    public static String getRawMovieFilePath(String id) {
        return getRawMovieFilePathNative(id);
    }

    private static native String getRawMovieThumbnailFilePathNative(String id);

    public static String getRawMovieThumbnailFilePath(String id) {
        return getRawMovieThumbnailFilePathNative(id);
    }

    private static native String getRawMovieMetadataFilePathNative(String id);

    /**
     * MediaItemDatabase's loader tasks pass a subdirectory name as the id and read the file only
     * if it exists.
     */
    public static String getRawMovieMetadataFilePath(String id) {
        return getRawMovieMetadataFilePathNative(id);
    }

    private static native String getProjectsFilePathNative();

    public static String getProjectsFilePath() {
        return getProjectsFilePathNative();
    }

    private static native String getProjectFilePathNative(String id);

    public static String getProjectFilePath(String id) {
        return getProjectFilePathNative(id);
    }

    private static native String getProjectMetadataFilePathNative(String id);

    public static String getProjectMetadataFilePath(String id) {
        return getProjectMetadataFilePathNative(id);
    }

    private static native String getSharedRawMovieFilePathNative(String id);

    public static String getSharedRawMovieFilePath(String id) {
        return getSharedRawMovieFilePathNative(id);
    }

    private static native String getExportFilePathNative(String id);

    public static String getExportFilePath(String id) {
        return getExportFilePathNative(id);
    }

    private static native String getExportFileNameNative(String id);

    public static String getExportFileName(String id) {
        return getExportFileNameNative(id);
    }

    private static native String getPhotoShareFilePathNative(String id);

    public static String getPhotoShareFilePath(String id) {
        return getPhotoShareFilePathNative(id);
    }

    private static native String getPhotoFilePathNative(String id);

    public static String getPhotoFilePath(String id) {
        return getPhotoFilePathNative(id);
    }

    private static native String getPhotoThumbnailNative(String id);

    public static String getPhotoThumbnailPath(String id) {
        return getPhotoThumbnailNative(id);
    }



}
