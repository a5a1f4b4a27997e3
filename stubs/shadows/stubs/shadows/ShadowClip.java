package stubs.shadows;

import com.garmin.android.lib.video.Clip;
import com.garmin.android.lib.video.FilePathUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Stands in for the native core's clip: a record of the part of a raw movie (start to end time,
 * in seconds) that a project plays. A new clip spans the whole movie; a movie whose length the
 * database does not know is measured from its local file, and the movie record keeps it.
 */
@Implements(Clip.class)
public class ShadowClip {

    @Implementation
    protected static long create(String relativePath, long rawMovieHandle, long mediaItemDatabase) {
        double duration = NativeRecords.value(rawMovieHandle, "duration", 0.0);
        if (duration == 0) {
            String name = NativeRecords.value(rawMovieHandle, "name", null);
            duration = name == null ? 0 : Mp4Files.duration(FilePathUtils.getRawMovieFilePath(name));
            NativeRecords.set(rawMovieHandle, "duration", duration);
        }
        return NativeRecords.create("Clip", "id", relativePath, "rawMovie", NativeRecords.get(rawMovieHandle),
                "startTime", 0.0, "endTime", duration, "speed", 1f, "volume", 1f);
    }

    @Implementation
    protected static long createNative(long nativeHandle) {
        return NativeRecords.share(nativeHandle);
    }

    @Implementation
    protected static void destroy(long handle) {
        NativeRecords.destroy(handle);
    }

    /** A value of the clip's raw movie record. */
    static Object movie(Map<String, Object> clip, String key) {
        Map<?, ?> movie = clip == null ? null : (Map<?, ?>) clip.get("rawMovie");
        return movie == null ? null : movie.get(key);
    }

    private static Object movie(long handle, String key) {
        return movie(NativeRecords.get(handle), key);
    }

    @Implementation
    protected static String getDeviceId(long handle) {
        return (String) movie(handle, "deviceId");
    }

    @Implementation
    protected static String getRawMovieId(long handle) {
        return (String) movie(handle, "id");
    }

    @Implementation
    protected static double getDuration(long handle) {
        return getEndTime(handle) - getStartTime(handle);
    }

    @Implementation
    protected static double getStartTime(long handle) {
        return NativeRecords.value(handle, "startTime", 0.0);
    }

    @Implementation
    protected static void setStartTime(long handle, double val) {
        NativeRecords.set(handle, "startTime", val);
    }

    @Implementation
    protected static double getEndTime(long handle) {
        return NativeRecords.value(handle, "endTime", 0.0);
    }

    @Implementation
    protected static void setEndTime(long handle, double val) {
        NativeRecords.set(handle, "endTime", val);
    }

    @Implementation
    protected static float getSpeedMultiplier(long handle) {
        return NativeRecords.value(handle, "speed", 1f);
    }

    @Implementation
    protected static float getVolume(long handle) {
        return NativeRecords.value(handle, "volume", 1f);
    }
}
