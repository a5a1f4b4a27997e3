/*
 * Music track of a movie, held in native memory behind mNativeHandle. It is created either from an
 * existing native handle or from a RawAudioFile. Every accessor forwards the handle to a static
 * native method. close destroys the native object and clears the handle, with finalize as a
 * fallback.
 */
package com.garmin.android.lib.video;

import java.io.IOException;

public class Music implements MovieComponentIntf {

    protected long mNativeHandle = 0;

    public Music(long nativeHandle) {
        // The handle argument goes to createNative, and the handle that comes back is the one this
        // object later destroys.
        mNativeHandle = createNative(nativeHandle);
    }

    public Music(RawAudioFile rawAudioFile) {
        // Builds the track from the audio file's native handle; the RawAudioFile itself is not
        // stored.
        mNativeHandle = create(rawAudioFile.getNativeHandle());
    }

    long getNativeHandle() {
        return mNativeHandle;
    }

    public ImmutableRawAudioFileIntf getRawAudioFile() {
        return getRawAudioFile(mNativeHandle);
    }

    @Override
    public float getVolume() {
        return getVolume(mNativeHandle);
    }

    @Override
    public void setVolume(float newVolume) {
        setVolume(mNativeHandle, newVolume);
    }

    @Override
    public double getDuration() {
        return getDuration(mNativeHandle);
    }

    @Override
    public double getEndTime() {
        return getEndTime(mNativeHandle);
    }

    @Override
    public void setEndTime(double endTime) {
        setEndTime(mNativeHandle, endTime);
    }

    @Override
    public double getStartTime() {
        return getStartTime(mNativeHandle);
    }

    @Override
    public void setStartTime(double startTime) {
        setStartTime(mNativeHandle, startTime);
    }

    @Override
    public void close() throws IOException {
        // Resetting the handle to 0 means a second close, such as one from finalize, does nothing.
        if(mNativeHandle != 0) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();

        super.finalize();
    }

    private static native ImmutableRawAudioFileIntf getRawAudioFile(long nativeHandle);
    private static native float getVolume(long nativeHandle);
    private static native void setVolume(long nativeHandle, float newVolume);
    private static native double getDuration(long nativeHandle);
    private static native double getEndTime(long nativeHandle);
    private static native void setEndTime(long nativeHandle, double endTime);
    private static native double getStartTime(long nativeHandle);
    private static native void setStartTime(long nativeHandle, double startTime);
    private static native long create(long audioFile);
    private static native long createNative(long other);
    private static native void destroy(long uNativeHandle);
}
