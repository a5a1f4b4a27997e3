/*
 * Each handle's state lives in a NativeRecords record: project, player, database, four colours,
 * view, listener and the trim point being dragged. setView clears the old view's link, then links
 * the controller and view records both ways, so destroy unlinks by setting view 0. render and
 * touch map seconds to x across the width less two MARGINs, and touch first turns the view's
 * pixels into virtual ones by dividing by densityDpi/160. A down within GRAB of the nearer trim
 * point picks it. Each move clamps it so MIN_LENGTH seconds remain, saves the project and redraws,
 * and any other action ends the drag.
 */
package stubs.shadows;

import android.view.MotionEvent;

import com.garmin.android.apps.connectedcam.main.SingleClipEditController;
import com.garmin.android.lib.graphics.NativeView;
import com.garmin.android.lib.graphics.RenderIntf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the native core's single-clip editor: it draws the project's first clip on its
 * view as a timeline of the whole movie with the two trim points, and a drag that starts at a
 * trim point moves it (a clip keeps at least MIN_LENGTH seconds). Each trim is saved with the
 * project in the media database, and the listener is told to update its screen.
 */
@Implements(SingleClipEditController.class)
public class ShadowSingleClipEditController {
    static final double MIN_LENGTH = 1;
    /** Virtual pixels: the timeline's margin left and right, and how near a touch grabs a trim point. */
    private static final float MARGIN = 16;
    private static final float GRAB = 24;

    @Implementation
    protected static long create(long projectHandle, long playerHandle, long mediaItemDatabaseHandle, int backgroundColor,
            int foregroundColor, int trimColor, int positionColor) {
        return NativeRecords.create("SingleClipEditController", "project", projectHandle, "player", playerHandle,
                "db", mediaItemDatabaseHandle, "colors", new int[] {backgroundColor, foregroundColor, trimColor, positionColor});
    }

    @Implementation
    protected static void destroy(long h) {
        setView(h, 0);
        NativeRecords.destroy(h);
    }

    @Implementation
    protected static void setView(long h, long viewHandle) {
        NativeRecords.set(NativeRecords.value(h, "view", 0L), "controller", 0L);
        NativeRecords.set(h, "view", viewHandle);
        NativeRecords.set(viewHandle, "controller", h);
        NativeView view = NativeRecords.value(viewHandle, "owner", null);
        if (view != null) {
            view.render();
        }
    }

    @Implementation
    protected static void setListener(long h, long listenerHandle) {
        NativeRecords.set(h, "listener", listenerHandle);
        updateUi(h);
    }

    private static void updateUi(long h) {
        SingleClipEditController.Listener listener = NativeRecords.value(NativeRecords.value(h, "listener", 0L), "parent", null);
        if (listener != null) {
            listener.updateUi();
        }
    }

    private static Map<String, Object> clip(long h) {
        List<Map<String, Object>> clips = ShadowProject.clips(NativeRecords.value(h, "project", 0L));
        return clips.isEmpty() ? null : clips.get(0);
    }

    private static double movieLength(Map<String, Object> clip) {
        Object length = ShadowClip.movie(clip, "duration");
        return length == null ? 0 : (double) length;
    }

    static String time(double seconds) {
        long s = Math.round(seconds);
        return String.format("%d:%02d", s / 60, s % 60);
    }

    @Implementation
    protected static String getPlaybackTimeString(long h) {
        return time(Players.position(NativeRecords.value(h, "player", 0L)));
    }

    @Implementation
    protected static String getUneditedTimeString(long h) {
        return time(movieLength(clip(h)));
    }

    @Implementation
    protected static String getEditedTimeString(long h) {
        return time(ShadowProject.getDuration(NativeRecords.value(h, "project", 0L)));
    }

    static void render(long h, RenderIntf renderer) {
        Map<String, Object> clip = clip(h);
        int[] colors = NativeRecords.value(h, "colors", new int[4]);
        float width = renderer.width();
        float height = renderer.height();
        renderer.fillRect(0, 0, width, height, colors[0]);
        double length = movieLength(clip);
        if (length <= 0) {
            return;
        }
        float scale = (float) ((width - 2 * MARGIN) / length);
        float start = MARGIN + (float) (double) clip.get("startTime") * scale;
        float end = MARGIN + (float) (double) clip.get("endTime") * scale;
        renderer.fillRect(start, 8, end, height - 8, colors[1]);
        renderer.fillRect(start - 4, 0, start + 4, height, colors[2]);
        renderer.fillRect(end - 4, 0, end + 4, height, colors[2]);
        float position = start + (float) Players.position(NativeRecords.value(h, "player", 0L)) * scale;
        renderer.fillRect(position - 1, 0, position + 1, height, colors[3]);
    }

    static boolean touch(long h, NativeView view, int action, float x) {
        Map<String, Object> clip = clip(h);
        double length = movieLength(clip);
        float width = view.getWidth() / (view.getResources().getDisplayMetrics().densityDpi / 160f) - 2 * MARGIN;
        if (length <= 0 || width <= 0) {
            return false;
        }
        double time = Math.max(0, Math.min(length, (x - MARGIN) / width * length));
        double start = (double) clip.get("startTime");
        double end = (double) clip.get("endTime");
        String dragged = NativeRecords.value(h, "dragged", null);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                double toStart = Math.abs(time - start) / length * width;
                double toEnd = Math.abs(time - end) / length * width;
                dragged = Math.min(toStart, toEnd) > GRAB ? null : toStart < toEnd ? "startTime" : "endTime";
                NativeRecords.set(h, "dragged", dragged);
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    return false;
                }
                clip.put(dragged, dragged.equals("startTime") ? Math.min(time, end - MIN_LENGTH) : Math.max(time, start + MIN_LENGTH));
                long player = NativeRecords.value(h, "player", 0L);
                Players.set(player, Players.state(player), Double.NaN);
                ShadowMediaItemDatabase.put(NativeRecords.value(h, "db", 0L), NativeRecords.get(NativeRecords.value(h, "project", 0L)));
                updateUi(h);
                view.render();
                return true;
            default:
                NativeRecords.set(h, "dragged", null);
                return dragged != null;
        }
    }

    /** The listener: a record of the Java object it tells. */
    @Implements(SingleClipEditController.NativeListener.class)
    public static class ShadowNativeListener {
        @Implementation
        protected static long create(SingleClipEditController.Listener parent) {
            return NativeRecords.create("SingleClipEditController.NativeListener", "parent", parent);
        }

        @Implementation
        protected static void destroy(long handle) {
            NativeRecords.destroy(handle);
        }
    }
}
