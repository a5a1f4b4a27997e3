package com.garmin.android.apps.connectedcam.widget;

import android.os.Bundle;
import android.view.View;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import javax.inject.Inject;

/**
 * An {@link com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment
 * DaggerInjectingFragment} suitable for pager adapters to derive from, which
 * is used to manage the visibility lifecycle of a particular pages current
 * visibility.  Use {@link #isCurrentlyVisible()} to determine if the page
 * is visible.
 */
public abstract class DaggerInjectingSectionPagerFragment extends DaggerInjectingFragment
{
    /**
     * Injected singleton camera adapter.
     */
    @Inject protected CameraAdapterIntf mCameraAdapter;

    /**
     * Whether or not the fragment has been created and not destroyed.
     */
    private boolean mIsCreated;

    /**
     * Whether or not the view has been created and not destroyed.
     */
    private boolean mIsViewCreated;

    /**
     * Whether or not the section pager is currently on this page.
     */
    private boolean mIsVisible;

    /**
     * Whether or not the fragment is being rotated.
     */
    private boolean mIsRotating;

    /**
     * Constructor.
     */
    public DaggerInjectingSectionPagerFragment() {
        mIsCreated = false;
        mIsViewCreated = false;
        mIsVisible = false;
        mIsRotating = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance means onCreate and onDestroy are skipped across a configuration
        // change, so mIsCreated stays true and mIsRotating survives into the recreated view.
        setRetainInstance(true);
        mIsCreated = true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
    }

    @Override
    public void onDestroyView() {
        mIsViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mIsCreated = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pager sets the hint only on its current page, so only that page reports becoming
        // visible on resume.
        if (getUserVisibleHint()) {
            setAndNotifyBecameVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mIsVisible) {
            // A pause caused by a configuration change is reported as rotating, so later false
            // hints are ignored until this page is shown again.
            setAndNotifyBecameNotVisible(getActivity().isChangingConfigurations());
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only a visible hint ends the rotating state; false hints that arrive while rotating are
        // dropped below.
        if (mIsRotating && isVisibleToUser) {
            mIsRotating = false;
        }

        if (mIsRotating) {
            return;
        }

        // Hints that arrive before the view exists are not reported here; onResume reports the
        // visible page once it resumes.
        if (mIsCreated && mIsViewCreated) {
            if (isVisibleToUser) {
                if (!mIsVisible) {
                    setAndNotifyBecameVisible();
                }
            }
            else {
                if (mIsVisible) {
                    setAndNotifyBecameNotVisible(false);
                }
            }
        }
    }

    /**
     * @return      True if the page is currently visible.
     */
    public boolean isCurrentlyVisible() {
        return mIsVisible;
    }

    /**
     * Marks the fragment as being visible and notifies sub classes.
     */
    private void setAndNotifyBecameVisible() {
        // Set before the callback so the subclass sees isCurrentlyVisible() as true inside
        // onBecameVisible().
        mIsVisible = true;
        onBecameVisible();
    }

    /**
     * Marks the fragment as not being visible and notifies sub classes.
     *
     * @param isRotating    Whether or not not being visible is a result of rotation.
     */
    private void setAndNotifyBecameNotVisible(final boolean isRotating) {
        // Cleared after the callback so the subclass still sees isCurrentlyVisible() as true
        // inside onBecameNotVisible().
        mIsRotating = isRotating;
        onBecameNotVisible(isRotating);
        mIsVisible = false;
    }

    /**
     * Called when the fragment becomes visible.
     */
    protected abstract void onBecameVisible();

    /**
     * Called when the fragment is no longer visible.
     *
     * @param isRotating    If not being visible was a result of a configuration change.
     */
    protected abstract void onBecameNotVisible(final boolean isRotating);

}
