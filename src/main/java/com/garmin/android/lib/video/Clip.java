/*
 * Wraps a native clip object held through a long handle, and every getter and setter forwards that
 * handle to a matching static native method. A clip is made in one of three ways: from an existing
 * native handle, as a native copy of another clip, or from a device id plus RawMovie and
 * MediaItemDatabase wrappers. close() destroys the native object and zeroes the handle, and
 * finalize() calls close() in case it was never called.
 */
package com.garmin.android.lib.video;

import java.io.IOException;

/**
 * This is an equivalent of the ClipSP C++ object.
 */
public class Clip implements MovieComponentIntf {
    /**
     * Zero means no native object is held, so a second close() finds zero and does not destroy
     * again.
     */
    protected long mNativeHandle = 0;

    //////////////////////////////////////////////////////////////////
    //
    //   CONSTRUCTORS / DESTRUCTOR / INIT
    //
    //////////////////////////////////////////////////////////////////

    /**
     * Constructor
     * @param nativeHandle
     */
    public Clip(long nativeHandle) {
        // The given handle goes to createNative, and what createNative returns becomes this clip's
        // own handle.
        mNativeHandle = createNative(nativeHandle);
    }

    /**
     * Constructor
     * @param original
     */
    public Clip(Clip original) {
        // The copy is built natively from the original's handle, so original must not be null.
        mNativeHandle = createCopy(original.getNativeHandle());
    }

    public Clip(String deviceId, RawMovieIntf rawMovie, MediaItemDatabaseIntf database)  {
        // Both wrappers must be these concrete classes because their native handles are read
        // below; a null argument also fails instanceof and throws here.
        if (!(rawMovie instanceof RawMovie) || !(database instanceof MediaItemDatabase))
            throw new IllegalArgumentException("Must construct a Clip from a RawMovie wrapper");

        mNativeHandle = create(deviceId, ((RawMovie)rawMovie).getNativeHandle(), ((MediaItemDatabase)database).getNativeHandle());

    }

    /**
     * Package-private so the copy constructor and equals can reach another clip's handle.
     */
    long getNativeHandle() {
        return mNativeHandle;
    }


    public float getSpeedMultiplier() {
        return getSpeedMultiplier(mNativeHandle);
    }
    public void setSpeedMultiplier(float speedMultiplier) {
        setSpeedMultiplier(mNativeHandle, speedMultiplier);
    }
    public String getDeviceId() {
        return getDeviceId(mNativeHandle);
    }
    public float getVolume() {
        return getVolume(mNativeHandle);
    }
    public void setVolume(float val) {
        setVolume(mNativeHandle, val);
    }
    public double getDuration() {
        return getDuration(mNativeHandle);
    }
    public double getEndTime() {
        return getEndTime(mNativeHandle);
    }
    public void setEndTime(double val) {
        setEndTime(mNativeHandle, val);
    }
    public double getStartTime() {
        return getStartTime(mNativeHandle);
    }
    public void setStartTime(double val) {
        setStartTime(mNativeHandle, val);
    }
    public String getRawMovieId() {
        return getRawMovieId(mNativeHandle);
    }


    @Override
    public void close() throws IOException {
        if (mNativeHandle != 0) {
            // The handle is zeroed right after destroy so later calls to close() skip the native
            // call.
            destroy(mNativeHandle);  mNativeHandle = 0;
        }
    }

    /**
     * Releases the native object when the clip is garbage collected without an explicit close().
     */
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    @Override
    public int hashCode() {
        final long hashcode = hashCode(mNativeHandle);
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit native hash into 32 bits the way Long.hashCode does, then applies 31 *
        // 1. Example: a native hash of 0x0000000100000002 gives 1 XOR 2 = 3, so the result is 31 +
        // 3 = 34.
        result = prime * result + (int) (hashcode ^ (hashcode >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Equality is decided by native code from the two handles, so two separate Clip objects
        // can be equal; a subclass instance never equals a plain Clip because the classes must
        // match exactly.
        return equals(mNativeHandle, ((Clip) obj).getNativeHandle());
    }

    @Override
    public String toString() {
        // Both values come from native calls on the current handle.
        return "Start Time: " + getStartTime() + " Duration: " + getDuration();
    }

    //////////////////////////////////////////////////////////////////
    //
    //   NATIVE METHODS
    //
    //////////////////////////////////////////////////////////////////

    private native static long create(final String relativePath, final long rawMovieHandle, final long mediaItemDatabase);
    private native static long createCopy(long handle);
    private native static void destroy(final long handle);
    private native static float getSpeedMultiplier(final long handle);
    private native static void setSpeedMultiplier(final long handle, float speedMultiplier);
    private native static String getDeviceId(final long handle);
    private native static float getVolume(final long handle);
    private native static void setVolume(final long handle, float val);
    private native static String getRawMovieId(final long handle);
    private native static double getDuration(final long handle);
    private native static double getEndTime(final long handle);
    private native static void setEndTime(final long handle, double val);
    private native static double getStartTime(final long handle);
    private native static void setStartTime(final long handle, double val);
    private native static long createNative(long nativeHandle);
    private native static boolean equals(long nativeHandleA, long nativeHandleB);
    private native static long hashCode(long nativeHandle);

}
