/*
 * Measures a FrameLayout as a square whose side follows either its width spec or its height spec,
 * chosen by an integer attribute.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garmin.android.apps.connectedcam.R;

public class SquareFrameLayout extends FrameLayout {

    private MainDimension mMainDimension = MainDimension.WIDTH;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout);
        try {
            // The attribute is an enum ordinal: 0 is HEIGHT and 1 is WIDTH, and the default of 1
            // picks WIDTH.
            mMainDimension = MainDimension.values()[attributes.getInteger(0, 1)];
        } finally {
            attributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mMainDimension == MainDimension.WIDTH) {
            // Passing one spec for both axes makes the frame and its children measure as a square
            // of that side.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    private enum MainDimension {
        HEIGHT, WIDTH
    }
}
