/*
 * Holds a status code, the raw body bytes and a list of headers built from a multi-valued header
 * map.
 */
package com.garmin.android.lib.network;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpResponse {

	private final byte[] mData;
	private final int mStatus;
	private final List<Header> mHeaders = new ArrayList<>();

	public HttpResponse(int theStatus, Map<String, List<String>> theHeaders,
						@NonNull byte[] theData) {
		this.mStatus = theStatus;
		this.mData = theData;
		// Each header keeps only its first value, so an entry "Set-Cookie" -> ["a", "b"] becomes
		// one Header with value "a".
		for (Map.Entry<String, List<String>> entry : theHeaders.entrySet()) {
			String key = entry.getKey();
			List<String> values = entry.getValue();
			mHeaders.add(new Header(key, values.get(0)));
		}
	}

	public int getStatusCode() {
		return mStatus;
	}

	public byte[] getData() {
		return mData;
	}

	public List<Header> getHeaders() {
		return mHeaders;
	}
}
