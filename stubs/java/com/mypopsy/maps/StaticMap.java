package com.mypopsy.maps;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Replaces com.mypopsy.maps.StaticMap (not served): builds a static map image URL from what the
 * code sets. The map server's base URL is the system property "staticmap.url" (default the
 * public static-map service), so that runs and tests can point it at a server on 127.0.0.1.
 */
public class StaticMap {
    public static final String BASE_URL_PROPERTY = "staticmap.url";
    private static final String DEFAULT_BASE_URL = "https://maps.googleapis.com/maps/api/staticmap";

    private final StringBuilder mQuery = new StringBuilder();

    public StaticMap center(double lat, double lon) {
        return param("center", latLon(lat, lon));
    }

    public StaticMap size(int width, int height) {
        return param("size", width + "x" + height);
    }

    public StaticMap zoom(int zoom) {
        return param("zoom", String.valueOf(zoom));
    }

    /** A null key is left out. */
    public StaticMap key(String key) {
        return key == null ? this : param("key", key);
    }

    public StaticMap marker(double lat, double lon) {
        return param("markers", latLon(lat, lon));
    }

    public StaticMap scale(int scale) {
        return param("scale", String.valueOf(scale));
    }

    public URL toURL() throws MalformedURLException {
        return new URL(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + "?" + mQuery);
    }

    private static String latLon(double lat, double lon) {
        return String.format(Locale.US, "%.6f,%.6f", lat, lon);
    }

    private StaticMap param(String name, String value) {
        if (mQuery.length() > 0) {
            mQuery.append('&');
        }
        mQuery.append(name).append('=').append(android.net.Uri.encode(value, ","));
        return this;
    }
}
