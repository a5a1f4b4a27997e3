/*
 * Declares the one call that help mode pages provide for dismissing their tooltips.
 */
package com.garmin.android.apps.connectedcam.helpmode;

public interface HelpModeFragment {

    /**
     * close tooltips
     */
    void closeToolTips();
}
