/*
 * A composite slider that inflates a layout holding a seek bar between two images plus a text
 * label, and keeps the label showing the current progress formatted through a pattern taken from
 * XML attributes. The inner seek bar's callbacks are intercepted so the label is refreshed first,
 * then each event is forwarded to the optional listener set through setOnSeekBarChangeListener.
 * Styled attributes supply the pattern, both images and the maximum, and enabling or disabling the
 * widget is pushed down to each child view.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;

public class ValueSeekBar extends FrameLayout {
    private final RelativeLayout mMainLayout;
    private final ImageView mLeftImageView;
    private final ImageView mRightImageView;
    /**
     * Format pattern read from attribute index 3 and applied with String.format to the progress
     * int, so a pattern of "%d%%" at progress 40 shows "40%"; it must be present because
     * String.format rejects a null pattern.
     */
    private final String mValueText;
    private final TextView mValueView;
    /**
     * Optional external listener; each forwarding callback checks it for null, so events arriving
     * before one is set are dropped.
     */
    private SeekBar.OnSeekBarChangeListener mListener;
    private final SeekBar mSeekBar;

    public ValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent, so the root is attached below with explicit layout params
        // rather than those in the layout file.
        mMainLayout = (RelativeLayout) View.inflate(context, R.layout.value_seek_bar, null);
        mLeftImageView = (ImageView) mMainLayout.findViewById(R.id.value_min_img);
        mRightImageView = (ImageView) mMainLayout.findViewById(R.id.value_max_img);
        mSeekBar = (SeekBar) mMainLayout.findViewById(R.id.value_seekbar);
        mValueView = (TextView) mMainLayout.findViewById(R.id.value_textview);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setValueText(progress);
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }
        });

        // Indices 0 to 3 below are positions in R.styleable.ValueSeekBar and must match that
        // array's order.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValueSeekBar);

        try {
            mValueText = a.getString(3);
            mLeftImageView.setImageDrawable(a.getDrawable(0));
            mRightImageView.setImageDrawable(a.getDrawable(2));
            // The maximum defaults to 100 when the attribute is absent.
            mSeekBar.setMax(a.getInt(1, 100));
        } finally {
            a.recycle();
        }

        addView(mMainLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The label is set directly next because a progress equal to the current one need not fire
        // onProgressChanged; no external listener is registered yet, so nothing is forwarded.
        setProgress(0);
        setValueText(mSeekBar.getProgress());
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    /**
     * Replaces the label text until the next progress change rewrites it.
     */
    public void setValueText(String text) {
        mValueView.setText(text);
    }

    private void setValueText(int progress) {
        setValueText(String.format(mValueText, progress));
    }

    @Override
    public void setEnabled(boolean enabled) {
        mSeekBar.setEnabled(enabled);
        mLeftImageView.setEnabled(enabled);
        mRightImageView.setEnabled(enabled);
        mValueView.setEnabled(enabled);
        super.setEnabled(enabled);
    }
}
