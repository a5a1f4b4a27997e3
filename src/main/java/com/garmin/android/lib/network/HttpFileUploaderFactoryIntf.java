/*
 * Static native entry points for registering the Android uploader factory and obtaining an
 * uploader. It also holds a CppProxy that owns a native handle and frees it only once.
 */
package com.garmin.android.lib.network;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class HttpFileUploaderFactoryIntf {
    @Nullable
    public static native PlatformHttpFileUploaderIntf getHttpFileUploader();

    /**
     * Accepts null as the factory argument.
     */
    public static native void setAndroidHttpFileUploaderFactory(
            @Nullable AndroidHttpFileUploaderFactoryIntf Factory);

    @Keep
    public static final class CppProxy extends HttpFileUploaderFactoryIntf
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Rejects a zero handle, so each proxy holds a nonzero one.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        /**
         * The atomic flag lets whichever of destroy or finalize comes first free the handle, and
         * makes every later call a no-op.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long nativeRef);
    }
}
