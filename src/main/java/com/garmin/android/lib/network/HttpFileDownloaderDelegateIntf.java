package com.garmin.android.lib.network;

/**
 * Told the progress of a file download and how it ended.
 */
public interface HttpFileDownloaderDelegateIntf {

	public static enum ErrorType {
		eNetworkCommunicationError,
		eCanceled,
		eOther
	}

	public void downloadCompleted(String theURI, String theFilePath);

	public void downloadFailed(String theURI, ErrorType theErrorType, String theErrorDescription);

	/**
	 * theProgress runs from 0 to 1.
	 */
	public void downloadProgressChanged(String theURI, double theProgress);
}
