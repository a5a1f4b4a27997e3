/*
 * Decides whether the process should be bound to a Wi-Fi network and tells WifiStateListener
 * observers about changes. A broadcast receiver reports Wi-Fi being switched on or off. A polling
 * loop runs checkConnection, which either schedules a delayed bind or unbinds right away.
 * isConnected, mCurrentNetwork and mPendingConnection are shared between the polls, the receiver
 * and the delayed bind task. Until register stores a context, checks and
 * disconnectCurrentWifiNetwork do nothing.
 */
package com.garmin.android.lib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Observable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garmin.android.lib.base.system.Logger;

/**
 * Monitors the wi-fi status
 */
public class WifiConnectionStatusReceiver extends Observable<WifiStateListener> {
    public static final int CONNECTION_CHECK_MILLIS = 500;

    public static final String TAG = "WifiConnectionStatusReceiver";
    public static final String CURRENT_WIFI_CONNECTION = "CurrentWifiConnection";

    /**
     * Milliseconds from scheduling a bind to running it; with 500 ms polling, about two polls pass
     * while mPendingConnection is set.
     */
    private static final int WIFI_CONNECTED_DELAY = 1000;
    private Context mContext;

    /**
     * Three states. It is null until a bind or unbind happens, so the first check always acts;
     * true after a successful bind; false after unbinding.
     */
    private Boolean isConnected = null;

    /**
     * The no-argument Handler constructor ties polling to the Looper of the thread that builds
     * this object, which must have one.
     */
    protected Handler mHandler = new Handler();
    /**
     * The NetworkInfo recorded by the last bind; it is kept in saved state across recreation.
     */
    private NetworkInfo mCurrentNetwork = null;
    private boolean mPendingConnection;

    /**
     * Only mCurrentNetwork is restored. isConnected stays null, so the next check binds or unbinds
     * again.
     */
    public void restoreState(Bundle theSavedInstanceState) {
        if (theSavedInstanceState != null) {
            mCurrentNetwork = theSavedInstanceState.getParcelable(CURRENT_WIFI_CONNECTION);
        }
    }

    public void saveState(Bundle theSavedState) {
        theSavedState.putParcelable(CURRENT_WIFI_CONNECTION, mCurrentNetwork);
    }

    /**
     * Calling this twice queues two self-reposting checks, doubling the rate until stopPolling
     * removes both.
     */
    public void startPolling() {
        // Start the polling checks.
        checkConnection();
        mHandler.postDelayed(mCheckWifiConnection, CONNECTION_CHECK_MILLIS);
    }

    public void stopPolling() {
        mHandler.removeCallbacks(mCheckWifiConnection);
    }

    /**
     * Stores the context that every later check uses; only WIFI_STATE_CHANGED_ACTION is listened
     * for.
     */
    public void register(Context theContext) {
        mContext = theContext;
        // Register for Wi-fi changed receiver.
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mConnectionReceiver, aFilter);
    }

    public void unregister() {
        mContext.unregisterReceiver(mConnectionReceiver);
    }

    BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String aAction = intent.getAction();
            if (aAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                Bundle aExtras = intent.getExtras();
                // Broadcasts without extras are ignored. States other than disabled and enabled,
                // such as enabling or disabling, change nothing.
                if (aExtras == null) {
                    return;
                }

                int aWifiState = aExtras.getInt(WifiManager.EXTRA_WIFI_STATE);
                if (aWifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Logger.v(TAG, "Wifi Disabled");
                    notifiyWifiDisabled();
                } else if (aWifiState == WifiManager.WIFI_STATE_ENABLED) {
                    Logger.v(TAG, "Wifi Enabled");
                    // Clearing the current network makes the next poll schedule a fresh bind even
                    // if the same network comes back.
                    mCurrentNetwork = null;
                    notifyWifiEnabled();
                }
            }
        }
    };

    /**
     * Uses the given context rather than the registered one, so it works before register. It
     * returns false without scanning when Wi-Fi is off.
     */
    public boolean performScan(@NonNull Context theContext) {
        boolean aStarted = false;
        WifiManager aWifi = (WifiManager) theContext.getSystemService(Context.WIFI_SERVICE);
        if (aWifi.isWifiEnabled()) {
            aStarted = aWifi.startScan();
        }
        return aStarted;
    }

    /**
     * Unbinds and notifies observers of a disconnect whatever the current state.
     */
    public void disconnectCurrentWifiNetwork() {
        if (null == mContext) {
            return;
        }
        final ConnectivityManager aManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        disconnectCurrentWifiNetworkImpl(aManager);
    }

    /**
     * An active mobile network, or a CONNECTED Wi-Fi network whose supplicant state is COMPLETED,
     * can schedule a bind. A bind is scheduled only when none is pending and either nothing is
     * bound yet or, for Wi-Fi, isEqualsNetwork reports a different network. Any other case unbinds
     * only when isConnected is null or true, so observers hear one disconnect per loss rather than
     * one per poll.
     */
    private synchronized void checkConnection() {
        if (null == mContext) {
            return;
        }
        final ConnectivityManager aManager = (ConnectivityManager) mContext
            .getSystemService(Context.CONNECTIVITY_SERVICE);

        WifiInfo aConnectionInfo = WifiUtils.getConnectionInfo(mContext);
        NetworkInfo aNetwork = aManager.getActiveNetworkInfo();

        if (aNetwork != null
            && aNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

            if (!mPendingConnection &&
                (isConnected == null || !isConnected || mCurrentNetwork == null)) {

                setPendingConnection(aManager, aNetwork);
            }

        } else if (aNetwork != null
            && aNetwork.getType() == ConnectivityManager.TYPE_WIFI
            && aNetwork.getState() == NetworkInfo.State.CONNECTED
            && aConnectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {

            if (!mPendingConnection &&
                (isConnected == null || !isConnected || mCurrentNetwork == null ||
                    (mCurrentNetwork != null && aNetwork != null && !isEqualsNetwork(mCurrentNetwork, aNetwork)))) {

                setPendingConnection(aManager, aNetwork);
            }

        } else {
            if (isConnected == null || isConnected == true) {
                disconnectCurrentWifiNetworkImpl(aManager);
            }
        }
    }

    /**
     * The bind runs on a Handler of the calling thread's Looper. The flag clears after the attempt
     * whether or not it succeeded, and stopPolling does not remove this task.
     */
    private void setPendingConnection(final ConnectivityManager theConnectivityManager, final NetworkInfo theNetworkInfo) {
        mPendingConnection = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                connectNetworkAsCurrentWifi(theConnectivityManager, theNetworkInfo);
                mPendingConnection = false;
            }
        }, WIFI_CONNECTED_DELAY);
    }// setPendingconnection

    /**
     * From Lollipop on, every Wi-Fi network in getAllNetworks is bound in turn, first with
     * bindProcessToNetwork on Nougat and later, then with setProcessDefaultNetwork. The last
     * successful bind stays in effect, and observers are notified once per success.
     * mCurrentNetwork records theNetworkInfo, which may be the mobile network that triggered the
     * check. Below Lollipop nothing is bound and the connection is reported at once.
     */
    private void connectNetworkAsCurrentWifi(ConnectivityManager theConnectivityManager,
                                             NetworkInfo theNetworkInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = theConnectivityManager.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkInfo theNetworkInfo1 = theConnectivityManager.getNetworkInfo(network);
                if (theNetworkInfo1 != null) {
                    Log.v(TAG, "NetworkManager theNetworkInfo.getType():" + theNetworkInfo1.getType());
                    Log.v(TAG, "The network:" + theNetworkInfo.toString());

                    if (theNetworkInfo1.getType() == ConnectivityManager.TYPE_WIFI) {

                        boolean wasSet = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            wasSet = theConnectivityManager.bindProcessToNetwork(network);
                        }
                        if (wasSet == false) {
                            wasSet = ConnectivityManager.setProcessDefaultNetwork(network);
                        }

                        if (wasSet == true) {
                            Log.v(TAG, "set setProcessDefaultNetwork to Wifi");

                            notifyWifiConnected();
                            isConnected = true;
                            mCurrentNetwork = theNetworkInfo;
                        }
                    }
                }
            }
        } else {

            notifyWifiConnected();
            isConnected = true;
            mCurrentNetwork = theNetworkInfo;
        }

    }// connectNetworkAsCurrentWifi

    /**
     * Unbinds with the API the platform level offers, and does nothing below Lollipop. It then
     * notifies observers and resets the state, so the next Wi-Fi check sees a change.
     */
    private void disconnectCurrentWifiNetworkImpl(ConnectivityManager theManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            theManager.bindProcessToNetwork(null);
            Log.v(TAG, "set process default network to null");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
            Log.v(TAG, "set process default network to null");
        }

        notifyWifiDisconnected();

        isConnected = false;
        mCurrentNetwork = null;
    }

    /**
     * Networks match when type, subtype and state are equal. Extra info is compared only when both
     * sides have it, so one network with extra info and one without still match if the rest
     * agrees.
     */
    private boolean isEqualsNetwork(NetworkInfo theNetwork1, NetworkInfo theNetwork2) {
        boolean aSameExtraInfoName = false;

        if (theNetwork1.getExtraInfo() != null &&
            theNetwork2.getExtraInfo() != null) {

            aSameExtraInfoName = theNetwork1.getExtraInfo().
                equals(theNetwork2.getExtraInfo());
        } else {
            aSameExtraInfoName = true;
        }

        if (theNetwork1.getType() == theNetwork2.getType() &&
            theNetwork1.getSubtype() == theNetwork2.getSubtype() &&
            theNetwork1.getState() == theNetwork2.getState() &&
            aSameExtraInfoName) {

            return true;
        }

        return false;
    }

    private Runnable mCheckWifiConnection = new Runnable() {
        @Override
        public void run() {
            checkConnection();
            mHandler.postDelayed(this, CONNECTION_CHECK_MILLIS);
        }
    };

    /**
     * Observers run in reverse order of registration, while the observer list's lock is held, on
     * whichever thread triggered the change.
     */
    protected void notifyWifiConnected() {
        // loop from tail to head in the list. Allow observer to remove themselves during update
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                WifiStateListener aListener = mObservers.get(i);
                aListener.wifiConnected();
            }
        }
    }

    protected void notifyWifiDisconnected() {
        // loop from tail to head in the list.
        // Allow observer to remove themselves during update
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                WifiStateListener aListener = mObservers.get(i);
                aListener.wifiDisconnected();
            }
        }
    }

    protected void notifyWifiEnabled() {
        // loop from tail to head in the list.
        // Allow observer to remove themselves during update
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                WifiStateListener aListener = mObservers.get(i);
                aListener.wifiEnabled();
            }
        }
    }

    protected void notifiyWifiDisabled() {
        // loop from tail to head in the list.
        // Allow observer to remove themselves during update
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                WifiStateListener aListener = mObservers.get(i);
                aListener.wifiDisabled();
            }
        }
    }
}
