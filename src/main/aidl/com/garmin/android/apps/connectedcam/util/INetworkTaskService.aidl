package com.garmin.android.apps.connectedcam.util;

/**
 * Network tasks that NetworkTaskService runs for the app: reverse geocoding, network state and
 * static map downloads. NetworkTaskServiceManager calls it.
 */
interface INetworkTaskService {
    String reverseGeocoderTask(double lat, double lon, boolean isShortAddress);
    boolean hasMobileNetwork();
    boolean hasInternetConnected();
    boolean getGoogleMap(double lat, double lon, int width, int height, int zoom, String filename);
}
