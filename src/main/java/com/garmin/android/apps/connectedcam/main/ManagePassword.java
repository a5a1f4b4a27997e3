/*
 * Shows the password-management screen in a fixed portrait orientation and receives the camera
 * adapter and Wi-Fi status receiver through field injection. onCreate sets the layout before
 * ButterKnife binds the views, and key presses are left to the default activity handling.
 */
package com.garmin.android.apps.connectedcam.main;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.util.SessionManagerCamera;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;

import javax.inject.Inject;

public class ManagePassword extends DaggerInjectingActivity
{
    private SessionManagerCamera sessionManagerCamera;
    private String SSID = "";

    /**
     * Set by ManagePassword$$InjectAdapter, which writes these fields directly and so needs them
     * non-private.
     */
    @Inject
    CameraAdapterIntf mCameraAdapter;

    @Inject
    WifiConnectionStatusReceiver mWifiStatus;

    private WifiManager mWifiManager;

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_password);
        // Must follow setContentView, since ButterKnife looks up views in the layout just set.
        ButterKnife.inject(ManagePassword.this);

        try
        {
            // Any exception from fixing the orientation is printed, and the activity keeps running
            // with its default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key is passed on to super.onKeyDown for default handling.
        switch (event.getKeyCode())
        {
        }
        return super.onKeyDown(keyCode, event);
    }
}
