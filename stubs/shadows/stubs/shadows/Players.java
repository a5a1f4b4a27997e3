package stubs.shadows;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.video.PlayerIntf.State;
import com.garmin.android.lib.video.events.VideoEndedEvent;
import com.garmin.android.lib.video.events.VideoPlayerStateChangedEvent;

import java.util.function.DoubleSupplier;

/**
 * Stands in for the native core's players: a state and a position in seconds that runs with the
 * clock while playing and stops at the duration; opening takes a moment of loading. Each change
 * of state is posted as a VideoPlayerStateChangedEvent, as native code does. A duration of 0 is a
 * live stream, which has no end.
 */
final class Players {
    static final long LOAD_MILLIS = 100;
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private Players() {
    }

    static long create(String kind, DoubleSupplier duration, Object... keyValues) {
        long player = NativeRecords.create(kind, keyValues);
        NativeRecords.set(player, "duration", duration);
        NativeRecords.set(player, "state", State.UNLOADED);
        return player;
    }

    static State state(long player) {
        return NativeRecords.value(player, "state", State.UNLOADED);
    }

    static double duration(long player) {
        return NativeRecords.value(player, "duration", (DoubleSupplier) () -> 0).getAsDouble();
    }

    static double position(long player) {
        double position = NativeRecords.value(player, "position", 0.0);
        if (state(player) == State.PLAYING) {
            position += (SystemClock.uptimeMillis() - NativeRecords.value(player, "since", 0L)) / 1000.0;
        }
        double duration = duration(player);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** Moves to the state from the given position (NaN: from where it is). */
    static void set(long player, State state, double position) {
        Object record = NativeRecords.get(player);
        if (record == null) {
            return;
        }
        double from = Double.isNaN(position) ? position(player) : position;
        double duration = duration(player);
        NativeRecords.set(player, "position", duration > 0 ? Math.max(0, Math.min(from, duration)) : from);
        NativeRecords.set(player, "since", SystemClock.uptimeMillis());
        NativeRecords.set(player, "state", state);
        sMain.removeCallbacksAndMessages(record);
        if (state == State.PLAYING && duration > 0) {
            sMain.postAtTime(() -> {
                set(player, State.STOPPED, 0);
                EventBridge.fireEvent(new VideoEndedEvent());
            }, record, SystemClock.uptimeMillis() + (long) ((duration - from) * 1000));
        }
        EventBridge.fireEvent(new VideoPlayerStateChangedEvent(state));
    }

    static void open(long player, double position, State opened) {
        set(player, State.LOADING, position);
        sMain.postAtTime(() -> set(player, opened, Double.NaN), NativeRecords.get(player),
                SystemClock.uptimeMillis() + LOAD_MILLIS);
    }

    static boolean isOpen(long player) {
        State state = state(player);
        return state != State.UNLOADED && state != State.LOADING && state != State.FAULT;
    }

    static void start(long player) {
        set(player, State.PLAYING, state(player) == State.STOPPED ? 0 : Double.NaN);
    }

    static void destroy(long player) {
        Object record = NativeRecords.get(player);
        if (record != null) {
            sMain.removeCallbacksAndMessages(record);
        }
        NativeRecords.destroy(player);
    }
}
