package com.garmin.android.lib.base.system;

/**
 * The Android version the app runs on, set by the application at start.
 */
public class AndroidOS {
    private static int sAndroidSdkVersion;

    public static void setAndroidSdkVersion(int aSdkVersion) {
        sAndroidSdkVersion = aSdkVersion;
    }
}
