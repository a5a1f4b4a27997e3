package com.garmin.android.lib.network;

/**
 * Told by WifiConnectionStatusReceiver when Wi-Fi connects, disconnects, or is switched on or off.
 */
public interface WifiStateListener {

	public void wifiConnected();

	public void wifiDisconnected();

	public void wifiEnabled();

	public void wifiDisabled();
}
