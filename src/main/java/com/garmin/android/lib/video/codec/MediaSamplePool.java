/*
 * Keeps a fixed array of samples, each with its own framebuffer of the given size, and hands them
 * out one at a time. The array itself is the lock. Taking a sample flips its availability flag
 * under that lock, and a sample's release() calls sampleReleased(), which notifies one thread
 * waiting on the array. Closing marks the pool closed and releases the samples not in use, which
 * then free their framebuffers. Samples still held close on their later release, because the pool
 * then reports itself closed.
 */
package com.garmin.android.lib.video.codec;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;

public class MediaSamplePool implements MediaSample.ReleaseListener, Closeable
{
    private static final String TAG = "MediaSamplePool";

    private final MediaSample[] mPool;

    private boolean mIsClosed = false;

    public MediaSamplePool(int samples, int width, int height)
    {
        // With samples of 0 the pool is empty, and every request waits up to the timeout and then
        // throws.
        mPool = new MediaSample[samples];
        for (int i = 0; i < samples; i++)
        {
            FBOTextureRender fbo = new FBOTextureRender(width, height);
            fbo.surfaceCreated();
            MediaSample sample = new MediaSample(this, fbo);
            // The pool listens to every sample so that each release can wake a waiter.
            sample.setListener(this);
            mPool[i] = sample;
        }
    }

    @NonNull
    public MediaSample getNextAvailableMediaSample()
    {
        synchronized (mPool)
        {
            MediaSample sample = getNextAvailableSample();
            if (sample == null)
            {
                // No samples were available, wait for one to be released
                try
                {
                    // Waits once, for at most 4000 ms; wait() gives up the lock so that a release
                    // on another thread can take it and notify. Only a single retry follows, so if
                    // another waiter claims the freed sample first, this call throws.
                    mPool.wait(4000);
                }
                catch (InterruptedException e)
                {
                    // Interrupted; check once more below
                }

                sample = getNextAvailableSample();
                if (sample == null)
                {
                    throw new RuntimeException("Failed to get a sample in time");
                }
            }
            return sample;
        }
    }

    private MediaSample getNextAvailableSample()
    {
        synchronized (mPool)
        {
            for (MediaSample sample : mPool)
            {
                if (sample.isAvailable())
                {
                    // The scan and the flip both happen under the lock, so two callers of this
                    // method cannot receive the same sample.
                    sample.setIsNotAvailable();
                    return sample;
                }
            }
            return null;
        }
    }

    private int getNumAvailableSamples()
    {
        synchronized (mPool)
        {
            int samples = 0;
            for (MediaSample sample : mPool)
            {
                if (sample.isAvailable())
                {
                    samples++;
                }
            }
            return samples;
        }
    }

    @Override
    public void sampleReleased()
    {
        synchronized (mPool)
        {
            // notify wakes a single waiter, matching the single sample that was just freed.
            mPool.notify();
        }
    }

    @Override
    public void close() throws IOException
    {
        synchronized (mPool)
        {
            mIsClosed = true;
            for (MediaSample sample : mPool)
            {
                // The listener is detached first, so the release below does not notify.
                sample.setListener(null);

                // Release any samples which are not currently being used
                if (sample.isAvailable())
                {
                    // release() sees mIsClosed already set and therefore closes this sample's
                    // framebuffer.
                    sample.release();
                }
            }
        }
    }

    public boolean isClosed()
    {
        boolean isClosed;
        synchronized (mPool)
        {
            isClosed = mIsClosed;
        }

        return isClosed;
    }
}
