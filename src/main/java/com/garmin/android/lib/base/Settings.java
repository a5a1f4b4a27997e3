/*
 * Reads and writes typed values in one private shared-preferences file named by SETTINGS_PREFS,
 * using a Context held in a static field. setContext must be called before any getter or setter,
 * since every one of them dereferences sContext.
 */
package com.garmin.android.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the "settings" shared preferences.
 */
public class Settings {

    private static final String SETTINGS_PREFS = "settings";
    /**
     * Null until setContext runs.
     */
    private static Context sContext;

    public static void setContext(Context aContext) {
        sContext = aContext;
    }

    /**
     * SharedPreferences throws ClassCastException if a key was stored with a different type than
     * the getter asks for, so each key must keep one type.
     */
    public static String getSettingsValue(String key, String defaultValue) {
        return sContext.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getString(key,
                defaultValue);
    }

    public static int getSettingsValue(String key, int defaultValue) {
        return sContext.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getInt(key,
                defaultValue);
    }

    /**
     * Doubles are stored as float, so precision is lost on the round trip: writing 0.1 reads back
     * as 0.10000000149011612.
     */
    public static double getSettingsValue(String key, double defaultValue) {
        return sContext.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getFloat(key,
                (float) defaultValue);
    }

    public static boolean getSettingsValue(String key, boolean defaultValue) {
        return sContext.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean(key,
                defaultValue);
    }

    public static void setSettingsValue(String key, String value) {
        SharedPreferences.Editor settingsEditor = sContext.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_PRIVATE).edit();
        settingsEditor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        settingsEditor.apply();
    }

    public static void setSettingsValue(String key, int value) {
        SharedPreferences.Editor settingsEditor = sContext.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_PRIVATE).edit();
        settingsEditor.putInt(key, value);
        settingsEditor.apply();
    }

    public static void setSettingsValue(String key, double value) {
        SharedPreferences.Editor settingsEditor = sContext.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_PRIVATE).edit();
        // The float cast must match the getFloat read, or reading the key back would hit a type
        // mismatch.
        settingsEditor.putFloat(key, (float) value);
        settingsEditor.apply();
    }

    public static void setSettingsValue(String key, boolean value) {
        SharedPreferences.Editor settingsEditor = sContext.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_PRIVATE).edit();
        settingsEditor.putBoolean(key, value);
        settingsEditor.apply();
    }
}
