/*
 * Owns a native controller made from the native handles of a player and a timeline renderer.
 * close() destroys it once and zeroes the handle, and finalize() calls close() when it was never
 * called explicitly.
 */
package com.garmin.android.lib.video;

import java.io.Closeable;
import java.io.IOException;

public class EditProjectPlayerController implements Closeable {
    protected long mNativeHandle = 0;

    //////////////////////////////////////////////////////////////////
    //
    //   CONSTRUCTORS / DESTRUCTOR / INIT
    //
    //////////////////////////////////////////////////////////////////
    public EditProjectPlayerController(PlayerIntf playerUI, TimeLineRenderer renderer) {
        // Both arguments are dereferenced here, so neither may be null; only their native handles
        // are passed on.
        mNativeHandle = create(playerUI.getNativeHandle(), renderer.getNativeHandle());
    }

    @Override
    public void close() throws IOException {
        if (mNativeHandle != 0) {
            destroy(mNativeHandle);  mNativeHandle = 0;
        }
    }

    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    //////////////////////////////////////////////////////////////////
    //
    //   NATIVE METHODS
    //
    //////////////////////////////////////////////////////////////////
    private native static long create(long playerui, long timelineRenderer);
    private native static void destroy(long nativeHandle);


}
