/*
 * Turns raw touches on a RecyclerView into item taps and long presses by feeding them to a
 * GestureDetector. onInterceptTouchEvent records the RecyclerView and passes each event on. onDown
 * finds the child under the finger, and onShowPress and onScroll set and clear that child's
 * pressed look. onSingleTapUp and onLongPress report the child and its adapter position to the
 * OnItemClickListener. The two mActive fields carry the touch state between these callbacks.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerItemClickListener.java
 * The RecyclerView specific click listener.
 */

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    private RecyclerView mActiveRecyclerView;
    private View           mActiveChildView;

    public interface OnItemClickListener {
        /**
         * A true result is returned from onInterceptTouchEvent, so the RecyclerView intercepts
         * that touch instead of leaving it to the child.
         */
        boolean onItemClick(View view, int position);

        void onItemLongPress(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                if (mActiveRecyclerView != null) {
                    // Null when the touch lands outside every child; the later callbacks then skip
                    // the press and click handling.
                    mActiveChildView = mActiveRecyclerView.findChildViewUnder(e.getX(), e.getY());
                }

                // Returning false keeps onDown from being intercepted, so the down event still
                // reaches the child views.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mActiveChildView != null) {
                    mActiveChildView.setPressed(false);

                    // The position can be RecyclerView.NO_POSITION (-1) when the child is no
                    // longer bound to an adapter item.
                    return (mListener != null) && mListener.onItemClick(mActiveChildView, mActiveRecyclerView.getChildAdapterPosition(mActiveChildView));
                }
                else {
                    // A tap on empty space forgets the RecyclerView; the next intercepted event
                    // sets it again.
                    mActiveRecyclerView = null;
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mActiveChildView != null) {
                    mActiveChildView.setPressed(false);

                    if (mListener != null) {
                        mListener.onItemLongPress(mActiveChildView, mActiveRecyclerView.getChildAdapterPosition(mActiveChildView));
                    }
                }
                mActiveRecyclerView = null;

                super.onLongPress(e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                if (mActiveChildView != null) {
                    mActiveChildView.setPressed(true);

                    // Move the drawable hotspot to the touch point.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActiveChildView.drawableHotspotChanged(e.getX(), e.getY());
                    }
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mActiveChildView != null) {
                    // A scroll only clears the pressed look; no click is reported for it.
                    mActiveChildView.setPressed(false);
                }

                return false;
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Stored before detection so that onDown can look up the child under the touch in this
        // RecyclerView.
        mActiveRecyclerView = rv;

        return mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
