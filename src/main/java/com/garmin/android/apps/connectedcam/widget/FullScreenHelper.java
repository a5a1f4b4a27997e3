/*
 * Switches an activity in and out of full screen by setting or clearing system UI visibility bits
 * on its decor view, using window flags below Jelly Bean, and hides or shows its action bar. The
 * activity is held weakly, so each operation does nothing once it has been collected.
 * mIsFullScreen gates enterFullScreen and exitFullScreen, so a repeat call in the same state does
 * nothing.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * This class helps to manage the hiding and showing of full screen.
 */
public class FullScreenHelper {
    /**
     * Internal handler for performing operations.
     */
    Handler mHandler;

    /**
     * A runnable to enter full screen.
     */
    Runnable mEnterFullScreenRunnable = new Runnable() {
        @Override
        public void run() {
            // Delegates to enterFullScreen, so a delayed post that fires while already full
            // screen, or after the activity is gone, has no effect.
            enterFullScreen();
        }
    };

    /**
     * Hides the navigation bar.
     */
    Runnable mHideNavigationBarRunnable = new Runnable() {
        @Override
        public void run() {
            Activity activity = mActivity.get();

            if (activity != null) {
                View decorView = activity.getWindow().getDecorView();

                decorView.setSystemUiVisibility(setBit(decorView.getSystemUiVisibility(),
                                               View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
            }
        }
    };

    /**
     * A reference to the activity to control full screen on.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Keeps track of the full screen state.
     */
    private boolean mIsFullScreen;

    /**
     * Constructor
     *
     * @param activity The parent activity to use for handling full screen.
     */
    public FullScreenHelper (@NonNull Activity activity) {
        mIsFullScreen = false;
        // The no-argument Handler binds to the calling thread's Looper, so the helper must be
        // built on a thread that has one, normally the UI thread, and every posted runnable runs
        // there.
        mHandler = new Handler();
        mActivity = new WeakReference<Activity>(activity);
    }

    public void setupActivityForFullScreen () {
        Activity activity = mActivity.get();

        if (activity != null) {
            // Below Jelly Bean only the window flag is set. Newer versions instead add the three
            // layout bits to the decor view's current flags.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                                              WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }
            else {
                View decorView = activity.getWindow().getDecorView();

                int flags = setBit(decorView.getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                flags = setBit(flags, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                flags = setBit(flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Enters full screen mode.
     */
    public void enterFullScreen () {
        Activity activity = mActivity.get();

        if (activity != null && !isFullScreen()) {
            // Cancels any pending delayed enter or navigation hide before applying flags, so an
            // older post cannot run after this change.
            mHandler.removeCallbacks(mEnterFullScreenRunnable);
            mHandler.removeCallbacks(mHideNavigationBarRunnable);

            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else {
                flags = setBit (flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            // The low-profile and hide-navigation bits are set on every version. Only the full
            // screen bit depends on the version check above.
            flags = setBit(flags, View.SYSTEM_UI_FLAG_LOW_PROFILE);
            flags = setBit(flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(flags);

            // Schedules a second hide-navigation pass 750 ms later on the same handler.
            // exitFullScreen cancels it if it is called before then.
            mHandler.postDelayed(mHideNavigationBarRunnable, 750);

            ActionBar actionBar = activity.getActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }

            mIsFullScreen = true;
        }
    }

    /**
     * Enters full screen mode after a delay.
     */
    public void enterFullScreenDelayed (int delayMs) {
        // Each call posts the same runnable again without removing an earlier post. Extra runs do
        // nothing once full screen is on.
        mHandler.postDelayed(mEnterFullScreenRunnable, delayMs);
    }

    /**
     * Exits full screen.
     */
    public void exitFullScreen () {
        Activity activity = mActivity.get();

        // When not full screen, this returns without touching the handler, so a delayed enter
        // posted earlier still runs.
        if (activity != null && isFullScreen()) {
            mHandler.removeCallbacks(mEnterFullScreenRunnable);
            mHandler.removeCallbacks(mHideNavigationBarRunnable);

            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else {
                flags = clearBit (flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            flags = clearBit(flags, View.SYSTEM_UI_FLAG_LOW_PROFILE);
            flags = clearBit(flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(flags);

            ActionBar actionBar = activity.getActionBar();

            if (actionBar != null) {
                actionBar.show();
            }

            mIsFullScreen = false;
        }
    }

    /**
     * @return Whether or not the activity is in full screen.
     */
    public boolean isFullScreen () {
        return mIsFullScreen;
    }

    private static int clearBit (int bits, int flag)
    {
        // Example: bits 0b0111 with flag 0b0010 give 0b0101. setBit below ORs the flag back in,
        // giving 0b0111.
        return bits & ~flag;
    }

    private static int setBit (int bits, int flag)
    {
        return bits | flag;
    }
}
