/*
 * Links a SeekBar to a player through a native controller: the bar is wrapped in a SeekBarAdapter,
 * and the native controller is created from the adapter's and the player's handles. close tears
 * down the native controller before it closes the adapter.
 */
package com.garmin.android.lib.video;

import android.widget.SeekBar;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;

public class FullScreenPlayerController implements Closeable {
    private final PlayerIntf mPlayer;
    private final SeekBarAdapter mAdapter;
    private final long mNativeHandle;
    private boolean mClosed;

    public FullScreenPlayerController(@NonNull PlayerIntf player, @NonNull SeekBar seekBar) {
        mPlayer = player;
        mAdapter = new SeekBarAdapter(seekBar);
        mNativeHandle = create(mAdapter.getNativeHandle(), mPlayer.getNativeHandle());
    }

    @Override
    public void close() throws IOException {
        // Repeated close calls return here, so the native controller is destroyed at most once.
        if (mClosed) {
            return;
        }
        mClosed = true;
        if (mNativeHandle != 0) {
            destroy(mNativeHandle, mAdapter.getNativeHandle());
        }

        mAdapter.close();
    }

    private static native long create(long seekAdapter, long player);
    private static native void destroy(long nativeHandle, long seekAdapter);
    private static native void notifySeek(long nativeHandle, double position);
}
