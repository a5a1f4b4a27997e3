/*
 * Keeps an Android service on the event bus so it can download camera photos to the phone and
 * report them. A CameraDownloadImageEvent starts a single download whose request token is mapped
 * to its save path in mDownloadInfo. When that download succeeds, local media records are updated
 * and the download broadcast is sent, plus the autoshare broadcast if that setting is on. For auto
 * sync, the first media listing after a disconnect builds mAutoSyncQueue from photos created since
 * that disconnect. A status event starts the queue once this phone is the camera's active phone,
 * and it then downloads one photo at a time, each success or failure scheduling the next. The
 * handlers that touch the maps and queue, and both background tasks, synchronize on the service,
 * so those are changed by one thread at a time.
 */
package com.garmin.android.apps.connectedcam.autoShare;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerService;
import com.garmin.android.apps.connectedcam.main.LaunchActivity;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.media.MediaDownloadingManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraAdapterRequestResult;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadSucceededEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraDownloadImageEvent;
import com.garmin.android.lib.camera.events.CameraMediaListCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovieIntf;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

public class MediaLibCtrlListenerService extends DaggerService {
    private static final String TAG = MediaLibCtrlListenerService.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    @Inject
    MediaDownloadingManager mDownloadManager;

    public static final String BROADCAST_INTENT_DOWNLOADED = "broadcast_intent_download_success";
    public static final String BROADCAST_INTENT_AUTOSHARE = "broadcast_intent_autoshare";
    public static final String BROADCAST_EXTRA_SNAPSHOT_PICTURE_DOWNLOAD_PATH = "broadcast_extra_snapshot_picture_download_path";

    /**
     * Maps the request token of each user-requested image download to its local save path. Entries
     * leave on success or failure, and auto sync treats any path still here as already
     * downloading.
     */
    private HashMap<String, String> mDownloadInfo = new HashMap<>();

    /**
     * Photos still to auto sync, oldest first. It is replaced on a media listing after a
     * disconnect, and each AutoSyncIdvrImg run takes one item from it.
     */
    private Queue<MediaItemIntf> mAutoSyncQueue;
    /**
     * True at start and after each disconnect, so only the first media listing after that builds a
     * new queue.
     */
    private boolean mShouldAutoSyncRefresh = true;
    /**
     * Set when a status event starts the chain, so later status events don't start a second one.
     * It is cleared only when a media listing rebuilds the queue.
     */
    private boolean mIsAutoSyncedStarted = false;
    /**
     * Pause before each auto sync download is requested, counted from the moment the previous
     * download's result is handled.
     */
    private static final int AUTOSYNC_DELAY = 300; // ms
    /**
     * Maps the request token of the auto sync download in flight to its save path. Dropped on
     * disconnect, so results from the old connection no longer continue the chain.
     */
    private HashMap<String, String> mAutoSyncImgInfo;
    /**
     * Cutoff in ms read back from settings; photos created at or after it are queued.
     */
    private long mLastDisconnectedTime;

    /**
     * Shows an ongoing notification that opens LaunchActivity as a launcher entry, and moves the
     * service to the foreground under notification id 3. On Android O and later, the channel is
     * created if the notification manager has none with that id, and the builder is pointed at it.
     * Every failure is printed and swallowed, so on error the service stays in the background.
     */
    void startAsForeground() {

        try {
            Intent intent = new Intent(this, LaunchActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendIntent = PendingIntent.getActivity(this, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(MediaLibCtrlListenerService.this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.Common_app_already_running, getString(R.string.app_name)))
                    .setSmallIcon(R.drawable.ic_foreground_notification)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    String NOTIFICATION_CHANNEL_ID = "notification_channel_id";
                    NotificationManager notService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel notificationChannel = notService.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
                    if (notificationChannel == null) {
                        try {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), importance);
                            notService.createNotificationChannel(notificationChannel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set even when creating the channel failed, because that inner failure is
                    // caught separately.
                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Notification notification = builder.build();
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.sound = null;
            notification.priority = Notification.PRIORITY_DEFAULT;

            final int UPDATE_SERVICE_MEDIA_NOTIFICATION_ID = 3;
            startForeground(UPDATE_SERVICE_MEDIA_NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, so clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "++ onCreate() ++");

        // Injection runs before registering, so the injected fields are set before any event
        // reaches a handler.
        inject(this);
        // allow other components to communicate with this component
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        }
    }

    /**
     * Handles the CameraDownloadImageEvent posted via the event bus
     * by downloading the image.
     *
     * @param aEvent - The downloadImgEvent posted
     */
    public void onEventMainThread(CameraDownloadImageEvent aEvent) {
        // The download request runs in an AsyncTask instead of on the main thread that delivers
        // this event.
        new DownloadIdvrImg().execute(aEvent.getUrl());
    }

    /**
     * Handles the CameraAdapterDownloadSucceededEvent posted via the event bus.
     *
     * @param aEvent - The CameraAdapterDownloadSucceededEvent posted
     */
    public synchronized void onEventMainThread(CameraAdapterDownloadSucceededEvent aEvent) {
        // Example: a url ending in /DCIM/IMG1.JPG gives the file name IMG1.JPG, which is used both
        // as the download manager key and for the media database lookup.
        String filename = Uri.parse(aEvent.getUrl()).getLastPathSegment();

        // Update camera adapter's downloaded media lists.
        mCameraAdapter.refreshLocalMediaListing();
        // Remove download id whenever downloading is complete about this image
        mDownloadManager.removeDownloadId(filename);

        //add item to local db
        MediaItemIntf item = mMediaItemDatabase.getMediaItemByName(filename);
        // Only raw movies and photos are recorded. A movie passes its video type and a photo
        // passes 0; a null lookup or any other type skips the record.
        if (item instanceof RawMovieIntf || item instanceof PhotoIntf) {
            int valid;
            if (item instanceof RawMovieIntf) {
                valid = ((RawMovieIntf) item).getVideoType();
            } else {
                valid = 0;
            }
            LocalMediaUtils.addLocalMedia(item.getId(), item.getName(), item.getCreationDate(), item.getLatitude(), item.getLongitude(), valid, false, item.getValidTime());
        }
        // The gallery is notified with the raw movie path even when the item was not recorded.
        LocalMediaUtils.notifyGallery(FilePathUtils.getRawMovieFilePath(filename), false);

        // Only downloads started by CameraDownloadImageEvent put tokens in mDownloadInfo, so auto
        // sync downloads send neither broadcast.
        if (!mDownloadInfo.isEmpty() && mDownloadInfo.containsKey(aEvent.getDownloadId())) {
            Log.d(TAG, "it's Auto Share");
            String filepath = mDownloadInfo.get(aEvent.getDownloadId());
            if (filepath != null && !filepath.equals("")) {
                mDownloadInfo.remove(aEvent.getDownloadId());
                if (SettingsManager.getAutoshareIsEnable(getApplicationContext())) {
                    Log.d(TAG, "Autoshare Enable");
                    // Sent before the general download broadcast and only while the autoshare
                    // setting is on; both broadcasts carry the local save path.
                    Intent intent = new Intent(BROADCAST_INTENT_AUTOSHARE);
                    intent.putExtra(BROADCAST_EXTRA_SNAPSHOT_PICTURE_DOWNLOAD_PATH, filepath);
                    sendBroadcast(intent);
                } else {
                    Log.d(TAG, "Autoshare disable");
                }

                Intent successIntent = new Intent(BROADCAST_INTENT_DOWNLOADED);
                successIntent.putExtra(BROADCAST_EXTRA_SNAPSHOT_PICTURE_DOWNLOAD_PATH, filepath);
                sendBroadcast(successIntent);
            }
        }

        // A matching auto sync token schedules the next queued photo, which keeps a single auto
        // sync download in flight at a time.
        if (mAutoSyncImgInfo != null && !mAutoSyncImgInfo.isEmpty() && mAutoSyncImgInfo.containsKey(aEvent.getDownloadId())) {
            Log.d(TAG, "it's Auto Sync aEvent.getDownloadId():" + aEvent.getDownloadId());
            String filepath = mAutoSyncImgInfo.get(aEvent.getDownloadId());
            if (filepath != null && !filepath.equals("")) {
                mAutoSyncImgInfo.remove(aEvent.getDownloadId());
            }
            Log.d(TAG, "it's Auto Sync! do next AutoSync Task");
            // Runs even when the stored path was empty and the entry therefore stayed in the map.
            doAutoSyncTask();
        }
    }

    /**
     * Failure forgets the tracked path and download id, and no broadcast is sent. A failed auto
     * sync download still schedules the next one.
     */
    public synchronized void onEventMainThread(CameraAdapterDownloadFailedEvent aEvent) {
        String filepath = mDownloadInfo.get(aEvent.getDownloadId());
        if (filepath != null && !filepath.equals("")) {
            mDownloadInfo.remove(aEvent.getDownloadId());
        }

        // Unlike the success case, there is no path check: the token is removed and the next photo
        // is scheduled.
        if (mAutoSyncImgInfo != null && mAutoSyncImgInfo.containsKey(aEvent.getDownloadId())) {
            mAutoSyncImgInfo.remove(aEvent.getDownloadId());
            doAutoSyncTask();
        }

        // The download manager entry is keyed by the url's file name, the same key getFullImage
        // and getAutoSyncImage used when adding it.
        if (aEvent.getDownloadId() != null) {
            String filename = Uri.parse(aEvent.getUrl()).getLastPathSegment();

            // Remove download id whenever downloading is fail about this image
            mDownloadManager.removeDownloadId(filename);
        }
    }

    /**
     * Stores the current time as the cutoff for the next auto sync and drops the in-flight auto
     * sync tokens. A late result from this connection then finds no match and schedules nothing.
     * The queue itself is left as it is.
     */
    public synchronized void onEventMainThread(CameraDisconnectedEvent aEvent) {
        SettingsManager.setSyncPhotoDisconnectedTime(BaseContext.getContext(), System.currentTimeMillis());
        mShouldAutoSyncRefresh = true;
        if (mAutoSyncImgInfo != null) {
            mAutoSyncImgInfo.clear();
            mAutoSyncImgInfo = null;
        }
    }

    /**
     * Builds the auto sync queue from the first media listing after start or after a disconnect,
     * while a camera is connected. Example: with creation times of 10, 20 and 30 s and a cutoff of
     * 25000 ms, the search returns index 2, so only the 30 s photo is queued. A cutoff of 40000 ms
     * returns 3, the list size, and an empty list returns -1; in both cases the queue is not
     * replaced.
     */
    public synchronized void onEventMainThread(CameraMediaListCommandSucceededEvent aEvent) {
        if (mShouldAutoSyncRefresh && mCameraAdapter.hasConnectedCameras()) {
            mShouldAutoSyncRefresh = false;
            mIsAutoSyncedStarted = false;

            List<MediaItemIntf> allItems = mMediaItemDatabase.getAllPhotoItems();
            mLastDisconnectedTime = SettingsManager.getSyncPhotoDisconnectedTime(BaseContext.getContext());
            int index = searchLastItemOnDisconnected(allItems, mLastDisconnectedTime);
            if (index == allItems.size()) {
                Log.d(TAG, "AutoSync index:" + index + ", no new photo");
            } else if (index > -1) {
                Log.d(TAG, "AutoSync index:" + index + ", time:" + (allItems.get(index).getCreationDate() * 1000L));
                mAutoSyncQueue = new LinkedList<>(allItems.subList(index, allItems.size()));
            }
        }
    }

    /**
     * As an onEvent handler on this event bus, it runs on the posting thread. It starts the auto
     * sync chain only if the chain has not been started since the last queue build, the app has
     * storage write permission, and the active camera's periodic status names this device's guid
     * as its active phone.
     */
    public synchronized void onEvent(CameraStatusReceivedEvent aEvent) {
        Log.d(TAG, "-----CameraStatusReceivedEvent-------");
        boolean isPermissionGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!isPermissionGranted) {
            return;
        }
        if (mAutoSyncQueue != null && !mAutoSyncQueue.isEmpty() && !mIsAutoSyncedStarted
                && mCameraAdapter != null && mCameraAdapter.getActiveCameraId() != null
                && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null
                && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getActivePhoneId().equals(Guid.getDeviceGuid())) {
            mIsAutoSyncedStarted = true;
            doAutoSyncTask();
        }
    }

    /**
     * Logs each item's creation time in ms, the same time formatted, its file name and its class,
     * to trace auto sync ordering.
     */
    private void showAutosyncDebugLog(String title, List<MediaItemIntf> all) {
        for (MediaItemIntf item : all) {
            Log.d(TAG, title + ":" + (item.getCreationDate() * 1000L) + ", " +
                    DateFormat.getInstance().format(item.getCreationDate() * 1000L) +
                    ", file:" + item.getName() + ", type:" + item.getClass().getSimpleName());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Update Service onStartCommand");
        return START_NOT_STICKY;
    }

    /**
     * Removes the foreground notification and unregisters before the base teardown, so the bus
     * stops delivering events to a destroyed service.
     */
    public void onDestroy() {
        stopForeground(true);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts to the main looper instead of running at once, so each AsyncTask is started from the
     * main thread AUTOSYNC_DELAY ms later, whichever thread calls this.
     */
    private void doAutoSyncTask() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new AutoSyncIdvrImg().execute();
            }
        }, AUTOSYNC_DELAY);
    }

    /**
     * Returns the index of the first item whose creation time, scaled by 1000 to ms, is at or
     * after disconnectedTime. It returns the list size when every item is older and -1 when the
     * list is empty. The list is sorted in place, then a binary search narrows l and r. The loop
     * also stops once l reaches the last index or r reaches 0, and the final check on r picks r or
     * r + 1. Example: one item at 10 s with a cutoff of 20000 ms skips the loop and returns 1.
     */
    private int searchLastItemOnDisconnected(List<MediaItemIntf> allItems, long disconnectedTime) {
        int l = 0;
        int r = allItems.size() - 1;
        if (allItems.size() == 0) {
            return -1;
        }
        Comp c = new Comp();
        Collections.sort(allItems, c);//From small to big
        while (l <= r && l != allItems.size() - 1 && r != 0) {
            int mid = (l + r) / 2;
            if (allItems.get(mid + 1).getCreationDate() * 1000L >= disconnectedTime && allItems.get(mid).getCreationDate() * 1000L < disconnectedTime) {
                return mid + 1;
            } else if (allItems.get(mid).getCreationDate() * 1000L >= disconnectedTime) {
                r = mid;
            } else if (allItems.get(mid).getCreationDate() * 1000L < disconnectedTime) {
                l = mid + 1;
            }
        }
        if (allItems.get(r).getCreationDate() * 1000L < disconnectedTime) { // r-1 done compare, allItems(r).time < disconnectedTime, use < to check
            return r + 1;
        } else {
            return r;
        }
    }

    /**
     * Runs one user-requested download off the main thread, holding the service lock so that
     * changes to mDownloadInfo don't interleave with the event handlers.
     */
    private class DownloadIdvrImg extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String src = urls[0];

            synchronized (MediaLibCtrlListenerService.this) { getFullImage(src); }
            return null;
        }

        @Override
        protected void onPostExecute(String returned) {
            super.onPostExecute(returned);
        }

        /**
         * Requests the camera to download the image at the given url
         * to the local photo path and records the download.
         *
         * @param downloadUrl - The url of the image on the camera.
         */
        private synchronized void getFullImage(final String downloadUrl) {
            // The local path comes from the camera file name alone, the same derivation
            // checkDuplicateFile uses to spot existing files.
            String savePath = FilePathUtils.getPhotoFilePath(Uri.parse(downloadUrl).getLastPathSegment());
            CameraAdapterRequestResult result = mCameraAdapter.downloadPreviewByUrl(mCameraAdapter.getActiveCameraId(), downloadUrl, savePath, false);
            mDownloadManager.add(result.getRequestToken(), Uri.parse(downloadUrl).getLastPathSegment());
            //add to downloadinfo
            mDownloadInfo.put(result.getRequestToken(), savePath);
        }
    }

    /**
     * Orders by ascending creation date using the sign of the difference cast to int.
     */
    private class Comp implements Comparator<MediaItemIntf> {
        @Override
        public int compare(MediaItemIntf o1, MediaItemIntf o2) {
            return (int) (o1.getCreationDate() - o2.getCreationDate());
        }
    }

    /**
     * Downloads the next queued auto sync photo off the main thread, holding the service lock
     * while it reads the queue and records the request.
     */
    private class AutoSyncIdvrImg extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            synchronized (MediaLibCtrlListenerService.this) { runAutoSync(); }
            return null;
        }

        @Override
        protected void onPostExecute(String returned) {
            super.onPostExecute(returned);
        }

        /**
         * Polls items until one is neither on disk nor a pending user download, then requests it;
         * the items are cast to PhotoIntf because the queue is built from the photo list. If the
         * queue empties while skipping, or is null or empty to begin with, no download is
         * requested. No result event then follows, so the chain ends.
         */
        private void runAutoSync() {
            MediaItemIntf item;
            String imgPath;
            if (mAutoSyncQueue != null && !mAutoSyncQueue.isEmpty()) {
                while (true) {
                    item = mAutoSyncQueue.poll();
                    imgPath = ((PhotoIntf) item).getUrl();
                    if (!checkDuplicateFile(imgPath)) {
                        break;
                    } else if (mAutoSyncQueue.isEmpty()) {
                        return;
                    }
                    Log.d(TAG, "runAutoSync drop");
                }
                Log.d(TAG, "mAutoSyncImgInfo imgPath:" + imgPath);
                getAutoSyncImage(imgPath);
            }
        }

        /**
         * True when the photo's save path already exists on disk or appears as a value in
         * mDownloadInfo, meaning a user download of it is pending.
         */
        private boolean checkDuplicateFile(String imgPath) {
            // check the file exist
            String filename = Uri.parse(imgPath).getLastPathSegment();
            String savePath = FilePathUtils.getPhotoFilePath(filename);
            File file = new File(savePath);
            boolean fileExists = file.exists();

            // check if is downloading
            boolean isInDownloadList = mDownloadInfo.containsValue(savePath);
            if (fileExists || isInDownloadList) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Requests the camera to download the image at the given url
         * to the local photo path and records it as an auto sync download.
         *
         * @param downloadUrl - The url of the image on the camera.
         */
        private synchronized void getAutoSyncImage(final String downloadUrl) {
            String filename = Uri.parse(downloadUrl).getLastPathSegment();
            String savePath = FilePathUtils.getPhotoFilePath(filename);
            CameraAdapterRequestResult result = mCameraAdapter.downloadPreviewByUrl(mCameraAdapter.getActiveCameraId(), downloadUrl, savePath, false);
            mDownloadManager.add(result.getRequestToken(), Uri.parse(downloadUrl).getLastPathSegment());
            //add to mAutoSyncImgInfo
            if (mAutoSyncImgInfo == null) {
                mAutoSyncImgInfo = new HashMap<>();
            }
            mAutoSyncImgInfo.put(result.getRequestToken(), savePath);
        }
    }
}
