package com.garmin.android.lib.network;

/**
 * Told the outcome of an HttpRequest sent asynchronously: its response or why it failed.
 */
public interface AsyncHttpRequestDelegateIntf {

	public static enum ErrorType {
		eNetworkCommunicationError
	}

	public void responseReceived(String theURI, HttpResponse theResponse);

	public void requestFailed(String theURI, ErrorType theErrorType, String theErrorDescription);
}
