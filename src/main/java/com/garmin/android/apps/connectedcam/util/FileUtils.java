package com.garmin.android.apps.connectedcam.util;

import java.io.File;

/**
 * Tells the app's media files apart by their names.
 */
public class FileUtils {

    /**
     * True for a file whose name ends in ".JPG" in any case, the camera's photo format.
     */
    public static boolean isPhotoFile(File file) {
        return file.isFile() && file.getName().toUpperCase().endsWith(".JPG");
    }
}
