package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replaces com.baoyz.swipemenulistview.SwipeMenuItem (not served): one button of a swipe menu,
 * its background, width in pixels, icon and title size (sp) and colour.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable mBackground;
    private int mWidth;
    private int mIcon;
    private int mTitleSize;
    private int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setIcon(int resId) {
        mIcon = resId;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    int getWidth() {
        return mWidth;
    }

    /** The button: the icon above the (title) text, on the background. */
    TextView createView() {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setBackground(mBackground);
        view.setCompoundDrawablesWithIntrinsicBounds(0, mIcon, 0, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
        view.setTextColor(mTitleColor);
        return view;
    }
}
