/*
 * Callback contract for an upload, covering completion with a response, an error message, and byte
 * progress. CppProxy implements it by forwarding each call, together with its stored native
 * handle, to a native method. This lets Java code drive a callback whose logic lives in native
 * code.
 */
package com.garmin.android.lib.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class HttpFileUploaderCallbackIntf {
    public abstract void UploadComplete(
            @NonNull final HttpUploadResponse Response);
    public abstract void ReportError(
            @NonNull final String message);
    public abstract void ReportProgress(long bytesTransferred, long totalBytes);

    @Keep
    public static final class CppProxy extends HttpFileUploaderCallbackIntf
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * The constructor is private and rejects a zero handle, so every proxy holds a nonzero
         * native handle.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        /**
         * getAndSet makes the native release happen once, even if destroy and finalize race or
         * destroy is called repeatedly; later calls do nothing.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native side on collection if destroy was never called.
         */
        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }
        @Override
        public void UploadComplete(final HttpUploadResponse Response)
        {
            native_UploadComplete(this.nativeRef, Response);
        }
        private native void native_UploadComplete(long _nativeRef, HttpUploadResponse Response);
        @Override
        public void ReportError(final String message)
        {
            native_ReportError(this.nativeRef, message);
        }
        private native void native_ReportError(long _nativeRef, String message);
        @Override
        public void ReportProgress(long bytesTransferred, long totalBytes)
        {
            native_ReportProgress(this.nativeRef, bytesTransferred, totalBytes);
        }
        private native void native_ReportProgress(long _nativeRef, long bytesTransferred, long totalBytes);
        private native void nativeDestroy(long nativeRef);
    }
}
