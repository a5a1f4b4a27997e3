/*
 * RawMovie subclass built through its own native create, which takes an explicit creation date. It
 * relies on the parent's no-op constructor and assigns the inherited handle directly. The
 * thumbnail path can be set afterwards.
 */
package com.garmin.android.lib.video;

public class TestRawMovie extends RawMovie {

    public TestRawMovie(String aMovieId, String aDeviceId, String aMovieName, long aDateCreated, double aDuration, int aVideoType) {
        mNativeHandle = create(aMovieId, aDeviceId, aMovieName, aDateCreated, aDuration);
    }

    public void setThumbnailPath(String aThumbnailPath) {
        setThumbnailPath(mNativeHandle, aThumbnailPath);
    }

    private static native long create(String aMovieId, String aDeviceId, String aMovieName, long aDateCreated, double aDuration);

    private static native void setThumbnailPath(long aRawMovieNativeHandle, String aThumbnailPath);
}
