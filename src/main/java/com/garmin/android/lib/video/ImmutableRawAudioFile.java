/*
 * Read-only view of an audio file held in native memory and addressed by the handle given to the
 * package-private constructor. Each getter forwards the handle to a static native method, except
 * time validity and location, which are fixed values. Equality is also decided natively, with a
 * separate native comparison for each of the two supported argument types.
 */
package com.garmin.android.lib.video;

public class ImmutableRawAudioFile implements ImmutableRawAudioFileIntf {

    protected long mNativeHandle = 0;

    @Override
    public String getPath() {
        return getPath(mNativeHandle);
    }

    @Override
    public String getId() {
        return getId(mNativeHandle);
    }

    @Override
    public String getDeviceId() {
        return getDeviceId(mNativeHandle);
    }

    @Override
    public String getDeviceItemId() {
        return getDeviceItemId(mNativeHandle);
    }

    @Override
    public String getName() {
        return getName(mNativeHandle);
    }

    @Override
    public String getThumbnailPath() {
        return getThumbnailPath(mNativeHandle);
    }

    @Override
    public long getCreationDate() {
        return getCreationDate(mNativeHandle);
    }

    @Override
    public String getSongName() {
        return getSongName(mNativeHandle);
    }

    @Override
    public String getArtistName() {
        return getArtistName(mNativeHandle);
    }

    /**
     * Audio items from this class never carry a valid capture time, so this always reports false;
     * latitude and longitude below always report 0.
     */
    @Override
    public boolean getValidTime() {
        return false;
    }

    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    ImmutableRawAudioFile(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    long getNativeHandle() {
        return mNativeHandle;
    }

    private static native double getDuration(long nativeHandle);
    private static native String getPath(long nativeHandle);
    private static native String getId(long nativeHandle);
    private static native String getDeviceId(long nativeHandle);
    private static native String getDeviceItemId(long nativeHandle);
    private static native String getName(long nativeHandle);
    private static native String getThumbnailPath(long nativeHandle);
    private static native long getCreationDate(long nativeHandle);
    private static native String getSongName(long nativeHandle);
    private static native String getArtistName(long nativeHandle);
    private static native boolean equals(long nativeHandle, long other);
    private static native boolean equalsImmutable(long nativeHandle, long other);

    @Override
    public boolean equals(Object obj) {

        // The argument's class picks the native comparison, and the RawAudioFile test runs first,
        // so an argument that passes both tests takes that path.
        if(obj instanceof  RawAudioFile)
            return equals(mNativeHandle, ((RawAudioFile)obj).getNativeHandle());
        if(obj instanceof  ImmutableRawAudioFile)
            return equalsImmutable(mNativeHandle, ((ImmutableRawAudioFile)obj).getNativeHandle());

        // Any other type falls back to Object identity, so only the same instance matches;
        // comparing with a String, for example, gives false.
        return super.equals(obj);
    }

    // Equality is decided in native code, so no Java-side field can be hashed consistently with it.
    // A constant keeps equal instances in the same bucket.
    @Override
    public int hashCode() {
        return 0;
    }
}
