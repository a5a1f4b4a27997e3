/*
 * Drives the email auto-share settings screen in one of two modes, chosen when the view is
 * created: a first-run setup flow with yes/no/next buttons, or a settings page with an enable
 * switch. onCreateView picks the layout, binds views and wires listeners and dialogs. onResume
 * refreshes email and auto-share state from SettingsManager and BackgroundMail, and onPause undoes
 * the network listening and logs switch changes. Outside setup, a network listener shows or hides
 * a blocking dialog as connectivity changes, and the static first-launch flag outlives the
 * fragment so a recreated setup screen reopens on the configuration panel.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.setup.PermissionCheckActivity;
import com.garmin.android.apps.connectedcam.setup.SetupSocialMediaAccountsActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailAccountActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailAccountBaseActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;
import com.garmin.android.apps.connectedcam.util.NetworkManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.mail.NoSuchProviderException;

public class SocialMediaAccountsFragment extends DaggerInjectingFragment implements View.OnClickListener {

    private static final float CHECKBOX_ENABLE_ALPHA = 1.0f;
    private static final float CHECKBOX_DISABLE_ALPHA = 0.2f;
    /**
     * Static, so it survives fragment and activity recreation; switchIntroOrAccountLayout sets it
     * and onResume reads it to pick the setup panel.
     */
    private static boolean mIsFirstLaunched = true;
    @InjectView(R.id.email_button)
    Button mEmailButton;


    @InjectView(R.id.social_media_account_setup_btn_yes)
    @Optional
    Button mSetupShareBtn;

    @InjectView(R.id.social_media_account_setup_btn_no)
    @Optional
    Button mSkipBtn;

    @InjectView(R.id.social_media_account_setup_btn_next)
    @Optional
    Button mNextBtn;
    @InjectView(R.id.enable_switch)
    @Optional
    Switch mSwitch;
    /**
     * Read from SettingsManager in onCreateView and fixed for the view's lifetime; it decides
     * which layout, listeners and dialogs exist, so code touching mSwitch runs only when it is
     * false.
     */
    private boolean mIsInSetup = true;

    /**
     * Blocking no-network dialog; its OK button leaves the screen through the activity's back
     * handling.
     */
    private AlertDialog mAlertDialog;
    /**
     * Confirmation for turning auto-share off; built only outside setup, so it stays null in the
     * setup flow.
     */
    private AlertDialog mEnableAlertDialog;
    /**
     * Switch state captured in initAutoshareConfig and compared in onPause to decide whether a
     * toggle event is logged.
     */
    private boolean mLastEnableSharingSetup = false;
    /**
     * True when BackgroundMail reports a login and the receiver list is non-empty; gates the Next
     * button.
     */
    private boolean mLastEmailSetup = false;
    private FirebaseAuth mAuth;
    private View rootView;

    /**
     * Registered only outside setup, and only between onResume and onPause.
     */
    private NetworkManager.NetworkListener mNetworkListener = new NetworkManager.NetworkListener() {
        @Override
        public void onErrorNoMobileNetwork() {
        }

        @Override
        public void onInternetNetworkAvailable() throws UnsupportedEncodingException, GeneralSecurityException {
            if(!mIsInSetup) {
                // Posting to the main looper keeps the dialog show and dismiss on the UI thread,
                // whichever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideNoMobileDialog();
                    }
                });
            }
        }

        @Override
        public void onInternetNetworkDisconnect() {
            if(!mIsInSetup) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showNoMobileDialog();
                    }
                });
            }
        }
    };

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsInSetup = SettingsManager.getSetupFirstTimeUse(getActivity().getApplicationContext());
        if (mIsInSetup) {
            rootView = inflater.inflate(R.layout.fragment_social_media_account_setup, container, false);
            if(getActivity() instanceof SetupSocialMediaAccountsActivity){
                ((SetupSocialMediaAccountsActivity)getActivity()).setCurrentFragment(EmailAccountBaseActivity.CURRENT_FRAGMENT.SOCIAL_MEDIA_ACCOUNT);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_social_media_account, container, false);
        }
        // Must run before any use of the bound fields below.
        ButterKnife.inject(this, rootView);

        try { //Lock orientation to portrait
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpUiListener();
        mAlertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cc_function_cannot_used)
                .setMessage(R.string.cc_no_mobile_network)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                })
                .create();
        if(!mIsInSetup){
            // Checking enables auto-share at once. Unchecking while it is enabled is refused: the
            // switch snaps back to checked and the confirmation dialog decides. The listener only
            // reaches mEnableAlertDialog on a later toggle, by which time the dialog built below
            // exists.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        SettingsManager.setAutoshareEnable(getActivity().getApplicationContext(), isChecked);
                    }else{
                        if(SettingsManager.getAutoshareIsEnable(getActivity().getApplicationContext())){
                            mEnableAlertDialog.show();
                            buttonView.setChecked(true);
                        }
                    }

                }
            });

            mEnableAlertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.cc_autoshare_enable_alert)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(!getActivity().isDestroyed() && !getActivity().isFinishing()){
                                dialog.dismiss();
                            }
                        }
                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Disables the setting first, so the setChecked(false) that follows
                            // re-enters the listener with auto-share already off and does nothing
                            // more.
                            SettingsManager.setAutoshareEnable(getActivity(), false);
                            mSwitch.setChecked(SettingsManager.getAutoshareIsEnable(getActivity()));
                        }
                    }).create();
        }else{
            // These buttons are bound only from the setup layout.
            mSetupShareBtn.setOnClickListener(this);
            mSkipBtn.setOnClickListener(this);
            mNextBtn.setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!mIsInSetup) {
            NetworkManager.getInstance().addNetworkListener(mNetworkListener);
        }

        // With neither mobile network nor internet the method returns early, skipping
        // initAutoshareConfig and the panel restore below; in setup mode no dialog is shown here.
        if(!NetworkManager.hasMobileNetwork() && !NetworkManager.hasInternetConnected()) {
            //Neither mobile network nor internet connection available
            if(!mIsInSetup){
                showNoMobileDialog();
            }
            return;
        } else if (NetworkManager.hasMobileNetwork() || NetworkManager.hasInternetConnected()) {
            //Mobile network or internet connection available
            initAutoshareConfig();
        }
        // A setup screen recreated after the user already pressed Yes skips the intro and shows
        // the configuration panel.
        if(mIsInSetup && !mIsFirstLaunched){
            ((RelativeLayout) rootView.findViewById(R.id.media_account_setup_autoshare_relativelayout)).setVisibility(View.GONE);
            ((RelativeLayout) rootView.findViewById(R.id.media_account_config_autoshare_relativelayout)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes email readiness, persists it through saveEmailIsEnable and, outside setup, loads
     * the saved auto-share flag into the switch as the baseline for onPause. A
     * NoSuchProviderException leaves the earlier values unchanged and unsaved.
     */
    private void initAutoshareConfig(){
        try {
            // Example: logged in but with receivers equal to "" gives false, so Next will ask for
            // confirmation.
            if(BackgroundMail.getInstance(getActivity()).isLogin() && !SettingsManager.getEmailReceivers(getActivity()).equals("")){
                mLastEmailSetup = true;
            }else{
                mLastEmailSetup = false;
            }
            SettingsManager.saveEmailIsEnable(getActivity(), mLastEmailSetup);
            if(!mIsInSetup){
                mSwitch.setChecked(SettingsManager.getAutoshareIsEnable(getActivity()));
                mLastEnableSharingSetup = mSwitch.isChecked();
            }
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_button:
                recordGtmScreen(getResources().getString(R.string.gtm_screen_social_media_setup_email));
                // In setup, the hosting activity swaps in its email fragment; otherwise
                // EmailAccountActivity opens with a slide-left transition.
                if(mIsInSetup){
                    try {
                        if(getActivity() instanceof SetupSocialMediaAccountsActivity) {
                            ((SetupSocialMediaAccountsActivity)getActivity()).changeEmailFragment();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                }else{
                    startActivity(new Intent(getActivity(), EmailAccountActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
                // The same category, action and label go to both GTM and a Firebase "event_click"
                // event.
                GtmUtil.recordOnCellularProcess(getResources().getString(R.string.gtm_category_settings_socialmedia),
                        getResources().getString(R.string.gtm_action_tag)+getResources().getString(R.string.gtm_email),
                        getResources().getString(R.string.gtm_email));
                //firebase
                Bundle params = new Bundle();
                params.putString("screen_name", "email setup");
                params.putString("eventCategory", getResources().getString(R.string.gtm_category_settings_socialmedia));
                params.putString("eventAction", getResources().getString(R.string.gtm_action_tag)+getResources().getString(R.string.gtm_email));
                params.putString("eventLabel", getResources().getString(R.string.gtm_email));
                FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", params);

                break;
            case R.id.social_media_account_setup_btn_yes:
                // Without connectivity the setup flow stops here behind the blocking dialog;
                // outside setup this check does not block.
                if(!NetworkManager.hasMobileNetwork() && !NetworkManager.hasInternetConnected()){
                    if(mIsInSetup) {
                        showNoMobileDialog();
                        return;
                    }
                }
                // Enables auto-share, refreshes email state for the Next check, then slides to the
                // configuration panel, which also clears the first-launch flag.
                SettingsManager.setAutoshareEnable(getActivity().getApplicationContext(), true);
                initAutoshareConfig();
                switchIntroOrAccountLayout(false);

                break;
            case R.id.social_media_account_setup_btn_no:
            {
                // Skipping disables auto-share and leaves setup for the permission check.
                SettingsManager.setAutoshareEnable(getActivity().getApplicationContext(), false);
                launchPermissionCheck();
            }
            break;
            case R.id.social_media_account_setup_btn_next:
                // Without a configured email the user must confirm before moving on; answering no
                // just closes the dialog.
                if(mLastEmailSetup) {
                    launchPermissionCheck();
                } else {
                    AlertDialog.Builder setupNextDialogBuilder = new AlertDialog.Builder(getActivity());
                    setupNextDialogBuilder.setMessage(R.string.cc_setup_autoshare_next_warning);
                    setupNextDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            launchPermissionCheck();
                        }
                    });
                    setupNextDialogBuilder.setNegativeButton(android.R.string.no, null);
                    setupNextDialogBuilder.show();
                }
                break;
        }
    }

    private void setUpUiListener() {
        mEmailButton.setOnClickListener(this);
    }

    public void onBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps dialogs from outliving the visible screen; the listener removal
        // mirrors the registration in onResume.
        hideNoMobileDialog();
        if(!mIsInSetup) {
            NetworkManager.getInstance().removeNetworkListener(mNetworkListener);
        }
        if(mEnableAlertDialog != null && !getActivity().isDestroyed() && !getActivity().isFinishing()){
            mEnableAlertDialog.dismiss();
        }
        // Logs only a net change, so toggling on and back off before pausing logs nothing. The
        // action is the auto-share tag plus on or off, and the label is on or off alone.
        if(!mIsInSetup && (mSwitch.isChecked() != mLastEnableSharingSetup)){
            GtmUtil.recordOnCellularProcess(getResources().getString(R.string.gtm_category_settings_socialmedia),
                    getResources().getString(R.string.gtm_autoshare) +
                            (mSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)),
                    mSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off));
            //firebase
            Bundle params = new Bundle();
            params.putString("screen_name", "email setup");
            params.putString("eventCategory", getResources().getString(R.string.gtm_category_settings_socialmedia));
            params.putString("eventAction", getResources().getString(R.string.gtm_autoshare) +
                    (mSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off)));
            params.putString("eventLabel",
                    mSwitch.isChecked() ? getResources().getString(R.string.gtm_on) : getResources().getString(R.string.gtm_off));
            FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields through the injector's reset.
        ButterKnife.reset(this);
    }

    private void hideNoMobileDialog(){
        // Dismisses only a showing dialog and only while the activity is neither destroyed nor
        // finishing.
        if(mAlertDialog != null && mAlertDialog.isShowing() && !getActivity().isDestroyed() && !getActivity().isFinishing()){
            mAlertDialog.dismiss();
        }
    }

    private void showNoMobileDialog(){
        // The isShowing check keeps repeated disconnect callbacks from showing the dialog again.
        if(mAlertDialog != null && !mAlertDialog.isShowing()){
            mAlertDialog.show();
        }
    }

    /**
     * Finishing the activity after starting PermissionCheckActivity removes this screen from the
     * back stack; with no attached activity the call does nothing.
     */
    private void launchPermissionCheck(){
        if(getActivity() != null){
            startActivity(new Intent(getActivity(), PermissionCheckActivity.class));
            // For animation
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getActivity().finish();
        }
    }


    /**
     * Slides the outgoing panel left by the intro panel's width while fading it out over 500 ms,
     * hides it when the animation ends, and shows the incoming panel at once. Example: with a
     * 1080-pixel-wide intro panel, the outgoing panel ends at translationX -1080 and alpha 0. The
     * static flag records which panel is showing so onResume can restore it.
     */
    private void switchIntroOrAccountLayout(boolean isSwitchToIntroLayout){
        final RelativeLayout setupAutoshareLayout = (RelativeLayout) rootView.findViewById(R.id.media_account_setup_autoshare_relativelayout);
        final RelativeLayout configAutoshareLayout = (RelativeLayout) rootView.findViewById(R.id.media_account_config_autoshare_relativelayout);
        if(isSwitchToIntroLayout){
            mIsFirstLaunched = true;
            configAutoshareLayout
                    .animate()
                    .translationX(-setupAutoshareLayout.getWidth())
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            configAutoshareLayout.setVisibility(View.GONE);
                        }
                    });
            setupAutoshareLayout.setVisibility(View.VISIBLE);
        }else{
            mIsFirstLaunched = false;
            setupAutoshareLayout
                    .animate()
                    .translationX(-setupAutoshareLayout.getWidth())
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setupAutoshareLayout.setVisibility(View.GONE);
                        }
                    });
            configAutoshareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The screen name is the setup screen string, a hyphen, then the label.
     */
    private void recordGtmScreen(String label) {
        GtmUtil.recordScreenOnCellularProcess(getResources().getString(R.string.gtm_screen_social_media_setup) + "-" + label);
    }
}
