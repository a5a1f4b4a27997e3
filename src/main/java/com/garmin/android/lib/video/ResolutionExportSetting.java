/*
 * Immutable value that pairs an export resolution with its text form and an enabled flag. All
 * three are fixed by the constructor and only read back through getters.
 */
package com.garmin.android.lib.video;

public class ResolutionExportSetting {
    public enum Resolution {
        res1080,
        res960,
        res720,
        res480
    }

    private final String mResolutionString;
    private final Resolution mResolution;
    private final boolean mEnabled;

    public String getResolutionString() {
        return mResolutionString;
    }

    public Resolution getResolution() {
        return mResolution;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public ResolutionExportSetting(Resolution aResolution, String aResolutionString, boolean aEnabled) {
        mResolutionString = aResolutionString;
        mResolution = aResolution;
        mEnabled = aEnabled;
    }
}
