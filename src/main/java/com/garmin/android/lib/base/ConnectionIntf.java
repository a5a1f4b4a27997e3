/*
 * Declares a validity check whose shown implementation, CppProxy, wraps a non-zero native handle
 * and forwards IsValid to native code. destroy frees the native object at most once: the atomic
 * flag makes repeated, concurrent or finalizer calls after the first do nothing.
 */
package com.garmin.android.lib.base;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConnectionIntf {
    public abstract boolean IsValid();

    public static final class CppProxy extends ConnectionIntf
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so instances come only from this class or through JNI.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public boolean IsValid()
        {
            return native_IsValid(this.nativeRef);
        }
        private native boolean native_IsValid(long _nativeRef);

        private native void nativeDestroy(long _nativeRef);
    }
}
