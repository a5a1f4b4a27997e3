/*
 * Holds a handle to a native container object and exposes native-backed services. The static
 * initializer calls initialize once when the class loads, before any instance exists. Each
 * constructor call gets a new native object from create and keeps its pointer. The service getters
 * are static and don't use that pointer. close frees the object through destroy and then zeroes
 * the pointer, so a second close or the later finalize does nothing.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.ProjectSaveControllerIntf;
import com.garmin.android.lib.video.ProjectThumbnailControllerIntf;

import java.io.Closeable;
import java.io.IOException;

/**
 * The IoC class container that creates the native versions of individual classes.
 */
public class CcamIocContainer implements Closeable {
    static {

        try {
            // An exception from the native setup is printed, and class loading goes on.
            initialize();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private static native void initialize();
    private static native long create();
    private static native void destroy(long nativePtr);
    private static native MediaItemDatabaseIntf getMediaItemDatabaseNative();
    private static native ProjectSaveControllerIntf getProjectSaveControllerNative();
    private static native ProjectThumbnailControllerIntf getProjectThumbnailControllerNative();
    private static native CameraAdapterIntf getCameraAdapterNative();

    private long mNativePtr;

    public CcamIocContainer() {
        mNativePtr = create();
    }

    public long getNativeHandle() {
        return mNativePtr;
    }

    /**
     * Returns null if the native lookup throws an exception; the other getters let exceptions
     * reach the caller.
     */
    public MediaItemDatabaseIntf getMediaItemDatabase() {
        MediaItemDatabaseIntf database = null;
        try {
            database = getMediaItemDatabaseNative();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return database;


    }
    public ProjectSaveControllerIntf getProjectSaveController() {
        return getProjectSaveControllerNative();
    }

    public ProjectThumbnailControllerIntf getProjectThumbnailController() {
        return getProjectThumbnailControllerNative();
    }

    public CameraAdapterIntf getCameraAdapter() {
        return getCameraAdapterNative();
    }

    @Override
    public void close() throws IOException {
        // A zero pointer means the object is already destroyed, which keeps destroy from running
        // twice.
        if (mNativePtr != 0) {
            destroy(mNativePtr);
            mNativePtr = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
