/*
 * Runs LocationUpdateService and feeds it GPS fixes, reading its safe-mode decision from the
 * broadcast it sends on each speed sample. safeMode gathers one boolean per broadcast, so
 * nextSample waits for a sample by watching the list grow. The test checks that a 10 m/s fix turns
 * safe mode on, that an incident event fired meanwhile posts no notification, and that the
 * notification appears, carrying the media ID in its content intent, once a stopped fix has been
 * sampled.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.notification.PushNotification;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.camera.events.CameraIncidentDetectedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** Speed samples decide safe mode, and an incident notification waits while the car moves. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per safe-mode broadcast, in arrival order; its size is how samples are counted.
     */
    private final List<Boolean> safeMode = new ArrayList<>();

    /** Waits for the next speed sample, taken every 5 s. */
    private void nextSample() throws InterruptedException {
        int samples = safeMode.size();
        for (int i = 0; safeMode.size() == samples; i++) {
            // 700 polls of about 10 ms each give roughly 7 s, more than one 5 s sample period.
            assertTrue("no speed sample", i < 700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the app's clock moves on too
            Thread.sleep(10);
        }
    }

    private void drive(float metersPerSecond) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.6);
        fix.setLongitude(-122.3);
        fix.setSpeed(metersPerSecond);
        fix.setTime(ShadowSystem.currentTimeMillis()); // the phone's clock, as the app reads it
        // Feeding the fix and then waiting one sample ties each fix to the sample that reads it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        nextSample();
    }

    private Notification incident() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the incident ID, so null means none has been posted yet.
        return shadowOf(manager).getNotification(PushNotification.NOTIFY_ID_INCIDENT);
    }

    @Test
    public void incidentNotificationWaitsUntilTheCarSlowsDown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Video notifications are switched on before the service starts, so the incident can be
        // posted.
        SettingsManager.saveNotificationVideoIsEnable(app, true);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                safeMode.add(intent.getBooleanExtra(LocationUpdateService.SAFE_MODE_ENABLED, false));
            }
        }, new IntentFilter(LocationUpdateService.BROADCAST_INTENT_SAFE_MODE), Context.RECEIVER_NOT_EXPORTED);
        // create then startCommand(0, 1) runs the service as a started service, which begins the
        // sampling; onDestroy at the end stops it.
        LocationUpdateService service = Robolectric.buildService(LocationUpdateService.class).create().startCommand(0, 1).get();

        nextSample(); // fixes are fed just after a sample, so the next one finds them fresh
        drive(10); // 36 km/h
        // The sample before any fix reports false, the 10 m/s sample true.
        assertEquals(List.of(false, true), safeMode);
        EventBridge.fireEvent(new CameraIncidentDetectedEvent("INCIDENT1.MP4"));
        // While safe mode is on, the incident is held back, so nothing is posted yet.
        assertNull(incident());

        drive(0);
        // A fix at 0 m/s lets the held incident be posted.
        Notification posted = incident();
        assertEquals(app.getString(R.string.cc_notification_incident_content),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap on the notification carries the incident's file name as media_id.
        assertEquals("INCIDENT1.MP4", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("media_id"));
        service.onDestroy();
    }
}
