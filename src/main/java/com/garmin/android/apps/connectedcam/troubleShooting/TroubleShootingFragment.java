/*
 * Runs a troubleshooting question flow as eight panels inside one inflated layout, with exactly
 * one panel visible at a time. onCreateView inflates and binds the views, locks the activity to
 * portrait, shows the main panel and wires every button. Each button does one of three things: it
 * switches which panel is visible, opens the system Settings screen, or finishes the hosting
 * activity. The switches form a decision tree: main guide leads to wifi; wifi yes leads to
 * reconnect and no to power; reconnect no leads to password; power yes leads to password and no to
 * led; led yes leads to dealership and no to wait. The password texts are filled from string
 * resources, and the action-bar home item is sent to the activity's back handling.
 */
package com.garmin.android.apps.connectedcam.troubleShooting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;

public class TroubleShootingFragment extends DaggerInjectingFragment {

    /* Trouble shooting button*/
    @InjectView(R.id.trouble_shooting_main_guide)
    Button mMainGuideButton;
    @InjectView(R.id.trouble_shooting_main_settings)
    Button mMainSettingsButton;
    @InjectView(R.id.trouble_shooting_wifi_yes)
    Button mWifiYesButton;
    @InjectView(R.id.trouble_shooting_wifi_no)
    Button mWifiNoButton;
    @InjectView(R.id.trouble_shooting_reconnect_yes)
    Button mReconnectYesButton;
    @InjectView(R.id.trouble_shooting_reconnect_no)
    Button mReconnectNoButton;
    @InjectView(R.id.trouble_shooting_password_thanks)
    Button mPasswordThanksButton;
    @InjectView(R.id.trouble_shooting_power_yes)
    Button mPowerYesButton;
    @InjectView(R.id.trouble_shooting_power_no)
    Button mPowerNoButton;
    @InjectView(R.id.trouble_shooting_led_yes)
    Button mLedYesButton;
    @InjectView(R.id.trouble_shooting_led_no)
    Button mLedNoButton;
    @InjectView(R.id.trouble_shooting_wait_settings)
    Button mWaitSettingsButton;

    /* Textview */
    @InjectView(R.id.trouble_shooting_password_picture_hint)
    TextView mTroubleShootingPasswordPicHintText;
    @InjectView(R.id.trouble_shooting_password_forget)
    TextView mTroubleShootingPasswordForget;

    /* RelativeLayout */
    @InjectView(R.id.trouble_shooting_layout_main)
    RelativeLayout mTroubleShootingMainLayout;
    @InjectView(R.id.trouble_shooting_layout_wifi)
    RelativeLayout mTroubleShootingWifiLayout;
    @InjectView(R.id.trouble_shooting_layout_reconnect)
    RelativeLayout mTroubleShootingReconnectLayout;
    /**
     * The password panel is reached from two branches: reconnect no and power yes.
     */
    @InjectView(R.id.trouble_shooting_layout_password)
    RelativeLayout mTroubleShootingPasswordLayout;
    @InjectView(R.id.trouble_shooting_layout_power)
    RelativeLayout mTroubleShootingPowerLayout;
    /**
     * No button bound here belongs to the dealership panel, so once it is reached (led yes) the
     * user can leave only through back or home.
     */
    @InjectView(R.id.trouble_shooting_layout_dealership)
    RelativeLayout mTroubleShootingDealershipLayout;
    @InjectView(R.id.trouble_shooting_layout_led)
    RelativeLayout mTroubleShootingLedLayout;
    @InjectView(R.id.trouble_shooting_layout_wait)
    RelativeLayout mTroubleShootingWaitLayout;

    /* Members */
    private View mRootView;

    /**
     * Builds the whole flow in one pass. It inflates without attaching (the container attaches the
     * view), binds, sets the start panel, installs the listeners and formats the password texts.
     * Every listener closes over fields that stay valid only until ButterKnife.reset runs.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_trouble_shooting, container, false);
        // Must follow inflate and come before any field use below, or every setVisibility and
        // setOnClickListener call would hit a null field.
        ButterKnife.inject(this, mRootView);
        // Any exception from locking the orientation is only printed, so the view is still built
        // and returned either way.
        try {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // default
        mTroubleShootingMainLayout.setVisibility(View.VISIBLE);
        // Start state: only the main panel is visible. Every panel-switching handler below sets
        // all eight visibilities explicitly, so the shown panel never depends on which panel was
        // visible before.
        mTroubleShootingWifiLayout.setVisibility(View.GONE);
        mTroubleShootingReconnectLayout.setVisibility(View.GONE);
        mTroubleShootingPasswordLayout.setVisibility(View.GONE);
        mTroubleShootingPowerLayout.setVisibility(View.GONE);
        mTroubleShootingDealershipLayout.setVisibility(View.GONE);
        mTroubleShootingLedLayout.setVisibility(View.GONE);
        mTroubleShootingWaitLayout.setVisibility(View.GONE);

        // Main guide starts the question flow at the wifi panel.
        mMainGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.VISIBLE);
                mTroubleShootingReconnectLayout.setVisibility(View.GONE);
                mTroubleShootingPasswordLayout.setVisibility(View.GONE);
                mTroubleShootingPowerLayout.setVisibility(View.GONE);
                mTroubleShootingDealershipLayout.setVisibility(View.GONE);
                mTroubleShootingLedLayout.setVisibility(View.GONE);
                mTroubleShootingWaitLayout.setVisibility(View.GONE);
            }
        });

        // Settings.ACTION_SETTINGS opens the system settings screen as a new activity; this
        // fragment's activity stays underneath.
        mMainSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        // Wifi yes goes to the reconnect panel.
        mWifiYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.GONE);
                mTroubleShootingReconnectLayout.setVisibility(View.VISIBLE);
                mTroubleShootingPasswordLayout.setVisibility(View.GONE);
                mTroubleShootingPowerLayout.setVisibility(View.GONE);
                mTroubleShootingDealershipLayout.setVisibility(View.GONE);
                mTroubleShootingLedLayout.setVisibility(View.GONE);
                mTroubleShootingWaitLayout.setVisibility(View.GONE);
            }
        });

        // Wifi no skips reconnect and password and goes to the power panel.
        mWifiNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.GONE);
                mTroubleShootingReconnectLayout.setVisibility(View.GONE);
                mTroubleShootingPasswordLayout.setVisibility(View.GONE);
                mTroubleShootingPowerLayout.setVisibility(View.VISIBLE);
                mTroubleShootingDealershipLayout.setVisibility(View.GONE);
                mTroubleShootingLedLayout.setVisibility(View.GONE);
                mTroubleShootingWaitLayout.setVisibility(View.GONE);
            }
        });

        mReconnectYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole activity returned by getActivity(), not just this
                // fragment.
                getActivity().finish();
            }
        });

        // Reconnect no goes to the password panel.
        mReconnectNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.GONE);
                mTroubleShootingReconnectLayout.setVisibility(View.GONE);
                mTroubleShootingPasswordLayout.setVisibility(View.VISIBLE);
                mTroubleShootingPowerLayout.setVisibility(View.GONE);
                mTroubleShootingDealershipLayout.setVisibility(View.GONE);
                mTroubleShootingLedLayout.setVisibility(View.GONE);
                mTroubleShootingWaitLayout.setVisibility(View.GONE);
            }
        });

        // Like reconnect yes, this ends the whole hosting activity rather than returning to the
        // main panel.
        mPasswordThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Power yes leads to the same password panel as reconnect no.
        mPowerYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.GONE);
                mTroubleShootingReconnectLayout.setVisibility(View.GONE);
                mTroubleShootingPasswordLayout.setVisibility(View.VISIBLE);
                mTroubleShootingPowerLayout.setVisibility(View.GONE);
                mTroubleShootingDealershipLayout.setVisibility(View.GONE);
                mTroubleShootingLedLayout.setVisibility(View.GONE);
                mTroubleShootingWaitLayout.setVisibility(View.GONE);
            }
        });

        // Power no goes to the led panel.
        mPowerNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.GONE);
                mTroubleShootingReconnectLayout.setVisibility(View.GONE);
                mTroubleShootingPasswordLayout.setVisibility(View.GONE);
                mTroubleShootingPowerLayout.setVisibility(View.GONE);
                mTroubleShootingDealershipLayout.setVisibility(View.GONE);
                mTroubleShootingLedLayout.setVisibility(View.VISIBLE);
                mTroubleShootingWaitLayout.setVisibility(View.GONE);
            }
        });

        // Led yes shows the dealership panel, the end of this branch.
        mLedYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.GONE);
                mTroubleShootingReconnectLayout.setVisibility(View.GONE);
                mTroubleShootingPasswordLayout.setVisibility(View.GONE);
                mTroubleShootingPowerLayout.setVisibility(View.GONE);
                mTroubleShootingDealershipLayout.setVisibility(View.VISIBLE);
                mTroubleShootingLedLayout.setVisibility(View.GONE);
                mTroubleShootingWaitLayout.setVisibility(View.GONE);
            }
        });

        // Led no shows the wait panel, whose only button opens system settings.
        mLedNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTroubleShootingMainLayout.setVisibility(View.GONE);
                mTroubleShootingWifiLayout.setVisibility(View.GONE);
                mTroubleShootingReconnectLayout.setVisibility(View.GONE);
                mTroubleShootingPasswordLayout.setVisibility(View.GONE);
                mTroubleShootingPowerLayout.setVisibility(View.GONE);
                mTroubleShootingDealershipLayout.setVisibility(View.GONE);
                mTroubleShootingLedLayout.setVisibility(View.GONE);
                mTroubleShootingWaitLayout.setVisibility(View.VISIBLE);

            }
        });

        // Same action as mMainSettingsButton: open the system settings screen.
        mWaitSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });


        // The hint's layout text serves as the format pattern, with the default Wi-Fi password
        // string as its argument. For example, a pattern "Use %s" with argument "abc" gives "Use
        // abc". A pattern with no placeholder passes through unchanged, and one with more
        // placeholders than arguments makes format throw.
        String txt_password_picture_hint = String.format(mTroubleShootingPasswordPicHintText.getText().toString(), getString(R.string.cc_wifi_default_pwd));
        // Appends a space and a second string resource to the formatted hint, in a SpannableString
        // so that part can be styled separately.
        SpannableString styleString = new SpannableString(txt_password_picture_hint + " " + getResources().getString(R.string.cc_trouble_shooting_password_picture_hint_pink));
        // The span runs from the end of the formatted hint to the end of the whole string, so it
        // colors the space and the appended suffix. For example, a 20-character hint plus a
        // 5-character suffix gives length 26 and colors indices 20 to 26. EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge uncolored.
        styleString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.citroen_pink)), txt_password_picture_hint.length(), styleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTroubleShootingPasswordPicHintText.setText(styleString);
        // The forget text is built from its own resource pattern with the same default password
        // argument, replacing whatever text the layout gave this view.
        mTroubleShootingPasswordForget.setText(String.format(getString(R.string.cc_trouble_shooting_password_forget), getString(R.string.cc_wifi_default_pwd)));

        return mRootView;
    }

    /**
     * Forwards to the hosting activity's onBackPressed, so the home item behaves like the
     * activity's own back handling instead of stepping back through the panels.
     */
    public void onBackPressed() {
        getActivity().onBackPressed();
    }
    /**
     * Only the action-bar home id is consumed here (returning true). Every other item falls
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ButterKnife.reset runs after super.onDestroy, so all bound fields are null from here on. No
     * code may read them after this call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
