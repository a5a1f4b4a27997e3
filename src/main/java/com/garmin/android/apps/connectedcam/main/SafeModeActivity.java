/*
 * Shows the safe-mode screen and keeps it in step with the active camera's periodic status: how
 * many phones are connected and which phone holds control. updateView is the only renderer. It
 * runs once in onCreate, on every camera connect, disconnect or status event from EventBus, and on
 * every "safe_mode" broadcast. A broadcast whose safe_mode_enabled extra is false or missing
 * closes the screen. The user can either leave as a passenger, which sets an application-wide
 * flag, or ask the camera to make this phone the active one.
 */
package com.garmin.android.apps.connectedcam.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraPeriodicStatus;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class SafeModeActivity extends DaggerInjectingActivity {
	private static final String TAG =SafeModeActivity.class.getSimpleName();
	private static final int CAM_MAXIMUM_CONNECTION = 3;
	private static final int PASSENGER_AVAILABLE_TIME = 5000;
	/**
	 * An active phone id equal to this means no phone holds the camera; updateView then shows the
	 * available notice and an enabled use-camera button.
	 */
	private static final String INVALID_PHONE_ID = "INVALID_ID";
	
	@InjectView(R.id.safe_mode_number_of_connection_view)
	TextView mConnectionView;
	@InjectView(R.id.passenger_btn)
	Button mPassengerBtn;
	@InjectView(R.id.use_camera_btn)
	Button mUseCameraBtn;
	
	@InjectView(R.id.safe_mode_camera_available)
	TextView mCameraAvailableView;
	@InjectView(R.id.safe_mode_camera_in_use)
	TextView mCameraInUseView;
	@InjectView(R.id.safe_mode_description)
	TextView mSafeModeDescriptionView;
	
	@Inject
	CameraAdapterIntf mCameraAdapter;
	
	@Override
    @SuppressLint("SourceLockedOrientationActivity")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_mode);
        ButterKnife.inject(this);
        try{
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        EventBus.getDefault().register(this);
        // Receives only the "safe_mode" action. On API 33 and above it is registered as not
        // exported, so broadcasts from other apps are not delivered.
        IntentFilter filter = new IntentFilter("safe_mode");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSafeModeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSafeModeReceiver, filter);
        }
        // Renders the current status immediately instead of waiting for the first event or
        // broadcast.
        updateView(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate; the receiver, bus and bound views are all
		// released here.
		unregisterReceiver(mSafeModeReceiver);
		ButterKnife.reset(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * With no connected camera or no status, it hides the count, the button and both notices.
	 * Otherwise there are four cases. A free camera gets the available notice and an enabled
	 * button. Another phone active gets the in-use notice and an enabled button. This phone alone
	 * (count 1) hides the button. This phone with others (count 2 or more) shows a disabled "using
	 * camera" button and enables the passenger button.
	 */
	private void updateView(boolean isDisconnected){
		// The status is looked up for the active camera only and may be null.
		CameraPeriodicStatus cameraStatus = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId());
		if(!mCameraAdapter.hasConnectedCameras() || cameraStatus == null){
			mConnectionView.setVisibility(View.GONE);
			mUseCameraBtn.setVisibility(View.GONE);
			mCameraInUseView.setVisibility(View.GONE);
			mCameraAvailableView.setVisibility(View.GONE);
		}else{
			int numberOfConnection = cameraStatus.getNumberOfConnections();
			String activeId = cameraStatus.getActivePhoneId();
			// The camera's active phone id is compared with this device's guid to tell whether
			// this phone holds control.
			boolean isActivePhone = activeId.equals(Guid.getDeviceGuid());
			// The string's format argument receives the count, so 2 connections gives that string
			// with 2 substituted.
			mConnectionView.setText(String.format(getString(R.string.cc_safe_mode_number_of_connection),
					numberOfConnection));
			mSafeModeDescriptionView.setText(getString(R.string.cc_safe_mode_description_with_camera_available));
			if(activeId.equals(INVALID_PHONE_ID)){
				mUseCameraBtn.setVisibility(View.VISIBLE);
				mCameraInUseView.setVisibility(View.GONE);
				mCameraAvailableView.setVisibility(View.VISIBLE);
				mUseCameraBtn.setText(getResources().getText(R.string.cc_safe_mode_use_camera));
				mUseCameraBtn.setEnabled(true);
			}else{
				if(!isActivePhone){
					mUseCameraBtn.setVisibility(View.VISIBLE);
					mCameraInUseView.setVisibility(View.VISIBLE);
					mCameraAvailableView.setVisibility(View.GONE);
					mUseCameraBtn.setText(getResources().getText(R.string.cc_safe_mode_use_camera));
					mUseCameraBtn.setEnabled(true);
				}else{
					if(numberOfConnection == 1){
						mUseCameraBtn.setVisibility(View.GONE);
						mCameraInUseView.setVisibility(View.GONE);
						mCameraAvailableView.setVisibility(View.GONE);
						mSafeModeDescriptionView.setText(getString(R.string.cc_safe_mode_description));
						
					}else{
						mUseCameraBtn.setVisibility(View.VISIBLE);
						mCameraInUseView.setVisibility(View.GONE);
						mCameraAvailableView.setVisibility(View.GONE);
						mSafeModeDescriptionView.setText(getString(R.string.cc_safe_mode_description));
						mPassengerBtn.setEnabled(true);
						mUseCameraBtn.setText(getResources().getText(R.string.cc_safe_mode_using_camera));
						mUseCameraBtn.setEnabled(false);
					}
				}
			}
			// Set once after the branches, so the count is visible in every case that has a
			// status.
			mConnectionView.setVisibility(View.VISIBLE);
		}
	}
	
	// Back navigation is disabled on this screen.
	@Override
	public void onBackPressed() {		
	}
	
	private BroadcastReceiver mSafeModeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateView(false);
			// The view is refreshed before this check, and a missing extra counts as false, so
			// such a broadcast finishes the activity.
			if (!intent.getBooleanExtra("safe_mode_enabled", false)) {
				finish();
				Log.v(TAG, "safe mode disabled");
			}
		}
	};


	public void onEvent(CameraConnectedEvent cameraConnectedEvent) {
		Log.v(TAG, "camera connected");
		updateView(false);
	}
	
	public void onEvent(CameraDisconnectedEvent cameraDisconnectedEvent) {
		Log.v(TAG, "camera disconnected");
		updateView(true);
	}
	
	public void onEvent(CameraStatusReceivedEvent cameraStatusReceivedEvent) {
		Log.v(TAG, "camera status receieved");
		updateView(false);
	}
	
	@OnClick(R.id.passenger_btn)
	public void onPassengerClicked() {
		// finish only schedules closing, so the passenger flag below is still set.
		finish();
		CcamApplication.setPassenger(true);
		Log.v(TAG, "safe mode passenger disabled");
	}
	
	@OnClick(R.id.use_camera_btn)
	public void onUseCameraClicked() {
		// The button shows "using camera" and is disabled before the camera answers. The next
		// status event re-renders it through updateView from the camera's reported active phone.
		mCameraAdapter.activePhoneRequestCommand(mCameraAdapter.getActiveCameraId());
		mSafeModeDescriptionView.setText(getString(R.string.cc_safe_mode_description));
		mUseCameraBtn.setText(getResources().getText(R.string.cc_safe_mode_using_camera));
		mUseCameraBtn.setEnabled(false);
	}
}
