package stubs.shadows;

import com.garmin.android.lib.video.RawMovie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's raw movie: a record keeping the values it was created with.
 */
@Implements(RawMovie.class)
public class ShadowRawMovie {

    @Implementation
    protected static long create(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName,
            double aLatitude, double aLongitude, double aDuration, int aVideoType) {
        return NativeRecords.create("RawMovie", "id", aMovieId, "deviceId", aDeviceId, "deviceItemId", aFullResItemId,
                "name", aMovieName, "latitude", aLatitude, "longitude", aLongitude, "duration", aDuration,
                "videoType", aVideoType);
    }

    @Implementation
    protected static long create(String aMovieId, String aDeviceId, String aFullResItemId, String aMovieName,
            String aPath, double aDuration, String aLowResItemId, String aLowResMoviePath, double aLatitude,
            double aLongitude, int aVideoType) {
        long handle = create(aMovieId, aDeviceId, aFullResItemId, aMovieName, aLatitude, aLongitude, aDuration,
                aVideoType);
        NativeRecords.set(handle, "thumbnailPath", aPath);
        NativeRecords.set(handle, "lowResItemId", aLowResItemId);
        NativeRecords.set(handle, "lowResMoviePath", aLowResMoviePath);
        return handle;
    }

    @Implementation
    protected static long createNative(long rawMovieHandle) {
        return NativeRecords.share(rawMovieHandle);
    }

    @Implementation
    protected static void destroy(long aNativeHandle) {
        NativeRecords.destroy(aNativeHandle);
    }

    @Implementation
    protected static boolean equals(long aNativeHandle, long anotherNativeHandle) {
        return getId(aNativeHandle) != null && getId(aNativeHandle).equals(getId(anotherNativeHandle));
    }

    @Implementation
    protected static boolean equalsImmutable(long aNativeHandle, long anotherNativeHandle) {
        return NativeRecords.get(aNativeHandle) == NativeRecords.get(anotherNativeHandle);
    }

    @Implementation
    protected static long getCreationDate(long h) {
        return NativeRecords.value(h, "creationDate", 0L);
    }

    @Implementation
    protected static String getDeviceId(long h) {
        return NativeRecords.value(h, "deviceId", null);
    }

    @Implementation
    protected static String getDeviceItemId(long h) {
        return NativeRecords.value(h, "deviceItemId", null);
    }

    @Implementation
    protected static double getDuration(long h) {
        return NativeRecords.value(h, "duration", 0.0);
    }

    @Implementation
    protected static String getFullResMoviePath(long h) {
        return NativeRecords.value(h, "fullResMoviePath", null);
    }

    @Implementation
    protected static String getId(long h) {
        return NativeRecords.value(h, "id", null);
    }

    @Implementation
    protected static double getLatitude(long h) {
        return NativeRecords.value(h, "latitude", 0.0);
    }

    @Implementation
    protected static double getLongitude(long h) {
        return NativeRecords.value(h, "longitude", 0.0);
    }

    @Implementation
    protected static String getLowResMoviePath(long h) {
        return NativeRecords.value(h, "lowResMoviePath", null);
    }

    @Implementation
    protected static String getName(long h) {
        return NativeRecords.value(h, "name", null);
    }

    @Implementation
    protected static String getThumbnailPath(long h) {
        return NativeRecords.value(h, "thumbnailPath", null);
    }

    @Implementation
    protected static boolean getValidTime(long h) {
        return NativeRecords.value(h, "validTime", false);
    }

    @Implementation
    protected static int getVideoType(long h) {
        return NativeRecords.value(h, "videoType", 0);
    }
}
