/*
 * Keeps each time line's values in a NativeRecords entry under its handle, and ignores the colours
 * and owner view; scale stays at least 1, and time is clamped between 0 and the project's duration
 * from ShadowProject.
 */
package stubs.shadows;

import com.garmin.android.lib.video.TimeLineRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's project time line: its project, size, zoom (virtual pixels per
 * second) and current time, which scrolling moves.
 */
@Implements(TimeLineRenderer.class)
public class ShadowTimeLineRenderer {

    @Implementation
    protected static long create(float width, float height, int backgroundColor, int foregroundColor, int musicColor,
            int selectionColor, android.view.View owner) {
        return NativeRecords.create("TimeLineRenderer", "width", width, "height", height, "scale", 10f, "time", 0.0);
    }

    @Implementation
    protected static void destroy(long h) {
        NativeRecords.destroy(h);
    }

    @Implementation
    protected static void setProject(long h, long projectHandle) {
        NativeRecords.set(h, "project", projectHandle);
    }

    @Implementation
    protected static void setSize(long h, float width, float height) {
        NativeRecords.set(h, "width", width);
        NativeRecords.set(h, "height", height);
    }

    @Implementation
    protected static void setScale(long h, float scale) {
        NativeRecords.set(h, "scale", Math.max(1f, scale));
    }

    @Implementation
    protected static float getScale(long h) {
        return NativeRecords.value(h, "scale", 10f);
    }

    @Implementation
    protected static void incrementScale(long h, double scaleFactor) {
        setScale(h, (float) (getScale(h) * (1 + scaleFactor)));
    }

    @Implementation
    protected static double getDuration(long h) {
        return ShadowProject.getDuration(NativeRecords.value(h, "project", 0L));
    }

    @Implementation
    protected static void setCurrentTime(long h, double time) {
        NativeRecords.set(h, "time", Math.max(0, Math.min(getDuration(h), time)));
    }

    @Implementation
    protected static double getCurrentTime(long h) {
        return NativeRecords.value(h, "time", 0.0);
    }

    @Implementation
    protected static void incrementPosition(long h, double difference) {
        setCurrentTime(h, getCurrentTime(h) + difference / getScale(h));
    }
}
