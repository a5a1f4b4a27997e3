package com.garmin.android.lib.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.garmin.android.lib.base.system.Logger;

import java.util.List;

public class WifiUtils {

    private static final String TAG = "WifiUtils";

    /**
     * Returns an intent for the system Wi-Fi settings screen. NEW_TASK is needed when it is
     * started from a non-activity context such as a service or the application context.
     */
    public static Intent getWiFiIntent() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @SuppressLint("MissingPermission")
    @NonNull
    public static WifiInfo getConnectionInfo(@NonNull final Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo();
    }

    @SuppressWarnings("WeakerAccess")
    @SuppressLint("MissingPermission")
    public static boolean isWifiEnabled(@NonNull final Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    @SuppressWarnings("WeakerAccess")
    @SuppressLint("MissingPermission")
    public static boolean setWifiEnabled(@NonNull final Context context, boolean enabled) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.setWifiEnabled(enabled);
    }

    /**
     * A LOCATION_MODE setting that cannot be read counts as off. Before KitKat the
     * allowed-providers string is checked instead, and null or empty means off.
     */
    public static boolean isLocationEnabled(@NonNull final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException ignored) {
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            final String locationMode = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationMode);
        }
    }

    /**
     * This does not change the setting; it only opens the location settings screen. Like
     * getWiFiIntent, the NEW_TASK flag is added.
     */
    public static void setLocationEnabled(@NonNull final Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Returns true when the phone has internet access on any network
     */
    @AnyThread
    public static boolean isInternetConnected() {
        // Hosts are tried in order and || stops at the first reachable one. When none answer, the
        // caller can wait about three seconds, one per host.
        return WifiUtils.isInternetConnected("www.google.com") || WifiUtils.isInternetConnected("www.vendor.example") || WifiUtils.isInternetConnected("www.baidu.com");
    }

    /**
     * Returns true when the phone has internet access on link
     */
    @AnyThread
    public static boolean isInternetConnected(@NonNull final String link) {
        // The lookup runs on its own thread so a slow DNS answer can be bounded. join waits at
        // most 1000 ms, then whatever the resolver has recorded is returned while the thread may
        // still run. An interrupt reports false.
        final DomainResolver result = new DomainResolver(link);
        try {
            final Thread thread = new Thread(result);
            thread.start();
            thread.join(1000);
        } catch (final InterruptedException e) {
            return false;
        }
        return result.getIsReachable();
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
    public static boolean isCellularCapable(@NonNull final Context context) {
        boolean cellularCapable = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The SIM state is only queried when there is a radio, so both a phone type other than
        // NONE and a READY SIM are needed.
        if (TelephonyManager.PHONE_TYPE_NONE != telephonyManager.getPhoneType()) {
            cellularCapable = TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState();
        }

        return cellularCapable;
    }


    /**
     * Fetches the SSID of the current Wi-Fi connection.
     *
     * @return the network SSID or null if unavailable
     */
    @SuppressLint("MissingPermission")
    public static String getCameraNetworkSSID(@NonNull final Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The SSID is returned as WifiInfo reports it. getSavedConfiguration compares with exact,
        // case-sensitive equals, so callers must use the same form as WifiConfiguration.SSID.
        return wifiInfo != null ? wifiInfo.getSSID() : null;
    }

    /**
     * Disconnects from the current network and, above KitKat, reconnects so the phone can
     * pick a network with internet access if one is available.
     */
    @SuppressLint("MissingPermission")
    public static void connectToInternetIfAvailable(@NonNull final Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Force a disconnect/reconnect so we connect to internet if available even if the phone
        // was connected to the camera that is disconnecting.
        wifiManager.disconnect();
        // On KitKat and below the phone is only disconnected here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            wifiManager.reconnect();
        }
    }

    /**
     * Try to connect to an existing network. This function does not require the password
     * of the network.
     */
    @SuppressLint("MissingPermission")
    public static boolean tryToConnectToExistingNetwork(@NonNull final Context context, @NonNull final String SSID) {
        // The SSID is resolved to a saved configuration first, and its networkId must still be in
        // the configured list. When it is not found, reconnect lets the phone go back to any
        // network and false is returned.
        WifiConfiguration config = getSavedConfiguration(context, SSID);
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Check to see if the camera is an available network
            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            // A null list returns false without disconnecting or reconnecting.
            if (configurations == null) {
                return false;
            }
            boolean foundSSID = false;
            for (WifiConfiguration conf : configurations) {
                if (config != null && conf.networkId == config.networkId) {
                    foundSSID = true;
                }
            }
            if (!foundSSID) {
                wifiManager.reconnect();
                return false;
            }
            wifiManager.disconnect();
            config.status = WifiConfiguration.Status.ENABLED;
            // Passing true asks the system to disable the other configured networks so this one is
            // chosen on reconnect.
            wifiManager.enableNetwork(config.networkId, true);
            wifiManager.saveConfiguration();
            wifiManager.reconnect();

            return true;
        } catch (IllegalArgumentException e) {
            String errorMessage = "Failed to update Network: " + config.toString() + " " + e.getMessage();
            Logger.e(TAG, errorMessage, new IllegalArgumentException(errorMessage));
            return false;
        }
    }

    /**
     * Fetch existing configurations by the network SSID. This would contain the network ID that
     * you'd need to set the status of the WifiConfig.
     */
    @SuppressLint("MissingPermission")
    public static WifiConfiguration getSavedConfiguration(@NonNull final Context context, @NonNull final String SSID) {
        // Returns the first saved configuration whose SSID equals the argument exactly. Returns
        // null when there is no match or the list is unavailable.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration conf : configurations) {
                if (conf.SSID != null && conf.SSID.equals(SSID)) {
                    return conf;
                }
            }
        }
        return null;
    }

}
