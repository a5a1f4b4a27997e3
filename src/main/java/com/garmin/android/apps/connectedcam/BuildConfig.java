package com.garmin.android.apps.connectedcam;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.psa.ds.connectedcam";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ds";
  public static final int VERSION_CODE = 1790000;
  public static final String VERSION_NAME = "1.7.9";
}
