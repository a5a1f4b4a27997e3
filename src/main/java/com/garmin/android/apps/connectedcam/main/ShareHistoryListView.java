/*
 * SwipeMenuListView that can cap its own height at a fraction of what its parent offers, and can
 * ignore drag moves while in help mode. The fraction is read from the ListViewMaxHeight styleable
 * when the view is built. onMeasure applies the fraction and records the offered height, which
 * getItemMeasuredHeight returns.
 */
package com.garmin.android.apps.connectedcam.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garmin.android.apps.connectedcam.R;

public class ShareHistoryListView extends SwipeMenuListView {

    /**
     * 0 when built without attributes, which turns the cap off because the computed height is then
     * 0.
     */
    private final float mMaxHeight;
    private boolean helpMode = false;

    public boolean isHelpMode() {
        return helpMode;
    }

    public void setHelpMode(boolean helpMode) {
        this.helpMode = helpMode;
    }

    public ShareHistoryListView(Context context) {
        this(context, null);
    }

    public ShareHistoryListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the height the parent offered in the last onMeasure, before any cap; it is 0 until
     * the first measure.
     */
    public float getItemMeasuredHeight() {
        return mMeasuredHeight;
    }

    private int mMeasuredHeight;

    public ShareHistoryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);

        if (attrs != null) {

            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ListViewMaxHeight);

            // Reads styleable index 0 as a fraction with base 1. The default of 1.0 gives a height
            // equal to the offered one, so no cap is applied.
            mMaxHeight = a.getFraction(0, 1, 1, 1.0f);
            a.recycle();
        } else {
            mMaxHeight = 0f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A fraction of 0.6 with 1000 px offered gives 600, passed down with the parent's mode. A
        // result of 0, or one not below the offered size, keeps the parent's spec as it is.
        int customHeight = Math.round(mMaxHeight * mMeasuredHeight);
        if ((customHeight > 0) && (customHeight < mMeasuredHeight))
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In help mode, ACTION_MOVE is consumed and dropped, so the list cannot scroll or swipe.
        // Down, up and other events still dispatch, so taps keep working.
        if (helpMode) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                 return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
