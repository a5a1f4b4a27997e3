/*
 * Waits for a camera connection that can come from two sources. onResume asks the injected adapter
 * whether a camera is already connected, and the EventBus delivers CameraConnectedEvent on the
 * main thread. Both lead into onCameraConnected, which mIsConnected guards. When MainActivity's
 * init status is not INIT_SUCCESS, the Wi-Fi setting screen runs first and its return leads to
 * finishSetup. finishSetup clears the first-time flag, which the other setup screens read, before
 * it starts the last step.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.wifi.setting.WifiSettingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Waits until the phone is connected to the camera, then moves on: a camera without a primary
 * phone first gets its Wi-Fi password (WifiSettingActivity in setup mode). In first-time setup
 * the wizard then ends with the snap picture step.
 */
public class SetupCheckConnectionActivity extends DaggerInjectingActivity {

    /**
     * Matched in onActivityResult to recognise the Wi-Fi setting screen's return.
     */
    private static final int WIFI_SETUP_REQUEST_CODE = 1;

    /**
     * Injected, and null-checked in onResume before use.
     */
    @Inject
    CameraAdapterIntf mCameraAdapter;

    /**
     * Set before moving on and never reset, so one instance advances at most once.
     */
    private boolean mIsConnected = false;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_check_connection);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered from creation until onDestroy, so events also arrive while the screen is
        // paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a camera that connected before registration, or while the screen was in the
        // background.
        if (mCameraAdapter != null && mCameraAdapter.hasConnectedCameras()) {
            onCameraConnected();
        }
    }

    public void onEventMainThread(CameraConnectedEvent event) {
        onCameraConnected();
    }

    private void onCameraConnected() {
        // Moves on once, however many connect events and resumes follow.
        if (mIsConnected) {
            return;
        }
        mIsConnected = true;
        if (MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS) {
            // Started for a result, so that its return, rather than a connect event, ends the
            // setup.
            startActivityForResult(new Intent(this, WifiSettingActivity.class), WIFI_SETUP_REQUEST_CODE);
        } else {
            finishSetup();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIFI_SETUP_REQUEST_CODE) {
            // resultCode and data are not read, so any return from the Wi-Fi screen, a cancel
            // included, finishes the setup.
            finishSetup();
        }
    }

    private void finishSetup() {
        if (SettingsManager.getSetupFirstTimeUse(getApplicationContext())) {
            // Cleared before the next step starts, so later visits to this screen and to
            // PermissionCheckActivity take the path that only closes.
            SettingsManager.setSetupFirstTimeUse(getApplicationContext(), false);
            startActivity(new Intent(this, SetupSnapPictureActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored, like in the other setup steps.
    }

    @Override
    public void onDestroy() {
        // Unregistered here to balance the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
