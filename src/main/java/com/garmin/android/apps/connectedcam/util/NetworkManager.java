/*
 * Tracks whether the process can reach the internet over Wi-Fi or a cellular network, and tells
 * registered listeners and other components when that changes. A connectivity broadcast receiver
 * handles Wi-Fi and the loss of every network. On API 21 and later, a cellular NetworkRequest
 * callback finds a mobile network, binds the whole process to it and releases it when it is lost.
 * Both paths write the shared static fields sMobileNetwork and sIsInternetConnected, which the
 * static getters read, and they finish with a BROADCAST_CONNECT_STATUS_UPDATE broadcast. All setup
 * runs once, in the private constructor reached through getInstance.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.network.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();

    /**
     * Action of the broadcast sent after each handled connectivity change and at the end of
     * construction, so other components can re-read hasInternetConnected and hasMobileNetwork.
     */
    public static final String BROADCAST_CONNECT_STATUS_UPDATE = "connect.status.broadcast.action.update";

    // Global setting key for mobile data activation
    private static final String MOBILE_DATA = "mobile_data";

    private static NetworkManager   sInstance;

    /**
     * Cellular network the process is bound to, or null. Only onAvailable sets it, and only when
     * none is held; onLost clears it. It is volatile because the callbacks and the receiver run on
     * other threads than the readers.
     */
    private static volatile Network sMobileNetwork = null;
    /**
     * Last known reachability, written by both the receiver and the network callback, so whichever
     * path runs last decides the value.
     */
    private static volatile boolean sIsInternetConnected = false;
    private ConnectivityManager mConnectivityManager;
    /**
     * Set in the constructor when there is no SIM or when the mobile_data setting is not 1,
     * including a missing key read as 0. Nothing resets it. addNetworkListener uses it to replay
     * onErrorNoMobileNetwork to listeners added later.
     */
    private boolean mNoMobileNetwork = false;

    /*
     * NetworkListener
     */
    public interface NetworkListener {
        void onErrorNoMobileNetwork();
        /**
         * Every caller loop catches and prints these checked exceptions, so one failing listener
         * does not stop the remaining listeners from being notified.
         */
        void onInternetNetworkAvailable() throws UnsupportedEncodingException, GeneralSecurityException;
        void onInternetNetworkDisconnect();
    }

    /**
     * With no usable active network it reports a disconnect only when no mobile network is held.
     * For an active Wi-Fi network it asks WifiUtils whether the internet is actually reachable.
     * Other active network types change no state here and only trigger the status broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        NetworkInfo mInfo;
        ConnectivityManager mConnectivityManager;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                mConnectivityManager = (ConnectivityManager) BaseContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                mInfo = mConnectivityManager.getActiveNetworkInfo();

                // A null or unavailable active network does not mean offline while the callback
                // still holds a mobile network, because the process stays bound to that network.
                if( mInfo == null || mInfo.isAvailable() == false) {
                    Log.d(TAG, "No Network NetworkInfo");

                    if(sMobileNetwork == null) {
                        Log.d(TAG, "Network Disconnect");
                        sIsInternetConnected = false;
                        for(NetworkListener s:mListeners) {
                            s.onInternetNetworkDisconnect();
                        }
                    }
                }
                else {

                    Log.v(TAG, "Wifi Network mInfo:" + mInfo.getType());

                    // WIFI Network
                    if(mInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                        // Wi-Fi being the active type is not enough; reachability is checked
                        // separately, so a Wi-Fi link without internet goes to the else branch.
                        if(WifiUtils.isInternetConnected()) {
                            Log.v(TAG, "Wifi Network Available");
                            sIsInternetConnected = true;
                            for (NetworkListener s : mListeners) {
                                try {
                                    s.onInternetNetworkAvailable();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            //if wifi disconnect & no mobile net
                            if(mInfo != null && mInfo.getType() == ConnectivityManager.TYPE_WIFI && sMobileNetwork == null) {
                                Log.v(TAG, "Wifi cannot connect with Internet & No Mobile Network");
                                sIsInternetConnected = false;
                                for (NetworkListener s : mListeners) {
                                    s.onInternetNetworkDisconnect();
                                }
                            }else{
                                Log.v(TAG, "Wifi Network lost");
                            }
                        }
                    }
                }

                // Sent for every connectivity broadcast, even when no flag changed, so receivers
                // see repeated updates.
                context.sendBroadcast(new Intent(BROADCAST_CONNECT_STATUS_UPDATE));
            }
        }
    };

    /**
     * Copy-on-write lets callbacks iterate while other threads add or remove listeners; being a
     * set, adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<NetworkListener> mListeners = new CopyOnWriteArraySet<NetworkListener>();

    /**
     * Registers the receiver. On API 21+ it then records a missing SIM or disabled mobile data and
     * requests a cellular internet network. Finally it broadcasts the initial status.
     */
    private NetworkManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BaseContext.getContext().registerReceiver(mReceiver, filter);

        mConnectivityManager = (ConnectivityManager) BaseContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        Log.v(TAG, "Network Manager created");
        // Deal with sims...
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if(!hasSim()) {
                Log.v(TAG, "no sim card");
                mNoMobileNetwork = true;
                for (NetworkListener l : mListeners) {
                    l.onErrorNoMobileNetwork();
                }
            }

            // Research for settings for mobile data activation
            int mobileDataActivated = Settings.Global.getInt(BaseContext.getContext().getContentResolver(), MOBILE_DATA, 0);
            if( mobileDataActivated != 1 ) {
                Log.v(TAG, "mobile data is switched off");
                mNoMobileNetwork = true;
                for (NetworkListener l : mListeners) {
                    l.onErrorNoMobileNetwork();
                }
            }

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    // Only TYPE_MOBILE networks are handled; a network with null info or another
                    // type is ignored and causes no broadcast.
                    NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.v(TAG, "Mobile Network found");
                        if(networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            Log.v(TAG, "name : " + networkInfo.getTypeName());
                            Log.v(TAG, "extra info : " + networkInfo.getExtraInfo());
                            Log.v(TAG, "network : " + network);
                            // Only the first connected mobile network is kept; later onAvailable
                            // calls while one is held notify no listener, though they still
                            // broadcast.
                            if(sMobileNetwork == null) {
                                sMobileNetwork = network;  // Save the network we've found.

                                // Bind the process to the mobile network
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if(mConnectivityManager.bindProcessToNetwork(sMobileNetwork)){
                                        Log.v(TAG, "set default process network to mobile sccesss!!");
                                    }
                                }
                                else {
                                    if(ConnectivityManager.setProcessDefaultNetwork(sMobileNetwork)){
                                        Log.v(TAG, "set default process network to mobile sccesss!!");
                                    }
                                }

                                sIsInternetConnected = true;
                                // Notify to Listeners
                                for (NetworkListener l : mListeners) {
                                    try {
                                        l.onInternetNetworkAvailable();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (GeneralSecurityException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }else{
                            Log.v(TAG, "[" + networkInfo.getTypeName() + "] is not connected");

                            // Notify listeners that no mobile network is available
                            if(sMobileNetwork == null) {
                                for (NetworkListener l : mListeners) {
                                    l.onErrorNoMobileNetwork();
                                }
                            }
                        }
                        //update Global State between Service and Activities.
                        Intent intent = new Intent(BROADCAST_CONNECT_STATUS_UPDATE);
                        BaseContext.getContext().sendBroadcast(intent);
                    }

                }

                @Override
                public void onLost(Network network) {
                    Log.v(TAG, "Mobile network lost");

                    // Cleared whichever network is passed in, and binding null removes the
                    // process-wide binding so traffic follows the system default again.
                    sMobileNetwork = null;
                    // Release Mobile Network on APIs
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mConnectivityManager.bindProcessToNetwork(sMobileNetwork);
                    }
                    else {
                        ConnectivityManager.setProcessDefaultNetwork(sMobileNetwork);
                    }


                    // check if wifi is up first and notify Activities and Service
                    if(!WifiUtils.isInternetConnected()) {
                        sIsInternetConnected = false;
                        for (NetworkListener l : mListeners) {
                            l.onInternetNetworkDisconnect();
                        }

                        //update Global State between Service and Activities.
                        Intent intent = new Intent(BROADCAST_CONNECT_STATUS_UPDATE);
                        BaseContext.getContext().sendBroadcast(intent);
                    }
                }
            };

            boolean hasWriteSettingsPermission = true;
            // check Build Version to modify hasWriteSettingsPermission...
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Settings.System.canWrite(BaseContext.getContext()) == false) {
                try{
                    // Start Activity to ask for permission to modify settings.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + BaseContext.getContext().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    BaseContext.getContext().startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    Log.e(TAG, "It is a non-supported phone. Can't launch activity: ACTION_MANAGE_WRITE_SETTINGS,  brand: " + Build.BRAND + " , model: " + Build.MODEL);
                }

                hasWriteSettingsPermission = Settings.System.canWrite(BaseContext.getContext());
            }

            // Without the permission no cellular request is made, so sMobileNetwork stays null for
            // the life of this instance.
            if(hasWriteSettingsPermission) {
                NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
                requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

                // The request asks for a cellular transport with internet capability; the system
                // may bring that network up alongside Wi-Fi and reports it through
                // networkCallback.
                mConnectivityManager.requestNetwork(requestBuilder.build(), networkCallback);
            }
        }

        //update Global State between Service and Activities.
        Intent intent = new Intent(BROADCAST_CONNECT_STATUS_UPDATE);
        BaseContext.getContext().sendBroadcast(intent);
    }

    /**
     * Creates the single instance on the first call; that call performs all registration and, on
     * API 23, may open the settings screen.
     */
    public static NetworkManager getInstance() {
        if(sInstance==null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    /**
     * Adds a listener for network events.
     */
    public void addNetworkListener(NetworkListener listener) {
        // add returns false for a listener already present, so the replay happens once per
        // listener, and only while no mobile network is held.
        if(mListeners.add(listener) && mNoMobileNetwork && sMobileNetwork == null) {
            listener.onErrorNoMobileNetwork();
        }
    }

    /**
     * Removes a listener for network events.
     */
    public void removeNetworkListener(NetworkListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Static and backed by the volatile field, so it works without an instance, but it stays false
     * until getInstance has run and a mobile network has been found.
     */
    public static boolean hasMobileNetwork() {
        return sMobileNetwork != null;
    }

    public static boolean hasInternetConnected() {
        return sIsInternetConnected;
    }

    private boolean hasSim() {
        TelephonyManager mTelephonyManager = (TelephonyManager) BaseContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Only SIM_STATE_ABSENT counts as having no SIM; locked, unknown or not-ready states count
        // as having one.
        return !(mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT);
    }
}
