/*
 * Wraps a native project player behind PlayerIntf. The constructor creates a native player from
 * the Project's handle, and each public method forwards mNativeHandle to the matching static
 * native function. The handle is the only state. After close resets it to 0, state, isOpen,
 * isUserSeeking, resumeOnEndUserSeek and requestedState throw IllegalStateException, while
 * rebuild, beginUserSeek and endUserSeek do nothing. finalize calls close, so a player that is
 * never closed is still destroyed when it is collected.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.lib.video.PlayerIntf;
import com.garmin.android.lib.video.Project;
import com.google.common.base.Optional;

import java.io.IOException;

public class AsyncProjectPlayer implements com.garmin.android.lib.video.PlayerIntf {

    /**
     * Address of the native player; 0 means it has already been closed.
     */
    protected long mNativeHandle = 0L;

    public AsyncProjectPlayer(Project project) {
        init(project.getNativeHandle());
    }


    @Override
    public long getNativeHandle() {
        return mNativeHandle;
    }

    private void init(long projectNativeHandle) {
        mNativeHandle = create(projectNativeHandle);
    }

    @Override
    public void open() {
        open(mNativeHandle);
    }

    @Override
    public void openAt(Optional<Double> posSecs) {
        // Only a present position works here, because Guava's Optional.get throws
        // IllegalStateException when posSecs is absent.
        openAt(mNativeHandle, posSecs.get().doubleValue());
    }

    @Override
    public void closePlayer() {
        closePlayer(mNativeHandle);
    }

    @Override
    public double duration() {
        return duration(mNativeHandle);
    }

    @Override
    public void start() {
        start(mNativeHandle);
    }

    @Override
    public void resume() {
        resume(mNativeHandle);
    }

    @Override
    public void pause() {
        pause(mNativeHandle);
    }

    @Override
    public State state() {

        // The guard turns a call on a closed player into a Java exception before the handle
        // reaches native code.
        if (mNativeHandle != 0L) {
            return state(mNativeHandle);
        }
        else {
            throw new IllegalStateException("AsyncProjectPlayer has been closed");
        }
    }

    @Override
    public double getPosition() {
        return position(mNativeHandle);
    }

    @Override
    public void stop() {
        stop(mNativeHandle);
    }

    @Override
    public void seek(double posSecs) {
        seek(mNativeHandle, posSecs);
    }

    @Override
    public void render() {
        render(mNativeHandle);
    }

    @Override
    public boolean renderAudio() {
        return renderAudio(mNativeHandle);
    }

    @Override
    public void setupScale(int width, int height) {
        setupScale(mNativeHandle, width, height);
    }
    
    @Override
    public boolean isLoadingGauges() {
        return isLoadingGauges(mNativeHandle);
    }

    @Override
    public boolean isOpen() {
        if (mNativeHandle != 0L) {
            return isOpen(mNativeHandle);
        }
        else {
            throw new IllegalStateException("AsyncProjectPlayer has been closed");
        }
    }

    @Override
    public void rebuild(Project project) {
        if (mNativeHandle != 0L) {
            // Argument order is the project handle first and this player's handle second, the
            // reverse of the other native calls.
            rebuild(project.getNativeHandle(), mNativeHandle);
        }
    }

    /**
     * Paired with endUserSeek; both become no-ops once the player has been closed.
     */
    public void beginUserSeek() {
        if (mNativeHandle != 0L) {
            beginUserSeek(mNativeHandle);
        }
    }

    public void endUserSeek() {
        if (mNativeHandle != 0L) {
            endUserSeek(mNativeHandle);
        }
    }

    public boolean isUserSeeking() {
        if (mNativeHandle != 0L) {
            return isUserSeeking(mNativeHandle);
        }
        else {
            throw new IllegalStateException("AsyncProjectPlayer has been closed");
        }
    }

    public boolean resumeOnEndUserSeek() {
        if (mNativeHandle != 0L) {
            return resumeOnEndUserSeek(mNativeHandle);
        }
        else {
            throw new IllegalStateException("AsyncProjectPlayer has been closed");
        }
    }

    public PlayerIntf.State requestedState() {
        if (mNativeHandle != 0L) {
            return requestedState(mNativeHandle);
        }
        else {
            throw new IllegalStateException("AsyncProjectPlayer has been closed");
        }
    }

    @Override
    public void close() throws IOException {
        // The zero check makes close idempotent, so finalize running after an explicit close does
        // not destroy the native player a second time.
        if (mNativeHandle != 0L) {
            destroy(mNativeHandle);
            // Resetting the handle is what makes the guarded methods throw or do nothing
            // afterwards instead of passing a freed address.
            mNativeHandle = 0L;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // close runs before the superclass finalizer; if close throws, super.finalize is skipped.
        close();
        super.finalize();
    }

    /**
     * Returns the address of a new native player built from the project's handle, stored by init
     * as mNativeHandle.
     */
    private static native long create(long projectNativeHandle);

    private static native void destroy(long nativeHandle);

    private static native void open(long nativeHandle);

    private static native void openAt(long nativeHandle, double posSecs);

    private static native void closePlayer(long nativeHandle);

    private static native double duration(long nativeHandle);

    private static native void start(long nativeHandle);

    private static native void resume(long nativeHandle);

    private static native void pause(long nativeHandle);

    private static native State state(long nativeHandle);

    private static native double position(long nativeHandle);

    private static native void stop(long nativeHandle);

    private static native void seek(long nativeHandle, double posSecs);

    private static native void render(long nativeHandle);

    private static native boolean renderAudio(long nativeHandle);

    private static native boolean isLoadingGauges(long nativeHandle);

    private static native boolean isOpen(long nativeHandle);

    private static native void setupScale(long nativeHandle, int desiredWidth,
                    int desiredHeight);

    /**
     * Rebuilds the existing native player against another project while keeping the same handle.
     */
    private static native void rebuild(long projectNativeHandle, long nativeHandle);

    private static native void beginUserSeek(long nativeHandle);

    private static native void endUserSeek(long nativeHandle);

    private static native boolean isUserSeeking(long nativeHandle);

    private static native boolean resumeOnEndUserSeek(long nativeHandle);

    private static native PlayerIntf.State requestedState(long nativeHandle);
}
