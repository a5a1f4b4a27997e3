/*
 * Plays a remote audio or video stream through a native player, identified by a host-and-port
 * string. The constructor creates the native player, and each PlayerIntf method forwards the
 * handle to a static native counterpart. Stream limits are enforced on the Java side: openAt and
 * rebuild throw UnsupportedOperationException, seek ignores its argument, and isLoadingGauges is
 * always false. This object owns the handle and releases it in close or, if close was never
 * called, in finalize.
 */
package com.garmin.android.lib.video;

import com.google.common.base.Optional;

import java.io.IOException;

/**
 * Player for a remote stream
 */
public class StreamPlayer implements PlayerIntf {
    private static final String TAG = StreamPlayer.class.getSimpleName();
    /**
     * Native player address; zero before creation and after close. Unlike the movie wrappers, this
     * player passes it on without a zero check or log.
     */
    protected long mNativeHandle = 0;

    public StreamPlayer(String aRemoteHostPort, boolean aIsVideoStream) {
        init(aRemoteHostPort, aIsVideoStream);
    }

    @Override
    public long getNativeHandle() {
        return mNativeHandle;
    }

    private void init(String aRemoteHostPort, boolean aIsVideoStream) {
        mNativeHandle = create(aRemoteHostPort, aIsVideoStream);
    }

    @Override
    public void open() {
        open(mNativeHandle);
    }

    @Override
    public void openAt(Optional<Double> aInitialSeekPosition) {
        // Callers must use open instead; this throws on every call, even when the Optional is
        // absent.
        throw new UnsupportedOperationException("Seek not valid for StreamPlayer");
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
        return state(mNativeHandle);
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
    public void seek(double aPosition) {
        // the stream cannot be positioned, so the requested position is not used
        seek(mNativeHandle, 0.0);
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
    public void setupScale(int aWidth, int aHeight) {
        setupScale(mNativeHandle, aWidth, aHeight);
    }

    @Override
    public boolean isOpen() {
        return isOpen(mNativeHandle);
    }

    @Override
    public void rebuild(Project aProject) {
        // Always throws, whatever project is passed.
        throw new UnsupportedOperationException("Rebuild not valid for StreamPlayer");
    }


    @Override
    public boolean isLoadingGauges() {
        // Always false: this player never reports gauge loading.
        return false;
    }

    @Override
    public void close() throws IOException {
        // Destroys only a live handle and zeroes it afterwards, so repeated close calls and the
        // later finalize do no native work.
        if (mNativeHandle != 0) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Frees the native player if its owner never closed it; after an explicit close, the
        // handle is zero and nothing more happens.
        close();
        super.finalize();
    }

    // Native implementation of functions ...
    private static native long create(String aRemoteHostPort, boolean aIsVideoStream);

    private static native double duration(long aNativeHandle);

    private static native void destroy(long aNativeHandle);

    private static native boolean isOpen(long aNativeHandle);

    private static native void open(long aNativeHandle);

    private static native void closePlayer (long aNativeHandle);

    private static native void pause(long aNativeHandle);

    private static native double position(long aNativeHandle);

    private static native void render(long aNativeHandle);

    private static native boolean renderAudio(long aNativeHandle);

    private static native void resume(long aNativeHandle);

    private static native void seek(long aNativeHandle, double aPosition);

    private static native void setupScale(long aNativeHandle, int aWidth, int aHeight);

    private static native void start(long aNativeHandle);

    private static native State state(long aNativeHandle);

    private static native void stop(long aNativeHandle);

}
