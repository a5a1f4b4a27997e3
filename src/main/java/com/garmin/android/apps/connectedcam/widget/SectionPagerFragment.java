/*
 * Turns lifecycle events and the user-visible hint into paired onBecameVisible and
 * onBecameNotVisible calls for pager pages. Flags record whether the fragment and its view exist
 * and whether the page was last reported visible; hint changes act only once both exist. When a
 * pause comes from a configuration change, a rotating flag suppresses the hidden signal that
 * follows until a visible hint arrives.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garmin.android.lib.camera.CameraAdapterIntf;

import javax.inject.Inject;

/**
 * Fragment with a call back to indicate the page was either shown or no longer being shown.
 *
 */
public abstract class SectionPagerFragment extends Fragment {
    private boolean mIsCreated = false;
    private boolean mIsViewCreated = false;
    private boolean mIsVisible = false;
    private boolean mIsRotating = false;

    @Inject protected CameraAdapterIntf mCameraAdapter;

    public SectionPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these flags across a configuration change, which the
        // rotating logic relies on.
        setRetainInstance(true);
        mIsCreated = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
    }

    @Override
    public void onDestroyView()
    {
        mIsViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        mIsCreated = false;
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A page whose hint is true on resume is reported visible again, pairing with the
        // not-visible call made on pause.
        if (getUserVisibleHint()) {
            setAndNotifyBecameVisible();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mIsVisible) {
            // Passes whether the activity is being recreated, so subclasses can tell a rotation
            // from leaving the page.
            setAndNotifyBecameNotVisible(getActivity().isChangingConfigurations());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsRotating && isVisibleToUser) {
            // The parent host activity is rotating and is completed.
            // Cancel rotating flag and stay in the same visible status.
            mIsRotating = false;
        }
        if (mIsRotating) {
            // Ignore the signal that the parent host activity is being destroyed because of rotating.
            return;
        }
        // Before onCreate and onViewCreated the hint is only stored by the base class; onResume
        // acts on it later.
        if (mIsCreated && mIsViewCreated) {
            if (isVisibleToUser) {
                if (!mIsVisible) {
                    setAndNotifyBecameVisible();
                }
            } else {
                if (mIsVisible) {
                    setAndNotifyBecameNotVisible(false);
                }
            }
        }
    }

    public boolean isCurrentlyVisible(){
        return mIsVisible;
    }

    protected abstract void onBecameVisible();

    protected abstract void onBecameNotVisible(boolean isConfigurationChanged);

    private void setAndNotifyBecameVisible()
    {
        mIsVisible = true;
        onBecameVisible();
    }

    private void setAndNotifyBecameNotVisible(boolean isConfigurationChanged)
    {
        mIsRotating = isConfigurationChanged;
        onBecameNotVisible(isConfigurationChanged);
        // Cleared after the callback, so isCurrentlyVisible still returns true while
        // onBecameNotVisible runs.
        mIsVisible = false;
    }
}
