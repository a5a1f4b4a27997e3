package stubs.shadows;

import com.garmin.android.lib.video.PlayerIntf.State;
import com.garmin.android.lib.video.StreamPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's live stream player: a player of the stream at the host and
 * port it was given, with no length and no end (see Players). No stream is received or rendered.
 */
@Implements(StreamPlayer.class)
public class ShadowStreamPlayer {

    @Implementation
    protected static long create(String aRemoteHostPort, boolean aIsVideoStream) {
        return Players.create("StreamPlayer", () -> 0, "hostPort", aRemoteHostPort, "video", aIsVideoStream);
    }

    @Implementation
    protected static void destroy(long h) {
        Players.destroy(h);
    }

    @Implementation
    protected static void open(long h) {
        Players.open(h, 0, State.PLAYING);
    }

    @Implementation
    protected static void closePlayer(long h) {
        Players.set(h, State.UNLOADED, 0);
    }

    @Implementation
    protected static boolean isOpen(long h) {
        return Players.isOpen(h);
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
    protected static void stop(long h) {
        if (Players.isOpen(h)) {
            Players.set(h, State.STOPPED, 0);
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
}
