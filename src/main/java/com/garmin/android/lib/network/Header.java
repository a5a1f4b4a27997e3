package com.garmin.android.lib.network;

/**
 * One header of an HTTP response: its name and value.
 */
public class Header {

	private final String mName;
	private final String mValue;

	public Header(String theName, String theValue) {
		mName = theName;
		mValue = theValue;
	}

}
