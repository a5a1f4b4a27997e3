package stubs.shadows;

import com.garmin.android.lib.video.FullScreenPlayerController;
import com.garmin.android.lib.video.SeekBarAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's full-screen player controller: it links a seek bar to a
 * player, so that moving the bar seeks the player (seconds).
 */
@Implements(FullScreenPlayerController.class)
public class ShadowFullScreenPlayerController {

    @Implementation
    protected static long create(long seekAdapter, long player) {
        NativeRecords.set(seekAdapter, "player", player);
        return NativeRecords.create("FullScreenPlayerController", "seekAdapter", seekAdapter, "player", player);
    }

    @Implementation
    protected static void destroy(long nativeHandle, long seekAdapter) {
        NativeRecords.set(seekAdapter, "player", 0L);
        NativeRecords.destroy(nativeHandle);
    }

    /** The seek bar's side. */
    @Implements(SeekBarAdapter.class)
    public static class ShadowSeekBarAdapter {
        @Implementation
        protected static long create(android.widget.SeekBar aSeekBar) {
            return NativeRecords.create("SeekBarAdapter", "seekBar", aSeekBar);
        }

        @Implementation
        protected static void notifySeek(long h, double aPosition) {
            long player = NativeRecords.value(h, "player", 0L);
            if (NativeRecords.get(player) != null) {
                Players.set(player, Players.state(player), aPosition);
            }
        }

        @Implementation
        protected static void destroy(long h) {
            NativeRecords.destroy(h);
        }
    }
}
