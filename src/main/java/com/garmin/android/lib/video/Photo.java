/*
 * Wraps a native photo object behind a single long handle: each constructor obtains the handle,
 * every getter passes it to a static native accessor, and close releases it. The handle is the
 * only state. Once close sets it to 0, each later getter call logs an error through
 * getNativeHandle and still passes 0 to native code. finalize calls close, so a photo that was
 * never closed is still released when it is collected.
 */
package com.garmin.android.lib.video;

import com.garmin.android.lib.base.NativeHandle;
import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;

public class Photo extends NativeHandle implements PhotoIntf, Closeable {
	private static final String TAG = Photo.class.getSimpleName();

    private long mNativeHandle;

    // Leave this private - only accessible by c++
    @SuppressWarnings("unused")
    private Photo(final long nativeHandle) {
        // Reached only from native code; createNative turns the given native handle into the one
        // this wrapper frees on close.
        mNativeHandle = createNative(nativeHandle);
    }

    public Photo(String id, String deviceId, long creationDate, String name, String deviceItemId, String thumbnailPath,
            PhotoMetadataIntf metaData, boolean hasImage, double latitude, double longitude) {
        // Builds a new native photo from these fields, the metadata object included; the returned
        // handle must later be freed with close.
        mNativeHandle = create(id, deviceId, creationDate, name, deviceItemId, thumbnailPath, metaData, hasImage,
                latitude, longitude);
    }

    @Override
    public long getNativeHandle() {
        // Zero means the photo was never created or is already closed; the error is only logged,
        // so callers still receive 0.
        if (0 == mNativeHandle) {
            Logger.e(TAG, "mNativeHandle == 0", new IllegalArgumentException("mNativeHandle == 0"));
        }
        return mNativeHandle;
    }

    @Override
    public long getCreationDate() {
        return getCreationDate(getNativeHandle());
    }

    @Override
    public String getName() {
        return getName(getNativeHandle());
    }

    @Override
    public String getId() {
        return getId(getNativeHandle());
    }

    @Override
    public String getDeviceId() {
        return getDeviceId(getNativeHandle());
    }

    @Override
    public String getDeviceItemId() {
        return getDeviceItemId(getNativeHandle());
    }

    @Override
    public String getThumbnailPath() {
        return getThumbnailPath(getNativeHandle());
    }

    @Override
    public double getLatitude() {
        return getLatitude(getNativeHandle());
    }

    @Override
    public double getLongitude() {
        return getLongitude(getNativeHandle());
    }

    @Override
    public boolean hasImage() {
        return hasImage(getNativeHandle());
    }

    @Override
    public String getPath() {
        return getPath(getNativeHandle());
    }

    @Override
    public String getUrl() {
        return getUrl(getNativeHandle());
    }

    @Override
	public boolean getValidTime() {
		// Always false; unlike the other getters, nothing is asked of native code.
		return false;
	}
    
    @Override
    public void close() throws IOException {
        // Resetting the handle to 0 afterwards makes a repeated close skip destroy, so the native
        // object is freed at most once.
        if (0 != getNativeHandle()) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native photo only if close was never called explicitly.
        close();
        super.finalize();
    }

    private static native long create(String id, String deviceId, long creationDate, String name, String deviceItemId,
            String thumbnailPath, PhotoMetadataIntf metaData, boolean hasImage, double latitude, double longitude);

    private static native long createNative(long nativeHandle);

    private static native long getCreationDate(long nativeHandle);

    private static native String getName(long nativeHandle);

    private static native String getId(long nativeHandle);

    private static native String getDeviceId(long nativeHandle);

    private static native String getDeviceItemId(long nativeHandle);

    private static native String getThumbnailPath(long nativeHandle);

    private static native double getLatitude(long nativeHandle);

    private static native double getLongitude(long nativeHandle);

    private static native boolean hasImage(long nativeHandle);

    private static native void destroy(long nativeHandle);

    private static native String getPath(long nativeHandle);

    private static native String getUrl(long nativeHandle);

}
