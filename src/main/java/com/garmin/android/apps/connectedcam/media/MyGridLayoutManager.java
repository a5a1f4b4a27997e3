package com.garmin.android.apps.connectedcam.media;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The media grid's layout manager: a vertical grid with the given number of columns. The help
 * screens subclass it to stop scrolling.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
