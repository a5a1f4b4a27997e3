package stubs.shadows;

import com.garmin.android.lib.video.EditProjectPlayerController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's edit player controller: it links a player and a time line, so
 * that the time line shows the player's project.
 */
@Implements(EditProjectPlayerController.class)
public class ShadowEditProjectPlayerController {

    @Implementation
    protected static long create(long playerui, long timelineRenderer) {
        NativeRecords.set(timelineRenderer, "project", NativeRecords.value(playerui, "project", 0L));
        return NativeRecords.create("EditProjectPlayerController", "player", playerui, "timeline", timelineRenderer);
    }

    @Implementation
    protected static void destroy(long nativeHandle) {
        NativeRecords.destroy(nativeHandle);
    }
}
