/*
 * Converts density-independent pixels to screen pixels using the display metrics of the given
 * Resources; for example, 10 dips at density 2.0 give 20.0 pixels.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixelUtil {
    public static float convertDipsToPixels(Resources res, int dips) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dips, res.getDisplayMetrics());
    }
}
