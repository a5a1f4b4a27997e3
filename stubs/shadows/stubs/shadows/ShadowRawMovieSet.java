package stubs.shadows;

import com.garmin.android.lib.video.RawMovieSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native core's raw movie set (a recording session): a record keeping its
 * values and the ids of its raw movies.
 */
@Implements(RawMovieSet.class)
public class ShadowRawMovieSet {

    @Implementation
    protected static long createNative(long handle) {
        return NativeRecords.share(handle);
    }

    @Implementation
    protected static void destroy(long handle) {
        NativeRecords.destroy(handle);
    }

    @Implementation
    protected static String[] getRawMovieIds(long h) {
        List<String> ids = NativeRecords.value(h, "rawMovieIds", new ArrayList<>());
        return ids.toArray(new String[0]);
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
    protected static String getId(long h) {
        return NativeRecords.value(h, "id", null);
    }

    @Implementation
    protected static String getName(long h) {
        return NativeRecords.value(h, "name", null);
    }

    @Implementation
    protected static String getThumbnailPath(long h) {
        return NativeRecords.value(h, "thumbnailPath", null);
    }
}
