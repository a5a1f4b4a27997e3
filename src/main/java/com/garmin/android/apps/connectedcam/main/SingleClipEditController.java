/*
 * Java wrapper for a native single-clip edit controller, reached only through a long handle. The
 * constructor hands the native handles of a Project, AsyncProjectPlayer and MediaItemDatabase,
 * plus duration, trim and clip-index values, to the native create. setView, setListener and the
 * three time-string getters then pass that handle to native calls. close destroys the native
 * object once and closes the current listener, and finalize calls close as a fallback.
 */
package com.garmin.android.apps.connectedcam.main;

import androidx.annotation.Nullable;

import com.garmin.android.lib.graphics.NativeView;
import com.garmin.android.lib.video.MediaItemDatabase;
import com.garmin.android.lib.video.Project;

import java.io.Closeable;
import java.io.IOException;

public class SingleClipEditController implements Closeable {
    /**
     * 0 means no native object, whether before create returns or after close.
     */
    protected long mNativeHandle;

    private NativeListener mListener;

    public SingleClipEditController(Project project, AsyncProjectPlayer player, MediaItemDatabase mediaItemDatabase, int setVideoDuration, int trimRealEndTime, int trimRealStartTime, int editClipIndex) {
        mNativeHandle = 0L;
        mNativeHandle = create(project.getNativeHandle(), player.getNativeHandle(), mediaItemDatabase.getNativeHandle(), setVideoDuration, trimRealEndTime, trimRealStartTime, editClipIndex);
    }

    /**
     * Passing null detaches the view by sending a 0 handle.
     */
    public void setView(@Nullable NativeView view) {
        if (view != null) {
            setView(mNativeHandle, view.getNativeHandle());
        } else {
            setView(mNativeHandle, 0L);
        }
    }

    public void setListener(NativeListener listener) {
        // The previous listener is closed, which frees its native object, before the new one is
        // stored, so a replaced listener must not be reused. IOExceptions from that close are
        // ignored.
        if (mListener != null) {
            try {
                mListener.close();
            } catch (IOException ignored) { }
        }
        mListener = listener;
        if (mListener != null) {
            setListener(mNativeHandle, mListener.getNativeHandle());
        }
        else {
            setListener(mNativeHandle, 0L);
        }
    }

    public String getPlaybackTimeString() {
        return getPlaybackTimeString(mNativeHandle);
    }

    public String getUneditedTimeString() {
        return getUneditedTimeString(mNativeHandle);
    }

    public String getEditedTimeString() {
        return getEditedTimeString(mNativeHandle);
    }

    @Override
    public void close() throws IOException {
        // The zero check makes close repeatable, so an explicit close followed by finalize
        // destroys the native object only once. NativeListener.close is guarded the same way.
        if (mNativeHandle != 0L) {
            destroy(mNativeHandle);
            mNativeHandle = 0L;
        }
        if (mListener != null) {
            mListener.close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public interface Listener {
        void updateUi();
    }

    /**
     * Subclasses supply updateUi. The constructor creates a native object bound to this instance,
     * and SingleClipEditController.setListener passes its handle to the controller.
     */
    public abstract static class NativeListener implements Listener, Closeable {
        protected long mNativeHandle;

        protected NativeListener() {
            mNativeHandle = 0L;

            mNativeHandle = create(this);
        }

        protected long getNativeHandle() {
            return mNativeHandle;
        }

        @Override
        public void close() throws IOException {
            // Repeat calls do nothing once the handle is 0, so both the controller's close and
            // this object's finalize may call it.
            if (mNativeHandle != 0L) {
                destroy(mNativeHandle);
                mNativeHandle = 0L;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            close();
            super.finalize();
        }

        private static native long create(final Listener parent);

        private static native void destroy(final long handle);
    }

    private static native long create(final long projectHandle, final long playerHandle, final long mediaItemDatabaseHandle, int setVideoDuration, int trimRealEndTime, int trimRealStartTime, int editClipIndex);

    private static native void setView(final long handle, final long viewHandle);

    private static native void setListener(final long handle, final long listenerHandle);

    private static native String getPlaybackTimeString(final long handle);

    private static native String getUneditedTimeString(final long handle);

    private static native String getEditedTimeString(final long handle);

    static private native void destroy(final long handle);
}
