/*
 * Shows the notification preferences, both as a step of first-time setup and as an ordinary
 * settings screen, and stores each choice through SettingsManager. onCreate picks a layout by
 * setup state and platform level and wires the widgets present in it. onResume loads stored values
 * into the switches and snapshots them; each switch change is saved at once. onPause compares the
 * switches with that snapshot and sends analytics only for values that changed. In setup mode the
 * Back key is ignored, and the screen moves on to the connection check through its buttons.
 */
package com.garmin.android.apps.connectedcam.notification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.setup.SetupCheckConnectionActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.google.firebase.analytics.FirebaseAnalytics;

public class NotificationSettingActivity extends DaggerInjectingActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.notification_share_success_relativelayout)
    @Optional
    RelativeLayout mSharedSuccessLayout;

    @InjectView(R.id.notification_share_error_relativelayout)
    @Optional
    RelativeLayout mSharedErrorLayout;

    @InjectView(R.id.notification_event_switch)
    @Optional
    Switch mNotificationEventSwitch;

    @InjectView(R.id.notification_share_success_switch)
    @Optional
    Switch mNotificationShareSuccessSwitch;

    @InjectView(R.id.notification_share_error_switch)
    @Optional
    Switch mNotificationShareErrorSwitch;

    @InjectView(R.id.notification_btn_next)
    @Optional
    Button mNextBtn;

    @InjectView(R.id.notification_btn_no)
    @Optional
    Button mDisableBtn;

    @InjectView(R.id.notification_btn_yes)
    @Optional
    Button mEnableBtn;

    /**
     * Switch states captured in onResume; onPause logs an analytics event only when a switch
     * differs from these. Example: video off at resume and on at pause logs one "on" event, while
     * toggling it on and back off logs nothing.
     */
    private boolean mPreVideoEventStatus = false;
    private boolean mPreSharedSuccessEventStatus = false;
    private boolean mPreSharedFailEventStatus = false;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Orientation is locked to portrait; any failure is printed and the screen still
            // opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three layouts are possible. During first-time setup, Lollipop and later get the switch
        // layout with a Next button and older levels get a yes/no layout. Outside setup the
        // regular layout is used, with a toolbar and Up arrow.
        if (SettingsManager.getSetupFirstTimeUse(getApplicationContext())) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                setContentView(R.layout.activity_notification_setting_setup);
            } else {
                setContentView(R.layout.activity_notification_setting_setup_below_lollipop);
            }
        } else {
            setContentView(R.layout.activity_notification_setting);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Injection has to follow setContentView, because fields are looked up in the inflated
        // layout; widgets missing from the chosen layout stay null.
        ButterKnife.inject(this);

        // Listeners are attached only to widgets the chosen layout is expected to contain: the
        // pre-Lollipop setup layout gets just the yes and no buttons, so its switches get no
        // listener here.
        if (SettingsManager.getSetupFirstTimeUse(getApplicationContext())) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mNextBtn.setOnClickListener(this);
                registerSwitch();
            } else {
                mDisableBtn.setOnClickListener(this);
                mEnableBtn.setOnClickListener(this);
            }

        } else {
            registerSwitch();
        }

        /* GA Start */
        try {
            // Screen views are reported to GtmUtil and Firebase; a failure in either is printed
            // and ignored.
            GtmUtil.recordScreenOnMainProcess(getResources().getString(R.string.gtm_screen_manage_notifications));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        /* FireBase Start */
        try {
            FirebaseAnalytics.getInstance(getApplicationContext()).setCurrentScreen(this, "manage notifications", "NotificationSettingActivity.java");
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* FireBase End */

    }

    /**
     * Routes all three switches to onCheckedChanged, so it requires the share switches to exist in
     * the current layout.
     */
    private void registerSwitch() {
        mNotificationEventSwitch.setOnCheckedChangeListener(this);
        mNotificationShareSuccessSwitch.setOnCheckedChangeListener(this);
        mNotificationShareErrorSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setChecked fires the listener already registered in onCreate, which writes the same
            // stored value back. The snapshot is taken afterwards, so it reflects what was loaded.
            mNotificationEventSwitch.setChecked(SettingsManager.getNotificationVideoIsEnable(getApplicationContext()));
            mNotificationShareSuccessSwitch.setChecked(SettingsManager.getNotificationShareSuccessIsEnable(getApplicationContext()));
            mNotificationShareErrorSwitch.setChecked(SettingsManager.getNotificationShareErrorIsEnable(getApplicationContext()));

            mPreVideoEventStatus = mNotificationEventSwitch.isChecked();
            mPreSharedSuccessEventStatus = mNotificationShareSuccessSwitch.isChecked();
            mPreSharedFailEventStatus = mNotificationShareErrorSwitch.isChecked();
        } else {

            // Below Lollipop only the video switch is used. Outside setup it is loaded and
            // snapshotted and both share rows are hidden. During setup nothing is loaded, because
            // that layout works through buttons.
            if (!SettingsManager.getSetupFirstTimeUse(getApplicationContext())) {
                mNotificationEventSwitch.setChecked(SettingsManager.getNotificationVideoIsEnable(getApplicationContext()));
                mSharedSuccessLayout.setVisibility(View.GONE);
                mSharedErrorLayout.setVisibility(View.GONE);
                mPreVideoEventStatus = mNotificationEventSwitch.isChecked();
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Next saves nothing itself, since the switches have already saved every change
            // through onCheckedChanged.
            case R.id.notification_btn_next:
                launchConnectionSetup();
                break;
            case R.id.notification_btn_no:
                // Declining turns all three notification types off before moving on.
                SettingsManager.saveNotificationVideoIsEnable(getApplicationContext(), false);
                SettingsManager.saveNotificationShareSuccessIsEnable(getApplicationContext(), false);
                SettingsManager.saveNotificationShareErrorIsEnable(getApplicationContext(), false);
                launchConnectionSetup();
                break;
            case R.id.notification_btn_yes:
                // Accepting turns on only the video notification; both share notifications stay
                // off.
                SettingsManager.saveNotificationVideoIsEnable(getApplicationContext(), true);
                SettingsManager.saveNotificationShareSuccessIsEnable(getApplicationContext(), false);
                SettingsManager.saveNotificationShareErrorIsEnable(getApplicationContext(), false);
                launchConnectionSetup();
                break;
            default:
                break;
        }
    }

    /**
     * Finishing after the start means the connection check replaces this screen, so going back
     * from it does not return here.
     */
    private void launchConnectionSetup() {
        startActivity(new Intent(this, SetupCheckConnectionActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each toggle is persisted at once, so the stored value matches the switch even if the
        // screen is left without pressing a button.
        switch (buttonView.getId()) {
            case R.id.notification_event_switch:
                SettingsManager.saveNotificationVideoIsEnable(getApplicationContext(), isChecked);
                break;

            case R.id.notification_share_success_switch:
                SettingsManager.saveNotificationShareSuccessIsEnable(getApplicationContext(), isChecked);
                break;

            case R.id.notification_share_error_switch:
                SettingsManager.saveNotificationShareErrorIsEnable(getApplicationContext(), isChecked);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The Up arrow goes through onBackPressed so it obeys the same setup-mode rule as the
            // Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // During first-time setup Back does nothing; the user leaves only through the Next, yes or
        // no buttons.
        if (SettingsManager.getSetupFirstTimeUse(getApplicationContext()))
            return;

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();

        /* GA Start */
        try {
            // The video switch is null-checked because it may be missing from the layout. The
            // event action is the video-created string with the on or off string appended, and the
            // label is the on or off string alone.
            if (mNotificationEventSwitch != null && mPreVideoEventStatus != mNotificationEventSwitch.isChecked()) {
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_settings_notification),
                        getResources().getString(R.string.gtm_event_video_created) + (mNotificationEventSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)),
                        mNotificationEventSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off));

                /* FireBase Start */
                Bundle bundle = new Bundle();
                // The same category, action and label are sent to Firebase as an event_click
                // bundle, tagged with the screen name.
                bundle.putString("screen_name", "manage notifications");

                bundle.putString("eventCategory", getResources().getString(R.string.gtm_category_settings_notification));

                bundle.putString("eventAction", getResources().getString(R.string.gtm_event_video_created) +
                        (mNotificationEventSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)));

                bundle.putString("eventLabel", mNotificationEventSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off));
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("event_click", bundle);
                /* FireBase End */
            }

            /* GA Start */
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // The share switches are compared only on Lollipop and later, where onResume took
                // their snapshot. For share success the label is a fixed activate or deactivate
                // sentence rather than the on/off string used elsewhere.
                if (mPreSharedSuccessEventStatus != mNotificationShareSuccessSwitch.isChecked()) {
                    GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_settings_notification),
                            getResources().getString(R.string.gtm_event_share_success) + (mNotificationShareSuccessSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)),
                            mNotificationShareSuccessSwitch.isChecked() ? "Activate notifications for shared success" : "Deactivate notifications for shared success");

                    /* FireBase Start */
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "manage notifications");

                    bundle.putString("eventCategory", getResources().getString(R.string.gtm_category_settings_notification));

                    bundle.putString("eventAction", getResources().getString(R.string.gtm_event_share_success) +
                            (mNotificationShareSuccessSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)));

                    bundle.putString("eventLabel", mNotificationShareSuccessSwitch.isChecked() ? "Activate notifications for shared success" : "Deactivate notifications for shared success");

                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("event_click", bundle);
                    /* FireBase End */
                }

                /* GA Start */
                if (mPreSharedFailEventStatus != mNotificationShareErrorSwitch.isChecked()) {
                    // Share-error changes follow the video pattern, with the share-error string as
                    // the action prefix and on/off as the label.
                    GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_settings_notification),
                            getResources().getString(R.string.gtm_event_share_error) + (mNotificationShareErrorSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)),
                            mNotificationShareErrorSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off));
                    /* FireBase Start */
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "manage notifications");

                    bundle.putString("eventCategory", getResources().getString(R.string.gtm_category_settings_notification));

                    bundle.putString("eventAction", getResources().getString(R.string.gtm_event_share_error) +
                            (mNotificationShareErrorSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)));

                    bundle.putString("eventLabel", mNotificationShareErrorSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off));

                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("event_click", bundle);
                    /* FireBase End */
                }
            }
        } catch (RemoteException e) {
            // A RemoteException from GtmUtil ends the rest of the logging for this pause,
            // including any later Firebase event.
            e.printStackTrace();
        }
        /* GA End */
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }

}
