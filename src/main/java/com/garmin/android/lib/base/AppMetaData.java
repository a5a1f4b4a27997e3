package com.garmin.android.lib.base;

/**
 * The product's name, version and build facts, set once by the application at start.
 */
public class AppMetaData {
    public static String mProductName;
    public static String mVersion;
    public static String mInternalName;
    public static String mPartNumber;
    public static String mCopyright;
    public static String mBuildDate;
    public static String mBuildTime;
    public static String mBuildUserId;
    public static String mBuildType;
}
