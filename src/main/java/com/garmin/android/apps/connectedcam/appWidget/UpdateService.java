/*
 * Background service that turns camera connection and active-phone state into a widget layout mode
 * and broadcasts that mode within the app's own package. Camera changes arrive as EventBus events
 * and go to changeStatus, which picks a mode and passes it to changeLayout. Widget clicks and
 * forced refreshes arrive through a runtime-registered receiver. mCurStatus and mIsAskingBeActive
 * are shared by the receiver, the event handlers and changeLayout. changeLayout uses them to drop
 * repeats and to hold the SYNCING mode while an active-phone request is pending.
 */
package com.garmin.android.apps.connectedcam.appWidget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerService;
import com.garmin.android.apps.connectedcam.main.LaunchActivity;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraAdapterActivePhoneRqCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterActivePhoneRqCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class UpdateService extends DaggerService {

    private static final String TAG = UpdateService.class.getSimpleName();

    /**
     * The first two actions are received by this service's receiver; the last two are broadcast by
     * it.
     */
    public static final String ACTION_WIDGET_SYNC_ON_CLICK = "connectedcam.appWidget.action.sync_click";
    public static final String ACTION_WIDGET_FORCE_UPDATE = "connectedcam.appWidget.action.forceupdate";
    public static final String ACTION_WIDGET_STOP = "connectedcam.appWidget.action.widget_stop";
    public static final String ACTION_WIDGET_STATUS = "connectedcam.appWidget.action.widget_status";
    public static final String WIDGET_STATUS_MODE = "widget_status";

    /**
     * Carried as an int in the WIDGET_STATUS_MODE extra; mCurStatus always holds one of these.
     */
    public static final int WIDGET_LAYOUT_MODE_DISCONNECT = 0;
    public static final int WIDGET_LAYOUT_MODE_MULTI = 1;
    public static final int WIDGET_LAYOUT_MODE_SYNC = 2;
    public static final int WIDGET_LAYOUT_MODE_ACTIVE = 3;
    public static final int WIDGET_LAYOUT_MODE_SYNCING = 4;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    /**
     * Last active phone id seen in a status event, so a status event only triggers a recompute
     * when that id changes.
     */
    private String mPreActivePhoneId = "";
    /**
     * Set by a sync click and cleared by every camera event handler; while true, changeLayout
     * ignores unforced modes other than SYNCING.
     */
    private boolean mIsAskingBeActive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Update Service onCreate");

        // Injection must come before EventBus registration so no handler can run with
        // mCameraAdapter unset.
        inject(this);

        EventBus.getDefault().register(this);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ACTION_WIDGET_SYNC_ON_CLICK);
        iFilter.addAction(ACTION_WIDGET_FORCE_UPDATE);

        // From Android 13 a runtime receiver must state whether it is exported; not exported keeps
        // other apps from sending these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, iFilter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG,"++ onStartCommand() ++");
        // Started with startForegroundService from API 26 on, so it must go to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startAsForeground();
        }
        // The system will not recreate the service after killing it unless another start intent is
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {

            // Tells the widget the service is gone; any exception in cleanup is printed so
            // super.onDestroy still runs.
            Intent intentBroadcast = new Intent(ACTION_WIDGET_STOP);
            intentBroadcast.setPackage(getPackageName());
            sendBroadcast(intentBroadcast);

            unregisterReceiver(mBroadcastReceiver);

            EventBus.getDefault().unregister(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Passing true sends changeStatus straight to the DISCONNECT branch, whatever the camera
        // state.
        changeStatus(true);
        return super.onUnbind(intent);
    }

    /**
     * Builds an ongoing notification that opens LaunchActivity and moves the service to the
     * foreground; any failure is printed, not rethrown.
     */
    void startAsForeground() {
        try {
            Intent notificationIntent = new Intent(this, LaunchActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.Common_app_already_running, getString(R.string.app_name)))
                    .setSmallIcon(R.drawable.ic_foreground_notification)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent);

            // Notification channels exist only from Android 8; the channel is created once and
            // reused if already registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (notificationManager.getNotificationChannel("notification_channel_id") == null) {
                        try {
                            NotificationChannel channel = new NotificationChannel("notification_channel_id", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    builder.setChannelId("notification_channel_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Notification notification = builder.build();
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.sound = null;
            notification.priority = Notification.PRIORITY_DEFAULT;

            // startForeground requires a non-zero notification id.
            this.startForeground(3, notification);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Example: a connected camera whose active phone id equals Guid.getDeviceGuid() gives ACTIVE.
     * "INVALID_ID" with 2 connections gives MULTI. "INVALID_ID" with 1 connection, or another
     * phone's id, gives SYNC. A null active camera id or a null status leaves the layout
     * unchanged. isUnBind, or no connected camera, gives DISCONNECT.
     */
    private void changeStatus(boolean isUnBind) {

        Log.d(TAG,"mCameraAdapter:"+mCameraAdapter + ", mCameraAdapter.hasConnectedCameras():"+mCameraAdapter.hasConnectedCameras());

        if (isUnBind == false && mCameraAdapter != null && mCameraAdapter.hasConnectedCameras() ) {
            if (mCameraAdapter.getActiveCameraId() != null && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null) {
                final String camera_id = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getActivePhoneId();
                if (camera_id.equals(Guid.getDeviceGuid())) {
                    Log.d(TAG,"hasConnectedCameras is Active");
                    changeLayout(WIDGET_LAYOUT_MODE_ACTIVE, false);
                } else if (camera_id.equals("INVALID_ID") && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getNumberOfConnections() > 1) {
                    changeLayout(WIDGET_LAYOUT_MODE_MULTI, false);
                } else {
                    changeLayout(WIDGET_LAYOUT_MODE_SYNC, false);
                }
            } else {
                Log.d(TAG,"no connection");
            }
        } else {
            // The flag is cleared first; otherwise changeLayout would drop DISCONNECT while a
            // request is pending.
            mIsAskingBeActive = false;
            changeLayout(WIDGET_LAYOUT_MODE_DISCONNECT, false);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WIDGET_SYNC_ON_CLICK.equals(intent.getAction())) {
                // A click acts only in MULTI or SYNC. The flag is set before changeLayout, so
                // SYNCING is accepted and later modes are held until a result event arrives.
                if (mCurStatus == WIDGET_LAYOUT_MODE_MULTI || mCurStatus == WIDGET_LAYOUT_MODE_SYNC) {
                    mIsAskingBeActive = true;
                    mCameraAdapter.activePhoneRequestCommand(mCameraAdapter.getActiveCameraId());
                    changeLayout(WIDGET_LAYOUT_MODE_SYNCING, false);

                    int sdkVersion = Build.VERSION.SDK_INT;
                }
            } else if (ACTION_WIDGET_FORCE_UPDATE.equals(intent.getAction())) {
                Log.v(TAG, "ACT FORCE :" + ACTION_WIDGET_FORCE_UPDATE);
                // Forced, so the current mode is broadcast again even though it has not changed.
                changeLayout(mCurStatus, true);
            }
        }
    };

    /**
     * Starts at DISCONNECT, so an unforced first DISCONNECT is dropped as "no change".
     */
    private int mCurStatus = WIDGET_LAYOUT_MODE_DISCONNECT;

    /**
     * An unforced call returns early if the mode is unchanged, or if a request is pending and the
     * mode is not SYNCING. For example, with the flag true and mCurStatus SYNCING, a call with
     * SYNC returns early. A forced call always stores and broadcasts.
     */
    public void changeLayout(int status, boolean forced) {

        //No change
        if (forced == false && ((mIsAskingBeActive && status != WIDGET_LAYOUT_MODE_SYNCING) || mCurStatus == status)) {
            return;
        }

        mCurStatus = status;

        Log.d(TAG, "ACTION_WIDGET_STATUS mCurStatus:" + mCurStatus);

        Intent intent = new Intent(ACTION_WIDGET_STATUS);

        intent.setPackage(getPackageName());

        intent.putExtra(WIDGET_STATUS_MODE, mCurStatus);

        sendBroadcast(intent);
    }

    /**
     * EventBus finds these handlers by the method name onEvent and the event parameter type;
     * connect and disconnect both clear the pending flag and recompute from the adapter.
     */
    public void onEvent(CameraConnectedEvent event) {
        mIsAskingBeActive = false;
        changeStatus(false);
    }

    public void onEvent(CameraDisconnectedEvent event) {
        mIsAskingBeActive = false;
        changeStatus(false);
    }

    /**
     * Recomputes only when the active phone id differs from the last one seen, or when there is no
     * active camera, where the stored id is reset to empty.
     */
    public void onEvent(CameraStatusReceivedEvent event) {
        if (mCameraAdapter.getActiveCameraId() != null && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null &&
                mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getActivePhoneId().equals(mPreActivePhoneId) == false) {
            mPreActivePhoneId = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getActivePhoneId();
            changeStatus(false);
        } else if (mCameraAdapter.getActiveCameraId() == null) {
            mPreActivePhoneId = "";
            changeStatus(false);
        }
    }

    /**
     * Success and failure both end the pending request, and the recomputed mode replaces SYNCING.
     */
    public void onEvent(CameraAdapterActivePhoneRqCommandSucceededEvent event) {
        mIsAskingBeActive = false;
        changeStatus(false);
    }

    public void onEvent(CameraAdapterActivePhoneRqCommandFailedEvent event) {
        mIsAskingBeActive = false;
        changeStatus(false);
    }
}
