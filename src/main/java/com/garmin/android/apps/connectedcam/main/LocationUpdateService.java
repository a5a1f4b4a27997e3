/*
 * Runs in the background to track the phone's speed and location, decide from them whether the
 * user is moving fast enough for safe mode, and broadcast that decision. Location comes from the
 * platform LocationManager (network and GPS) and from the fused last location when GoogleApiClient
 * connects. Camera speed arrives on the EventBus with camera status events. A Timer task every
 * five seconds picks fresh phone GPS speed, otherwise camera speed, keeps a rolling window of five
 * samples and broadcasts whether their average reaches 5 km/h. Incident notifications that arrive
 * while moving are held back and pushed by the timer once speed drops, with the service's monitor
 * guarding the shared flags. Three broadcast receivers start and stop location updates as
 * providers or app visibility change, and clear cached addresses when the locale changes.
 */
package com.garmin.android.apps.connectedcam.main;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerService;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.notification.PushNotification;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.base.FileUtils;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraIncidentDetectedEvent;
import com.garmin.android.lib.camera.events.CameraInitSuccessEvent;
import com.garmin.android.lib.camera.events.CameraNoPrimaryEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class LocationUpdateService extends DaggerService implements LocationListener, GoogleApiClient.ConnectionCallbacks
{
    /**
     * Intent action of the broadcast sent on every timer run; SAFE_MODE_ENABLED names its boolean
     * extra.
     */
    public static final String BROADCAST_INTENT_SAFE_MODE = "safe_mode";
    public static final String SAFE_MODE_ENABLED = "safe_mode_enabled";

    private static final String TAG = LocationUpdateService.class.getSimpleName();
    /**
     * One metre per second is 3.6 km/h, so a GPS speed of 2 m/s becomes 7.2 km/h.
     */
    private static final float MPS_TO_KPH = 3.6f;
    /**
     * Compared with >=, so exactly 5.0 km/h counts as moving.
     */
    private static final float SAFE_MODE_THRESHOLD_IN_KM_PER_HOUR = 5.0f;
    private static final float DISTANCE_BETWEEN_UPDATES = 10;//meters
    /**
     * Used three ways: as the minimum time between platform location updates, as the timer period,
     * and as the oldest age at which a GPS fix still supplies the phone speed.
     */
    private static final long TIME_BETWEEN_UPDATES = 5000;  //milliseconds
    /**
     * Window size for the average; with samples 0, 0, 10, 10, 10 the average is 6 km/h, which
     * turns safe mode on in the broadcast.
     */
    private static final int SPEED_RECORD_SIZE = 5;

    /**
     * Latest phone position, preferred over mCameraLocation when the last location is saved.
     */
    private LatLng mUserLocation;
    /**
     * Position reported by the camera, set only by the timer while camera speed is in use.
     */
    private LatLng mCameraLocation;

    @Inject
    CcamIocContainer mIOCContainer;
    @Inject
    protected CameraAdapterIntf mCameraAdapter;

    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    private LocationManager mLocationManager = null;
    private CameraFinderController mCameraFinderController;
    private Timer mTimer;
    /**
     * True once at least one provider is registered with mLocationManager. It is cleared whenever
     * updates are removed, so requestLocationProviders can register again.
     */
    private boolean mLocationProviderRequested;

    /**
     * Connected in onCreate only to read the fused last location in onConnected.
     */
    private GoogleApiClient mClient;

    //The broadcast receiver class to listen to the location provider change
    private BroadcastReceiver mLocationProviderReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //Check the location provider is enable or not, if enable request location update
            boolean isEnable = false;
            // OR-ing both results lets the request go ahead when only one of the two providers is
            // on.
            isEnable        |= mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            isEnable        |= mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isEnable)
            {
                Log.v(TAG, "location provider enabled");
                // Does nothing if updates are already registered, because of the
                // mLocationProviderRequested guard.
                requestLocationProviders();
            }
            else
            {
                // The last position is saved before updates stop; mUserLocation itself is not
                // cleared.
                writeLastLocation();
                Log.v(TAG, "location provider disabled");
                mLastGoodLocation = null;
                mLocationManager.removeUpdates(LocationUpdateService.this);
                // Cleared so the next provider-enabled broadcast registers updates again.
                mLocationProviderRequested = false;
            }
        }
    };

    private BroadcastReceiver mForegroudBackgroundReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The sender puts the state in the "AppIsInForeGround" extra; an intent without extras
            // changes nothing.
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                boolean isInForeGround = bundle.getBoolean("AppIsInForeGround",false);
                if(isInForeGround)
                {
                    requestLocationProviders();
                }
                else
                {
                    // Same teardown as when providers are turned off, but without saving the last
                    // location.
                    mLocationProviderRequested = false;
                    mLocationManager.removeUpdates(LocationUpdateService.this);
                    mLastGoodLocation = null;
                }
            }
        }
    };

    /**
     * Listener for language changes
     */
    private BroadcastReceiver mLocaleChangedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The presence of this directory decides whether any clearing happens; if it is
            // missing, the database and listings are left untouched.
            String directoryName = FileSystem.getAppTempPath() + "/location";
            if (FileUtils.directoryExists(directoryName))
            {
                try
                {
                    //Clear the cached location directory
                    org.apache.commons.io.FileUtils.cleanDirectory(new File(directoryName));
                }
                catch (IOException e)
                {
                    // A failure to empty the directory is only printed, and the remaining caches
                    // are still cleared.
                    e.printStackTrace();
                }

                //Clear the geocoded address database
                LocalMediaUtils.clearGeocodedAddressDatabase();

                //Clear the location cache of the media item database
                mMediaItemDatabase.clearLocationCache();

                //Refresh the media listings so the location information is rebuilt
                if ( mCameraAdapter.getActiveCameraId() != null )
                {
                    // Only the active camera's listing is refreshed; with no active camera, only
                    // the local listing is.
                    mCameraAdapter.refreshMediaListing( mCameraAdapter.getActiveCameraId() );
                }
                mCameraAdapter.refreshLocalMediaListing();
            }
        }
    };

    /**
     * Written on the main thread by receivers and callbacks and read on the timer thread.
     */
    private Location mLastGoodLocation;
    /**
     * Camera GPS speed in km/h, or -1 when no camera speed is known; the timer only uses it when
     * it is 0 or above.
     */
    private double mCamSpeed = -1;

    /**
     * Rolling window of the last SPEED_RECORD_SIZE speed samples, oldest at the head, touched only
     * from the timer task.
     */
    private Queue<Float> mSpeedSet;
    /**
     * Both flags are read and written only inside blocks synchronized on the service, because the
     * incident handler and the timer run on different threads.
     */
    private boolean mIsInSafeMode = false;
    /**
     * True when an incident notification was held back because the user was moving.
     */
    private boolean mIsIncidentNotifCached = false;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returns null because the service is started, not bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must come before anything that uses the injected camera adapter or media database.
        inject(this);

        //Register event bus
        EventBus.getDefault().register(this);

        //Get location manager
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        //Request location information
        requestLocationProviders();

        //Provides the last known camera location
        mCameraFinderController = new CameraFinderController();

        // The first run waits TIME_BETWEEN_UPDATES, then the task repeats at that period on the
        // Timer's own thread.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new SpeedCheckTimerTask(), TIME_BETWEEN_UPDATES, TIME_BETWEEN_UPDATES);

        IntentFilter locationProviderChanges = new IntentFilter( LocationManager.PROVIDERS_CHANGED_ACTION );
        // Each of the three receivers registered here is unregistered in onDestroy.
        registerReceiver(mLocationProviderReceiver, locationProviderChanges);

        IntentFilter appForeGroundBackGround = new IntentFilter( "connectedcam.AppInForeGround" );
        registerReceiver(mForegroudBackgroundReceiver, appForeGroundBackGround);

        IntentFilter localeChanged = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mLocaleChangedReceiver, localeChanged);

        // Only the location API is added; the connection result arrives in onConnected.
        mClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        mClient.registerConnectionCallbacks(this);
        mClient.connect();
        // The timer reads this only from its first run, which is delayed by TIME_BETWEEN_UPDATES.
        mSpeedSet = new LinkedList<Float>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "Update Service onStartCommand");
        // Started with startForegroundService from API 26 on, so it must go to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startAsForeground();
        }
        //Don't recreate the service after it has been killed
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        //Remove foreground service as its been stopped or destroyed
        stopForeground( true );

        EventBus.getDefault().unregister( this );
        // Stops further speed checks and broadcasts; a run already in progress is not interrupted.
        mTimer.cancel();
        mLocationManager.removeUpdates(this);
        mClient.disconnect();
        unregisterReceiver( mLocationProviderReceiver );
        unregisterReceiver( mForegroudBackgroundReceiver );
        unregisterReceiver( mLocaleChangedReceiver );
    }

    //============================================================================================
    // Location
    //============================================================================================
    private void requestLocationProviders()
    {
        // Registers only once; the flag is cleared when the app goes to the background or location is turned off.
        if ((mLocationManager != null) && !mLocationProviderRequested)
        {
            // Without location permission, requestLocationUpdates throws SecurityException, which
            // the catch below only logs.
            try
            {
                // Set only after a provider is registered, so a later attempt can still register.

                //If both network and gps are enabled, the last known gps location replaces the network one
                if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                {
                    // The same 5000 ms and 10 m limits apply to both providers, and both streams
                    // arrive at onLocationChanged.
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TIME_BETWEEN_UPDATES, DISTANCE_BETWEEN_UPDATES, this);
                    mLocationProviderRequested = true;
                    mLastGoodLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TIME_BETWEEN_UPDATES, DISTANCE_BETWEEN_UPDATES, this);
                    mLocationProviderRequested = true;
                    // May be null when GPS has no cached fix.
                    mLastGoodLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

                if (mLastGoodLocation != null)
                {
                    // Only the position is kept here; writeLastLocation is not called, so nothing
                    // is saved until the next update.
                    mUserLocation = new LatLng(mLastGoodLocation.getLatitude(), mLastGoodLocation.getLongitude());
                }
                else
                {
                    // Also reached when providers are enabled but have no cached fix.
                    Log.v(TAG, "location provider are disabled");
                }
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
                Log.v(TAG, "no permission for accessing the location");
            }
        }
    }

    //============================================================================================
    // Event Handlers
    //============================================================================================

    /**
     * Handler when camera is connected.
     *
     * @param event The {@link CameraConnectedEvent} that is posted on the Event Bus.
     */
    public void onEvent(CameraConnectedEvent event)
    {
        Log.v(TAG, "camera connected");
    }

    /**
     * Handler when camera is disconnected.
     *
     * @param event The {@link CameraDisconnectedEvent} that is posted on the Event Bus.
     */
    public void onEvent(CameraDisconnectedEvent event)
    {
        // Marks camera speed as unknown so the timer stops using the disconnected camera's last
        // value.
        mCamSpeed = -1;
        Log.v(TAG, "camera disconnected");
    }

    /**
     * Writes the last known location (phone first, otherwise camera) to the settings.
     */
    private void writeLastLocation()
    {
        // Nothing is saved while no camera is connected, even when a phone location is known.
        if (!mCameraAdapter.hasConnectedCameras())
        {
            //If there is no connected camera, don't write the location
            return;
        }

        LatLng lastLoc = null;
        if (mUserLocation != null)
        {
            lastLoc = mUserLocation;
            Log.v(TAG, "update last user location from phone");
        }
        else if (mCameraLocation != null)
        {
            lastLoc = mCameraLocation;
            Log.v(TAG, "update last user location from cam");
        }

        if (lastLoc != null)
        {
            Log.v(TAG, "latitude, longitude = " + lastLoc.latitude + ", " + lastLoc.longitude);
            SettingsManager.setLastLatitude(LocationUpdateService.this, lastLoc.latitude);
            SettingsManager.setLastLongitude(LocationUpdateService.this, lastLoc.longitude);

            // The US locale keeps month abbreviations in English whatever the device language; the
            // time is taken in the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat( "dd-MMM-yyyy HH:mm", Locale.US );
            Calendar cal = Calendar.getInstance( TimeZone.getDefault(), Locale.US );
            SettingsManager.setLocationTime( LocationUpdateService.this, dateFormat.format( cal.getTimeInMillis() ) );
        }
    }

    /**
     * Starts the service as a foreground service
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void startAsForeground()
    {
        try
        {
            Intent notificationIntent = new Intent(this, LaunchActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Tapping the notification opens LaunchActivity as a launcher start, with request code
            // 0 and no flags.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, 0);

            // The channel id is added below on API 26 and later.
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.Common_app_already_running, getString(R.string.app_name)))
                    .setSmallIcon(R.drawable.ic_foreground_notification)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                try {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The channel is created only the first time; later calls reuse the existing
                    // one with this id.
                    NotificationChannel chan = mNotificationManager.getNotificationChannel("notification_channel_id");
                    if (chan == null) {
                        try {
                            chan = new NotificationChannel("notification_channel_id", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            mNotificationManager.createNotificationChannel(chan);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set even if creating the channel failed, since that failure is only printed.
                    builder.setChannelId("notification_channel_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Notification notification = builder.build();
            // Lights come from the defaults, and sound is cleared after build so the ongoing
            // notification stays silent.
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.sound = null;
            notification.priority = Notification.PRIORITY_DEFAULT;
            // Id 3 identifies this notification, and stopForeground(true) in onDestroy removes it.
            // Any exception on the way is printed and the service is left in the background.
            startForeground(3, notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //==============================================================================================
    // CALL BACK METHODS
    //==============================================================================================

    /**
     * Handler when the location is received from the requested provider. Then update the location
     * information.
     *
     * @param location The new location info.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        Log.v(TAG, "on phone location changed with coordinate ( " + location.getLatitude() + ", " + location.getLongitude() + " )" + ", provider : " + location.getProvider());
        // Only GPS fixes become mLastGoodLocation, because the timer takes its speed only from GPS
        // fixes; network fixes still update mUserLocation.
        if (location.getProvider().equals(LocationManager.GPS_PROVIDER))
        {
            mLastGoodLocation = location;
        }

        mUserLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // Every update is saved, subject to the connected-camera check in writeLastLocation.
        writeLastLocation();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        // Not needed
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        Log.v(TAG, "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        Log.v(TAG, "onProviderDisabled");
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    /**
     * Handler for {@link CameraNoPrimaryEvent}
     *
     * @param event Event bus
     */
    public void onEventMainThread(CameraNoPrimaryEvent event)
    {
        Log.d(TAG, "onEventMainThread CameraNoPrimaryEvent");
        // EventBus calls onEventMainThread handlers on the main thread, so this static flag is
        // written there.
        MainActivity.sIsInitSuccess = MainActivity.INIT_NO_PRIMARY;
    }

    /**
     * Handler for {@link CameraInitSuccessEvent}
     *
     * @param event Event bus
     */
    public void onEventMainThread(CameraInitSuccessEvent event)
    {
        Log.d(TAG, "onEventMainThread CameraInitSuccessEvent");
        MainActivity.sIsInitSuccess = MainActivity.INIT_SUCCESS;
    }

    public void onEventMainThread(CameraIncidentDetectedEvent event)
    {
        Log.d(TAG, "onEventMainThread CameraIncidentDetectedEvent");
        // The counter and id are updated for every incident, whether the notification is pushed
        // now or held.
        PushNotification.Incident.incrementIncidentCnt();
        PushNotification.Incident.setIncidentId(event.getIncidentId());

        // Shares the service's monitor with the timer, so the held flag cannot change between the
        // check and the push.
        synchronized (this)
        {
            // While moving only the flag is set; the timer later pushes one notification, however
            // many incidents arrived meanwhile.
            if (mIsInSafeMode)
            {
                mIsIncidentNotifCached = true;
            }
            else
            {
                PushNotification.pushIncidentVideoNotification(getApplicationContext(), MainActivity.class);
                mIsIncidentNotifCached = false;
            }
        }
    }

    /**
     * Updates the camera speed upon camera status received
     * @param ev {@link CameraStatusReceivedEvent}
     */
    public void onEventMainThread(CameraStatusReceivedEvent ev)
    {
        Log.v(TAG, "onStatusReceivedEvent");

        // Both the active camera id and its periodic status must be present; otherwise mCamSpeed
        // keeps its previous value.
        if (mCameraAdapter.getActiveCameraId() != null && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null)
        {
            // A status without GPS speed sets -1, so the timer does not fall back to an older
            // camera speed.
            mCamSpeed = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getGpsSpeed().isPresent()
                        ? mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getGpsSpeed().get() : -1;
        }
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Either fine or coarse permission is enough; with neither, the fused location is not
        // read.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // One-off read of the cached fused location; no continuous fused updates are requested.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mClient);
        if (location != null)
        {
            Log.v(TAG, "got location from fused location");
            // Replaces mLastGoodLocation even with a non-GPS fix; the timer still checks the
            // provider before using its speed.
            mLastGoodLocation = location;
            mUserLocation = new LatLng(mLastGoodLocation.getLatitude(), mLastGoodLocation.getLongitude());
            writeLastLocation();
        }
    }

    private void addSpeedRecord(float speed)
    {
        // Below five samples the new one is appended; at five, the oldest is dropped first, so
        // window 1, 2, 3, 4, 5 plus 6 becomes 2, 3, 4, 5, 6.
        if (mSpeedSet.size() < SPEED_RECORD_SIZE)
        {
            mSpeedSet.offer(speed);
        }
        else
        {
            mSpeedSet.poll();
            mSpeedSet.offer(speed);
        }
    }

    private float averageSpeed()
    {
        Iterator<Float> iter = mSpeedSet.iterator();
        float sum = 0;
        while (iter.hasNext())
        {
            sum += iter.next();
        }

        // An empty window averages to 0 instead of dividing by zero.
        if (mSpeedSet.size() == 0)
        {
            return 0;
        }
        else
        {
            return sum / mSpeedSet.size();
        }
    }

    /**
     * Runs on the Timer's thread, not the main thread, which is why it copies shared fields and
     * locks the service.
     */
    private class SpeedCheckTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            //Local copy, the field may be cleared from another thread
            Location location = mLastGoodLocation;
            // Stays 0 when there is no fix, which fails the > 0 check below.
            long phoneSpeedAge = 0;
            if (location != null)
            {
                phoneSpeedAge = System.currentTimeMillis() - location.getTime();
            }

            float speed = 0.0f;
            // Phone speed is used only for a GPS fix 1 to 5000 ms old; a fix 3000 ms old at 2 m/s
            // gives 7.2 km/h. A fix time ahead of the clock gives a negative age and is skipped.
            if (location != null && location.getProvider().equals(LocationManager.GPS_PROVIDER)
                    && phoneSpeedAge > 0 && phoneSpeedAge <= TIME_BETWEEN_UPDATES)
            {
                Log.v(TAG, "use phone speed");
                speed = location.getSpeed() * MPS_TO_KPH;
            }
            else if (mCamSpeed >= 0)
            {
                Log.v(TAG, "use CAM speed");

                // Camera speed is taken as km/h with no conversion.
                speed = (float) mCamSpeed;

                if (mCameraFinderController.lastKnownLatitude() != null && mCameraFinderController.lastKnownLongitude() != null)
                {
                    // Camera position is refreshed only on this path, while camera speed is in
                    // use.
                    mCameraLocation = new LatLng(mCameraFinderController.lastKnownLatitude(), mCameraFinderController.lastKnownLongitude());
                }
            }
            else
            {
                Log.v(TAG, "speed check location is missing...");
            }

            // With no speed source, 0 is recorded, which pulls the average down.
            addSpeedRecord(speed);

            final Intent intent = new Intent();
            intent.setAction(BROADCAST_INTENT_SAFE_MODE);
            float avgSpeed = averageSpeed();
            // The broadcast flag uses the window average, so samples 0, 0, 0, 10, 15 average 5
            // km/h and turn it on.
            intent.putExtra(SAFE_MODE_ENABLED, avgSpeed >= SAFE_MODE_THRESHOLD_IN_KM_PER_HOUR);

            synchronized (LocationUpdateService.this)
            {
                // Unlike the broadcast, this flag uses only the current sample, so one fast sample
                // is enough to hold incident notifications back.
                mIsInSafeMode = (speed >= SAFE_MODE_THRESHOLD_IN_KM_PER_HOUR);

                if (!mIsInSafeMode && mIsIncidentNotifCached)
                {
                    // A held notification is pushed on the first run whose current speed is below
                    // 5 km/h.
                    PushNotification.pushIncidentVideoNotification(getApplicationContext(), MainActivity.class);
                    mIsIncidentNotifCached = false;
                }
            }

            Log.v(TAG, "speed is : " + speed);
            // Sent on every run, whether or not the state changed.
            sendBroadcast(intent);
        }
    }
}
