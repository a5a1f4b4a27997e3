package com.garmin.android.lib.video;

public class SerializeUtils {

    private static native void writeProjectMetaData(long aProjectHandle, String aFolderPath);

    /**
     * Writes out a sidecar file containing all metadata for the project.
     *
     * @param aProject    the project to write
     * @param aFolderPath output path to write file
     * @return success or failure of write
     */
    public static boolean writeProjectMetaData(ProjectIntf aProject, String aFolderPath) {
        // Only Project exposes a native handle. Any other ProjectIntf returns false without
        // writing anything.
        if (aProject instanceof Project) {
            writeProjectMetaData(((Project) aProject).getNativeHandle(), aFolderPath);
            // The native write returns nothing, so true here only means the call was made.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a project from folder metadata, looking up clips through the database's native
     * handle.
     */
    private static native ProjectIntf readProjectMetaDataNative(String aFolderPath, long aDatabaseHandle);

    /**
     * Factory Method that generates a ProjectIntf using the metadata in the given folder.
     *
     * @param aFolderPath path to a folder with the project metadata
     * @param aDatabaseIntf database for retrieving clips from metadata
     * @return a ProjectIntf, or null if the database is not a {@link MediaItemDatabase}
     */
    public static ProjectIntf readProjectMetaData(String aFolderPath, MediaItemDatabaseIntf aDatabaseIntf) {
        // Only MediaItemDatabase has a native handle. Any other database yields null.
        if (aDatabaseIntf instanceof  MediaItemDatabase) {
            return readProjectMetaDataNative(aFolderPath, ((MediaItemDatabase) aDatabaseIntf).getNativeHandle());
        } else {
            return null;
        }
    }

    private static native void writeRawMovieMetaData(long aRawMovieHandle, String aMovieFilePath);

    /**
     * Writes out a sidecar file containing all metadata for the movie.
     *
     * @param aRawMovie  the movie to write
     * @param aFilePath  output path to the movie file to write
     * @return success or failure of write
     */
    public static boolean writeRawMovieMetaData(RawMovieIntf aRawMovie, String aFilePath) {
        // Only RawMovie exposes a native handle. Other implementations return false and nothing is
        // written.
        if (aRawMovie instanceof  RawMovie) {
            writeRawMovieMetaData(((RawMovie) aRawMovie).getNativeHandle(), aFilePath);
            // As with projects, true only means the native write was invoked. No result comes back
            // from it.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Native code builds the RawMovieIntf itself from the path given.
     */
    private static native RawMovieIntf readRawMovieMetaDataNative(String aFolderPath);

    /**
     * Factory Method that generates a RawMovieIntf using the metadata at the given path.
     *
     * @param aFolderPath path to the movie metadata
     * @return a RawMovieIntf
     */
    public static RawMovieIntf readRawMovieMetaData(String aFolderPath) {
        // There is no type check here. aFolderPath goes straight to native code.
        return readRawMovieMetaDataNative(aFolderPath);
    }
}
