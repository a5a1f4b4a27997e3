/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * during touch interception, logs them, and then declines to intercept.
 */
package com.garmin.android.apps.connectedcam.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MediaFragmentViewPager extends ViewPager
{
    private static final String TAG = "MediaFragmentViewPager";

    public MediaFragmentViewPager(Context context) {
        super(context);
    }

    public MediaFragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Swallow touch handling errors thrown by ViewPager and skip interception
        try
        {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, ex.toString());
        } catch (ArrayIndexOutOfBoundsException ex) {
            Log.e(TAG, ex.toString());
        }
        // Returning false after a caught exception leaves the gesture with the child views instead
        // of starting a page swipe.
        return false;
    }
}
