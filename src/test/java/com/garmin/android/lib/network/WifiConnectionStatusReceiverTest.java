package com.garmin.android.lib.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** J17: WifiConnectionStatusReceiver tells its observers of Wi-Fi changes as the phone reports them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until CcamApplication compiles
public class WifiConnectionStatusReceiverTest {

    @Test
    public void tellsObserversOfConnectDisconnectAndWifiSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        StringBuilder events = new StringBuilder();
        WifiConnectionStatusReceiver receiver = new WifiConnectionStatusReceiver();
        receiver.registerObserver(new WifiStateListener() {
            public void wifiEnabled() { events.append("enabled "); }
            public void wifiDisabled() { events.append("disabled "); }
            public void wifiConnected() { events.append("connected "); }
            public void wifiDisconnected() { events.append("disconnected "); }
        });
        receiver.register(context);

        // The phone joins the camera's Wi-Fi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.startPolling();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("connected ", events.toString());

        // It leaves it; further polls report nothing new.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("connected disconnected ", events.toString());

        receiver.stopPolling();
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connected disconnected disabled enabled ", events.toString());
        receiver.unregister();
    }
}
