/*
 * Forwards HTTP request results to native code through a handle. Each delegate call passes
 * mNativeHandle to a static native method, and close releases the handle with destroy.
 */
package com.garmin.android.lib.network;

import java.io.Closeable;
import java.io.IOException;

public class NativeAsyncHttpRequestDelegate implements AsyncHttpRequestDelegateIntf, Closeable {

	private long mNativeHandle;

	private NativeAsyncHttpRequestDelegate(long theNativeHandle) {
		// Stores the handle that create returns for the one given, not the given one itself.
		mNativeHandle = create(theNativeHandle);
	}

	@Override
	public void responseReceived(String theURI, HttpResponse theResponse) {
		responseReceived(mNativeHandle, theURI, theResponse);
	}

	@Override
	public void requestFailed(String theURI, AsyncHttpRequestDelegateIntf.ErrorType theErrorType,
							  String theErrorDescription) {
		// The error type crosses as its enum name, e.g. "eNetworkCommunicationError".
		requestFailed(mNativeHandle, theURI, theErrorType.name(), theErrorDescription);
	}

	@Override
	public void close() throws IOException {
		// Zeroing the handle after destroy lets close run again, for example from finalize,
		// without destroying twice.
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

	private static native void responseReceived(long theNativeHandle, String theURI,
												HttpResponse theResponse);

	private static native void requestFailed(long theNativeHandle, String theURI,
											 String theErrorType, String theErrorDescription);
}
