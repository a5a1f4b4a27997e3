/*
 * Wraps a native set of raw movies behind a long handle. It exposes the IDs of the set's movies
 * and lets a movie be added or replaced at an index. Every getter forwards the set's own handle to
 * a static native method. Latitude, longitude and valid time are fixed Java values rather than
 * native lookups. close releases the handle, finalize calls close, and a zero handle is logged on
 * each later use.
 */
package com.garmin.android.lib.video;

import com.garmin.android.lib.base.NativeHandle;
import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RawMovieSet extends NativeHandle implements RawMovieSetIntf, Closeable {
    private static final String TAG = RawMovieSet.class.getSimpleName();
    private long mNativeHandle;

    /**
     * The private constructor builds the set from an existing native set handle; createNative
     * turns it into the handle this object owns and close destroys.
     */
    private RawMovieSet(long aRawMovieSetNativeHandle) {
        mNativeHandle = createNative(aRawMovieSetNativeHandle);
    }

    @Override
    public long getNativeHandle() {
        if (mNativeHandle == 0) {
            Logger.e(TAG, "mNativeHandle == 0", new IllegalArgumentException("mNativeHandle == 0"));
        }
        return mNativeHandle;
    }


    @Override
    public List<String> getRawMovieIds() {
        // A null array from native code gives an empty list. In both cases the result is a new
        // ArrayList the caller can change without touching the native set.
        String[] ids = getRawMovieIds(getNativeHandle());
        if (ids != null) {
            return new ArrayList<String>(Arrays.asList(ids));
        } else {
            return new ArrayList<String>();
        }
    }

    @Override
    public void addOrReplaceRawMovie(RawMovieIntf aRawMovie, int aIndex) {
        // Only movies that expose a native handle can be inserted; any other RawMovieIntf is
        // ignored without error or log.
        if (aRawMovie instanceof NativeHandle) {
            addOrReplaceRawMovie(getNativeHandle(), ((NativeHandle) aRawMovie).getNativeHandle(), aIndex);
        }
    }

    @Override
    public double getLatitude() {
        // A set reports no position: both coordinates are always 0, and getValidTime is always
        // false.
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public boolean getValidTime() {
        return false;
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
    public void close() throws IOException {
        // Zeroing after destroy stops a later close or finalize from destroying the native set
        // again.
        if (getNativeHandle() != 0) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    private static native void addOrReplaceRawMovie(long aRawMovieSetNativeHandle, long aRawMovieNativeHandle, int aIndex);
    private static native long createNative(long rawMovieHandle); // creates raw movie set with reference to the given handle
    private static native void destroy(long aNativeHandle);
    private static native long getCreationDate(long aRawMovieSetNativeHandle);
    private static native String getDeviceId(long aRawMovieSetNativeHandle);
    private static native String getDeviceItemId(long aRawMovieSetNativeHandle);
    private static native String getId(long aRawMovieSetNativeHandle);
    private static native String getName(long aRawMovieSetNativeHandle);
    private static native String[] getRawMovieIds(long aRawMovieSetNativeHandle);
    private static native String getThumbnailPath(long aRawMovieSetNativeHandle);
}
