package stubs.shadows;

import com.garmin.android.lib.video.Clip;
import com.garmin.android.lib.video.Project;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native core's project: a record with its id, name and clip records in order;
 * its length is the clips' end minus start times, added up.
 */
@Implements(Project.class)
public class ShadowProject {

    @Implementation
    protected static long create(String id, String name) {
        return NativeRecords.create("Project", "id", id, "name", name, "clips", new ArrayList<Map<String, Object>>(),
                "creationDate", System.currentTimeMillis() / 1000);
    }

    @Implementation
    protected static long createNative(long nativeHandle) {
        return NativeRecords.share(nativeHandle);
    }

    @Implementation
    protected static void destroy(long nativeHandle) {
        NativeRecords.destroy(nativeHandle);
    }

    @Implementation
    protected static void setName(long h, String name) {
        NativeRecords.set(h, "name", name);
    }

    static List<Map<String, Object>> clips(long h) {
        return NativeRecords.value(h, "clips", new ArrayList<Map<String, Object>>());
    }

    @Implementation
    protected static void addClip(long h, long clipHandle) {
        clips(h).add(NativeRecords.get(clipHandle));
    }

    @Implementation
    protected static void getClips(long h, ArrayList<Clip> clipList) {
        for (Map<String, Object> clip : clips(h)) {
            clipList.add(NativeRecords.wrap(Clip.class, clip));
        }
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
    protected static String getDeviceId(long h) {
        return clips(h).isEmpty() ? null : (String) ShadowClip.movie(clips(h).get(0), "deviceId");
    }

    @Implementation
    protected static double getDuration(long h) {
        double duration = 0;
        for (Map<String, Object> clip : clips(h)) {
            duration += (double) clip.get("endTime") - (double) clip.get("startTime");
        }
        return duration;
    }

    @Implementation
    protected static long getCreationDate(long h) {
        return NativeRecords.value(h, "creationDate", 0L);
    }
}
