/*
 * Screen that changes the Wi-Fi password of the active camera, with two modes chosen by
 * MainActivity.sIsInitSuccess: a setup layout with a loader and a contact dialog when it is not
 * INIT_SUCCESS, otherwise a settings layout with a toolbar. Text watchers on the old, new and
 * repeat fields keep two flags, mIsOldPwdCorrected and mIsRepeatNewPwdCorrected, and
 * setResetBtnEnable enables the reset button only when both are true. The old password is checked
 * on the camera by a delayed runnable, and answers come back as EventBus events. Pressing reset
 * sends the change, and its success event reconfigures the saved network or disconnects from it.
 * The activity then finishes, either by opening the system Wi-Fi settings or by returning the new
 * password as its result.
 */
package com.garmin.android.apps.connectedcam.wifi.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.googleTagManager.AnalyticUtils;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.util.SessionManagerCamera;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraDescriptor;
import com.garmin.android.lib.camera.events.CameraAdapterCheckWifiPwdCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterCheckWifiPwdCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraAdapterSendWifiCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterSendWifiCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraInitSuccessEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class WifiSettingActivity extends DaggerInjectingActivity implements View.OnClickListener {

    private static final String TAG = "WifiSettingActivity";

    @InjectView(R.id.wifisetting_edittext_oldpwd)
    EditText mOldPwdEdittext;
    @InjectView(R.id.wifisetting_edittext_newpwd)
    EditText mNewPwdEdittext;
    @InjectView(R.id.wifisetting_edittext_renewpwd)
    EditText mRepeatNewPwdEdittext;
    @InjectView(R.id.wifisetting_button_reset)
    Button mResetBtn;
    @InjectView(R.id.wifisetting_imgview_newpwd)
    ImageView mNewPwdImg;
    @InjectView(R.id.wifisetting_imgview_oldpwd)
    ImageView mOldpwdImg;
    @InjectView(R.id.wifisetting_imgview_renewpwd)
    ImageView mRepeatPwdImg;
    @InjectView(R.id.wifisetting_texiview_warning)
    TextView mWarningTextview;
    /**
     * Optional binding, so this stays null when the inflated layout has no ssid_labeltext view; it
     * is read only on setup-mode paths.
     */
    @InjectView(R.id.ssid_labeltext)
    @Optional
    EditText mSsidText;

    /**
     * Set by the focus listener when the new-password field gains focus while it holds text; the
     * next edit then replaces the whole field instead of extending it.
     */
    private boolean mShouldNewPwdEditTextClear;
    /**
     * True once the camera accepts the old password; setup mode sets it to true in onCreate
     * because no old password is entered there.
     */
    private boolean mIsOldPwdCorrected = false;
    /**
     * True only when the repeat field is exactly equal to the new-password field.
     */
    private boolean mIsRepeatNewPwdCorrected = false;

    private Handler mHandler;
    private WifiManager mWifiManager;
    private RelativeLayout r_sect_loader_pass, r_sect_dialog_contact;
    private FloatingActionButton r_sect_info;
    private Button btn_cancel,btn_yes_contact;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    private int mNetworkId;

    List<ScanResult> scanResults;
    private SessionManagerCamera sessionManagerCamera ;

    /**
     * Posted 1000 ms after the last edit of the old-password field and sends the typed text to the
     * active camera for checking; the result arrives as a CheckWifiPwd succeeded or failed event.
     * Any exception is printed and swallowed, so a failed check leaves the flag false and the
     * button disabled.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {

            try{
            if (mOldPwdEdittext.getText().toString() != null) {
                try {
                    mCameraAdapter.checkWifiPasswordCommand(mCameraAdapter.getActiveCameraId(),
                            mOldPwdEdittext.getText().toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * In setup mode, shows the camera's Wi-Fi SSID from its descriptor and hides the old-password
     * field; nothing changes if no camera is connected or the descriptor has no SSID.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS) {
            if (mCameraAdapter.hasConnectedCameras()) {
                CameraDescriptor descriptor =
                        mCameraAdapter.getCameraDescriptor(mCameraAdapter.getActiveCameraId());
                if (descriptor != null && descriptor.getWifiSSID() != null) {
                    mSsidText.setText(descriptor.getWifiSSID());
                    mOldPwdEdittext.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("MMM", "Cam id : " + mCameraAdapter.getActiveCameraId());
        try {
            // Stores the active camera id in the session manager, which the settings-mode success
            // path later reads for the SSID; failures are printed so the screen still opens.
            sessionManagerCamera = new SessionManagerCamera(this);
            if (mCameraAdapter.getActiveCameraId() != null) {
                sessionManagerCamera.manageCameraID(mCameraAdapter.getActiveCameraId());
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // setContentView must come before the findViewById calls below and before
        // ButterKnife.inject; the r_sect and dialog button views are looked up only in setup mode
        // and stay null otherwise.
        if (MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS) {
            setContentView(R.layout.activity_wifi_setup);

            // Setup mode has no old-password check, so this flag starts true and only the repeat
            // flag gates the reset button.
            mIsOldPwdCorrected = true;
            r_sect_loader_pass = (RelativeLayout) findViewById(R.id.r_sect_loader_pass);
            r_sect_info = (FloatingActionButton) findViewById(R.id.r_sect_info);
            r_sect_dialog_contact = (RelativeLayout) findViewById(R.id.r_sect_dialog_contact);
            btn_cancel =(Button) findViewById(R.id.btn_cancel);
            btn_yes_contact =(Button) findViewById(R.id.btn_yes_contact);
        }
        else{
            setContentView(R.layout.activity_wifi_setting);

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mNetworkId =mWifiManager.getConnectionInfo().getNetworkId();

        // Binds the views of whichever layout was just inflated; every @InjectView field except
        // the optional SSID field must exist in both layouts or inject fails.
        ButterKnife.inject(this);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            firebaseAnalytics.setCurrentScreen(this, "wifi password",
                    "WifiSettingActivity.java");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // These listeners are attached only in setup mode because the dialog views were looked up
        // only there.
        if (MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS) {

            r_sect_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    r_sect_dialog_contact.setVisibility(View.VISIBLE);
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    r_sect_dialog_contact.setVisibility(View.GONE);
                }
            });

            btn_yes_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    r_sect_dialog_contact.setVisibility(View.GONE);
                    try {
                        // Opens a chooser for an email with a fixed recipient and subject; if no
                        // app can handle it, the exception is printed and the dialog stays hidden.
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto",  "support@mail.example", null));
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Problème Connexion");
                        startActivity(Intent.createChooser(emailIntent, "Problème Connexion"));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Records the screen view with brand, site code and the default locale's country and
        // language; any exception is printed and ignored.
        try {
            String Brand = "ds";
            String SiteCode="dspp";
            if ("com.psa.ds.connectedcam".equals("com.psa.citroen.connectedcam")) {
                Brand = "citroen";
                SiteCode="cpp";
            }
            AnalyticUtils analyticUtils = new AnalyticUtils(getApplicationContext());
             analyticUtils.TrackSreen("Wifi Setting", Brand,
                            Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(),
                    SiteCode, "connected cam", "central");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Every change cancels all pending handler posts, clears the check icon and marks the old
        // password unverified, and afterTextChanged schedules a new check 1000 ms later. Typing
        // quickly therefore sends only one camera check: for example, keystrokes at 0, 300 and 600
        // ms lead to a single check at 1600 ms.
        mOldPwdEdittext.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHandler.removeCallbacksAndMessages(null);
                mOldpwdImg.setImageResource(android.R.color.transparent);
                mIsOldPwdCorrected = false;
                setResetBtnEnable();
            }

            @Override public void afterTextChanged(Editable s) {
                mHandler.postDelayed(runnable, 1000);
            }
        });
        mShouldNewPwdEditTextClear = false;
        mNewPwdEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focus change on an empty field leaves the flag as it is, so focusing an empty
                // field never starts the replace-on-first-edit behavior.
                if (mNewPwdEdittext == null || mNewPwdEdittext.getText().length() == 0) {
                    return;
                }

                mShouldNewPwdEditTextClear = hasFocus;
            }
        });
        // Two modes. While mShouldNewPwdEditTextClear is set, the first edit replaces the whole
        // text with only the last character typed, or with nothing if the edit shortened the text.
        // Otherwise the text is validated against the default password, the minimum length and the
        // repeat field.
        mNewPwdEdittext.addTextChangedListener(new TextWatcher() {
            private String oldStr = "";
            private String newStr = "";
            private String resultStr = "";

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mNewPwdImg.setImageResource(android.R.color.transparent);
                mRepeatPwdImg.setImageResource(android.R.color.transparent);
                // Entering replace mode also empties the repeat field, which runs the repeat
                // watcher, and marks the repeat as unconfirmed.
                if (mShouldNewPwdEditTextClear) {
                    oldStr = s.toString();
                    mRepeatNewPwdEdittext.getText().clear();

                    mIsRepeatNewPwdCorrected = false;
                }
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mShouldNewPwdEditTextClear) {
                    newStr = s.toString();
                    // Example: with old text "abcdefgh", typing "x" at the end gives "abcdefghx",
                    // which is longer, so resultStr becomes "x"; deleting one character gives a
                    // 7-character string, so resultStr becomes "".
                    if (oldStr.length() > newStr.length()) {
                        resultStr = "";
                    } else if (newStr.length() != 0) {
                        resultStr = newStr.substring(newStr.length() - 1);
                    }
                } else {
                    // Checked in this order: equal to the default password string gives the
                    // default warning; more than 7 characters (8 or more) with an empty repeat
                    // field marks the new value as acceptable and shows the repeat field;
                    // non-empty and equal to the repeat field marks both as matching; anything
                    // else shows the new-password warning. For example, "abc" with an empty repeat
                    // field falls through to the last branch. Setup mode uses the warn_icn and
                    // check_white icons and settings mode uses thumbnail_error and
                    // thumbnail_check; the swapped ternaries choose the same icon either way.
                    if (s.toString()
                            .equals(getResources().getString(R.string.cc_wifi_default_pwd).toString())) {
                        mNewPwdImg.setImageResource(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS ? R.drawable.warn_icn : R.drawable.thumbnail_error);
                        mRepeatPwdImg.setImageResource(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS ? R.drawable.thumbnail_error : R.drawable.warn_icn);

                        isWarningShow(false, true);
                        mIsRepeatNewPwdCorrected = false;
                        setResetBtnEnable();
                    } else if (s.toString().length() > 7
                            && mRepeatNewPwdEdittext.getText().length() == 0) {
                        mNewPwdImg.setImageResource(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS ? R.drawable.thumbnail_check : R.drawable.check_white);
                        isWarningShow(false, false);
                        setResetBtnEnable();
                    } else if (s.toString().length() != 0 && s.toString()
                            .equals(mRepeatNewPwdEdittext.getText().toString())) {
                        mNewPwdImg.setImageResource(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS ? R.drawable.check_white : R.drawable.thumbnail_check);
                        mRepeatPwdImg.setImageResource(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS ? R.drawable.thumbnail_check : R.drawable.check_white);
                        isWarningShow(false, false);
                        setResetBtnEnable();
                    } else {
                        mNewPwdImg.setImageResource(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS ? R.drawable.warn_icn : R.drawable.thumbnail_error);
                        mRepeatPwdImg.setImageResource(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS ? R.drawable.thumbnail_error : R.drawable.warn_icn);

                        isWarningShow(true, false);
                        mIsRepeatNewPwdCorrected = false;
                        setResetBtnEnable();
                    }
                }
            }

            // The flag is cleared before replace, so the watcher pass that replace triggers runs
            // the normal validation on the shortened text.
            @Override public void afterTextChanged(Editable s) {
                if (mShouldNewPwdEditTextClear) {
                    mShouldNewPwdEditTextClear = false;
                    s.replace(0, s.length(), resultStr);
                }

            }
        });
        // The repeat field stays hidden until isWarningShow(false, false) shows it, which happens
        // once the new password passes a check.
        mRepeatNewPwdEdittext.setVisibility(View.INVISIBLE);
        // The repeat field has to be a prefix of the new password. With a new value "abcdefgh":
        // "abc" is a proper prefix, so no icon shows and the flag stays false; "abd", an empty
        // field or a longer text show errors; "abcdefgh" shows checks and sets the flag true.
        mRepeatNewPwdEdittext.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mNewPwdImg.setImageResource(android.R.color.transparent);
                mRepeatPwdImg.setImageResource(android.R.color.transparent);
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(s.length() != 0 && s.length() <= mNewPwdEdittext.getText()
                        .length() && s.subSequence(0, s.length())
                        .toString()
                        .equals(mNewPwdEdittext.getText()
                                .subSequence(0, s.length())
                                .toString()))) {
                    mNewPwdImg.setImageResource(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS ? R.drawable.warn_icn : R.drawable.thumbnail_error);
                    mRepeatPwdImg.setImageResource(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS ? R.drawable.thumbnail_error : R.drawable.warn_icn);

                    mIsRepeatNewPwdCorrected = false;
                    setResetBtnEnable();
                } else if (s.length() != 0 && s.length() == mNewPwdEdittext.length()) {
                    mNewPwdImg.setImageResource(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS ? R.drawable.check_white : R.drawable.thumbnail_check);
                    mRepeatPwdImg.setImageResource(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS ? R.drawable.thumbnail_check : R.drawable.check_white);

                    mIsRepeatNewPwdCorrected = true;
                    setResetBtnEnable();
                } else {
                    mIsRepeatNewPwdCorrected = false;
                    setResetBtnEnable();
                }

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        // This first call leaves the button disabled in both modes, because
        // mIsRepeatNewPwdCorrected starts false.
        mResetBtn.setOnClickListener(this);
        setResetBtnEnable();
        // The old-password watcher dereferences mHandler, so it has to exist before the user can
        // edit that field.
        mHandler = new Handler();

        // Registers the onEvent methods below for camera events; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        try {
            GtmUtil.recordScreenOnMainProcess(
                    getResources().getString(R.string.gtm_screen_wifi_password));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default-password warning has priority over the new-password warning. Either warning
     * hides the repeat field and its icon, and when neither is shown the warning text is hidden
     * and the repeat field is shown again.
     */
    public void isWarningShow(boolean isNewWarn, boolean isDefaultWarn) {
        if (isDefaultWarn) {
            mWarningTextview.setVisibility(View.VISIBLE);
            mWarningTextview.setText(
                    getResources().getString(R.string.cc_modify_wifi_default_pwd_warning));
            mRepeatPwdImg.setVisibility(View.INVISIBLE);
            mRepeatNewPwdEdittext.setVisibility(View.INVISIBLE);
        } else if (isNewWarn) {
            mWarningTextview.setVisibility(View.VISIBLE);
            mWarningTextview.setText(
                    getResources().getString(R.string.cc_modify_wifi_new_pwd_warning));
            mRepeatPwdImg.setVisibility(View.INVISIBLE);
            mRepeatNewPwdEdittext.setVisibility(View.INVISIBLE);
        } else {
            mWarningTextview.setVisibility(View.INVISIBLE);
            mRepeatPwdImg.setVisibility(View.VISIBLE);
            mRepeatNewPwdEdittext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the camera accepts the new password: below Android Q, connectToWifi runs with the
     * SSID, which comes from mSsidText in setup mode or from the session manager in settings mode.
     * From Q on, getCurrentSsid runs instead. Exceptions are printed, so a failure leaves the
     * screen open.
     */
    public void onEvent(CameraAdapterSendWifiCommandSucceededEvent sendWifiCommandEvent) {
        if(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS) {
            try {            Log.d("ZZZ",""+"SSID : "+mSsidText.getText().toString());

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                    try {
                        connectToWifi(mSsidText.getText().toString(), mRepeatNewPwdEdittext.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        getCurrentSsid(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    connectToWifi(sessionManagerCamera.getCameraSSID(), mRepeatNewPwdEdittext.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try{
                getCurrentSsid(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * If Wi-Fi is connected and the current SSID contains a fixed marker string, this disconnects
     * from that network. Settings mode then opens the system Wi-Fi settings and finishes. Setup
     * mode waits about 1 s with a CountDownTimer (its ticks do nothing), hides the loader, and
     * returns RESULT_OK with the new password under "newWifiPwd"; the value is taken from the new
     * field, which equals the repeat field once reset was enabled.
     */
    public void getCurrentSsid(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && connectionInfo.getSSID().contains("ConnectedCAM")) {

                wifiManager.disconnect();
            }
        }

        if(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS) {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, 0);
            finish();
        }else{

            new CountDownTimer(1000, 500) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    try{
                        if(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS){
                            try {
                                r_sect_loader_pass.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("newWifiPwd", mNewPwdEdittext.getText().toString());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);

                         finish();
                         }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();

        }

    }

    /**
     * Looks up the saved configuration for the quoted SSID, adding one if none exists, then
     * disconnects, removes that network and saves the configuration list. It finishes the same way
     * as getCurrentSsid.
     */
    private void connectToWifi(final String wifiSsid, final String wifiPass)
    {

        mWifiManager.getConnectionInfo().getSSID().contains("ConnectedCAM");

        // WifiConfiguration stores SSIDs in double quotes, so "Cam1" becomes "\"Cam1\"", which is
        // the same form getExistingNetworkID compares against.
        final String SSID = String.format("\"%s\"", wifiSsid);
        final String networkPass = String.format("\"%s\"", wifiPass);

        // -1 is both the "not found" default and the value addNetwork returns on failure.
        int netId = getExistingNetworkID(SSID, -1);
        if (netId == -1) {
            Log.d(TAG, "New wifi config added");
            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = SSID;
            conf.preSharedKey = "ConnectedCAM";

            netId = mWifiManager.addNetwork(conf);
        }

        // Drop the stored camera network so the system reconnects with the new password
        mWifiManager.disconnect();
        mWifiManager.removeNetwork(netId);
        mWifiManager.saveConfiguration();

            if(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 0);
                finish();
            }else{

                new CountDownTimer(1000, 500) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        try{
                            if(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS){
                                try {
                                    r_sect_loader_pass.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("newWifiPwd", mNewPwdEdittext.getText().toString());
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);

                            finish();}catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }.start();

            }



    }

    /**
     * Returns the networkId of the first saved configuration whose quoted SSID matches exactly, or
     * defaultNetID if none does.
     */
    private int getExistingNetworkID(final String SSID, final int defaultNetID)
    {
        int existingNetId = defaultNetID;

        List<WifiConfiguration> netList = mWifiManager.getConfiguredNetworks();
        for( WifiConfiguration conf : netList )
        {
            if( conf.SSID != null && conf.SSID.equals(SSID) )
            {
                Log.d(TAG, "Pre-configured running");
                existingNetId = conf.networkId;
                break;
            }
        }

        return existingNetId;
    }

    /**
     * Re-evaluates the button, which onClick disabled, so it is enabled again if both flags are
     * still true and the user can retry.
     */
    public void onEvent(CameraAdapterSendWifiCommandFailedEvent sendWifiCommandEvent) {
        setResetBtnEnable();
    }

    /**
     * The camera accepted the old password; this success icon is the same in both modes.
     */
    public void onEvent(CameraAdapterCheckWifiPwdCommandSucceededEvent sendWifiCommandEvent) {
        mOldpwdImg.setImageResource(R.drawable.thumbnail_check);
        mIsOldPwdCorrected = true;
        setResetBtnEnable();
    }

    /**
     * The camera rejected the old password, so the reset button stays disabled until a later check
     * succeeds.
     */
    public void onEvent(CameraAdapterCheckWifiPwdCommandFailedEvent sendWifiCommandEvent) {
        mOldpwdImg.setImageResource( MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS ? R.drawable.warn_icn : R.drawable.thumbnail_error);
        mIsOldPwdCorrected = false;
        setResetBtnEnable();
    }

    /**
     * Leaves the screen when the active camera reports a primary phone id other than this device's
     * guid; onBackPressed acts only in settings mode.
     */
    public void onEvent(CameraStatusReceivedEvent event) {
        if (mCameraAdapter != null && mCameraAdapter.getActiveCameraId() != null
                && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null
                && !mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId())
                .getPrimaryPhoneId()
                .equals(Guid.getDeviceGuid())) {

            onBackPressed();
        }
    }

    /**
     * In effect the button is enabled exactly when both flags are true and disabled in every other
     * case.
     */
    private void setResetBtnEnable() {
        if (mIsOldPwdCorrected && mIsRepeatNewPwdCorrected) {
            mResetBtn.setEnabled(true);
        } else if (!mIsOldPwdCorrected || !mIsRepeatNewPwdCorrected) {
            mResetBtn.setEnabled(false);
        }
    }

    /**
     * Disables the button so the command is not sent twice, then sends the old password and the
     * repeat value, which equals the new one. In setup mode the loader is shown until the success
     * path hides it. The new password is also stored in the session manager, analytics are logged,
     * and CameraInitSuccessEvent.sIsInitSuccess is set to INIT_SUCCESS.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.wifisetting_button_reset) {
            try{
            mResetBtn.setEnabled(false);
            mCameraAdapter.sendWifiCommand(mCameraAdapter.getActiveCameraId(),
                    mOldPwdEdittext.getText().toString(), mRepeatNewPwdEdittext.getText().toString());

            if(MainActivity.sIsInitSuccess != MainActivity.INIT_SUCCESS){
                try {
                    r_sect_loader_pass.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            try {

                sessionManagerCamera.manageCameraPwd(mRepeatNewPwdEdittext.getText().toString());

                GtmUtil.recordOnMainProcess(
                        getResources().getString(R.string.gtm_category_settings_wifi),
                        getResources().getString(R.string.gtm_action_edit_pwd), "RESET");
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "wifi password");
                bundle.putString("event_category",
                        getResources().getString(R.string.gtm_category_settings_wifi));
                bundle.putString("event_action",
                        getResources().getString(R.string.gtm_action_edit_pwd));
                bundle.putString("event_label", "RESET");

                FirebaseAnalytics.getInstance(getApplicationContext())
                        .logEvent("Reset_Password",
                                bundle);


                CameraInitSuccessEvent.sIsInitSuccess = CameraInitSuccessEvent.INIT_SUCCESS;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

            }catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    /**
     * From Android Q on, asks for a Wi-Fi network with this SSID and WPA2 passphrase and binds the
     * whole process to it once it is available; below Q it does nothing.
     */
    private void requestWifiNetwork(String ssid,String password){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
                builder.setSsid(ssid);
                builder.setWpa2Passphrase(password);

                WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

                NetworkRequest.Builder networkRequestBuilder1 = new NetworkRequest.Builder();
                networkRequestBuilder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                networkRequestBuilder1.setNetworkSpecifier(wifiNetworkSpecifier);

                NetworkRequest nr = networkRequestBuilder1.build();

                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {

                        super.onAvailable(network);

                        Log.d(TAG, "onAvailable:" + network);

                        cm.bindProcessToNetwork(network);
                    }

                };

                cm.requestNetwork(nr, networkCallback);
            }


    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is ignored in setup mode; in settings mode it closes the screen with a
     * slide-in-from-left animation.
     */
    @Override public void onBackPressed() {

        if(MainActivity.sIsInitSuccess == MainActivity.INIT_SUCCESS) {
            super.onBackPressed();

            overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Clears the view bindings and stops event delivery before the activity is destroyed, so no
     * late event reaches views that are already null.
     */
    @Override public void onDestroy() {
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
