/*
 * Carries an upload's status code, multi-valued headers and string body; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.garmin.android.lib.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public final class HttpUploadResponse {

	final int mStatusCode;
	final HashMap<String, ArrayList<String>> mHeaders;
	final String mData;

	public HttpUploadResponse(int theStatusCode, @NonNull HashMap<String, ArrayList<String>>
		theHeaders, @NonNull String theData) {
		mStatusCode = theStatusCode;
		// The map is stored as given, not copied, so later changes to it show through getHeaders.
		mHeaders = theHeaders;
		mData = theData;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	@NonNull
	public HashMap<String, ArrayList<String>> getHeaders() {
		return mHeaders;
	}

	@NonNull
	public String getData() {
		return mData;
	}

}
