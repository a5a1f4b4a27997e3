/*
 * Static client-side wrapper around the INetworkTaskService binder given to setService. Each call
 * returns a default, an empty string or false, when no service is set or the remote call throws
 * RemoteException, so callers never see the exception.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.garmin.android.lib.base.BaseContext;

public class NetworkTaskServiceManager {
    private static final String TAG = NetworkTaskServiceManager.class.getSimpleName();

    /**
     * Null until setService is called; within this class only setService changes it.
     */
    private static INetworkTaskService mService;
    public static void setService(INetworkTaskService s) {
        mService = s;
    }

    public static String reverseGeocoderTask(double lat, double lon, boolean isShortAddress) {
        if (mService == null) {
            Log.v(TAG, "mService is null");
            return "";
        }

        String strLoc = "";
        try {
            strLoc = mService.reverseGeocoderTask(lat, lon, isShortAddress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return strLoc;
    }

    public static boolean hasMobileNetwork() {
        if (mService == null) {
            Log.v(TAG, "mService is null");
            return false;
        }

        boolean hasMobile = false;
        try {
            // check Build.VERSION_CODES.M for WRITE_SETTINGS permission
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Settings.System.canWrite(BaseContext.getContext()) == false) {
                // Start Activity to ask for permission to modify settings.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + BaseContext.getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                BaseContext.getContext().startActivity(intent);

                if(Settings.System.canWrite(BaseContext.getContext()) == false) {
                    return hasMobile;
                }
            }

            hasMobile = mService.hasMobileNetwork();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return hasMobile;
    }


    public static boolean hasInternetConnected() {
        if (mService == null) {
            Log.v(TAG, "mService is null");
            return false;
        }

        boolean hasConnected = false;
        try {
            hasConnected = mService.hasInternetConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return hasConnected;
    }

    /**
     * Blocks the calling thread until the service has downloaded and copied the map.
     */
    public static boolean getGoogleMap(double lat, double lon, int width, int height, int zoom, String filename) {
        if (mService == null) {
            Log.v(TAG, "mService is null");
            return false;
        }

        boolean result = false;
        try {
            result = mService.getGoogleMap(lat, lon, width, height, zoom, filename);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

}
