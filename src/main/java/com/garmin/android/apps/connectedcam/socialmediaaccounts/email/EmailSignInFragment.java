/*
 * Lets the user sign in to an email account used for sending, or sign out of one already signed
 * in, working through a shared BackgroundMail instance. onCreateView inflates one of two layouts
 * depending on the activity's setup flag, binds the views, registers mHandler as BackgroundMail's
 * login handler, and shows either the signed-in view or the SMTP entry form. The sign-in button
 * copies the fields into BackgroundMail and calls login or loginOut. Results come back as messages
 * to mHandler, which saves settings, swaps in the next fragment or shows an error. Typing an
 * address fills in a known host and port.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.AesCbcWithIntegrity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.Utils;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.NoSuchProviderException;

public class EmailSignInFragment extends DaggerInjectingFragment
        implements TextWatcher, View.OnClickListener {

    private static final String TAG = "EmailSignInFragment";

    @InjectView(R.id.layout_smtp)
    RelativeLayout mSmtpLayout;
    @InjectView(R.id.layout_not_oauth_info)
    RelativeLayout mNotOauthInfoLayout;
    @InjectView(R.id.edittext_username)
    EditText mUsernameEditText;
    @InjectView(R.id.edittext_password)
    EditText mPwdEditText;
    @InjectView(R.id.textview_mailhost)
    TextView mMailhostTextView;
    @InjectView(R.id.edittext_mailhost)
    EditText mMailhostEditText;
    @InjectView(R.id.textview_port)
    TextView mPortTextView;
    @InjectView(R.id.edittext_port)
    EditText mPortEditText;
    @InjectView(R.id.view2)
    View mHostNameLine;
    @InjectView(R.id.view3)
    @Optional
    View mPortLine;
    @InjectView(R.id.textview_error_msg)
    TextView mErrorMsgTextView;
    @InjectView(R.id.button_login)
    Button mSigninBtn;

    /**
     * Host and port pairs that afterTextChanged fills in when the typed address contains the
     * matching domain; all four use port 587.
     */
    private final static String HOST_GMAIL = "smtp.gmail.com";
    private final static String PORT_GMAIL = "587";

    private final static String HOST_OUTLOOK = "smtp-mail.outlook.com";
    private final static String PORT_OUTLOOK = "587";

    private final static String HOST_YAHOO = "smtp.mail.yahoo.com";
    private final static String PORT_YAHOO = "587";

    private final static String HOST_ICLOUD = "smtp.mail.me.com";
    private final static String PORT_ICLOUD = "587";

    /**
     * Taken from BackgroundMail.getInstance; it carries the entered credentials from onClick to
     * the success branch of mHandler, which reads them back for saving.
     */
    private BackgroundMail mBackgroundMail;
    private Fragment mFragment;
    private ProgressDialog mProgressDialog;
    private ViewGroup mContainer;
    private Context mAppContext;
    /**
     * Receives login results from BackgroundMail by message code; what each code means follows
     * from the string its branch shows: 1 success, 2 login failure, 3 empty field, 4 no network, 5
     * signed out.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // login fail.
                    if (null != getActivity() && mAccountType == 0) {
                        mErrorMsgTextView.setText(getString(R.string.cc_login_fail));
                        mMailhostTextView.setVisibility(View.VISIBLE);
                        mMailhostEditText.setVisibility(View.VISIBLE);
                        mPortTextView.setVisibility(View.VISIBLE);
                        mPortEditText.setVisibility(View.VISIBLE);
                        mHostNameLine.setVisibility(View.VISIBLE);

                        // mPortLine may be null because its injection is optional, so it is shown
                        // only when the activity is in setup mode.
                        if (((EmailAccountBaseActivity) getActivity()).mIsInSetup) {
                            mPortLine.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs outside the activity check, so the dialog shown by onClick is dismissed
                    // in every case.
                    hideProgressDialog();

                    Log.d(TAG, mAppContext.getString(R.string.cc_login_fail));
                    break;

                case 1:
                    // login successful
                    SettingsManager.saveEmailAddr(mAppContext, mBackgroundMail.getUserEmail());
                    SettingsManager.saveEmailAccountType(mAppContext, mAccountType);
                    SettingsManager.saveEmailIsEnable(mAppContext, true);

                    // save password with encrypt
                    if (mAccountType == 0) {
                        try {
                            AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKey();
                            final String keyString = AesCbcWithIntegrity.keyString(key);
                            SettingsManager.saveEmailPwdSalt(mAppContext, keyString);
                            SettingsManager.saveEmailPwd(mAppContext,
                                (Utils.encryptIt(mBackgroundMail.getEmailPassword(), key)));
                        } catch (UnsupportedEncodingException e) {
                            // If encryption throws, the exception is only printed; host and port
                            // below are still saved, while the stored password may be missing.
                            e.printStackTrace();
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }

                        SettingsManager.saveEmailHost(mAppContext, mBackgroundMail.getMailhost());
                        SettingsManager.saveEmailPort(mAppContext, mBackgroundMail.getMailPort());
                    }

                    if (null != getActivity()) {
                        // Replaces this fragment in the activity's container with the send screen,
                        // using the fragment manager that hosts this fragment.
                        EmailSendFragment fragment = new EmailSendFragment();
                        getFragmentManager().beginTransaction()
                            .replace(((EmailAccountBaseActivity)getActivity()).mFgLayout, fragment).commit();
                    }

                    Log.d(TAG, mAppContext.getString(R.string.cc_login_successful));

                    hideProgressDialog();

                    break;
                case 3:
                    if (null != getActivity()) {
                        mErrorMsgTextView.setText(getString(R.string.cc_empty_field));

                        mMailhostTextView.setVisibility(View.VISIBLE);
                        mMailhostEditText.setVisibility(View.VISIBLE);
                        mPortTextView.setVisibility(View.VISIBLE);
                        mPortEditText.setVisibility(View.VISIBLE);
                        mHostNameLine.setVisibility(View.VISIBLE);

                        if (((EmailAccountBaseActivity) getActivity()).mIsInSetup) {
                            mPortLine.setVisibility(View.VISIBLE);
                        }
                    }

                    hideProgressDialog();

                    break;

                case 4:
                    if (null != getActivity()) {
                        mErrorMsgTextView.setText(getString(R.string.cc_no_network));
                    }

                    hideProgressDialog();

                    break;

                case 5:
                    if (mAccountType == 1
                        || mAccountType == 2) {
                        // API 21 added the asynchronous removeAllCookies; earlier versions only
                        // offer removeAllCookie.
                        if (Build.VERSION.SDK_INT >= 21) {
                            CookieManager.getInstance().removeAllCookies(null);
                        } else {
                            CookieManager.getInstance().removeAllCookie();
                        }
                        // Cookies and the OAuth2Helper credential store are cleared only for
                        // account types 1 and 2.
                        OAuth2Helper.geInstants(mAccountType).deleteCredentialStore();
                    }
                    // Email preferences are cleared whether or not the activity still exists, so
                    // the sign-out is kept even if the UI is gone.
                    SettingsManager.clearEmailPref(mAppContext);

                    if (null != getActivity()) {
                        mErrorMsgTextView.setText(getString(R.string.cc_sign_out));

                        // Slides to EmailSignInAccountFragment using the activity's fragment
                        // manager, unlike case 1, which uses getFragmentManager.
                        getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                            .replace(((EmailAccountBaseActivity)getActivity()).mFgLayout, new EmailSignInAccountFragment()).commit();
                    }

                    // Runs after the UI swap for every account type.
                    OAuth2Helper.clear();

                    break;

                default:
                    break;
            }
        }
    };
    private int mAccountType;
    private FirebaseAuth mAuth;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mAuth = FirebaseAuth.getInstance();

        View rootView;

        // The activity is cast to EmailAccountBaseActivity, which throws ClassCastException for
        // any other host. Its mIsInSetup flag picks between the two layouts, and the same flag
        // guards every later use of mPortLine.
        if (((EmailAccountBaseActivity) getActivity()).mIsInSetup) {
            rootView = layoutInflater.inflate(R.layout.fragment_email_sign_in_setup,
                container, false);
        } else {
            rootView = layoutInflater.inflate(R.layout.fragment_email_sign_in,
                container, false);
        }

        // Views must be bound before the show methods, the handler or the click listener touch any
        // of them.
        ButterKnife.inject(this, rootView);
        // A failure to lock the orientation is printed and ignored.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((EmailAccountBaseActivity) getActivity())
                .setCurrentFragment(EmailAccountBaseActivity.CURRENT_FRAGMENT.EMAIL_SIGN_IN);
        mFragment = this;
        mContainer = container;

        // Arguments take priority, and a missing key then gives -1. With -1 and no stored login,
        // neither form setup below runs. Without arguments, the saved account type is used.
        mAccountType = getArguments() != null ? getArguments().getInt("email_account_type", -1)
            : SettingsManager.getEmailAccountType(getContext());

        mAppContext = getActivity().getApplicationContext();
        // Registering mHandler here is what routes login results back to this fragment.
        mBackgroundMail = BackgroundMail.getInstance(getActivity());
        mBackgroundMail.setLoginHandler(mHandler);
        mBackgroundMail.setContext(getActivity());

        try {
            // A logged-in session shows the signed-in view for any account type. The SMTP form is
            // set up only for type 0 when not logged in, so other types keep the layout's
            // defaults.
            if (mBackgroundMail.isLogin()) {
                showLogoutUi();
            } else if (mAccountType == 0 && !mBackgroundMail.isLogin()) {
                showSmtpLoginUi();
            }
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        mSigninBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views, then dismisses any dialog still showing from a pending login.
        ButterKnife.reset(this);
        hideProgressDialog();
    }

    /**
     * Fills the form from saved settings and locks it, turning the button into a sign-out button.
     * Only the default branch, which also covers type 0 and -1, restores the password, host and
     * port.
     */
    private void showLogoutUi() {
        mSigninBtn.setText(R.string.cc_sign_out);

        mUsernameEditText.setText(SettingsManager.getEmailAddr(getActivity()));
        mUsernameEditText.setEnabled(false);

        switch (mAccountType) {
            case 1:
                // enable g+ loginout.
                mNotOauthInfoLayout.setVisibility(View.GONE);
                break;
            case 2:
                // enable outlook loginout.
                mNotOauthInfoLayout.setVisibility(View.GONE);
                break;
            default:
                // enable setmp loginout.
                mNotOauthInfoLayout.setVisibility(View.VISIBLE);

                try {
                    String password = SettingsManager.getEmailPwd(getActivity());
                    String salt = SettingsManager.getEmailPwdSalt(getActivity().getApplicationContext());
                    // Decryption is skipped when either the stored password or the salt is empty,
                    // and then the stored value is shown as is. The salt string is the key string
                    // saved on login, turned back into keys here.
                    if (!password.equals("") && !salt.equals("")) {
                        AesCbcWithIntegrity.SecretKeys secretKey = AesCbcWithIntegrity.keys(salt);
                        password = Utils.decryptIt(SettingsManager.getEmailPwd(getActivity().getApplicationContext()), secretKey);
                    }
                    mPwdEditText.setText(password);
                    mPwdEditText.setInputType(129);
                    mMailhostEditText.setText(SettingsManager.getEmailHost(getActivity()));
                    mPortEditText.setText(SettingsManager.getEmailPort(getActivity()));

                    // The fields are disabled while signed in; the only action left is signing
                    // out.
                    mMailhostEditText.setEnabled(false);
                    mPwdEditText.setEnabled(false);
                    mPortEditText.setEnabled(false);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Resets the form to blank, with host and port hidden as INVISIBLE so they keep their layout
     * space; mHandler reveals them again on codes 2 and 3. The text watcher that fills in the host
     * is registered only here, so only the SMTP form gets it.
     */
    private void showSmtpLoginUi() {
        mSmtpLayout.setVisibility(View.VISIBLE);
        mNotOauthInfoLayout.setVisibility(View.VISIBLE);

        mUsernameEditText.setText("");
        mUsernameEditText.addTextChangedListener(this);

        mPwdEditText.setText("");

        mMailhostTextView.setVisibility(View.INVISIBLE);
        mMailhostEditText.setText("");
        mMailhostEditText.setVisibility(View.INVISIBLE);

        mPortTextView.setVisibility(View.INVISIBLE);
        mPortEditText.setText("");
        mPortEditText.setVisibility(View.INVISIBLE);

        mHostNameLine.setVisibility(View.INVISIBLE);

        if (((EmailAccountBaseActivity) getActivity()).mIsInSetup) {
            mPortLine.setVisibility(View.INVISIBLE);
        }

        // Only a warning; the sign-in button still works.
        if (!Utils.isNetworkAvailable(getActivity())) {
            mErrorMsgTextView.setText(getString(R.string.cc_no_network));
        }
    }

    /**
     * Built lazily once and reused. hideProgressDialog dismisses it, and the same instance is
     * shown again on the next login.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            // Consumes the back key while the dialog shows, so a pending login cannot be dismissed
            // that way; other keys pass through.
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                    boolean result = false;

                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && mProgressDialog != null
                            && mProgressDialog.isShowing()) {
                        result = true;
                    }

                    return result;
                }
            });
            mProgressDialog.setMessage(getString(R.string.cc_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, which lets every handler
     * branch and onDestroy call it.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        Pattern patternGmail = Pattern.compile("@gmail\\.com");
        Pattern patternYahoo = Pattern.compile("@yahoo\\.com");
        Pattern patternIcloud = Pattern.compile("@icloud\\.com");
        // mail domains served by outlook
        Pattern patternOutlook = Pattern.compile("(@outlook\\.com)|(@live\\.com)|(@hotmail\\.com)");
        Matcher matcherGmail = patternGmail.matcher(mUsernameEditText.getText().toString());
        Matcher matcherYahoo = patternYahoo.matcher(mUsernameEditText.getText().toString());
        Matcher matcherIcloud = patternIcloud.matcher(mUsernameEditText.getText().toString());
        Matcher matcherOutlook = patternOutlook.matcher(mUsernameEditText.getText().toString());
        if (matcherGmail.find()) {
            mMailhostEditText.setText(HOST_GMAIL);
            mPortEditText.setText(PORT_GMAIL);

        } else if (matcherYahoo.find()) {
            mMailhostEditText.setText(HOST_YAHOO);
            mPortEditText.setText(PORT_YAHOO);
        } else if (matcherIcloud.find()) {
            mMailhostEditText.setText(HOST_ICLOUD);
            mPortEditText.setText(PORT_ICLOUD);
        } else if (matcherOutlook.find()) {
            mMailhostEditText.setText(HOST_OUTLOOK);
            mPortEditText.setText(PORT_OUTLOOK);
        } else {
            mMailhostEditText.setText("");
            mPortEditText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                try {
                    // When not logged in, the four field values are copied into BackgroundMail,
                    // and the check below reads them back through its getters.
                    if (!mBackgroundMail.isLogin()) {
                        mBackgroundMail.setUserEmail(
                                mUsernameEditText.getText().toString().equals("") ? ""
                                        : mUsernameEditText.getText().toString());
                        mBackgroundMail.setEmailPassword(
                                mPwdEditText.getText().toString().equals("") ? ""
                                        : mPwdEditText.getText().toString());
                        mBackgroundMail.setMailHost(
                                mMailhostEditText.getText().toString().equals("") ? ""
                                        : mMailhostEditText.getText().toString());
                        mBackgroundMail.setMailPort(
                                mPortEditText.getText().toString().equals("") ? ""
                                        : mPortEditText.getText().toString());

                        // Login starts only if the password and email are non-empty and neither
                        // the host nor the port is empty. Example: an unknown domain leaves the
                        // host empty, so cc_login_fail is set here directly without going through
                        // mHandler, and the hidden fields stay hidden.
                        if (!mBackgroundMail.getEmailPassword().equals("")
                                && !mBackgroundMail.getUserEmail().equals("")
                                && !(mBackgroundMail.getMailhost().equals("")
                                | mBackgroundMail.getMailPort().equals(""))) {
                            mErrorMsgTextView.setText("");
                            // The dialog stays up until mHandler receives a result message and
                            // hides it.
                            showProgressDialog();
                            mBackgroundMail.login();
                        } else {
                            mErrorMsgTextView.setText(getString(R.string.cc_login_fail));
                        }

                        // The analytics event is sent for valid and rejected attempts alike.
                        GtmUtil.recordOnCellularProcess(getResources().getString(R.string.gtm_category_settings_socialmedia) + "::" + getResources().getString(R.string.gtm_email),
                                getResources().getString(R.string.gtm_autoshare) + getResources().getString(R.string.gtm_sign_in),
                                getResources().getString(R.string.gtm_sign_in));

                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "Email Setup");
                        bundle.putString("eventCategory", (getResources().getString(R.string.gtm_category_settings_socialmedia) + "::" + getResources().getString(R.string.gtm_email)));
                        bundle.putString("eventAction", (getResources().getString(R.string.gtm_autoshare) + getResources().getString(R.string.gtm_sign_in)));
                        bundle.putString("eventLabel", getResources().getString(R.string.gtm_sign_in));

                        FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", bundle);
                    } else {
                        // Besides the mail logout, this also signs out of Firebase if a user is
                        // signed in there.
                        mBackgroundMail.loginOut();

                        if (null != mAuth.getCurrentUser()) {
                            mAuth.signOut();
                        }

                        GtmUtil.recordOnCellularProcess(getResources().getString(R.string.gtm_category_settings_socialmedia) + "::" + getResources().getString(R.string.gtm_email),
                                getResources().getString(R.string.gtm_autoshare) + getResources().getString(R.string.gtm_sign_out),
                                getResources().getString(R.string.gtm_sign_out));

                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "Email Setup");
                        bundle.putString("eventCategory", (getResources().getString(R.string.gtm_category_settings_socialmedia) + "::" + getResources().getString(R.string.gtm_email)));
                        bundle.putString("eventAction", (getResources().getString(R.string.gtm_autoshare) + getResources().getString(R.string.gtm_sign_out)));
                        bundle.putString("eventLabel", getResources().getString(R.string.gtm_sign_out));

                        FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", bundle);
                    }
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
