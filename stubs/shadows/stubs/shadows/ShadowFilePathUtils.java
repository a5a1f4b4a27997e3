package stubs.shadows;

import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.video.FilePathUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's file layout, under the folders the application sets in
 * FileSystem: media files in the user documents folder, metadata in the app data folder's
 * database, thumbnails and shared copies in the cache folder.
 */
@Implements(FilePathUtils.class)
public class ShadowFilePathUtils {

    private static String database() {
        return FileSystem.getAppDataPath() + "/Database/0";
    }

    private static String documents(String name) {
        return FileSystem.getUserDocumentsPath() + "/" + name;
    }

    private static String cache(String folder, String name) {
        return FileSystem.getAppTempPath() + "/" + folder + "/" + name;
    }

    @Implementation
    protected static String getRawMoviesFilePathNative() {
        return database() + "/RawMovies";
    }

    @Implementation
    protected static String getRawMovieFilePathNative(String id) {
        return documents(id);
    }

    @Implementation
    protected static String getRawMovieThumbnailFilePathNative(String id) {
        return cache("Thumbnails", id + ".jpg");
    }

    @Implementation
    protected static String getRawMovieMetadataFilePathNative(String id) {
        return getRawMoviesFilePathNative() + "/" + id + "/metadata";
    }

    @Implementation
    protected static String getProjectsFilePathNative() {
        return database() + "/Projects";
    }

    @Implementation
    protected static String getProjectFilePathNative(String id) {
        return getProjectsFilePathNative() + "/" + id;
    }

    @Implementation
    protected static String getProjectMetadataFilePathNative(String id) {
        return getProjectFilePathNative(id) + "/metadata";
    }

    @Implementation
    protected static String getSharedRawMovieFilePathNative(String id) {
        return cache("Shared", id);
    }

    @Implementation
    protected static String getExportFilePathNative(String id) {
        return documents(getExportFileNameNative(id));
    }

    @Implementation
    protected static String getExportFileNameNative(String id) {
        return id + ".MP4";
    }

    @Implementation
    protected static String getPhotoShareFilePathNative(String id) {
        return cache("Shared", id);
    }

    @Implementation
    protected static String getPhotoFilePathNative(String id) {
        return documents(id);
    }

    @Implementation
    protected static String getPhotoThumbnailNative(String id) {
        return cache("Thumbnails", id + ".jpg");
    }
}
