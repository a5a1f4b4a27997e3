package com.garmin.android.lib.network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Looks a host name up when run; the host counts as reachable once its address resolves.
 */
public class DomainResolver implements Runnable {

	private final String mDomain;
	private volatile boolean mIsReachable;

	public DomainResolver(String theDomain) {
		mDomain = theDomain;
	}

	@Override
	public void run() {
		try {
			mIsReachable = InetAddress.getByName(mDomain) != null;
		} catch (UnknownHostException e) {
			mIsReachable = false;
		}
	}

	public boolean getIsReachable() {
		return mIsReachable;
	}
}
