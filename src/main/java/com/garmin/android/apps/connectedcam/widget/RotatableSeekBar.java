/*
 * Draws and handles a SeekBar either normally or turned upright, based on a boolean read from the
 * RotatableSeekBar styleable at index 0. In rotated mode, the measure and size callbacks swap
 * width and height so the base class lays out its horizontal track along the view's long side. The
 * canvas is turned before drawing, and touches are mapped from the vertical position to progress
 * by hand. The listener is kept in a field so the touch path can mute it and then call it itself.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.garmin.android.apps.connectedcam.R;

public class RotatableSeekBar extends SeekBar {

    /**
     * Fixed at construction; the single-argument constructor always leaves it false.
     */
    protected final boolean mIsRotated;
    private OnSeekBarChangeListener mListener;

    public RotatableSeekBar(Context context) {
        super(context);
        mIsRotated = false;
    }

    public RotatableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RotatableSeekBar, 0, 0);
        try {
            mIsRotated = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    public RotatableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RotatableSeekBar, 0, 0);
        try {
            mIsRotated = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mIsRotated) {
            // Gives the base class the swapped size so its track and thumb bounds run along the
            // height.
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsRotated) {
            // Measures with swapped specs, then swaps the result back so the view takes the
            // upright size.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas c) {
        if (mIsRotated) {
            // Rotating by -90 and shifting by the height puts the track start at the bottom and
            // its end at the top, which matches the touch mapping where the top gives max.
            c.rotate(-90);
            c.translate(-getHeight(), 0);
        }
        super.onDraw(c);
    }

    @SuppressLint("WrongCall")
    protected void onDrawNoRotate(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mIsRotated) {
            if (!isEnabled()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Detaching the listener keeps setProgress from reporting the change itself;
                    // the change is reported once below with fromUser true.
                    super.setOnSeekBarChangeListener(null);
                    // The top maps to max and the bottom to 0: with max 100, height 200 and y 50,
                    // progress is 100 - 25 = 75.
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                    // Re-runs the swapped size logic so the base class places the thumb for the
                    // new progress.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    super.setOnSeekBarChangeListener(mListener);
                    if (mListener != null) {
                        mListener.onProgressChanged(this, getProgress(), true);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                default:
                    break;
            }
            // Consumes every event while the bar is enabled, including cancel and unhandled
            // actions.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept so the rotated touch path can reattach it and call it directly.
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }
}
