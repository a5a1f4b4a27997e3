/*
 * Keeps the app's folder paths in static fields that the application fills through the setters at
 * start and the rest of the code reads through the getters. Nothing is checked or defaulted, so a
 * getter called before its setter returns null, and a later setter call changes the path for every
 * later reader.
 */
package com.garmin.android.lib.base;

/**
 * The folders the app keeps its files in. The application sets each one at start, before any
 * other part reads it.
 */
public class FileSystem {
    /**
     * Each of these is null until its setter runs, and it holds whatever string was given, null
     * included.
     */
    private static String sAppNeutralResourcePath;
    private static String sAppDataPath;
    private static String sUserDocumentsPath;
    private static String sAppCachePath;
    private static String sAppTempPath;

    public static String getAppNeutralResourcePath() {
        return sAppNeutralResourcePath;
    }

    public static void setAppNeutralResourcePath(String aPath) {
        sAppNeutralResourcePath = aPath;
    }

    public static String getAppDataPath() {
        return sAppDataPath;
    }

    public static void setAppDataPath(String aPath) {
        sAppDataPath = aPath;
    }

    public static String getUserDocumentsPath() {
        return sUserDocumentsPath;
    }

    public static void setUserDocumentsPath(String aPath) {
        sUserDocumentsPath = aPath;
    }

    public static void setAppCachePath(String aPath) {
        sAppCachePath = aPath;
    }

    public static String getAppTempPath() {
        return sAppTempPath;
    }

    public static void setAppTempPath(String aPath) {
        sAppTempPath = aPath;
    }
}
