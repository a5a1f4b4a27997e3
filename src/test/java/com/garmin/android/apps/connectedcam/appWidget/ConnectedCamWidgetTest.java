/*
 * Drives the home-screen widget through one camera session with Robolectric. A stub camera is
 * started, UpdateService is created and listed as running, and a widget is created from its
 * layout. Each step changes the camera adapter's state, idles the main looper and compares the
 * widget's image with text drawn by WidgetUtils. The modes helper gathers every status broadcast,
 * so the test can check the order of modes sent across the whole session.
 */
package com.garmin.android.apps.connectedcam.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.util.WidgetUtils;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.camera.CameraAdapter;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.network.HttpRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.shadows.CameraCard;

/** The home-screen widget shows the mode UpdateService broadcasts as the camera comes and goes. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedCamWidgetTest {
    /**
     * The root folder backs the stub camera's card.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the mode extra of each widget-status broadcast in the order sent; -1 stands for a
     * broadcast without that extra.
     */
    private List<Integer> modes() {
        List<Integer> modes = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (UpdateService.ACTION_WIDGET_STATUS.equals(intent.getAction())) {
                modes.add(intent.getIntExtra(UpdateService.WIDGET_STATUS_MODE, -1));
            }
        }
        return modes;
    }

    private void shows(View widget, int imageId, int textId, int color) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) widget.findViewById(imageId)).getDrawable()).getBitmap();
        // The widget shows its text as a bitmap, so the same text is drawn again at size 16 in the
        // given color and compared pixel for pixel with sameAs; the expected string is the failure
        // message.
        assertTrue(app.getString(textId), WidgetUtils.drawText(app, app.getString(textId), 16, color, false, false).sameAs(shown));
    }

    @Test
    public void followsTheCameraAndItsButtonAsksToBeTheActivePhone() throws Exception {
        CameraCard camera = new CameraCard(tmp.getRoot());
        SettingsManager.saveCcamIpAddress(app, camera.getAddress());
        // The system runs the service CcamApplication started and lists it as running.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
        // Registering the service through the shadow ActivityManager makes the system report
        // UpdateService among the running services.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, UpdateService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(ConnectedCamWidget.class, R.layout.widget_layout);
        // Idling runs the work that the widget's creation posted, before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View widget = shadowOf(manager).getViewFor(widgetId);
        shows(widget, R.id.widget_status, R.string.cc_widget_status_unavailable, Color.GRAY);

        // The phone joins the camera's Wi-Fi and becomes its active phone.
        ((CameraAdapter) service.mCameraAdapter).wifiConnected();
        shadowOf(Looper.getMainLooper()).idle();
        shows(widget, R.id.widget_btn_text, R.string.cc_widget_btn_connected_in_used, Color.GRAY);

        // Another phone takes the camera over; the camera's next status tells of it.
        new HttpRequest("", "http://" + camera.getAddress() + "/info", HttpRequest.HttpMethod.ePost, "activePhone=other")
                .sendSynchronously(3000);
        // The status event makes the adapter read the camera's status again, and the status now
        // names another phone.
        EventBridge.fireEvent(new CameraStatusReceivedEvent(service.mCameraAdapter.getActiveCameraId()));
        shadowOf(Looper.getMainLooper()).idle();
        shows(widget, R.id.widget_status, R.string.cc_widget_status_used_by_another, Color.GRAY);

        // Tapping the widget's button asks the camera to make this phone active again.
        widget.findViewById(R.id.widget_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shows(widget, R.id.widget_btn_text, R.string.cc_widget_btn_connected_in_used, Color.GRAY);

        // The camera goes away.
        camera.close();
        ((CameraAdapter) service.mCameraAdapter).wifiDisconnected();
        shadowOf(Looper.getMainLooper()).idle();
        shows(widget, R.id.widget_status, R.string.cc_widget_status_unavailable, Color.GRAY);
        // The expected modes in order across the whole session; they are compared as numbers, so
        // their meaning lies with UpdateService.
        assertEquals(List.of(0, 3, 2, 4, 3, 0), modes());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
