package com.garmin.android.apps.connectedcam.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Helper for showing a view as enabled or disabled through its alpha as well as its enabled state,
 * and for drawing text into bitmaps for the home-screen widget.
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

    /**
     * Draws one line of text, sized in sp, into a bitmap just large enough to hold it.
     */
    public static Bitmap drawText(@NonNull Context context, @NonNull String text, int textSize, int color,
                                  boolean bold, boolean italic) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT,
                (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(text))),
                Math.max(1, metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
        return bitmap;
    }

}
