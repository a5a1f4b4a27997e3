/*
 * Wraps a native handle so Java code can run it as a Runnable and release it through close, which
 * finalize also calls.
 */
package com.garmin.android.lib.base;

import java.io.Closeable;
import java.io.IOException;

public class NativeRunnable implements Runnable, Closeable
{
    private long mNativeHandle;

    public NativeRunnable(long aNativeHandle)
    {
        mNativeHandle = create(aNativeHandle);
    }

    public void run()
    {
        run(mNativeHandle);
    }

    @Override
    public void close() throws IOException
    {
        // Zeroing the handle after destroy turns any later close, such as the one from finalize,
        // into a no-op.
        if (mNativeHandle != 0)
        {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        close();
        super.finalize();
    }

    private native long create(long aCallback);
    private native void destroy(long aHandle);
    private native void run(long aHandle);
}
