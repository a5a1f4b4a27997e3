/*
 * Robolectric sends each native player call here, and the shadow hands it on to Players under the
 * handle that create returns. The duration is read from the project on every call, so rebuild
 * points the player at a new project by replacing that supplier. A user seek pauses the player and
 * records whether to resume when it ends.
 */
package stubs.shadows;

import com.garmin.android.apps.connectedcam.main.AsyncProjectPlayer;
import com.garmin.android.lib.video.PlayerIntf.State;
import com.garmin.android.lib.video.events.EditPlayerSeekEvent;
import com.garmin.android.lib.base.EventBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's project player: it plays its project's clips, from start to
 * end time of each, as one timeline (see Players). Frames and sound are not rendered.
 */
@Implements(AsyncProjectPlayer.class)
public class ShadowAsyncProjectPlayer {

    @Implementation
    protected static long create(long projectNativeHandle) {
        return Players.create("AsyncProjectPlayer", () -> ShadowProject.getDuration(projectNativeHandle),
                "project", projectNativeHandle);
    }

    @Implementation
    protected static void destroy(long h) {
        Players.destroy(h);
    }

    @Implementation
    protected static void open(long h) {
        Players.open(h, 0, State.PAUSED);
    }

    @Implementation
    protected static void openAt(long h, double posSecs) {
        Players.open(h, posSecs, State.PAUSED);
    }

    @Implementation
    protected static void closePlayer(long h) {
        Players.set(h, State.UNLOADED, 0);
    }

    @Implementation
    protected static double duration(long h) {
        return Players.duration(h);
    }

    @Implementation
    protected static void start(long h) {
        Players.start(h);
    }

    @Implementation
    protected static void resume(long h) {
        Players.set(h, State.PLAYING, Double.NaN);
    }

    @Implementation
    protected static void pause(long h) {
        if (Players.isOpen(h)) {
            Players.set(h, State.PAUSED, Double.NaN);
        }
    }

    @Implementation
    protected static State state(long h) {
        return Players.state(h);
    }

    @Implementation
    protected static double position(long h) {
        return Players.position(h);
    }

    @Implementation
    protected static void stop(long h) {
        if (Players.isOpen(h)) {
            Players.set(h, State.STOPPED, 0);
        }
    }

    @Implementation
    protected static void seek(long h, double posSecs) {
        Players.set(h, Players.state(h), posSecs);
        EventBridge.fireEvent(new EditPlayerSeekEvent());
    }

    @Implementation
    protected static boolean isOpen(long h) {
        return Players.isOpen(h);
    }

    @Implementation
    protected static void rebuild(long projectNativeHandle, long h) {
        NativeRecords.set(h, "project", projectNativeHandle);
        NativeRecords.set(h, "duration", (java.util.function.DoubleSupplier) () -> ShadowProject.getDuration(projectNativeHandle));
        Players.set(h, Players.state(h), Double.NaN);
    }

    @Implementation
    protected static void beginUserSeek(long h) {
        NativeRecords.set(h, "resumeOnEndUserSeek", Players.state(h) == State.PLAYING);
        NativeRecords.set(h, "userSeeking", true);
        pause(h);
    }

    @Implementation
    protected static void endUserSeek(long h) {
        NativeRecords.set(h, "userSeeking", false);
        if (NativeRecords.value(h, "resumeOnEndUserSeek", false)) {
            resume(h);
        }
    }

    @Implementation
    protected static boolean isUserSeeking(long h) {
        return NativeRecords.value(h, "userSeeking", false);
    }

    @Implementation
    protected static boolean resumeOnEndUserSeek(long h) {
        return NativeRecords.value(h, "resumeOnEndUserSeek", false);
    }

    @Implementation
    protected static State requestedState(long h) {
        return Players.state(h);
    }
}
