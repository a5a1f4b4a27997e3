package com.garmin.android.apps.connectedcam.util;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Helper for showing a view as enabled or disabled through its alpha as well as its enabled state.
 */
public class WidgetUtils {

    private static Float sDisabledAlpha;

    public static void setViewEnabled(@NonNull View view, boolean enabled) {
        // The theme's disabled alpha is read once, from the first view passed in, and reused for
        // every later view, whatever its theme.
        if (sDisabledAlpha == null) {
            final TypedValue value = new TypedValue();
            view.getContext().getTheme().resolveAttribute(
                android.R.attr.disabledAlpha, value, true);
            sDisabledAlpha = value.getFloat();
        }

        view.setAlpha(enabled
                      ? 1f
                      : sDisabledAlpha);
        view.setEnabled(enabled);
    }

}
