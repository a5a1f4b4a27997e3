/*
 * Builds and shows a text popup beside an anchor view for the help pages. The Builder collects the
 * content TextView, anchor, text, side, width limit, arrow and dismissal options, and build passes
 * them to the private constructor. The constructor can wrap the text with a square arrow in a
 * LinearLayout, puts the result in a PopupWindow and takes over the anchor's click listener so
 * that taps toggle the tip. showTip first closes every tip registered through insertGroupTooltip,
 * then measures the tip and places it against the anchor by gravity.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tooltip of the help pages: a popup beside its anchor view with one text. Tapping the anchor
 * opens the tip, closing the other tips of its group, and tapping it again closes it; closeTip
 * closes it from code.
 */
public class HelpModeToolTip {

    private final View mAnchorView;
    private final int mGravity;
    private final View mTipView;
    private final PopupWindow mPopupWindow;
    /**
     * Tips of the same group by their anchors; they close when this one opens.
     */
    private final Map<View, HelpModeToolTip> mGroupTooltips = new LinkedHashMap<>();

    /**
     * The builder's content view must be set, or setText throws a NullPointerException.
     */
    private HelpModeToolTip(final Builder builder) {
        mAnchorView = builder.mAnchorView;
        mGravity = builder.mGravity;

        final TextView contentView = builder.mContentView;
        contentView.setText(builder.mText);
        // Zero means no limit; any other value is a dimension resource id, converted to pixels.
        if (builder.mMaxWidth != 0) {
            contentView.setMaxWidth(builder.mContext.getResources().getDimensionPixelSize(builder.mMaxWidth));
        }
        if (builder.mDismissOnInsideTouch) {
            // Replaces any click listener the content view already had.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeTip();
                }
            });
        }

        View tipView = contentView;
        if (builder.mShowArrow) {
            // The arrow is a small square in the arrow color on the side facing the anchor.
            final int size = builder.mContext.getResources().getDisplayMetrics().densityDpi / 20;
            final View arrow = new View(builder.mContext);
            arrow.setBackgroundColor(builder.mArrowColor);
            // TOP and BOTTOM stack the arrow and text vertically; any other gravity places them
            // side by side.
            final boolean vertical = mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM;
            final LinearLayout layout = new LinearLayout(builder.mContext);
            layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            // Puts the arrow first when the tip sits below or to the right of the anchor, so the
            // arrow always lies between the anchor and the text.
            final boolean arrowFirst = mGravity == Gravity.BOTTOM || mGravity == Gravity.END || mGravity == Gravity.RIGHT;
            if (!arrowFirst) {
                layout.addView(contentView);
            }
            layout.addView(arrow, new LinearLayout.LayoutParams(size, size));
            if (arrowFirst) {
                layout.addView(contentView);
            }
            tipView = layout;
        }
        mTipView = tipView;

        mPopupWindow = new PopupWindow(mTipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the default true, a touch outside the popup can dismiss it.
        mPopupWindow.setOutsideTouchable(builder.mDismissOnOutsideTouch);

        if (mAnchorView != null) {
            // Takes over the anchor's existing click listener; without an anchor, no toggle is
            // attached.
            mAnchorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        closeTip();
                    } else {
                        showTip();
                    }
                }
            });
        }
    }

    /**
     * Adds a tip of this tip's group, shown from the given anchor.
     */
    public void insertGroupTooltip(final View anchorView, final HelpModeToolTip tooltip) {
        // Keyed by anchor, so adding a second tip for the same anchor replaces the first; this tip
        // is closed by showTip only if it was added to its own group.
        mGroupTooltips.put(anchorView, tooltip);
    }

    public void showTip() {
        for (HelpModeToolTip tooltip : mGroupTooltips.values()) {
            tooltip.closeTip();
        }
        // UNSPECIFIED lets the view report its natural size before the popup lays it out, which
        // the offsets below need.
        mTipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int tipWidth = mTipView.getMeasuredWidth();
        final int tipHeight = mTipView.getMeasuredHeight();
        final int anchorWidth = mAnchorView.getWidth();
        final int anchorHeight = mAnchorView.getHeight();
        // Offsets are from the anchor's bottom left corner.
        int x = (anchorWidth - tipWidth) / 2;
        int y = 0;
        if (mGravity == Gravity.TOP) {
            // With an anchor 40 high and a tip 30 high, y is -70, so the tip's bottom meets the
            // anchor's top.
            y = -anchorHeight - tipHeight;
        } else if (mGravity == Gravity.START || mGravity == Gravity.LEFT) {
            x = -tipWidth;
            // For the same sizes, y is -35, so the tip spans -35 to -5 and its centre at -20 lines
            // up with the anchor's centre.
            y = -(anchorHeight + tipHeight) / 2;
        } else if (mGravity == Gravity.END || mGravity == Gravity.RIGHT) {
            x = anchorWidth;
            y = -(anchorHeight + tipHeight) / 2;
        }
        mPopupWindow.showAsDropDown(mAnchorView, x, y);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void closeTip() {
        // Calling this on a closed tip does nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The defaults are bottom gravity, a black arrow shown, empty text, no width limit, and
     * dismissal on both inside and outside touches.
     */
    public static class Builder {
        private final Context mContext;
        private TextView mContentView;
        private View mAnchorView;
        private CharSequence mText = "";
        private int mGravity = Gravity.BOTTOM;
        private int mMaxWidth;
        private boolean mShowArrow = true;
        private int mArrowColor = Color.BLACK;
        private boolean mDismissOnInsideTouch = true;
        private boolean mDismissOnOutsideTouch = true;

        public Builder(final Context context) {
            mContext = context;
        }

        public Builder contentView(final TextView contentView) {
            mContentView = contentView;
            return this;
        }

        public Builder anchorView(final View anchorView) {
            mAnchorView = anchorView;
            return this;
        }

        public Builder text(final CharSequence text) {
            mText = text;
            return this;
        }

        public Builder gravity(final int gravity) {
            mGravity = gravity;
            return this;
        }

        /**
         * @param maxWidthRes dimension resource of the widest the text may get
         */
        public Builder maxWidth(final int maxWidthRes) {
            // The default of 0 leaves the width unlimited.
            mMaxWidth = maxWidthRes;
            return this;
        }

        public Builder showArrow(final boolean showArrow) {
            mShowArrow = showArrow;
            return this;
        }

        public Builder arrowColor(final int arrowColor) {
            mArrowColor = arrowColor;
            return this;
        }

        public Builder dismissOnInsideTouch(final boolean dismissOnInsideTouch) {
            mDismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(final boolean dismissOnOutsideTouch) {
            mDismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public HelpModeToolTip build() {
            // Each call makes a new tip that takes over the click listeners of the same anchor and
            // content views, so the last build wins.
            return new HelpModeToolTip(this);
        }
    }
}
