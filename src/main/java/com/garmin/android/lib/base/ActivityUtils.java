/*
 * Pins an activity to whatever orientation the user currently sees, and releases it again.
 * lockScreenOrientation reads the display rotation, asks deviceNaturalPosition whether the
 * unrotated device is landscape or portrait, and maps that pair to a fixed requested orientation;
 * unlockScreenOrientation hands the choice back to the system.
 */
package com.garmin.android.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class ActivityUtils {

    /**
     * Forces the screen to stay the current orientation, taking the device's
     * natural orientation into account.
     */
    public static void lockScreenOrientation(@NonNull Activity activity) {
        int rotationId = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();

    	// Rotation is measured from the natural orientation, so the same rotation value means
    	// different screen orientations on landscape-natural and portrait-natural devices.
    	boolean isNaturalLandscape = deviceNaturalPosition(activity) == Configuration.ORIENTATION_LANDSCAPE;

    	if (isNaturalLandscape) {
    		// Example: a landscape-natural device at ROTATION_90 gets reverse portrait, while a
    		// portrait-natural device at ROTATION_90 gets landscape.
    		switch(rotationId) {
	        	case Surface.ROTATION_90:
	        	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        	    break;
	        	case Surface.ROTATION_270:
	        	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	    break;
	        	case Surface.ROTATION_180:
	        	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        	    break;
	        	case Surface.ROTATION_0:
	        	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        	    break;
            }
    	} else {
    		// Neither switch has a default, so an unrecognised rotation leaves the requested
    		// orientation unchanged.
    		switch(rotationId) {
		    	case Surface.ROTATION_0:
		    	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    	    break;
		    	case Surface.ROTATION_90:
		    	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    	    break;
		    	case Surface.ROTATION_180:
		    	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		    	    break;
		    	case Surface.ROTATION_270:
		    	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		    	    break;
            }
    	}
    }

    /**
     * Infers the natural orientation: a landscape configuration at rotation 0 or 180, or a
     * portrait configuration at 90 or 270, means the unrotated device is landscape; every other
     * combination, including an undefined configuration orientation, yields portrait. For example,
     * landscape at ROTATION_90 gives portrait.
     */
    public static int deviceNaturalPosition(@NonNull Activity activity) {
    	WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    	Configuration config = activity.getResources().getConfiguration();
    	int rotation = windowManager.getDefaultDisplay().getRotation();

    	if (((config.orientation == Configuration.ORIENTATION_LANDSCAPE
                && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
                || (config.orientation == Configuration.ORIENTATION_PORTRAIT
                && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)))) {
        	return Configuration.ORIENTATION_LANDSCAPE;
        }

    	else {
    		return Configuration.ORIENTATION_PORTRAIT;
    	}
    }

    /**
     * Unlocks the screen from its orientation lock & sets the requested orientation
     * to unspecified. This allows the device's current position to dictate the
     * orientation for the screen.
     */
    public static void unlockScreenOrientation(@NonNull Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
