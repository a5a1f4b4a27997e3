/*
 * Bound service that serves clients of the INetworkTaskService binder with reverse geocoding,
 * network status queries and static map downloads. Address lookups read the LocalMediaUtils cache
 * first. When a mobile network is held, they run a ReverseGeocoderTask and cache its result,
 * blocking the binder thread until it finishes. Status queries go to the NetworkManager singleton,
 * which is created in this process on the first query. startAsForeground shows a persistent
 * notification so the service can run in the foreground.
 */
package com.garmin.android.apps.connectedcam.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.doctoror.geocoder.Address;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.LaunchActivity;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.lib.base.BaseContext;
import com.mypopsy.maps.StaticMap;

import java.io.File;
import java.net.MalformedURLException;
import java.util.concurrent.ExecutionException;

public class NetworkTaskService extends Service implements ReverseGeocoderTask.GeocoderTaskListener {
    // The TAG for logging
    private static final String TAG = NetworkTaskService.class.getSimpleName();

    /**
     * Every failure is caught and printed, so if the notification cannot be built the service
     * simply stays in the background.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void startAsForeground() {
        try {
            //check to see if we are running on Android 8.0+
            boolean isAbove26 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);

            //Set up the click intent
            Intent notificationIntent = new Intent(this, LaunchActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Tapping the notification opens LaunchActivity as a launcher entry.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            //create the notification
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.Common_app_already_running, getString(R.string.app_name)))
                    .setSmallIcon(R.drawable.ic_foreground_notification)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent);// Set the intent that will fire when the user taps the notification


            if (isAbove26) {
                try {
                    //create an ID and channel
                    String NOTIFICATION_CHANNEL_ID = "notification_channel_id";
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The channel is created only once; later calls reuse it, and a channel's
                    // importance cannot be changed after it exists.
                    if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                        CharSequence name = getString(R.string.app_name);
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        try {
                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                            notificationManager.createNotificationChannel(notificationChannel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //add id to notificationBuilder
                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            //get the notification object
            Notification notification = builder.build();

            //make into a persistent notification
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // The ongoing flag keeps the notification from being swiped away while the service
            // runs.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            //silence!
            notification.sound = null;
            notification.priority = Notification.PRIORITY_DEFAULT;

            //show the notification
            startForeground(3, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A single stub instance is handed to every client in onBind.
     */
    private final INetworkTaskService.Stub remoteNetworkTaskServiceImpl = new INetworkTaskServiceImpl();

    @SuppressLint("NewApi")
    class INetworkTaskServiceImpl extends INetworkTaskService.Stub {

        /**
         * Returns the unknown string for (0,0), a short or full address from the cache or a fresh
         * lookup, or an empty string when nothing is found or no mobile network is held.
         */
        @Override
        public String reverseGeocoderTask(double lat, double lon, boolean isShortAddress)  {

            String strAddr = "";

            // Both coordinates exactly zero are treated as no position rather than a real place.
            if(lat==0 && lon ==0) {
                return getResources().getString(R.string.unknown);
            }

            //in case the map address is not cached
            Log.v(TAG, "reverseGeocoderTask: ("+lat+", "+lon+")");
            final Address gAddr = LocalMediaUtils.getGeocodedAddress(lat, lon);
            if(gAddr != null) {
                // The short form takes the first non-empty value among administrative levels 3, 4
                // and 5, colloquial area, locality and sub-locality, then appends level 1. For
                // example, with levels 3 to 5 and colloquial area empty, locality "A" and level 1
                // "B" give "A, B"; if all of them are empty, only "B" or "" remains.
                if(isShortAddress == true) {
                    strAddr = gAddr.getAdministrativeAreaLevel3();
                    if( TextUtils.isEmpty(strAddr)) {
                        strAddr = gAddr.getAdministrativeAreaLevel4();
                    }
                    if( TextUtils.isEmpty(strAddr)) {
                        strAddr = gAddr.getAdministrativeAreaLevel5();
                    }
                    if( TextUtils.isEmpty(strAddr)) {
                        strAddr = gAddr.getColloquialArea();
                    }
                    if( TextUtils.isEmpty(strAddr)) {
                        strAddr = gAddr.getLocality();
                    }
                    if( TextUtils.isEmpty(strAddr)) {
                        strAddr = gAddr.getSubLocality();
                    }

                    String level1 = gAddr.getAdministrativeAreaLevel1();
                    if (TextUtils.isEmpty(strAddr)) {
                        strAddr = TextUtils.isEmpty(level1) ? "" : level1;
                    } else if (!TextUtils.isEmpty(level1)) {
                        strAddr += ", " + level1;
                    }
                }
                else {
                    strAddr = gAddr.getFormattedAddress();
                }
            }
            else if (hasMobileNetwork()) {
                // task to find address
                ReverseGeocoderTask mTask = new ReverseGeocoderTask(NetworkTaskService.this, NetworkTaskService.this);

                // Online lookups run only while NetworkManager holds a mobile network; with Wi-Fi
                // alone the result stays empty.
                Address a = null;
                try {
                    // get() blocks this binder thread until the task finishes; a non-null result
                    // is cached, so later calls for the same coordinates take the first branch.
                    a = mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lat, lon).get();
                    if (a != null) {
                        LocalMediaUtils.addGeocodedAddress(lat, lon, a);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }


                // Same field selection as for the cached address, applied to the fresh result.
                if(a != null) {
                    if (isShortAddress == true) {
                        strAddr = a.getAdministrativeAreaLevel3();
                        if (TextUtils.isEmpty(strAddr)) {
                            strAddr = a.getAdministrativeAreaLevel4();
                        }
                        if (TextUtils.isEmpty(strAddr)) {
                            strAddr = a.getAdministrativeAreaLevel5();
                        }
                        if (TextUtils.isEmpty(strAddr)) {
                            strAddr = a.getColloquialArea();
                        }

                        if (TextUtils.isEmpty(strAddr)) {
                            strAddr = a.getLocality();
                        }
                        if (TextUtils.isEmpty(strAddr)) {
                            strAddr = a.getSubLocality();
                        }

                        String level1 = a.getAdministrativeAreaLevel1();
                        if (TextUtils.isEmpty(strAddr)) {
                            strAddr = TextUtils.isEmpty(level1) ? "" : level1;
                        } else if (!TextUtils.isEmpty(level1)) {
                            strAddr += ", " + level1;
                        }
                    } else {
                        strAddr = a.getFormattedAddress();
                    }
                }
            }

            return strAddr;
        }

        @Override
        public boolean hasMobileNetwork() {
            // Going through getInstance creates NetworkManager in this process on the first status
            // query, with all its receiver and network request setup.
            return NetworkManager.getInstance().hasMobileNetwork();
        }

        @Override
        public boolean hasInternetConnected() {
            return NetworkManager.getInstance().hasInternetConnected();
        }

        /**
         * Downloads a static map centred and marked at the coordinates, at scale 2, into the app
         * file named filename, and returns true only if that file exists afterwards.
         */
        @Override
        public boolean getGoogleMap(double lat, double lon, int width, int height, int zoom, String filename) {

            // The key from Commun.getKey becomes part of the request URL.
            Commun info = new Commun();
            StaticMap map = new StaticMap()
                    .center(lat, lon)
                    .size(width, height)
                    .zoom(zoom)
                    .key(info.getKey())
                    .marker(lat, lon)
                    .scale(2);
            try {

                final File mapFile = BaseContext.getContext().getFileStreamPath(filename);
                // Any old file is deleted first, so a failed download leaves no stale map and the
                // method returns false.
                if (mapFile.exists()) {
                    mapFile.delete();
                }
                long k = System.currentTimeMillis();
                // Log only host and path so the API key in the query is not written to the log
                Log.v(TAG, "url : " + map.toURL().getHost() + map.toURL().getPath());
                // downloadOnly with get() blocks until the image is in Glide's cache and returns
                // that cache file, which is then copied out.
                final File cacheFile = Glide
                        .with(BaseContext.getContext())
                        .load(map.toURL().toString())
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                com.garmin.android.lib.base.FileUtils.copyFile(cacheFile, mapFile);
                return mapFile.exists();
            } catch(MalformedURLException e) {
                e.printStackTrace();
            } catch(InterruptedException e) {
                e.printStackTrace();
            } catch(ExecutionException e) {
                e.printStackTrace();
            } catch(Exception e) {
                // Any failure, including a failed copy, is printed and the method ends with false.
                e.printStackTrace();
            }

            return false;
        }

    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Creating NetworkTaskService...");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Update Service onStartCommand");
        // The system will not recreate the service after killing it; the service lives through its
        // bindings.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.v(TAG, "onStart, with message : "+ startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Destroying NetworkTaskService...");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return remoteNetworkTaskServiceImpl;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when clients bind again after all have
        // unbound.
        return true;
    }

    /**
     * Left empty because the binder method takes the result from the task's get() instead.
     */
    @Override
    public void beginGeocoderTask() {

    }

    @Override
    public void finishGeocoderTask(String strLoc) {

    }
}
