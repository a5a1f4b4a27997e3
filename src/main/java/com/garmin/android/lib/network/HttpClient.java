package com.garmin.android.lib.network;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the app shares; requests derive their own timeouts from it, so they share
 * its connection pool and threads.
 */
public class HttpClient {

	private static final OkHttpClient sDefault = new OkHttpClient();

	public static OkHttpClient getDefault() {
		return sDefault;
	}
}
