/*
 * Classifies the device as phone or tablet from a string resource naming a ScreenSize constant,
 * caching the result after the first lookup.
 */
package com.garmin.android.lib.base;

import android.content.Context;

public class DeviceUtils {
    private static ScreenSize sScreenSize;

    public enum ScreenSize {
        PHONE,
        SEVEN_INCH,
        TEN_INCH
    }

    public static ScreenSize getScreenSize(Context context) {
        if (sScreenSize == null) {
            final String screenSizeStr = context.getString(R.string.screen_size);
            try {
                // The resource must match a constant name exactly, such as "TEN_INCH"; anything
                // else, or null, falls back to PHONE.
                sScreenSize = ScreenSize.valueOf(screenSizeStr);
            } catch (IllegalArgumentException | NullPointerException e) {
                sScreenSize = ScreenSize.PHONE;
            }
        }

        return sScreenSize;
    }

    public static boolean isTablet() {
        final Context context = BaseContext.getContext();

        // Without a stored context this returns false and caches nothing.
        if (context == null) {
            return false;
        } else {
            return isTablet(context);
        }
    }

    public static boolean isTablet(Context context) {
        return getScreenSize(context) != ScreenSize.PHONE;
    }
}
