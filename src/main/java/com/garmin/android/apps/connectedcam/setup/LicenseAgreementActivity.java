/*
 * Drives the license step of the setup wizard. Picking a language reloads the agreement text in
 * that locale, and the terms and the privacy statement each open in a separate activity. Accept
 * becomes available only once both consent boxes are checked; it moves on to the next setup screen
 * and finishes this one. Before opening either document the code checks for internet access, and
 * on Android 6.0 without write-settings permission it asks for that permission. onCreate also
 * reads Wi-Fi scan results for SSIDs containing a fixed camera marker and stores a match in the
 * camera session; below Android 10 it also joins such a network once a scan completes.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.util.NetworkManager;
import com.garmin.android.apps.connectedcam.util.SessionManagerCamera;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.legal.LanguageEnum;
import com.garmin.android.lib.network.WifiUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 'Set up' wizard step.
 * This displays the 'License Agreement' screen and collects user consent to the
 * Terms and Conditions and the Privacy Statement
 */
public class LicenseAgreementActivity extends DaggerInjectingActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = LicenseAgreementActivity.class.getSimpleName();

    @InjectView(R.id.country_spinner)
    Spinner mLangSpinner;

    @InjectView(R.id.license_view_terms_conditions_button)
    Button mViewTermsConditionsBtn;

    @InjectView(R.id.license_view_privacy_statement_button)
    Button mViewPrivacyStatementBtn;

    @InjectView(R.id.accept_button)
    Button mAcceptBtn;

    @InjectView(R.id.agree_checkbox)
    CheckBox mCbx;

    @InjectView(R.id.agree_privacy_checkbox)
    CheckBox mPrivacyCbx;

    @InjectView(R.id.license_description)
    TextView mEulaText;

    /**
     * Display names of the languages in spinner order; a name matching the device locale is moved
     * to the front so it is selected first.
     */
    private List<String> mLanguageList;

    private ArrayAdapter<String> mSpinnerAdapter;

    /**
     * Maps each display language name to its EULA language code; a later enum entry with the same
     * name overwrites an earlier one.
     */
    private HashMap<String, String> mCountryCodeMap;

    /**
     * Created once by showNoMobileDialog and then reused, so repeated calls never stack dialogs.
     */
    private AlertDialog mAlertDialog;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    /**
     * Request code for the write-settings screen; onActivityResult matches against it.
     */
    private static int WRITE_SETTINGS_PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Set after the first network status broadcast so that the Android 6.0 receiver opens the
     * terms only once.
     */
    private boolean mNetworkChangeReceived;
    /**
     * Only created on Android 6.0 without write-settings permission, which is why onDestroy checks
     * it for null.
     */
    private BroadcastReceiver mBroadcast;
    /**
     * Registered on the application context, so it must be unregistered there too, as onDestroy
     * does.
     */
    private BroadcastReceiver mWifiScanReceiver;

    private WifiManager wifiManager;
    /**
     * Holds the most recent scanned SSID that contains the camera marker.
     */
    private String nameSSIDE = "";
    List<ScanResult> scanResults;

    /**
     * Source of the stored camera passphrase and the store for the camera SSID used by the Wi-Fi
     * code.
     */
    private SessionManagerCamera sessionManagerCamera;

    /**
     * Reports mobile data as on only when the SIM is ready and the network type is known. On
     * Android 9 and above it first asks the telephony service to select the network automatically
     * and to enable data; any exception from those calls is printed and ignored.
     */
    private boolean checkMobileDataIsEnabled(Context context) {

        boolean mobileDataEnabled = false; // Assume disabled

        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int simState = tel.getSimState();


        if(simState == TelephonyManager.SIM_STATE_READY) {

            tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    tel.setNetworkSelectionModeAutomatic();
                    tel.setDataEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int state = 0;
            if (tel != null) {
                state = tel.getNetworkType();
            }
            Log.e(TAG,"tel.getDataState() : " + state);
            mobileDataEnabled =  (state != TelephonyManager.NETWORK_TYPE_UNKNOWN);
        }
        return mobileDataEnabled;
    }

    /**
     * Looks up a boolean setDataEnabled method on the runtime telephony class by reflection; a
     * failed lookup is logged rather than thrown.
     */
    public void setMobileDataState(boolean mobileDataEnabled) {
        try {
            TelephonyManager telephonyService = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
        } catch (Exception ex) {
            Log.e(TAG, "Error setting mobile data state", ex);
        }
    }

    /**
     * Calls getDataEnabled by reflection and returns its result; any failure, including the method
     * not existing or a null result, yields false.
     */
    public boolean getMobileDataState() {
        try {
            TelephonyManager telephonyService = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            Method getDataEnabled = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            if (null != getDataEnabled)
                return (Boolean) getDataEnabled.invoke(telephonyService);
        } catch (Exception ex) {
            Log.e(TAG, "Error getting mobile data state", ex);
        }
        return false;
    }

    /**
     * Order matters: ButterKnife must fill the view fields before the spinner and listeners are
     * set up, and the session manager must exist before the Wi-Fi code reads it.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_license_agreement);
        ButterKnife.inject(this);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            sessionManagerCamera = new SessionManagerCamera(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d(TAG,"LANG :" + Locale.getDefault().getDisplayLanguage());

        loadLocalLang();
        // The adapter wraps mLanguageList as loadLocalLang built it, so the first entry is the
        // initial selection and triggers onItemSelected, which loads the EULA text.
        mSpinnerAdapter =
                new ArrayAdapter<String>(this, R.layout.setup_eula_spinner_item, mLanguageList);
        mSpinnerAdapter.setDropDownViewResource(R.layout.setup_eula_spinner_dropdown_item);
        mLangSpinner.setAdapter(mSpinnerAdapter);
        mLangSpinner.setOnItemSelectedListener(this);

        mViewTermsConditionsBtn.setOnClickListener(this);
        mViewPrivacyStatementBtn.setOnClickListener(this);
        mCbx.setOnCheckedChangeListener(this);
        // The boxes start unchecked and Accept starts disabled; onCheckedChanged turns Accept on
        // only once both boxes are checked.
        mCbx.setChecked(false);
        mPrivacyCbx.setOnCheckedChangeListener(this);
        mPrivacyCbx.setChecked(false);
        mAcceptBtn.setOnClickListener(this);
        mAcceptBtn.setEnabled(false);

        try {
            if (!getMobileDataState()) {
                setMobileDataState(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android 6.0 without permission to write settings:
        // open the terms and conditions on the first network status update
        if (Build.VERSION.RELEASE.equals("6.0") && !Settings.System.canWrite(this)) {
            // Registered on the activity itself and unregistered in onDestroy.
            mBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!mNetworkChangeReceived) { //only react to the first network change message.
                        eulaButtonClicked(1);
                        mNetworkChangeReceived = true;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("connect.status.broadcast.action.update");
            registerReceiver(mBroadcast, intentFilter);
        }

        // Below Android 10 the code starts a scan and acts when results arrive. From Android 10 on
        // it only reads the cached scan results and records a matching SSID without joining it.
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.Q){

            try {
                setMobileDataState(true);
                wifiManager = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
                wifiManager.isWifiEnabled();
                Log.d("PPP", "Info wifi :" + wifiManager.getConnectionInfo());

                mWifiScanReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        // EXTRA_RESULTS_UPDATED is false when the scan did not produce fresh
                        // results; in that case the old list is not acted on.
                        boolean success = intent.getBooleanExtra(
                                WifiManager.EXTRA_RESULTS_UPDATED, false);
                        if (success) {
                            scanSuccess();
                        }
                    }
                };

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                getApplicationContext().registerReceiver(mWifiScanReceiver, intentFilter);

                // startScan returns false when the system refuses the scan, for example when scans
                // are throttled; only a toast is shown and the receiver stays registered.
                boolean successA = wifiManager.startScan();
                if (!successA) {
                    // scan failure handling
                    Toast.makeText(this.getApplicationContext(),"Error",Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try {
                setMobileDataState(true);
                wifiManager = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
                Log.d("PPP", "Info wifi :" + wifiManager.getConnectionInfo());
                // Every matching SSID is logged and kept in nameSSIDE, so the last match wins
                // there; the session store is written only while its stored SSID is empty.
                scanResults = wifiManager.getScanResults();

                for (int i = 0; i < scanResults.size(); i++) {

                    if(scanResults.get(i).SSID.contains("ConnectedCAM")){
                        Log.d(TAG,"Wifi : " + scanResults.get(i).SSID);
                        nameSSIDE = scanResults.get(i).SSID;
                        if(sessionManagerCamera.getCameraSSID().equals("")) {
                            sessionManagerCamera.manageCameraSSID(scanResults.get(i).SSID);
                        }
                    }else {
                        Log.d(TAG,"Wifi SSID : " + scanResults.get(i).SSID);
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs from the scan receiver. For each SSID containing the camera marker it joins that
     * network, using the stored passphrase or a built-in default when none is stored, and then
     * records the SSID. With two matches both are joined in turn, and the later request comes
     * last.
     */
    private void scanSuccess() {
        scanResults = wifiManager.getScanResults();

        for(int i=0;i<scanResults.size();i++){
            if(scanResults.get(i).SSID.contains("ConnectedCAM")){
                 Log.d(TAG,"Wifi : " + scanResults.get(i).SSID);
                nameSSIDE = scanResults.get(i).SSID;
                connectToWifi(scanResults.get(i).SSID, sessionManagerCamera.getCameraPwd().equals("") ? "ConnectedCAM" : sessionManagerCamera.getCameraPwd());
                sessionManagerCamera.manageCameraSSID(scanResults.get(i).SSID);
            }else {
                Log.d(TAG,"Wifi SSID : " + scanResults.get(i).SSID);
            }
        }

    }

    /**
     * On Android 10 and above, asks the system for a Wi-Fi network matching the SSID and a WPA2
     * passphrase (the stored one, else the built-in default). When the network becomes available
     * the whole process is bound to it, so the process's sockets use that network instead of the
     * default route.
     */
    private void Show(String SSIDE){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(SSIDE);

            if(sessionManagerCamera.getCameraPwd().equals("")) {
                builder.setWpa2Passphrase("ConnectedCAM");
            }else {
                builder.setWpa2Passphrase(sessionManagerCamera.getCameraPwd());
            }

            final WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();
            final NetworkRequest.Builder builderA = new NetworkRequest.Builder();
            builderA.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builderA.setNetworkSpecifier(wifiNetworkSpecifier);

            final NetworkRequest nr = builderA.build();

            final ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);

            cm.requestNetwork(nr, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Log.d(TAG, "onAvailable:" + network);
                    cm.bindProcessToNetwork(network);
                }
            });
        }
    }

    /**
     * WifiConfiguration expects an ASCII SSID and passphrase wrapped in double quotes, so Cam1 is
     * stored with the quotes as part of the string; getExistingNetworkID compares against this
     * quoted form.
     */
    private void connectToWifi(final String wifiName, String wifiPassword) {
        try {
            WifiConfiguration wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = String.format("\"%s\"", wifiName);
            wifiConfig.preSharedKey = String.format("\"%s\"", wifiPassword);
            int netId = getExistingNetworkID(wifiConfig.SSID, -1);
            // -1 means no saved configuration matched, so a new one is added. Otherwise the saved
            // entry is enabled as it is, and wifiPassword is not applied to it.
            if (netId == -1) {
                // network not already known, create configuration
                try {
                    wifiConfig = new WifiConfiguration();
                    wifiConfig.SSID = String.format("\"%s\"", wifiName);
                    wifiConfig.preSharedKey = String.format("\"%s\"", wifiPassword);
                    int netIdE = wifiManager.addNetwork(wifiConfig);
                    // Disconnecting, calling enableNetwork with true (which disables the other
                    // saved networks) and reconnecting make the device switch to this network now.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netIdE, true);
                    wifiManager.reconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                wifiManager.disconnect();
                wifiManager.enableNetwork(netId, true);
                wifiManager.reconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the networkId of the saved configuration whose SSID equals the quoted SSID, else
     * defaultValue; an exception, such as a null list from getConfiguredNetworks, also yields
     * defaultValue.
     */
    private int getExistingNetworkID(String SSID, int defaultValue) {
        try {
            for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                if (config.SSID != null && config.SSID.equals(SSID)) {
                    return config.networkId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Builds the spinner list and the code map from each LanguageEnum entry that has a language
     * name. The device locale is formed as language-country, for example en-US. An entry whose
     * privacy language code equals that string, or whose name equals the device's display
     * language, is inserted at index 0; others are appended. Because every match goes to the
     * front, the last matching entry ends up first.
     */
    private void loadLocalLang(){
        LanguageEnum lang[] = LanguageEnum.values();
        mLanguageList = new ArrayList<>();
        mCountryCodeMap = new HashMap<>();

        String localization = Locale.getDefault().getLanguage().toString()+"-"+Locale.getDefault().getCountry().toString();

        for(LanguageEnum language : lang){
            if(language.getLanguage()!=null) {
                Log.d(TAG,"THELANGUE : " + language.getLanguage());
                if(localization.toString().equals(language.getGarminPrivacyLanguageCode())){
                    mLanguageList.add(0,language.getLanguage());
                }else {
                    if(language.getLanguage().equals(Locale.getDefault().getDisplayLanguage())){
                        mLanguageList.add(0,language.getLanguage());
                    }else {
                        mLanguageList.add(language.getLanguage());
                    }
                }
                mCountryCodeMap.put(language.getLanguage(), language.getLivetrackEulaLanguageCode());
            }

        }
    }

    /**
     * Accept is the only path in this class that finishes the activity.
     */
    @Override
    public void onBackPressed() {
        //Do nothing, disabled back key
    }

    /**
     * The terms button opens document type 1 and the privacy button type 2; eulaButtonClicked also
     * ticks the matching consent box when the document can be opened. Terms and Accept clicks are
     * recorded to GtmUtil and Firebase Analytics with the same category, action and label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.license_view_terms_conditions_button:
                eulaButtonClicked(1);
                try {
                    GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_settings_register),
                            getResources().getString(R.string.gtm_action_view_terms),
                            "View Terms & Conditions");

                    // Firebase Event

                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "Licence Agreement");
                    bundle.putString("event_category", getResources().getString(R.string.gtm_category_settings_register));
                    bundle.putString("event_action", getResources().getString(R.string.gtm_action_view_terms));
                    bundle.putString("event_label", "View Terms & Conditions");
                    FirebaseAnalytics.getInstance(LicenseAgreementActivity.this).logEvent("event_click", bundle);


                } catch (RemoteException e){
                    e.printStackTrace();
                }
                break;
            case R.id.license_view_privacy_statement_button:
                eulaButtonClicked(2);
                break;
            case R.id.accept_button:

                // Android 5.0 and above go to the overview step and older versions to the warning
                // step; the activity then finishes, so this step is not kept in the back stack.
                startActivity(new Intent(LicenseAgreementActivity.this,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? SetupOverviewActivity.class : SetupWarningActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                try {
                    GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_settings_register),
                            getResources().getString(R.string.gtm_action_accept_terms),
                            "Accept Terms & Conditions");
                    // Firebase Event

                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "Licence Agreement");
                    bundle.putString("event_category", getResources().getString(R.string.gtm_category_settings_register));
                    bundle.putString("event_action", getResources().getString(R.string.gtm_action_accept_terms));
                    bundle.putString("event_label", "Accept Terms & Conditions");
                    FirebaseAnalytics.getInstance(LicenseAgreementActivity.this).logEvent("event_click", bundle);


                } catch (RemoteException e){
                    e.printStackTrace();
                }
                finish();
                break;
        }


    }


    /**
     * Looks up the EULA code for the chosen display name; a name not in mLanguageList falls back
     * to the US code.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mLanguageList.contains(parent.getItemAtPosition(position).toString())){
            setLocaleEula(mCountryCodeMap.get(parent.getItemAtPosition(position).toString()));
        }else{
            setLocaleEula(LanguageEnum.US.getLivetrackEulaLanguageCode());
        }
    }

    /**
     * Reads the EULA string in the chosen language without changing the activity's own locale. It
     * does this by building a separate Resources over the same assets, with a configuration that
     * holds that locale.
     */
    private void setLocaleEula(String code) {
        Configuration conf = new Configuration();

        // zh_CN and zh_TW map to the Chinese Locale constants, because new Locale(code) would
        // treat the whole string as a language. Other codes are used as plain language codes; for
        // example, de gives the German string if one exists.
        if (code.equals("zh_CN")) {
            conf.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (code.equals("zh_TW")) {
            conf.locale = Locale.TRADITIONAL_CHINESE;
        } else {
            conf.locale = new Locale(code);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = new Resources(getAssets(), metrics, conf);

        int resId = R.string.cc_setup_license_eula;
        String Eula = resources.getString(resId);
        mEulaText.setText(Eula);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void showNoMobileDialog()
    {
        if(mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.cc_setup_license_no_network)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed only while the activity is alive, so a
                            // window that is going away is left alone.
                            if(!isDestroyed() && !isFinishing()) {
                                mAlertDialog.dismiss();
                            }
                        }
                    }).create();
        }

        if(!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    /**
     * Home is routed through onBackPressed, which does nothing here, so the up button also keeps
     * the user on this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * ButterKnife.reset nulls the view fields. The network receiver was registered on the activity
     * and the scan receiver on the application context, so each is unregistered on the context it
     * was registered with.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ButterKnife.reset(this);
        if(mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
        if(mWifiScanReceiver != null) {
            getApplicationContext().unregisterReceiver(mWifiScanReceiver);
            mWifiScanReceiver = null;
        }

    }

    /**
     * Runs for either box, including the programmatic checks made by eulaButtonClicked. For
     * example, with terms ticked and privacy not, Accept is disabled; with both ticked it is
     * enabled; unticking either one disables it again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mAcceptBtn.setEnabled(mCbx.isChecked() && mPrivacyCbx.isChecked());
    }

    /**
     * Only the write-settings request is handled, and its result code is ignored because canWrite
     * is checked directly; if the permission was granted, the NetworkManager singleton is
     * obtained.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WRITE_SETTINGS_PERMISSIONS_REQUEST_CODE) {
            if (Settings.System.canWrite(this)) {
                NetworkManager.getInstance();
            }
        }
    }

    /**
     * eulaType 1 is terms and conditions and 2 is the privacy statement; the value is passed to
     * EulaCountrySelectActivity as docType. The method first probes internet reachability. On
     * Android 6.0 with Wi-Fi on, no reachable internet and no write-settings permission, it asks
     * for that permission. Otherwise, if the three checks all find no connection, it shows the
     * no-network dialog; if not, it opens the document screen.
     */
    private void eulaButtonClicked(final int eulaType) {
        boolean internetConnected = WifiUtils.isInternetConnected("www.vendor-site.example");

        if (Build.VERSION.RELEASE.equals("6.0") && !Settings.System.canWrite(this) && WifiUtils.isWifiEnabled(this) && !internetConnected) {
            //Needs permission to write settings.
            AlertDialog settingsAlert = new AlertDialog.Builder(this)
                    .setMessage(R.string.cc_write_setting_dialog)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.cc_menu_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, WRITE_SETTINGS_PERMISSIONS_REQUEST_CODE);
                        }
                    })
                    .create();
            settingsAlert.show();

        } else {
            //If there is no internet browsing thru Wi-Fi we need mobile data to get the EULA.
            if (!internetConnected && !NetworkManager.hasMobileNetwork() && !NetworkManager.hasInternetConnected()) {
                showNoMobileDialog();
            } else {
                Intent nextIntent = new Intent(this, EulaCountrySelectActivity.class);
                nextIntent.putExtra("docType", eulaType);
                startActivityForResult(nextIntent, 0);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                // The box is ticked as soon as the document screen is launched, not when it
                // returns; request code 0 is not handled in onActivityResult.
                if (eulaType == 1) {
                    mCbx.setChecked(true);
                } else if (eulaType == 2) {
                    mPrivacyCbx.setChecked(true);
                }
            }
        }
    }

}
