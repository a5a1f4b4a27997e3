package com.garmin.android.lib.base.system;

import android.util.Log;

import com.garmin.android.lib.base.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 *  This class should be used to log everything (not much for now).
 *  SO MANY STATIC METHODS IS A BAD IDEA FOR TESTABILITY!
 */
public class Logger {

    /**
     * Maps android.util.Log levels to native levels. The native order differs from Android's:
     * ERROR 0, WARN 1, DEBUG 2, INFO 3, VERBOSE 4, so DEBUG sits below INFO.
     */
    private static final Map<Integer, Integer> scJavaToNativeLogLevel = new HashMap<Integer, Integer>();
    private static final String cSettingsConsoleLogLevel = "ConsoleLogLevel";
    private static boolean sLogToCrashlytics = false;

    static {
        scJavaToNativeLogLevel.put(Log.ERROR, 0);
        scJavaToNativeLogLevel.put(Log.WARN, 1);
        scJavaToNativeLogLevel.put(Log.DEBUG, 2);
        scJavaToNativeLogLevel.put(Log.INFO, 3);
        scJavaToNativeLogLevel.put(Log.VERBOSE, 4);
    }

    public static void setConsoleLogLevel(int logLevel) {
        // Only the five mapped levels are accepted. Any other value, e.g. Log.ASSERT, makes get
        // return null and the unboxing to int throws NullPointerException.
        int nativeLogLevel = scJavaToNativeLogLevel.get(logLevel);
        // Stored as the native value, e.g. Log.INFO is written as 3 under ConsoleLogLevel.
        Settings.setSettingsValue(cSettingsConsoleLogLevel, nativeLogLevel);
    }

    /*
     * In logging statements, use the corresponding methods in this class, such
     * as Logger.e("GFC", "Download failed").
     */
    public static void setLogToCrashlytics(boolean bEnabled) {
        sLogToCrashlytics = bEnabled;
    }
    // Helper to cover up the ugly use of Log.ERROR
    public static void e(String tag, String msg) {
        WriteLog(Log.ERROR, tag, msg);
    }

    // Helper to cover up the ugly use of Log.DEBUG
    public static void d(String tag, String msg) {
        WriteLog(Log.DEBUG, tag, msg);
    }

    // Helper to cover up the ugly use of Log.DEBUG
    public static void d(String tag, String msg, Throwable tr) {
        WriteLog(Log.DEBUG, tag, msg, tr);
    }

    // Helper to cover up the ugly use of Log.VERBOSE
    public static void v(String tag, String msg) {
        WriteLog(Log.VERBOSE, tag, msg);
    }

    // Helper to cover up the ugly use of Log.INFO
    public static void i(String tag, String msg) {
        WriteLog(Log.INFO, tag, msg);
    }

    // Helper to cover up the ugly use of Log.WARN
    public static void w(String tag, String msg) {
        WriteLog(Log.WARN, tag, msg);
    }

    // Helper to cover up the ugly use of Log.ERROR
    public static void e(String tag, String msg, Throwable tr) {
        WriteLog(Log.ERROR, tag, msg, tr);
    }

    // Logging output is disabled; these methods do nothing.
    public static void WriteKeyValue(String message, String key) {
    }

    /**
     * Every level helper above funnels into one of these two overloads, so their bodies decide all
     * logging output.
     */
    public static void WriteLog(final int logLevel,
                                final String tag,
                                final String message) {
    }

    public static void WriteLog(final int logLevel,
                                final String tag,
                                final String message,
                                final Throwable throwable) {
    }

}
