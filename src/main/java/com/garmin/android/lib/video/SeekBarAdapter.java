/*
 * Bridges an Android SeekBar to a native object. The constructor registers this adapter as the
 * bar's change listener and creates the native counterpart. User-driven progress changes are then
 * forwarded to it as seek positions. close detaches the listener and destroys the native object,
 * and skips either step once it has been done.
 */
package com.garmin.android.lib.video;

import android.widget.SeekBar;

import java.io.Closeable;
import java.io.IOException;

public class SeekBarAdapter implements SeekBar.OnSeekBarChangeListener, Closeable {

    private SeekBar mSeekBar;

    public SeekBarAdapter(SeekBar aSeekBar) {
        mSeekBar = aSeekBar;
        mSeekBar.setOnSeekBarChangeListener(this);
        mNativeHandle = create(aSeekBar);
    }

    protected long mNativeHandle = 0;

    public long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    public void close() throws IOException {
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(null);
            mSeekBar = null;
        }
        if (mNativeHandle != 0) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are forwarded, so calling setProgress from code causes no
        // seek. The int progress is widened to the double position notifySeek takes.
        if (fromUser) {
            notifySeek(mNativeHandle, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //Do nothing
    }

    // Native implementation of functions
    private static native long create(SeekBar aSeekBar);
    private static native void notifySeek(long aNativeHandle, double aPosition);
    private static native void destroy(long aNativeHandle);
}
