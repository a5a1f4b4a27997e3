/*
 * Wraps a native movie object behind a long handle. Each constructor or factory gets a handle from
 * a native create call, and every getter passes that handle to a matching static native method.
 * This object owns the handle and releases it in close, which finalize also calls. After that the
 * handle is zero, and getNativeHandle logs an error on each further use. The creation date can be
 * overridden on the Java side through mCreationDate, which is checked before the native value.
 */
package com.garmin.android.lib.video;

import com.garmin.android.lib.base.NativeHandle;
import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;

/**
 * A RawMovie
 */
public class RawMovie extends NativeHandle implements Closeable, RawMovieIntf
{
    private static final String TAG = RawMovie.class.getSimpleName();
    /**
     * Address of the native movie; zero means not yet created or already destroyed. It is
     * protected so subclasses using the no-op constructor can assign it from their own native
     * create.
     */
    protected long mNativeHandle = 0;
    /**
     * Creation date that wins over the native one when nonzero; the default of zero means
     * getCreationDate asks the handle instead.
     */
    long mCreationDate = 0L;

    /**
     * Deliberate "noop" constructor
     */
    protected RawMovie() {
    }

    /**
     * Wraps an existing native movie: createNative receives that handle, and the value it returns
     * becomes this object's own handle, which close later destroys.
     */
    private RawMovie(long aRawMovieHandle) {
        mNativeHandle = createNative(aRawMovieHandle);
    }

    private RawMovie(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName,
            double aLatitude, double aLongitude, double aDuration, int aVideoType) {
        // The short form records no thumbnail path or low-res data; note that position comes
        // before duration here but after it in the longer form.
        mNativeHandle = create(aMovieId, aDeviceId, aFullResItemId, aMovieName, aLatitude, aLongitude, aDuration,
                aVideoType);
    }

    private RawMovie(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName, String aPath,
            double aDuration, String aLowResItemId, String aLowResMoviePath, double aLatitude, double aLongitude,
            int aVideoType) {
        // Passes eleven arguments, which selects the fuller native create overload that also
        // stores the thumbnail path and the low-res item ID and path.
        mNativeHandle = create(aMovieId, aDeviceId, aFullResItemId, aMovieName, aPath, aDuration, aLowResItemId,
                aLowResMoviePath, aLatitude, aLongitude, aVideoType);
    }

    @Override
    public long getNativeHandle() {
        // A zero handle is logged with an IllegalArgumentException for its stack trace but not
        // thrown, so callers still get zero back and pass it on to native code.
        if (mNativeHandle == 0) {
            Logger.e(TAG, "mNativeHandle == 0", new IllegalArgumentException("mNativeHandle == 0"));
        }
        return mNativeHandle;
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
    public String getName() {
        return getName(getNativeHandle());
    }

    @Override
    public String getThumbnailPath() {
        return getThumbnailPath(getNativeHandle());
    }

    @Override
    public double getDuration() {
        return getDuration(getNativeHandle());
    }

    @Override
    public long getCreationDate() {
        // With mCreationDate = 5 this returns 5 and makes no native call; with 0 it falls through
        // to the native value.
        return mCreationDate != 0L ? mCreationDate : getCreationDate(getNativeHandle());
    }

    @Override
    public String getFullResMoviePath() {
        return getFullResMoviePath(getNativeHandle());
    }

    @Override
    public String getLowResMoviePath() {
        return getLowResMoviePath(getNativeHandle());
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
    public int getVideoType() {
        return getVideoType(getNativeHandle());
    }

    @Override
    public boolean getValidTime() {
        return getValidTime(getNativeHandle());
    }

    @Override
    public boolean equals(Object anObject) {
        // Two RawMovie instances are equal when native equals reports their handles equal; any
        // other argument goes to the superclass equals.
        if (anObject instanceof RawMovie) {
            return equals(getNativeHandle(), ((RawMovie) anObject).getNativeHandle());
        } else {
            return super.equals(anObject);
        }
    }

    @Override
    public int hashCode() {
        // The hash depends only on the movie ID; a null ID hashes to 0.
        String id = getId();
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void close() throws IOException {
        // Going through getNativeHandle means a second close logs the zero-handle error but skips
        // destroy. Zeroing the field afterwards stops close or finalize from destroying the same
        // native object twice.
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
        // Releases the native movie if close was never called before garbage collection; after an
        // explicit close, the handle is already zero and nothing native happens.
        close();
        super.finalize();
    }

    /**
     * Factory Method that generates a RawMovie Object.
     *
     * @param aMovieId     ID of movie
     * @param aDeviceId    ID of device
     * @param aFullResItemId   full res media item ID of movie
     * @param aMovieName   Name of movie
     * @param aLatitude    latitude
     * @param aLongitude   longitude
     * @param aDuration    Duration
     * @param aVideoType   VideoType
     * @return Generated RawMovie object
     */
    public static RawMovie createRawMovie(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName,
            double aLatitude, double aLongitude, double aDuration, int aVideoType) {
        // The returned wrapper owns a freshly created native movie, so the caller must close it to
        // free that memory promptly.
        return new RawMovie(aMovieId, aDeviceId, aFullResItemId, aMovieName, aLatitude, aLongitude, aDuration,
                aVideoType);
    }


    /**
     * Factory Method that generates a RawMovie Object.
     *
     * @param aMovieId     ID of movie
     * @param aDeviceId    ID of device
     * @param aFullResItemId   full res media item ID of movie
     * @param aMovieName   Name of movie
     * @param aPath        Local path to save thumbnail file
     * @param aDuration    Duration
     * @param aLowResItemId    low res media item ID of movie
     * @param aLowResMoviePath Low Resolution Movie local storage path
     * @param aLatitude    latitude
     * @param aLongitude   longitude
     * @param aVideoType   VideoType
     * @return Generated RawMovie object
     */
    public static RawMovie createRawMovie(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName,
            String aPath, double aDuration, String aLowResItemId, String aLowResMoviePath, double aLatitude,
            double aLongitude,
            int aVideoType) {
        return new RawMovie(aMovieId, aDeviceId, aFullResItemId, aMovieName, aPath, aDuration, aLowResItemId,
                aLowResMoviePath, aLatitude, aLongitude, aVideoType);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Both values come from native calls, so this needs a live handle like the other getters.
        return ("RawMovie getId()=" + getId()
                + ", getName()=" + getName());
    }

    private static native long create(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName,
            double aLatitude, double aLongitude, double aDuration, int aVideoType);
    private static native long create(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName,
            String aPath, double aDuration, String aLowResItemId, String aLowResMoviePath, double aLatitude,
            double aLongitude, int aVideoType);
    private static native long createNative(long rawMovieHandle);
    private static native void destroy(long aNativeHandle);
    private static native boolean equals(long aNativeHandle, long anotherNativeHandle);
    private static native boolean equalsImmutable(long aNativeHandle, long anotherNativeHandle);
    private static native long getCreationDate(long aRawMovieID);
    private static native String getDeviceId(long aRawMovieID);
    private static native String getDeviceItemId(long aRawMovieID);
    private static native double getDuration(long aRawMovieID);
    private static native String getFullResMoviePath(long aRawMovieID);
    private static native int getHeight(long aRawMovieID);
    private static native String getId(long aRawMovieID);
    private static native double getLatitude(long aRawMovieID);
    private static native double getLongitude(long aRawMovieID);
    private static native String getLowResMoviePath(long aRawMovieID);
    private static native String getName(long aRawMovieID);
    private static native float getSpeed(long aRawMovieID);
    private static native String getThumbnailPath(long aRawMovieID);
    private static native boolean getValidTime(long aRawMovieID);
    private static native int getVideoType(long aRawMovieID);
    private static native int getWidth(long aRawMovieID);
}
