/*
 * Wraps a native project saver behind a long handle built from a MediaItemDatabase's own native
 * handle. saveProject forwards a project id to native code while the handle is set. close frees
 * the native object and zeroes the handle, after which saves are silently skipped, and finalize
 * calls close as a fallback.
 */
package com.garmin.android.lib.video;

import java.io.Closeable;
import java.io.IOException;

/**
 * Java object oriented wrapper for native ProjectSave class.
 */
public class ProjectSaveController implements Closeable, ProjectSaveControllerIntf {

    protected long mNativeHandle = 0;

    // Leave this private - only accessible by c++
    @SuppressWarnings("unused")
    private ProjectSaveController(final long nativeHandle) {
        mNativeHandle = createNative(nativeHandle);
    }

    public ProjectSaveController(MediaItemDatabaseIntf database) {
        // Only MediaItemDatabase supplies the native handle that create needs; any other
        // implementation, and null, is rejected with IllegalArgumentException.
        if (database instanceof MediaItemDatabase) {
            mNativeHandle = create(((MediaItemDatabase) database).getNativeHandle());
        } else {
            throw new IllegalArgumentException("Can't construct a ProjectSaveController without a native handle");
        }
    }

    long getNativeHandle() {
        // Package-private and unchecked: returns 0 once closed, without logging.
        return mNativeHandle;
    }

    @Override
    public void saveProject(String projectId) {
        // After close this does nothing, with no error logged or thrown.
        if (0 != mNativeHandle) {
            saveProject(mNativeHandle, projectId);
        }
    }

    @Override
    public void close() throws IOException {
        if (0 != mNativeHandle) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    private static native long create(long mediaItemDatabase);

    private static native long createNative(long nativeHandle);

    private static native void destroy(long nativeHandle);

    private static native void saveProject(long nativeHandle, String projectId);

}
