/*
 * Checks that the receiver turns the phone's network state, set through Robolectric shadows, into
 * observer callbacks, and that a CameraAdapter on the same receiver finds a camera at the address
 * saved in settings. Connect and disconnect are found by polling, while enabled and disabled
 * arrive as WIFI_STATE_CHANGED broadcasts. Every callback appends one word to a shared string, so
 * the order and the count of events are both checked.
 */
package com.garmin.android.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.camera.CameraAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import stubs.shadows.CameraCard;

/**
 * WifiConnectionStatusReceiver tells its observers of Wi-Fi changes as the phone reports them,
 * and the CameraAdapter among them finds the camera on the Wi-Fi, or loses it.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectionStatusReceiverTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tellsObserversOfConnectDisconnectAndWifiSwitch() throws Exception {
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
        // Registered before the broadcasts sent below and unregistered at the end.
        receiver.register(context);
        CameraCard camera = new CameraCard(tmp.getRoot());
        // The address is saved before the adapter is built on the receiver.
        SettingsManager.saveCcamIpAddress(context, camera.getAddress());
        CameraAdapter adapter = new CameraAdapter(receiver);

        // The phone joins the camera's Wi-Fi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A completed supplicant state together with an active, connected TYPE_WIFI network is the
        // state that reads as connected.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.startPolling();
        // Advancing the looper clock 2 s runs the polls due in that span, yet the string must show
        // one connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("connected ", events.toString());
        assertTrue(adapter.hasConnectedCameras());

        // It leaves it; further polls report nothing new.
        camera.close();
        // No active network means the phone has no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("connected disconnected ", events.toString());
        assertFalse(adapter.hasConnectedCameras());

        receiver.stopPolling();
        // Polling has stopped, so only these two broadcasts, delivered by idle(), add to the
        // string.
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connected disconnected disabled enabled ", events.toString());
        receiver.unregister();
    }
}
