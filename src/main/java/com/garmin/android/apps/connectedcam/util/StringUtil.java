/*
 * Small text helpers for display: trimming one quote from each end, and formatting an optional
 * battery level or coordinate pair, with fallback text when a value is absent.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;

import com.google.common.base.Optional;

public class StringUtil {
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    /**
     * Removes at most one leading and one trailing double quote, checked separately. For example,
     * "\"a\"" becomes a, and "\"" becomes the empty string.
     */
    public static String stripQuotes(String str) {
        if (str == null)
            return null;
        if (str.length() > 0) {
            if (str.charAt(0) == '"')
                str = str.substring(1);
            if (str.length() > 0 && str.charAt(str.length() - 1) == '"')
                str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * batteryLevel itself must not be null. A present value of 75 gives "75%".
     */
    public static String formatBatteryLevel(Optional<Integer> batteryLevel, String unknown) {
        if(batteryLevel.isPresent()) {
            return String.valueOf(batteryLevel.get()) + "%";
        }
        
        return unknown;
    }

    public static String formatLocation(Optional<Double> lat, Optional<Double> log,
            String unknown) {
        // Both values must be present. For example, 1.5 and 2.0 give "1.5, 2.0". Otherwise unknown
        // is returned.
        if (lat != null && lat.isPresent() && log != null && log.isPresent()) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(lat.get()));
            sb.append(", ");
            sb.append(String.valueOf(log.get()));
            return sb.toString();
        }
        return unknown;
    }

    /**
     * Looks up resId with context.getString before the check, even when the text is not used.
     */
    public static String formatLocation(Context context, Optional<Double> lat, Optional<Double> log,
            int resId) {
        return formatLocation(lat, log, context.getString(resId));
    }
}
