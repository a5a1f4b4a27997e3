package com.garmin.android.lib.network;

/**
 * Downloads one file; it can be paused or cancelled and started again once idle.
 */
public interface HttpFileDownloaderIntf {

	public static enum DownloaderStatus {
		eIdle,
		eDownloading,
		eComplete
	}

	public void start(HttpFileDownloaderDelegateIntf aCallback);

	public void pause();

	public void cancel();

	public DownloaderStatus getStatus();
}
