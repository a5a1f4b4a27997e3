/*
 * Wraps one video frame held in an offscreen GL framebuffer texture, together with its timing, and
 * can be bound to a native object through a long handle. While a handle is set, the timing getters
 * and setters and the size getters go to the native side. Otherwise timing lives in fields and the
 * size comes from the framebuffer. A pool hands samples out and marks them unavailable. release()
 * clears the per-use state, marks the sample available again and notifies the listener, so a
 * waiting pool thread can claim it. If the owning pool has been closed or collected, release()
 * also closes the framebuffer, after which the texture id reads as -1.
 */
package com.garmin.android.lib.video.codec;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.lib.base.system.Logger;
import com.google.common.base.Optional;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLContext;

@Keep
public class MediaSample implements Closeable
{
    private static final String TAG = MediaSample.class.getSimpleName();


    // Only present once a native handle has been set via setNativeHandle();
    // while present, timing and size values are read from and written to the native side.
    protected Optional<Long> mNativeHandle = Optional.absent();

    /**
     * EGL context the sample was created under; release() clears it so a reused sample starts
     * without one.
     */
    private EGLContext mCreationContext;

    private long mPresentationTimeUs;

    /**
     * -1 is both the starting value and the value release() restores; the field is used only while
     * no native handle is set.
     */
    private long mDurationUs = -1L;

    private boolean mIsAvailable = true;

    private ReleaseListener mListener;

    private FBOTextureRender mFbo;

    /**
     * Held weakly so a sample does not keep its pool reachable; once the pool has been collected,
     * get() yields null and release() closes the sample.
     */
    private WeakReference<MediaSamplePool> mSamplePool;

    @Keep
    public MediaSample(@Nullable MediaSamplePool samplePool, @NonNull FBOTextureRender _fbo)
    {
        // A null pool is wrapped too; release() then treats the sample as having no pool and
        // closes it on its first release.
        mSamplePool = new WeakReference<>(samplePool);
        mFbo = _fbo;
    }

    public void setCreationContext(EGLContext _creationContext)
    {
        mCreationContext = _creationContext;
    }

    public EGLContext getCreationContext()
    {
        return mCreationContext;
    }

    @Keep
    public void setNativeHandle(long nativeHandle)
    {
        // fromNullable receives an autoboxed long, which is never null, so every call, including
        // one with 0, makes the handle present until release() clears it.
        mNativeHandle = Optional.fromNullable(nativeHandle);
    }

    @Keep
    public long getPresentationTimeUs()
    {
        if (mNativeHandle.isPresent())
        {
            return getPresentationTimeUs(mNativeHandle.get());
        }
        return mPresentationTimeUs;
    }

    @Keep
    public void setPresentationTimeUs(long presentationTime)
    {
        if (mNativeHandle.isPresent())
        {
            setPresentationTimeUs(mNativeHandle.get(), presentationTime);
        }
        else
        {
            mPresentationTimeUs = presentationTime;
        }
    }

    @Keep
    public long getDurationUs()
    {
        if (mNativeHandle.isPresent())
        {
            return getDurationUs(mNativeHandle.get());
        }
        return mDurationUs;
    }

    @Keep
    public void setDurationUs(long durationUs)
    {
        if (mNativeHandle.isPresent())
        {
            setDurationUs(mNativeHandle.get(), durationUs);
        }
        else
        {
            mDurationUs = durationUs;
        }
    }

    @Keep
    public int getWidth()
    {
        if (mNativeHandle.isPresent())
        {
            return getWidth(mNativeHandle.get());
        }
        // Without a native handle the size is that of the framebuffer, which the pool creates at
        // its configured width and height.
        return mFbo.getWidth();
    }

    @Keep
    public int getHeight()
    {
        if (mNativeHandle.isPresent())
        {
            return getHeight(mNativeHandle.get());
        }
        return mFbo.getHeight();
    }

    /**
     * Package-private; the pool reads this flag while holding its lock and flips it with
     * setIsNotAvailable() when it hands the sample out.
     */
    @Keep
    boolean isAvailable()
    {
        return mIsAvailable;
    }

    @Keep
    void setIsNotAvailable()
    {
        mIsAvailable = false;
    }

    @Keep
    public int getTextureId()
    {
        if (mFbo != null)
        {
            return mFbo.getTextureId();
        }
        // Returns -1 once close() has dropped the framebuffer.
        return -1;
    }

    /**
     * An IOException from the framebuffer is reported as false instead of being thrown.
     */
    @Keep
    public boolean writeToFile(String path)
    {
        try
        {
            mFbo.writeToFile(path);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Resets the sample and returns it to the pool. mIsAvailable is set after the reset and before
     * the listener runs, so a thread woken in the pool can claim this sample straight away and
     * keeps what it sets.
     */
    @Keep
    public void release()
    {
        // Dropping the handle switches the accessors back to the Java fields, and the next lines
        // reset those fields to their starting values.
        mNativeHandle = Optional.absent();
        mDurationUs = -1L;
        mPresentationTimeUs = 0;
        if (mCreationContext != null)
        {
            mCreationContext = null;
        }
        mIsAvailable = true;
        if (mListener != null)
        {
            mListener.sampleReleased();
        }

        // This runs after the listener. A pool that is gone or closed no longer reuses samples, so
        // the framebuffer is freed here. For example, after MediaSamplePool.close(), a sample that
        // is still in use is closed as soon as its user releases it.
        final MediaSamplePool samplePool = mSamplePool.get();
        if (samplePool == null || samplePool.isClosed())
        {
            try
            {
                close();
            }
            catch (IOException e)
            {
                Logger.e(TAG, "Failed to close Media Sample: " + e);
            }
        }
    }

    @Override
    public void close() throws IOException
    {
        if (mFbo != null)
        {
            mFbo.close();
        }
        mFbo = null;
        // Marking the sample unavailable keeps the pool's search from handing out a sample whose
        // framebuffer is gone.
        mIsAvailable = false;
    }

    public FBOTextureRender getFbo()
    {
        return mFbo;
    }

    public void setListener(ReleaseListener releaseListener)
    {
        mListener = releaseListener;
    }

    @Override
    @Keep
    public String toString()
    {
        // Prints only the Java fields, so while a native handle is set these values may differ
        // from what the getters return.
        return "MediaSample{" +
                "mPresentationTimeUs=" + mPresentationTimeUs + ", " +
                "mDurationUs=" + mDurationUs + ", " +
                "mIsAvailable=" + mIsAvailable + '}';
    }

    private static native int getWidth(long obj);

    private static native int getHeight(long obj);

    private static native long getPresentationTimeUs(long obj);

    private static native void setPresentationTimeUs(long obj, long presentationTime);

    private static native long getDurationUs(long obj);

    private static native void setDurationUs(long obj, long durationUs);

    /**
     * The pool implements this to wake a thread that is waiting for a free sample.
     */
    public interface ReleaseListener
    {
        void sampleReleased();
    }
}
