/*
 * Shows a screen that offers three ways to add an email account. onCreateView picks a layout from
 * the host activity's mIsInSetup flag, binds the buttons, locks the screen to portrait, records
 * this screen as the host's current fragment and wires every button to onClick. The Gmail and
 * Outlook buttons start EmailSignInOauthActivity for a result, with account type 1 or 2, and log
 * the click to both GtmUtil and Firebase Analytics. The SMTP button swaps the host's container to
 * EmailSignInFragment with account type 0. When the OAuth activity returns result code 200,
 * onActivityResult swaps the container to EmailSendFragment. Every host-specific call casts
 * getActivity() to EmailAccountBaseActivity, so the fragment must be hosted there.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class EmailSignInAccountFragment extends DaggerInjectingFragment implements
                                                                        View.OnClickListener {

    /**
     * These fields are package-private so the injector in this package can assign them; they stay
     * null until ButterKnife.inject runs.
     */
    @InjectView(R.id.button_gmail) Button mGmailBtn;
    @InjectView(R.id.button_outlook) Button mOutlookBtn;
    @InjectView(R.id.button_smtp) Button mSmtpBtn;


    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootLayout;

        // The cast throws ClassCastException if the host is not an EmailAccountBaseActivity.
        if (((EmailAccountBaseActivity) getActivity()).mIsInSetup) {
            rootLayout =
                inflater.inflate(R.layout.fragment_email_sign_in_account_setup, container, false);
        } else {
            rootLayout = inflater.inflate(R.layout.fragment_email_sign_in_account, container, false);
        }

        // This must run before the setOnClickListener calls below, because the button fields are
        // null until injection.
        ButterKnife.inject(this, rootLayout);

        // Any failure to lock the orientation is printed and ignored, so the view is still
        // returned.
        try {
            getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((EmailAccountBaseActivity) getActivity()).setCurrentFragment(
            EmailAccountBaseActivity.CURRENT_FRAGMENT.EMAIL_SIGN_IN_ACCOUNT);

        //binding all the view for clicklistener
        mGmailBtn.setOnClickListener(this);
        mOutlookBtn.setOnClickListener(this);
        mSmtpBtn.setOnClickListener(this);

        return rootLayout;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls the three button fields through the injector's
        // reset.
        ButterKnife.reset(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an unknown id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.button_gmail:
                Intent goToEmailAuth = new Intent(getActivity(), EmailSignInOauthActivity.
                        class);
                Bundle extras = new Bundle();
                // The account type tells EmailSignInOauthActivity which provider to use: 1 here, 2
                // for Outlook, 0 for the SMTP path.
                extras.putInt("email_account_type", 1);
                goToEmailAuth.putExtras(extras);
                // Request code 0 is not checked when the result arrives; onActivityResult looks
                // only at the result code.
                startActivityForResult(goToEmailAuth, 0);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
                // Category is the social-media settings string, then "::", then the email string;
                // action joins the autoshare and sign-in strings with no separator; label is the
                // sign-in string alone.
                GtmUtil.recordOnCellularProcess(
                        getResources().getString(R.string.gtm_category_settings_socialmedia) + "::" +
                                getResources().getString(R.string.gtm_email),
                        getResources().getString(R.string.gtm_autoshare) + getResources()
                                .getString(R.string.gtm_sign_in),
                        getResources().getString(R.string.gtm_sign_in));

                // The Firebase event carries the same category, action and label as the GTM call,
                // plus the fixed screen name "Email Setup", and is logged as "event_click".
                Bundle bundleGmailSignIn = new Bundle();
                bundleGmailSignIn.putString("screen_name", "Email Setup");
                bundleGmailSignIn.putString("eventCategory",
                        getResources().getString(R.string
                                .gtm_category_settings_socialmedia)
                                + "::" + getResources()
                                .getString(R.string.gtm_email));
                bundleGmailSignIn.putString("eventAction",
                        getResources().getString(R.string
                                .gtm_autoshare)
                                + getResources().getString(R.string.gtm_sign_in));
                bundleGmailSignIn.putString("eventLabel",
                        getResources().getString(R.string
                                .gtm_sign_in));
                FirebaseAnalytics.getInstance(getContext()).logEvent("event_click",
                        bundleGmailSignIn);
                break;
            case R.id.button_outlook:
                Intent goToOutlookAuth = new Intent(getActivity(),
                    EmailSignInOauthActivity.class);
                Bundle extras1 = new Bundle();
                // This branch matches the Gmail branch in every step except account type 2.
                extras1.putInt("email_account_type", 2);
                goToOutlookAuth.putExtras(extras1);
                startActivityForResult(goToOutlookAuth, 0);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
                GtmUtil.recordOnCellularProcess(
                        getResources().getString(R.string.gtm_category_settings_socialmedia) + "::" +
                                getResources().getString(R.string.gtm_email),
                        getResources().getString(R.string.gtm_autoshare) + getResources()
                                .getString(R.string.gtm_sign_in),
                        getResources().getString(R.string.gtm_sign_in));

                Bundle bundleOutlookSignIn = new Bundle();
                bundleOutlookSignIn.putString("screen_name", "Email Setup");
                bundleOutlookSignIn.putString("eventCategory",
                        getResources().getString(R.string
                                .gtm_category_settings_socialmedia)
                                + "::" + getResources()
                                .getString(R.string.gtm_email));
                bundleOutlookSignIn.putString("eventAction",
                        getResources().getString(R.string
                                .gtm_autoshare)
                                + getResources().getString(R.string.gtm_sign_in));
                bundleOutlookSignIn.putString("eventLabel",
                        getResources().getString(R.string
                                .gtm_sign_in));
                FirebaseAnalytics.getInstance(getContext()).logEvent("event_click",
                        bundleOutlookSignIn);
                break;
            case R.id.button_smtp:
                // The fragment is built before the null check but is only used while the fragment
                // is attached to an activity.
                Fragment fg = new EmailSignInFragment();
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().
                            getSupportFragmentManager();
                    Bundle accountTypeBundle = new Bundle();
                    accountTypeBundle.putInt("email_account_type", 0);
                    fg.setArguments(accountTypeBundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                        .replace(((EmailAccountBaseActivity) getActivity()).mFgLayout, fg);
                    transaction.commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The onActivityResult is called back from EmailSignInOauthActivity when logged in
     * @param requestCode Unused
     * @param resultCode  If 200 then it has been logged in
     * @param data Unused
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 200, including a cancelled activity, leaves this screen in
        // place.
        if (resultCode == 200) {
            if (getActivity() != null) {
                EmailSendFragment fragment = new EmailSendFragment();
                // The container is replaced the same way as in the SMTP branch, but with no custom
                // animations.
                getFragmentManager().beginTransaction().replace(((EmailAccountBaseActivity)
                        getActivity()).mFgLayout, fragment).commit();
            }

        }
    }


}
