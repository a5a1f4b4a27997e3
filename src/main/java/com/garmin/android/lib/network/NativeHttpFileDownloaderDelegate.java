/*
 * Forwards download completion, failure and progress to native code through a handle. Each event
 * goes to a static native method together with mNativeHandle. Once mute is called, none of the
 * three events reach native code. close releases the handle with destroy, and finalize calls close
 * as a fallback.
 */
package com.garmin.android.lib.network;

import java.io.Closeable;
import java.io.IOException;

public class NativeHttpFileDownloaderDelegate implements HttpFileDownloaderDelegateIntf, Closeable {

	private long mNativeHandle;
	/**
	 * Starts true. mute sets it false and nothing sets it back, so muting lasts for the life of
	 * the instance.
	 */
	private boolean mBroadcast = true;

	private NativeHttpFileDownloaderDelegate(long theNativeHandle) {
		mNativeHandle = create(theNativeHandle);
	}

	public void mute() {
		mBroadcast = false;
	}

	@Override
	public void downloadCompleted(String theURI, String theFilePath) {
		if (mBroadcast) {
			downloadCompleted(mNativeHandle, theURI, theFilePath);
		}
	}

	@Override
	public void downloadFailed(String theURI, HttpFileDownloaderDelegateIntf.ErrorType theErrorType, String theErrorDescription) {
		if (mBroadcast) {
			// The error type is passed as the name of its enum constant.
			downloadFailed(mNativeHandle, theURI, theErrorType.name(), theErrorDescription);
		}
	}

	@Override
	public void downloadProgressChanged(String theURI, double theProgress) {
		if (mBroadcast) {
			downloadProgressChanged(mNativeHandle, theURI, theProgress);
		}
	}

	@Override
	public void close() throws IOException {
		// Zeroing the handle after destroy lets close and finalize both run without destroying
		// twice.
		if (mNativeHandle != 0) {
			destroy(mNativeHandle);
			mNativeHandle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	private static native long create(long theNativeHandle);

	private static native void destroy(long theNativeHandle);

	private static native void downloadCompleted(long theNativeHandle, String theURI, String theFilePath);

	private static native void downloadFailed(long theNativeHandle, String theURI, String theErrorType, String theErrorDescription);

	private static native void downloadProgressChanged(long theNativeHandle, String theURI, double theProgress);
}
