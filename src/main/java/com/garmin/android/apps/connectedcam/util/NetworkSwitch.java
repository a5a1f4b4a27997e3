/*
 * Helpers for the cellular data path. One reads the mobile data switch through reflection. One
 * strips the scheme and fixed path fragments from a URL to leave a host. One resolves a host name
 * to an IPv4 address packed into an int.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkSwitch {

    private static final String TAG = NetworkSwitch.class.getSimpleName();


    /**
     * Taken from the first non-null context passed to isDataMobileOn and reused for every later
     * call.
     */
    private static ConnectivityManager mConnectivityManager = null;
    private static String mLastHostAddress = "";


    public static boolean isDataMobileOn(Context context) {

        boolean result = false;
        if (mConnectivityManager == null && context != null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        if (mConnectivityManager != null) {
            try {
                final Class conmanClass = Class.forName(mConnectivityManager.getClass().getName());
                if (conmanClass != null) {

                    // getDeclaredMethod searches only the runtime class itself; any failure,
                    // including a missing method, makes the method return true.
                    final Method method = conmanClass.getDeclaredMethod("getMobileDataEnabled");
                    method.setAccessible(true);
                    result = (Boolean) method.invoke(mConnectivityManager);
                }
            } catch (Exception e) {
                Log.d(TAG, ">>> ForceMobileConnectionForAddress isDataMobileOn exception : " + e);
                return true;
            }
        }
        Log.d(TAG, ">>> ForceMobileConnectionForAddress isDataMobileOn : " + result);
        return result;

    }

    public static String resolveAddress(String host) {
        String hostaddress = host.replace("https://", "")
                .replace("http://", "")
                .replace("/chromium?", "")
                .replace("/chromium/android-hud/?", "");
        Log.d(TAG, ">>> ForceMobileConnectionForAddress hostaddress : " + hostaddress);
        return hostaddress;
    }

    private static int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8 )
                |  (addrBytes[0] & 0xff);
        return addr;
    }
}
