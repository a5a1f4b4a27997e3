/*
 * Shows whether this phone is the primary phone of the active camera and lets the user ask to
 * become it. onCreate inflates the layout, binds the views, sets up the toolbar and button, and
 * draws the first state with changeUiStatus, and only then registers for EventBus events. Camera
 * status events redraw the screen only when the reported primary phone id changes, and a
 * disconnect closes the screen. The button sends the primary-phone request and records analytics.
 * The screen itself changes only when a later status event reports the new owner. onDestroy
 * unbinds the views and unregisters from the bus.
 */
package com.garmin.android.apps.connectedcam.accountSetting;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraAdapterPrimaryPhoneRqCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterPrimaryPhoneRqCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ManageAccountSettingActivity extends DaggerInjectingActivity
        implements View.OnClickListener {

    private static final String TAG = ManageAccountSettingActivity.class.getSimpleName();

    @InjectView(R.id.accountsetting_imgview) ImageView mImage;
    @InjectView(R.id.accountsetting_textview_hint) TextView mHintTextView;
    @InjectView(R.id.accountsetting_button_set) Button mSetPrimaryPhoneBtn;
    @Inject CameraAdapterIntf mCameraAdapter;

    /**
     * Last primary phone id seen in a status event. onResume resets it to empty, and so does the
     * loss of the active camera, so the next status that reports a different id redraws the
     * screen.
     */
    private String mPrePrimaryPhoneId;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_account_setting);
        // Must follow setContentView, since the views are looked up in the inflated layout. It
        // must also come before the click listener and changeUiStatus, which use those views.
        ButterKnife.inject(this);

        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSetPrimaryPhoneBtn.setOnClickListener(this);

        // If the orientation request throws, the trace is printed and the screen is still set up.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When no camera is active this already calls onBackPressed, but the code below still
        // runs, so the bus registration is still made and later undone in onDestroy.
        changeUiStatus();
        EventBus.getDefault().register(this);

        try {
            GtmUtil.recordScreenOnMainProcess(getResources().getString(R.string.gtm_screen_account_management));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPrePrimaryPhoneId = "";
    }

    /**
     * Picks one of three states. If there is an active camera whose status names a primary phone
     * other than this device's Guid, it shows the warning image and hint and enables the button.
     * If there is an active camera with no status yet, or this device is the primary phone, it
     * shows the connected image and the disabled button. If there is no active camera, it leaves
     * the screen.
     */
    private void changeUiStatus() {
        if (mCameraAdapter.getActiveCameraId() != null
                && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null
                && !mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId())
                                   .getPrimaryPhoneId().equals(Guid.getDeviceGuid())) {
            mImage.setImageResource(R.drawable.ovr_connected_cam_warn);
            mHintTextView.setText(getResources().getString(R.string.cc_accounts_description).toString());
            mSetPrimaryPhoneBtn.setText(getResources().getString(R.string.cc_accounts_button_become_primary_phone).toString());
            mSetPrimaryPhoneBtn.setEnabled(true);
        } else if (mCameraAdapter.getActiveCameraId() != null) {
            mImage.setImageResource(R.drawable.ovr_connected_cam);
            mHintTextView.setText("");
            mSetPrimaryPhoneBtn.setText(getResources().getString(R.string.cc_accounts_button_is_primary_phone).toString());
            mSetPrimaryPhoneBtn.setEnabled(false);
        } else {
            onBackPressed();
        }
    }

    /**
     * Redraws only when the primary phone id differs from the last one seen, so repeated periodic
     * statuses with the same owner change nothing. If a camera is active but has no status, the
     * event is ignored.
     */
    public void onEvent(CameraStatusReceivedEvent cameraStatusReceivedEvent) {
        if (mCameraAdapter.getActiveCameraId() != null
                && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null) {
            if (!mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getPrimaryPhoneId().equals(mPrePrimaryPhoneId)) {
                mPrePrimaryPhoneId = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getPrimaryPhoneId();
                changeUiStatus();
            }
        } else if (mCameraAdapter.getActiveCameraId() == null) {
            mPrePrimaryPhoneId = "";
            changeUiStatus();
        }
    }

    public void onEvent(CameraAdapterPrimaryPhoneRqCommandSucceededEvent cameraPrimaryPhoneRqCommandSucceededEvent) {

    }

    public void onEvent(CameraAdapterPrimaryPhoneRqCommandFailedEvent cameraPrimaryPhoneRqCommandFailedEvent) {

    }

    /**
     * A disconnect always leaves the screen, whatever state is shown.
     */
    public void onEvent(CameraDisconnectedEvent cameraDisconnectedEvent) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accountsetting_button_set) {
            // Sends the request for the current active camera only. The button text and state are
            // updated later by the status handler.
            mCameraAdapter.primaryPhoneRequestCommand(mCameraAdapter.getActiveCameraId());

            try {
                // The GTM call and the Firebase logging share one try block, so a RemoteException
                // from GtmUtil also skips the Firebase event.
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_settings_accounts),
                        getResources().getString(R.string.gtm_action_manage_primary_user),
                        "BECOME THE DEFAULT USER");

                // save to firebase
                Bundle params = new Bundle();
                params.putString("eventCategory", getResources().getString(R.string.gtm_category_settings_accounts));
                params.putString("eventAction", getResources().getString(R.string.gtm_action_manage_primary_user));
                params.putString("eventLabel", "BECOME THE DEFAULT USER");
                params.putString("screen_name", "Account management");

                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("event_click", params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through onBackPressed, so it plays the same slide
                // animation as the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that the closing transition slides in from the left
        // and out to the right.
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        // Clears the view fields and stops event delivery before the parent's teardown.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
