/*
 * Immutable value pairing a framerate choice with its display string and an enabled flag; all
 * three are fixed in the constructor and only read back through the getters.
 */
package com.garmin.android.lib.video;

public class FramerateExportSetting {
    public enum Framerate {
        fps60,
        fps50,
        fps48,
        fps30,
        fps25,
        fps24
    }

    private final Framerate mFramerate;
    private final String mFramerateString;
    private final boolean mEnabled;

    public String getFramerateString() {
        return mFramerateString;
    }
    public Framerate getFramerate() {
        return mFramerate;
    }
    public boolean getEnabled() {return mEnabled;}

    public FramerateExportSetting(Framerate framerate, String framerateString, boolean enabled) {
        mFramerate = framerate;
        mFramerateString = framerateString;
        mEnabled = enabled;
    }
}
