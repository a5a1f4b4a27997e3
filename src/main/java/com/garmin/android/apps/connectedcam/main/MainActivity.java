/*
 * Main screen of the camera companion app: a four-page media pager with a bottom navigation bar, a
 * left menu drawer, and a right drawer listing auto-share history. onCreate starts and binds the
 * network-task and auto-sharing services, starts the media-library and location services,
 * registers receivers for share-history updates, safe mode and locale changes, and wires the
 * pager, both navigation bars and the snapshot button; onDestroy unregisters the receivers and
 * unbinds and stops the services. Camera events arrive through onEvent/onEventMainThread handlers
 * and lead to setup, repair-memory or connection-check screens. A snapshot runs fab click, then
 * CameraSnapDownloadImageEvent, then DownloadIdvrImg recording the download token in
 * mDownloadInfo, then a download success or failure event that looks the token up and shows or
 * dismisses the preview overlay. Share counters are kept both in fields and in SettingsManager, so
 * the toolbar bubble survives restarts.
 */
package com.garmin.android.apps.connectedcam.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.garmin.android.apps.connectedcam.BuildConfig;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.about.AboutActivity;
import com.garmin.android.apps.connectedcam.autoShare.AutoSharingService;
import com.garmin.android.apps.connectedcam.autoShare.IAutoSharingService;
import com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService;
import com.garmin.android.apps.connectedcam.findmycar.FindMyCarFragment;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.helpmode.HelpModeActivity;
import com.garmin.android.apps.connectedcam.helpmode.HelpModeTipsActivity;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.media.MediaFragmentPagerAdapter;
import com.garmin.android.apps.connectedcam.media.MediaGalleryActivity;
import com.garmin.android.apps.connectedcam.media.MediaTypeFilter;
import com.garmin.android.apps.connectedcam.notification.PushNotification;
import com.garmin.android.apps.connectedcam.setup.LicenseAgreementActivity;
import com.garmin.android.apps.connectedcam.setup.PermissionCheckActivity;
import com.garmin.android.apps.connectedcam.setup.SetupCheckConnectionActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.SocialMediaAccountsActivity;
import com.garmin.android.apps.connectedcam.util.FragmentUtils;
import com.garmin.android.apps.connectedcam.util.INetworkTaskService;
import com.garmin.android.apps.connectedcam.util.NetworkTaskService;
import com.garmin.android.apps.connectedcam.util.NetworkTaskServiceManager;
import com.garmin.android.apps.connectedcam.util.SessionManagerCamera;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraAdapterRequestResult;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadSucceededEvent;
import com.garmin.android.lib.camera.events.CameraInitSuccessEvent;
import com.garmin.android.lib.camera.events.CameraMediaListCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraNeedFormatEvent;
import com.garmin.android.lib.camera.events.CameraNoPrimaryEvent;
import com.garmin.android.lib.camera.events.CameraSnapDownloadImageEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MainActivity extends DrawerActivity {

    // Contains permission codes
    private static int LOCATION_PERMISSIONS_REQUEST_CODE = 1;
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Result extra read in onActivityResult for request 999; a value of -1 or a missing extra
     * finishes the activity instead of selecting a drawer entry.
     */
    public static final String SELECTED_LEFT_DRAWER_INDEX = "left_drawer_index";
    /**
     * Intent extra holding a media item id; onResume forwards it to MediaGalleryActivity.
     */
    public static final String MEDIA_ID = "media_id";
    /**
     * Values of sIsInitSuccess: -1 until the camera answers init (also reset on disconnect), 0
     * when checkConnection runs for a missing primary phone, 1 after CameraInitSuccessEvent.
     */
    public static final int INIT_NOT_GET_RESPONSE = -1;
    public static final int INIT_NO_PRIMARY = 0;
    public static final int INIT_SUCCESS = 1;
    public static final String IS_FIRST_TIME_USE = "is_first_time_use";
    /**
     * Caps both the in-memory share-history list, whose oldest entry the share receiver trims, and
     * the number shown on the toolbar bubble.
     */
    public static final int SHARE_HISTORY_LIST_MAX_SIZE = 20;
    /**
     * onCreate increments the launch count only while it is at most this value, so for one app
     * version the stored count goes 0, 1, 2, 3, 4 and then stays at 4.
     */
    public static final int FEEDBACK_LAUNCH_TIMES = 3;
    /**
     * Copied once from CameraInitSuccessEvent when the class loads. checkConnection and
     * onCameraDisconnected write both copies, while the CameraInitSuccessEvent handler writes only
     * this one.
     */
    public static int sIsInitSuccess = CameraInitSuccessEvent.sIsInitSuccess;
    // for menu indicator text view
    private View mMenuView;
    // for share history
    private ShareHistoryItemAdapter mAdapter;
    /**
     * Newest-first list handed to mAdapter. setupShareHistoryList builds it, and the share
     * receiver prepends to it and checks its size against SHARE_HISTORY_LIST_MAX_SIZE.
     */
    private List<ShareHistoryItem> mItemData;
    // for auto share indicator
    private MenuItem mIcon;
    private boolean mIsMediaListSucceeded = false;
    /**
     * Counts of auto-share results since the right drawer was last opened. Every change is
     * mirrored to SettingsManager, onCreate restores both values, and clearAutoSharedIndicator
     * zeroes them.
     */
    private int mAutoSharedIndicatorSuccessCnt;
    private int mAutoSharedIndicatorFailedCnt;
    private Intent mNetworkTaskServiceIntent;
    private Intent mAutoSharingIntent;
    /**
     * Null until the auto-sharing service connects and again after it disconnects; onDestroy
     * checks for null before asking the service to stop.
     */
    private IAutoSharingService mIAutoSharingService = null;
    private Intent mMediaLibCtrlListenerIntent;
    private Intent mLocationUpdateServiceIntent;
    @InjectView(R.id.container)
    View mFragmentView;
    @Inject
    CameraAdapterIntf mCameraAdapter;
    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;
    /**
     * Holds the id reported as the analytics user id; the timer started in onResume stores into it
     * and reads from it.
     */
    private SessionManagerCamera sessionManagerCamera;

    // for safe mode
    private boolean mIsInSafeMode = false;
    // the auto share notification is cached while in safe mode and pushed once it is turned off
    private boolean mIsNotificationCached = false;
    // if there is an active repair session, should not push repair memory activity again
    private boolean mRepairMemoryHasBeenOpen = false;
    /**
     * Becomes true at the end of the first onResume, so the no-Wi-Fi dialog can appear only during
     * the first resume of this activity instance.
     */
    private boolean mIsWiFiCheckComplete = false; // flag for judging if need to show "turn on wifi" dialog
    @InjectView(R.id.medialibView)
    LinearLayout mMedialibView;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * bottom_navigation and fab, like bar and the photo-preview views further down, are looked up
     * with findViewById in onCreate rather than injected, so they stay null until that point of
     * onCreate.
     */
    private BottomNavigationView bottom_navigation;
    FloatingActionButton fab;
    /**
     * Holds the last dialog built by showNoWifiDialog; hideNoWifiDialog dismisses it only when
     * Wi-Fi is on.
     */
    private AlertDialog mNoWifiDialog;
    /**
     * Share history database update receiver
     */
    private BroadcastReceiver mShareDbUpdateReceiver =
            new BroadcastReceiver() {
                // Re-queries the whole history table and reads only its last row, treating it as
                // the entry just added. Columns 0 to 5 are read by position, in the same order as
                // setupShareHistoryList uses.
                @Override
                public void onReceive(Context context, Intent intent) {
                    // refresh auto share history database
                    Cursor cursor = getContentResolver().query(
                            ShareHistoryContentProvider.URI, null, null, null, null);

                    if (cursor != null) {
                        cursor.moveToLast();
                        // add new share history item and refresh drawer layout
                        mItemData.add(0, new ShareHistoryItem(cursor.getInt(0),
                                cursor.getLong(1),
                                cursor.getString(2),
                                cursor.getInt(3) == 1,
                                cursor.getInt(4) == 1,
                                cursor.getInt(5)));

                        // Inserting at index 0 keeps the list newest first, so index
                        // SHARE_HISTORY_LIST_MAX_SIZE is the oldest entry. With 20 items, a new
                        // row makes 21, and item 20 is then removed through
                        // deleteShareHistoryItem.
                        if (mItemData.size() > SHARE_HISTORY_LIST_MAX_SIZE) {
                            // remove oldest share history
                            deleteShareHistoryItem(SHARE_HISTORY_LIST_MAX_SIZE);
                        }

                        refreshShareHistory();
                        // always increase count no matter what isUploadSuccessful is
                        // refresh share history indicator
                        if (cursor.getInt(4) == 1) {
                            PushNotification.AutoShare.incrementShareSuccessCnt();
                            mAutoSharedIndicatorSuccessCnt++;
                            SettingsManager.setAutoshareSuccessIndicator(getApplicationContext(), mAutoSharedIndicatorSuccessCnt);

                        } else {
                            PushNotification.AutoShare.incrementShareFailCnt();
                            mAutoSharedIndicatorFailedCnt++;
                            SettingsManager.setAutoshareFailIndicator(getApplicationContext(), mAutoSharedIndicatorFailedCnt);
                        }

                        refreshAutoSharedIndicator();
                        // show pending push notification if not in safe mode
                        if (!mIsInSafeMode) {
                            mIsNotificationCached = false;
                            PushNotification.pushAutoShareNotification(getApplicationContext(), MainActivity.class);

                        } else {
                            mIsNotificationCached = true;
                        }
                        // Closed only after the last column read, because the success check above
                        // still reads from the cursor.
                        cursor.close();
                        // Posted so the scroll runs after the current message, once the list has
                        // handled the item just inserted at the top.
                        mRightDrawerList.post(new Runnable() {
                            @Override
                            public void run() {
                                mRightDrawerList.smoothScrollToPosition(0);
                            }
                        });
                    }

                }
            };
    /**
     * Safe Mode Event Receiver
     */
    private BroadcastReceiver mSafeModeReceiver =
            new BroadcastReceiver() {
                // Reads the safe_mode_enabled extra, which defaults to false. When it is true, the
                // app is open and no repair screen is open, the receiver either starts
                // SafeModeActivity or, for a passenger, flushes the cached notification; it may
                // also start RepairMemoryActivity once. When the extra is false, it flushes the
                // cached notification. The repair flag reset at the top runs for every broadcast.
                @Override
                public void onReceive(Context context, Intent intent) {
                    // reset the repair flag once the active camera's memory no longer needs a format
                    if (mCameraAdapter.getActiveCameraId() != null && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null
                            && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getNeedFormat() == 0) {
                        mRepairMemoryHasBeenOpen = false;
                    }

                    // If the app is still open, then it will start the SafeModeActivity
                    // else is safe mode, then it will send the notification event.
                    if (CcamApplication.isAppOpen() && intent.getBooleanExtra("safe_mode_enabled", false)) {
                        // If repair memory enabled, then there is no need to show safe mode.
                        if (!CcamApplication.isRepairOpen()) {
                            // Start the safe mode activity unless the user is a passenger.
                            if (!CcamApplication.isPassenger()) {
                                Log.v(TAG, "safe mode enabled");
                                mIsInSafeMode = true;
                                Intent safeIntent = new Intent(MainActivity.this, SafeModeActivity.class);
                                safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(safeIntent);
                            } else {
                                // if auto-share is complete, need to push cache notification
                                pushNotification();
                            }

                            // If memory repair is needed, and never started, then start now.
                            if (!mRepairMemoryHasBeenOpen
                                    && mCameraAdapter.getActiveCameraId() != null
                                    && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null
                                    && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getNeedFormat() == 1) {
                                Intent repairIntent = new Intent(MainActivity.this, RepairMemoryActivity.class);
                                // start repair memory in safe mode
                                repairIntent.putExtra("safe_mode", true);
                                // Request code 0 routes the result to the repair case in
                                // onActivityResult. The flag set next blocks another launch until
                                // a status reports that no format is needed.
                                startActivityForResult(repairIntent, 0);
                                mRepairMemoryHasBeenOpen = true;
                            }
                        }
                    } else if (!intent.getBooleanExtra("safe_mode_enabled", false)) {
                        pushNotification();
                        Log.v(TAG, "safe mode disabled");
                    }

                }

                // Ends safe mode and posts the share notification held back by the share receiver,
                // if there is one, then clears the cached flag so the notification is posted only
                // once.
                private void pushNotification() {
                    mIsInSafeMode = false;
                    if (mIsNotificationCached) {
                        PushNotification.pushAutoShareNotification(getApplicationContext(), MainActivity.class);
                        mIsNotificationCached = false;
                    }
                }
            };
    /**
     * A locale change simply finishes this activity; nothing here restarts it.
     */
    private BroadcastReceiver mLocaleChangedReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };

    // DRAWER INTERFACE
    View drView;

    /**
     * Stores the drawer view last opened. Opening the right drawer also zeroes the share counters,
     * and opening either drawer refreshes the history list.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            drView = drawerView;
            // opening the share history drawer clears the indicator
            if (drawerView.getId() == mRightDrawer.getId()) {
                clearAutoSharedIndicator();
            }
            refreshShareHistory();
        }

        @Override
        public void onDrawerClosed(View drawerView) { /* Ignored */ }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) { /* Ignored */ }

        @Override
        public void onDrawerStateChanged(int newState) { /* Ignored */ }
    };

    RelativeLayout r_sect_see_pic, r_sect_loader, r_sect_add_picture;
    ImageView img_pic_tacked;
    Button btn_rollback_photo, btn_ok_photo;
    BottomAppBar bar;
    /**
     * Set by the fab snapshot click and never cleared in this class; changeUiStatus shows the
     * preview section only while it is true.
     */
    private boolean mHasBeenTake;

    /**
     * Publishes the network-task service stub through NetworkTaskServiceManager and clears it on
     * disconnect. mConnectionBound is also set from bindService's return value in onCreate and
     * gates unbindService in onDestroy.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // This is called when the connection with the service has been
            // established.  It gives us the service object we can use to
            // interact with the service.  We are communicating with our
            // service through an IDL interface, so get a client-side
            // representation of that from the raw service object.
            NetworkTaskServiceManager.setService(INetworkTaskService.Stub.asInterface(service));
            mConnectionBound = true;
            Log.v(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            NetworkTaskServiceManager.setService(null);
            Log.v(TAG, "onServiceDisconnected");
        }
    };
    private boolean mConnectionBound = false;
    /**
     * Shares the auto-sharing stub with GtmUtil and keeps it in mIAutoSharingService, which the
     * history retry uses for its email-login check and onDestroy uses to stop the service.
     */
    private ServiceConnection mAutoSharingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // This is called when the connection with the service has been
            // established.  It gives us the service object we can use to
            // interact with the service.  We are communicating with our
            // service through an IDL interface, so get a client-side
            // representation of that from the raw service object.
            GtmUtil.setIAutoSharingService(IAutoSharingService.Stub.asInterface(service));
            mIAutoSharingService = IAutoSharingService.Stub.asInterface(service);
            mAutoSharingServiceConnectionBound = true;
            Log.v(TAG, "IAutoSharingService onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            Log.v(TAG, "IAutoSharingService onServiceDisconnected");
            GtmUtil.setIAutoSharingService(null);
            mIAutoSharingService = null;
        }
    };
    /**
     * Set from bindService's return value and cleared after unbinding, so onDestroy unbinds at
     * most once.
     */
    private boolean mAutoSharingServiceConnectionBound = false;
    /**
     * Builds the single swipe action for each history row: a 90 dp trash item. In the menu click
     * handler in setupShareHistoryList, index 0 is this delete item.
     */
    private SwipeMenuCreator mCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.citroen_pink)));
            // set item width
            deleteItem.setWidth(dp2px(90));
            // set a icon
            deleteItem.setIcon(R.drawable.menu_trash_white);
            // set item title fontsize
            deleteItem.setTitleSize(18);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Maps a download request token to the local path the full image is written to.
     * DownloadIdvrImg adds entries and the download success and failure handlers remove them.
     * Every access runs under the activity's lock, which the background task also takes.
     */
    private HashMap<String, String> mDownloadInfo = new HashMap<String, String>();

    /**
     * Hands the snapshot URL to DownloadIdvrImg, so the download request is issued on a background
     * thread rather than the main thread.
     */
    public void onEventMainThread(CameraSnapDownloadImageEvent event) {
        Log.d(TAG, "My image " + event.getUrl());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new DownloadIdvrImg().execute(event.getUrl());
        } else {
            new DownloadIdvrImg().execute(event.getUrl());
        }
    }

    /**
     * Runs for every finished camera download, not only snapshots. It first adds raw movies and
     * photos to the local media store and notifies the gallery. It then checks whether the token
     * belongs to a snapshot started here: if it does and the path is non-empty, changeUiStatus
     * shows the preview; otherwise the main UI is restored (toolbar, pager on Photos, bottom bar,
     * clickable fab, loader hidden).
     */
    public synchronized void onEventMainThread(CameraAdapterDownloadSucceededEvent event) {

        Uri uri = Uri.parse(event.getUrl());
        // The item is looked up by the URL's last path segment; for example a URL ending in
        // /DCIM/abc.jpg gives "abc.jpg".
        String fileName = uri.getLastPathSegment();
        MediaItemIntf mediaItem = mMediaItemDatabase.getMediaItemByName(fileName);
        int isBookmark = 0;
        boolean isRawMovie = mediaItem instanceof RawMovieIntf;
        // only add raw movie/photo into gallery
        if (isRawMovie || mediaItem instanceof PhotoIntf) {
            // For raw movies, the video type ordinal is passed as the bookmark value; photos pass
            // 0. The false argument keeps the item out of sharing, as noted below.
            isBookmark = isRawMovie ? ((RawMovieIntf) mediaItem).getVideoType() : 0;

            // so that the image can show up in the gallery, do not share it
            LocalMediaUtils.addLocalMedia(mediaItem.getId(), mediaItem.getName(), mediaItem.getCreationDate(),
                    mediaItem.getLatitude(), mediaItem.getLongitude(), isBookmark, false, mediaItem.getValidTime());
        }

        // Runs for every download, whatever the item type.
        LocalMediaUtils.notifyGallery(FilePathUtils.getRawMovieFilePath(fileName), false);

        // Only downloads started by DownloadIdvrImg have a token in the map; any other download
        // takes the else branch and restores the main UI.
        if(! mDownloadInfo.isEmpty() && mDownloadInfo.containsKey(event.getDownloadId())) {
            Log.d(TAG, "it's test image");
            String imgPath = mDownloadInfo.get(event.getDownloadId());
            // The entry is removed only when the path is non-empty; a null or empty path leaves it
            // in the map.
            if(imgPath != null && !imgPath.equals("")) {
                mDownloadInfo.remove(event.getDownloadId());

                Log.d(TAG, "+++onEventMainThread DownloadSucceed Event.getDownloadId(): " + event.getDownloadId() + ", imgPath:" + imgPath);

                changeUiStatus(imgPath);
            } else {
                r_sect_see_pic.setVisibility(View.GONE);
                r_sect_add_picture.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                bottom_navigation.setVisibility(View.VISIBLE);
                fab.setClickable(true);
                mViewPager.setCurrentItem(1);
                r_sect_loader.setVisibility(View.GONE);

            }
        } else {
            r_sect_see_pic.setVisibility(View.GONE);
            r_sect_add_picture.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            bottom_navigation.setVisibility(View.VISIBLE);
            fab.setClickable(true);
            mViewPager.setCurrentItem(1);
            r_sect_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the state of the snapshot overlay. With no connected camera it calls onBackPressed.
     * With a camera but no snapshot taken, or with a null path, it restores the main UI on the
     * Photos page. With a path, it hides the loader and shows the preview, loading the file with
     * Glide if it exists or re-showing the toolbar, pager, bottom bar and fab if it does not.
     * onCreate calls it with null, so at start-up no camera means onBackPressed, and a connected
     * camera lands on Photos.
     */
    private synchronized void changeUiStatus(String imgPath) {
        if(! mCameraAdapter.hasConnectedCameras()) {
            onBackPressed();
        } else {
            if(mCameraAdapter.hasConnectedCameras()) {
                if (mHasBeenTake) {
                    r_sect_loader.setVisibility(View.GONE);
                    r_sect_see_pic.setVisibility(View.VISIBLE);
                    if (imgPath != null) {
                        File photoFile = new File(imgPath);
                        // When the file is missing, the preview section stays visible while the
                        // other controls come back; the padding is cleared in both cases.
                        if (photoFile.exists()) {
                            Log.d(TAG, "photoFile.exists()");
                            Glide.with(this).load(imgPath)
                                    .asBitmap().centerCrop().into(img_pic_tacked);
                        } else {
                            Log.d(TAG, "!photoFile.exists()");
                            mToolbar.setVisibility(View.VISIBLE);
                            mViewPager.setVisibility(View.VISIBLE);
                            bottom_navigation.setVisibility(View.VISIBLE);
                            fab.setClickable(true);

                        }
                        img_pic_tacked.setPadding(0, 0, 0, 0);
                    } else {
                        r_sect_see_pic.setVisibility(View.GONE);
                        r_sect_add_picture.setVisibility(View.GONE);
                        mToolbar.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        bottom_navigation.setVisibility(View.VISIBLE);
                        fab.setClickable(true);
                        mViewPager.setCurrentItem(1);
                        r_sect_add_picture.setVisibility(View.GONE);
                        r_sect_loader.setVisibility(View.GONE);
                    }
                } else {
                    r_sect_see_pic.setVisibility(View.GONE);
                    r_sect_add_picture.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    bottom_navigation.setVisibility(View.VISIBLE);
                    fab.setClickable(true);
                    mViewPager.setCurrentItem(1);
                    r_sect_loader.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A failed download drops its token and restores the toolbar, pager, bottom bar and fab.
     */
    public synchronized void onEventMainThread(CameraAdapterDownloadFailedEvent event) {
        // Runs for any failed download. remove with an unknown token does nothing, and the UI is
        // restored either way.
        String imgPath = mDownloadInfo.get(event.getDownloadId());
        mDownloadInfo.remove(event.getDownloadId());
        r_sect_see_pic.setVisibility(View.GONE);
        r_sect_add_picture.setVisibility(View.GONE);
        mToolbar.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        bottom_navigation.setVisibility(View.VISIBLE);
        fab.setClickable(true);
        mViewPager.setCurrentItem(1);
        r_sect_loader.setVisibility(View.GONE);
    }
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures in setting the layout or the orientation are printed and start-up continues.
        try {
            setContentView(R.layout.activity_welcome);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Start the network task service
        mNetworkTaskServiceIntent = new Intent(this, NetworkTaskService.class);
        // Below API 26 the service is also started; from 26 on, only the bindService call below
        // creates it, through BIND_AUTO_CREATE.
        if (Build.VERSION.SDK_INT < 26) {
            try {
                startService(mNetworkTaskServiceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The return value records whether binding began; onDestroy unbinds only when it is true.
        mConnectionBound = bindService(mNetworkTaskServiceIntent, mConnection, BIND_AUTO_CREATE);
        // Start the auto share service
        mAutoSharingIntent = new Intent(this, AutoSharingService.class);
        // Same pattern as the network service: started only below API 26 and bound on every
        // version.
        if (Build.VERSION.SDK_INT < 26) {
            startService(mAutoSharingIntent);
        }
        mAutoSharingServiceConnectionBound = bindService(mAutoSharingIntent, mAutoSharingServiceConnection, BIND_AUTO_CREATE);


        //Bind views using ButterKnife
        ButterKnife.inject(this);


        // Bind session
        sessionManagerCamera = new SessionManagerCamera(this);

        //initialize drawer
        try {
            // initializeDrawer comes from the superclass; a NullPointerException there is printed
            // and start-up continues without a full drawer setup.
            initializeDrawer();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        //SETUP TOOL BAR
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.MainToolbarTitleStyle);
        mToolbar.setSubtitleTextAppearance(this, R.style.MainToolbarSubtitleStyle);

        // restore auto-share indicator status from shared pref
        mAutoSharedIndicatorFailedCnt = SettingsManager.getAutoshareFailIndicator(getApplicationContext());
        mAutoSharedIndicatorSuccessCnt = SettingsManager.getAutoshareSuccessIndicator(getApplicationContext());

        // Listen for back stack changes.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Not bound, so started on every version.
        mMediaLibCtrlListenerIntent = new Intent(getApplicationContext(), MediaLibCtrlListenerService.class);
        startService(mMediaLibCtrlListenerIntent);

        mLocationUpdateServiceIntent = new Intent(getApplicationContext(), LocationUpdateService.class);

        if (Build.VERSION.SDK_INT < 26) {
            startService(mLocationUpdateServiceIntent);
        } else {
            // Neither bound nor started otherwise; it moves itself to the foreground on start.
            startForegroundService(mLocationUpdateServiceIntent);
        }

        //NAVIGATION DRAWER
        setupShareHistoryList();
        // register share history database update receiver
        IntentFilter shareFilter = new IntentFilter("broadcast_intetn_share_history_db_update");
        // RECEIVER_NOT_EXPORTED limits these two custom actions to broadcasts from this app. The
        // locale receiver below uses plain registerReceiver for the system broadcast.
        ContextCompat.registerReceiver(this, mShareDbUpdateReceiver, shareFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // register safe event mode intent filter
        IntentFilter safeModeFilter = new IntentFilter("safe_mode");
        ContextCompat.registerReceiver(this, mSafeModeReceiver, safeModeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter localeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mLocaleChangedReceiver, localeFilter);

        //check setup status
        if (SettingsManager.getSetupFirstTimeUse(getApplicationContext())) {

            // On first use the app goes straight to the license screen and skips the permission
            // check below.
            startSetup();

        } else {
            // Ask for missing permissions.
            if (((Build.VERSION.SDK_INT >= 23 && storagePermissionsRequired())
                    || (Build.VERSION.RELEASE.equals("6.0") && !Settings.System.canWrite(this)))) {

                // Reached on API 23 and above when either storage permission is missing, or on
                // release "6.0" when the app may not write system settings.
                Intent intent = new Intent(this, PermissionCheckActivity.class);
                startActivity(intent);
            }
        }

        if (mCameraAdapter != null && ! mCameraAdapter.hasConnectedCameras()) {
            mCameraAdapter.loadOfflineMediaList();
        }
        //VIEWPAGER CONTENT TO VIEWPAGER
         MediaFragmentPagerAdapter mMedioFragmentPagerAdapter = new MediaFragmentPagerAdapter(getSupportFragmentManager(), this);
        //CREATIONS DES OBJETS LITES AU LAYOUTS PHOTO
        bottom_navigation = findViewById(R.id.bottom_navigation);
        fab = findViewById(R.id.fab);
        bar = findViewById(R.id.bar);
        r_sect_see_pic = findViewById(R.id.r_sect_see_pic);
        r_sect_loader = findViewById(R.id.r_sect_loader);
        r_sect_add_picture = findViewById(R.id.r_sect_add_picture);
        img_pic_tacked = findViewById(R.id.img_pic_tacked);
        btn_rollback_photo = findViewById(R.id.btn_rollback_photo);
        btn_ok_photo = findViewById(R.id.btn_ok_photo);
        try {
            // Adds the drawer listener that clears the share indicator when the right drawer
            // opens; closeDrawers makes the screen start with both drawers shut.
            mDrawerLayout.addDrawerListener(mDrawerListener);
            mDrawerLayout.closeDrawers();
        }catch (Exception e){
            e.printStackTrace();
        }

        String currentLang = Locale.getDefault().getDisplayLanguage();
        Log.d(TAG, "LANGUE LOCAL : "+currentLang);
        //BOTTOM NAVIGATION BAR
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Items are matched by condensed title: media goes to page 0, photo to 1, video to
                // 2, and anything else to 3 (events). The bottom app bar listener further down
                // uses the same mapping.
                if (item.getTitleCondensed().toString().equals("media")){
                    mViewPager.setCurrentItem(0);
                }else if(item.getTitleCondensed().toString().equals("photo")){
                    mViewPager.setCurrentItem(1);
                }else if(item.getTitleCondensed().toString().equals("video")){
                    mViewPager.setCurrentItem(2);
                }else {
                    mViewPager.setCurrentItem(3);
                }
                return true;
            }
        });

        // fill ViewPager
        mViewPager.setAdapter(mMedioFragmentPagerAdapter);
        //NECESSAIRE POUR CALLER BOTTOM_NAVIGATION
        mViewPager.setOffscreenPageLimit(4);
        // Link TabLayout.
        mTabLayout.setupWithViewPager(mViewPager);


        // add list items to the TabLayout
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mMedioFragmentPagerAdapter.getTabView(i));
            }
            // The last tab's custom view hides its divider; for example, with four tabs only index
            // 3 loses it.
            if (i == mTabLayout.getTabCount() - 1) {
                (tab.getCustomView().findViewById(R.id.tabDivider)).setVisibility(View.GONE);
            }
        }

        // setup start position
        mViewPager.setCurrentItem(0);

        // setup change listener, to select proper section/menu item when user swipes pager content
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) { /* Ignored */ }

            @Override
            public void onPageScrollStateChanged(int i) { /* Ignored */ }

            @Override
            public void onPageSelected(int i) {

                // Keeps the checked item of both navigation bars in step with the page and logs a
                // Firebase Analytics click whose action and label name the page. Index 3 and any
                // higher index count as the events page.
                if(i==0){
                    bottom_navigation.getMenu().getItem(0).setChecked(true);
                    bar.getMenu().getItem(0).setChecked(true);
                    Bundle bundle_media = new Bundle();
                    bundle_media.putString("screen_name", "All screens");
                    bundle_media.putString("event_category", "Navigation");
                    bundle_media.putString("event_action", MainActivity.this.getResources().getString(R.string.gtm_media_categori));
                    bundle_media.putString("event_label", "MES MEDIAS");
                    FirebaseAnalytics mFirebaseAnalytics_media = FirebaseAnalytics.getInstance(getApplicationContext());
                    mFirebaseAnalytics_media.logEvent("event_click", bundle_media);
                }else if (i==1){
                    bottom_navigation.getMenu().getItem(1).setChecked(true);
                    bar.getMenu().getItem(1).setChecked(true);
                    Bundle bundle_media = new Bundle();
                    bundle_media.putString("screen_name", "All screens");
                    bundle_media.putString("event_category", "Navigation");
                    bundle_media.putString("event_action", MainActivity.this.getResources().getString(R.string.gtm_media_picture));
                    bundle_media.putString("event_label", "PICTURES");
                    FirebaseAnalytics mFirebaseAnalytics_media = FirebaseAnalytics.getInstance(getApplicationContext());
                    mFirebaseAnalytics_media.logEvent("event_click", bundle_media);
                }else if (i==2){
                    bottom_navigation.getMenu().getItem(2).setChecked(true);
                    bar.getMenu().getItem(2).setChecked(true);
                    Bundle bundle_media = new Bundle();
                    bundle_media.putString("screen_name", "All screens");
                    bundle_media.putString("event_category", "Navigation");
                    bundle_media.putString("event_action", MainActivity.this.getResources().getString(R.string.gtm_media_video));
                    bundle_media.putString("event_label", "VIDEOS");
                    FirebaseAnalytics mFirebaseAnalytics_media = FirebaseAnalytics.getInstance(getApplicationContext());
                    mFirebaseAnalytics_media.logEvent("event_click", bundle_media);
                }else{
                    bottom_navigation.getMenu().getItem(3).setChecked(true);
                    bar.getMenu().getItem(3).setChecked(true);
                    Bundle bundle_media = new Bundle();
                    bundle_media.putString("screen_name", "All screens");
                    bundle_media.putString("event_category", "Navigation");
                    bundle_media.putString("event_action", MainActivity.this.getResources().getString(R.string.gtm_media_event));
                    bundle_media.putString("event_label", "EVENTS");
                    FirebaseAnalytics mFirebaseAnalytics_media = FirebaseAnalytics.getInstance(getApplicationContext());
                    mFirebaseAnalytics_media.logEvent("event_click", bundle_media);
                }
            }
        });

        bar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitleCondensed().toString().equals("media")){
                    mViewPager.setCurrentItem(0);
                }else if(item.getTitleCondensed().toString().equals("photo")){
                    mViewPager.setCurrentItem(1);
                }else if(item.getTitleCondensed().toString().equals("video")){
                    mViewPager.setCurrentItem(2);
                }else {
                    mViewPager.setCurrentItem(3);
                }
                return true;
            }
        });
        // take a picture with the camera
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Without a connected camera, only a toast is shown. Otherwise the snap
                    // command is sent, mHasBeenTake is set, and the toolbar, pager and bottom bar
                    // are hidden with the fab disabled while the loader shows, until a download
                    // event or a preview button restores them. An analytics failure is caught in
                    // its own try and does not undo the UI change.
                    if (!mCameraAdapter.hasConnectedCameras()) {
                        String msg = getResources().getString(
                                R.string.cc_modify_wifi_no_connection);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        mHasBeenTake = true;
                        mCameraAdapter.sendSnapPictureCommand(mCameraAdapter.getActiveCameraId());

                        mToolbar.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        bottom_navigation.setVisibility(View.GONE);
                        fab.setClickable(false);

                        r_sect_add_picture.setVisibility(View.VISIBLE);
                        r_sect_loader.setVisibility(View.VISIBLE);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "Media Library");
                            bundle.putString("event_category", "Media:Library");
                            bundle.putString("event_action", "Add::Picture");
                            bundle.putString("event_label", "icon::Photo");
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                            mFirebaseAnalytics.logEvent("event_click", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Both preview buttons restore the same UI on the Photos page; neither one acts on the
        // downloaded file.
        btn_rollback_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_sect_see_pic.setVisibility(View.GONE);
                r_sect_add_picture.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                bottom_navigation.setVisibility(View.VISIBLE);
                fab.setClickable(true);
                mViewPager.setCurrentItem(1); //Photos
            }
        });

        btn_ok_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_sect_see_pic.setVisibility(View.GONE);
                r_sect_add_picture.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                bottom_navigation.setVisibility(View.VISIBLE);
                fab.setClickable(true);
                mViewPager.setCurrentItem(1); //Photos
            }
        });

        // hide the fragment container on the main activity
        mFragmentView.setVisibility(View.GONE);

        // A new version code resets the feedback bookkeeping: launch count 0, feedback not hidden,
        // and the open date set to now.
        if (SettingsManager.getPreviousVersion(getApplicationContext()) != BuildConfig.VERSION_CODE) {
            SettingsManager.setPreviousVersion(getApplicationContext(), BuildConfig.VERSION_CODE);
            SettingsManager.setAppOpenTimes(getApplicationContext(), 0);
            SettingsManager.setHideFeedback(getApplicationContext(), false);
            SettingsManager.setAppOpenDate(getApplicationContext(), System.currentTimeMillis());
        }
        // count app launches up to FEEDBACK_LAUNCH_TIMES + 1
        if (SettingsManager.getAppOpenTimes(getApplicationContext()) <= FEEDBACK_LAUNCH_TIMES) {
            SettingsManager.setAppOpenTimes(getApplicationContext(), SettingsManager.getAppOpenTimes(getApplicationContext()) + 1);
        }

        Toolbar t = (Toolbar) findViewById(R.id.toolbar);
        // getChildAt(2) is cast to TextView. If the toolbar has fewer than three children the
        // result is null, and the NullPointerException below is caught and printed.
        TextView version = (TextView) t.getChildAt(2);
        try {
            version.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }


        // Runs last so that every view found above exists; see changeUiStatus for what a null path
        // leads to.
        changeUiStatus(null);
    }

    /**
     * Loads the whole history table newest first by walking the cursor from the last row back to
     * the first. It then attaches the adapter, the swipe-delete menu, the retry-on-click handler
     * and the Clear All dialog to the right drawer.
     */
    private void setupShareHistoryList() {
        // refresh database
        mItemData = new ArrayList<>();
        Cursor cursor = getContentResolver().query(
                ShareHistoryContentProvider.URI, null, null, null, null);
        if (cursor != null) {
            cursor.moveToLast();
            // isBeforeFirst ends the loop after row 0. On an empty cursor, moveToLast fails and
            // the cursor already counts as before first, so nothing is added.
            while (!cursor.isBeforeFirst()) {
                mItemData.add(new ShareHistoryItem(cursor.getInt(0),
                        cursor.getLong(1),
                        cursor.getString(2),
                        cursor.getInt(3) == 1,
                        cursor.getInt(4) == 1,
                        cursor.getInt(5)));
                cursor.moveToPrevious();
            }
            cursor.close();
        }
        mAdapter = new ShareHistoryItemAdapter(this, R.layout.share_history_list_item, mItemData);
        mRightDrawerList.setAdapter(mAdapter);

        mRightDrawerList.setMenuCreator(mCreator);

        mRightDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose upload failed react to a click. For account 0, an email login
                // state other than "1" shows the account dialog instead. Otherwise the row is
                // deleted and a manual share broadcast carrying its image path and account is
                // sent.
                ShareHistoryItem item = mAdapter.getItemData(position);
                if (!item.getIsUploadSuccess()) {
                    // check Email account login status firstly before resend email photo
                    try {
                        if (item.getAutoShareAccount() == 0
                                && !mIAutoSharingService.isEmailLogin().equals("1")) {
                            Log.d(TAG, "share history email !login");
                            showNoAccountDialog();
                            return;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // re-share the item
                    deleteShareHistoryItem(position);
                    refreshShareHistory();

                    // send manual share request to AutoSharingService
                    Intent shareIntent = new Intent("broadcast_intetn_manual_share");
                    shareIntent.putExtra("broadcast_extra_manual_share_img_path", item.getImgPath());
                    shareIntent.putExtra("broadcast_extra_manual_share_account", item.getAutoShareAccount());
                    sendBroadcast(shareIntent);
                }
            }
        });
        // create "Clear All" dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Built once and reused for every Clear All tap. OK clears the adapter and asks the
        // provider to delete with selection "1" and no arguments; Cancel does nothing.
        builder.setMessage(getText(R.string.cc_share_history_clear_all_dialog_msg));
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mAdapter.removeAllItem();
                        getContentResolver().delete(ShareHistoryContentProvider.URI,
                                Integer.toString(1),
                                null);
                        refreshShareHistory();
                    }
                }
        );
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }
        );
        final AlertDialog dialog = builder.create();

        mRightDrawerClearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is skipped when the list is already empty.
                if (mAdapter.getCount() != 0) {
                    dialog.show();
                }
            }
        });

        // setup list item
        mRightDrawerList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only swipe item (delete); returning false lets the list close the
                // swipe menu after the action.
                switch (index) {
                    case 0:
                        deleteShareHistoryItem(position);
                        refreshShareHistory();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The positive button opens SocialMediaAccountsActivity with a slide-in transition and Cancel
     * just closes. setCancelable(false) stops back or an outside tap from dismissing the dialog.
     */
    private void showNoAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cc_share_history_check_account_msg)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.cc_share_history_check_account_btn, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        final Intent intent = new Intent(getApplicationContext(), SocialMediaAccountsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Re-renders the drawer list and disables Clear All when the adapter is empty; callers change
     * the data before calling it.
     */
    @Override
    protected void refreshShareHistory() {
        mAdapter.notifyDataSetChanged();
        mRightDrawerClearAllBtn.setEnabled(mAdapter.getCount() > 0);
    }

    /**
     * Deletes the row from the provider by its primary key, passing selection "0" with the key as
     * the single argument, then drops the row from the adapter. position must be a valid adapter
     * index.
     */
    private synchronized void deleteShareHistoryItem(int position) {
        int itemId = mAdapter.getItemData(position).getPrimaryKey();

        getContentResolver().delete(ShareHistoryContentProvider.URI,
                Integer.toString(0),
                new String[]{Integer.toString(itemId)});

        // update current mAdapter
        mAdapter.removeItem(position);
    }

    /**
     * Converts density-independent pixels to pixels for this display, truncating the result; for
     * example, 90 dp at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The no-Wi-Fi dialog is dismissed only when Wi-Fi is on by now; otherwise it stays up across
     * the pause.
     */
    @Override
    public void onPause() {
        hideNoWifiDialog();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Unregisters the three receivers and the back-stack listener, unbinds whichever services are
     * bound, stops all four started services, then asks the auto-sharing service to stop over IPC.
     * Any exception skips the rest of the outer block, but super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            // unregister broadcast receivers
            unregisterReceiver(mShareDbUpdateReceiver);
            unregisterReceiver(mSafeModeReceiver);
            unregisterReceiver(mLocaleChangedReceiver);
            getSupportFragmentManager().removeOnBackStackChangedListener(this);

            if (mConnectionBound) {
                unbindService(mConnection);
                mConnectionBound = false;
            }
            if (mAutoSharingServiceConnectionBound) {
                unbindService(mAutoSharingServiceConnection);
                mAutoSharingServiceConnectionBound = false;
            }

            // Stopping a service that is also bound takes effect only once no client is bound, so
            // the unbinding above comes first.
            stopService(mNetworkTaskServiceIntent);
            stopService(mAutoSharingIntent);
            stopService(mMediaLibCtrlListenerIntent);
            stopService(mLocationUpdateServiceIntent);
            try {
                // The remote stop call has its own try, so a failing IPC is printed without
                // reaching the outer catch.
                if (mIAutoSharingService != null) {
                    mIAutoSharingService.stopService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * setIntent makes onResume read the new intent's notification and media extras instead of the
     * launch intent's.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the titles and connection status, acts on push-notification extras, may show the
     * no-Wi-Fi dialog, and records analytics. After a three-second timer it sets the analytics
     * user id.
     */
    @Override
    public void onResume() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.connectedcam_capital);
            actionBar.setSubtitle(R.string.citroen_capital);
        }
        // Updates connection status.
        updateConnectionStatus();
        // Called directly so that state depending on the fragment back stack is refreshed on every
        // resume, not only when the stack changes.
        onBackStackChanged();
        // check if it's triggered by a push notification
        switch (getIntent().getIntExtra(PushNotification.NOTIFY_ID, -1)) {
            // An auto-share notification opens the share history drawer and zeroes the
            // notification counters. An incident notification selects drawer position 0 and then
            // the Events page (3). The NOTIFY_ID extra is removed further down, so a later resume
            // does not repeat this.
            case PushNotification.NOTIFY_ID_AUTOSHARE:
                // open share history and clear the push notification status
                openDrawer(mRightDrawer);

                // auto share callback
                PushNotification.AutoShare.clearAllShareCnt();

                break;

            case PushNotification.NOTIFY_ID_INCIDENT:
                onSectionSelected(null, 0, 0);
                mViewPager.setCurrentItem(3); // Evenements
                break;

            default:
                break;
        }

        // check intent from push notification or widget icon
        if (this.getIntent() != null && this.getIntent().getStringExtra(MEDIA_ID) != null) {
            // The id is forwarded under the gallery's selected-item key and then removed from this
            // intent, so a later resume does not reopen the gallery.
            Intent mediaGalleryIntent = new Intent(this, MediaGalleryActivity.class);
            mediaGalleryIntent.putExtra("com.garmin.android.apps.connectedcam.media.MediaGallery.SelectedItem", this.getIntent().getStringExtra(MEDIA_ID));

            startActivity(mediaGalleryIntent);

            this.getIntent().removeExtra(MEDIA_ID);
        }
        this.getIntent().removeExtra(PushNotification.NOTIFY_ID);

        WifiManager wifi_service = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Shown only on the first resume after creation, when Wi-Fi is off and first-time setup is
        // already done.
        if (!wifi_service.isWifiEnabled() && !mIsWiFiCheckComplete &&
                !SettingsManager.getSetupFirstTimeUse(getApplicationContext())) {
            showNoWifiDialog();

        }

        // remove unnecessary no wifi dialog on multi drawer
        mIsWiFiCheckComplete = true;
        hideNoWifiDialog();


        recordGtmScreen();
        // Reselects drawer position 0 while the library is showing; the id argument is read only
        // by the help-mode branch of onSectionSelected.
        if (mMedialibView.getVisibility() == View.VISIBLE)
            onSectionSelected(null, 0, -1);

        // A count of 1 holds for the whole first launch of this version (see onCreate), so the
        // first-launch event is recorded on every resume during that launch. A RemoteException
        // from GtmUtil also skips the Firebase event.
        if(SettingsManager.getAppOpenTimes(getApplicationContext()) == 1) {
            try {
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_settings_register), getResources().getString(R.string.gtm_action_first_launch), "A User is established once the app is opened for the first time");

                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "first_connection");
                bundle.putString("event_category", getResources().getString(R.string.gtm_category_settings_register));
                bundle.putString("event_action", getResources().getString(R.string.gtm_action_first_launch));
                bundle.putString("event_label", "A User is established once the app is opened for the first time");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                mFirebaseAnalytics.logEvent("event_click", bundle);

            } catch (RemoteException e) {

                e.printStackTrace();
            }
        }


        // After three seconds, with ticks ignored, the analytics and Crashlytics user id is set to
        // a fixed prefix plus the stored id. When the session is not logged in, the timer first
        // stores the active camera id if a camera is connected, or Build.ID if not; otherwise it
        // reuses the stored id.
        CountDownTimer mTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                try {
                    if (mCameraAdapter.hasConnectedCameras()) {

                        try {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                            if (!sessionManagerCamera.isLoggedIn()) {
                                sessionManagerCamera.storeCameraId(mCameraAdapter.getActiveCameraId());
                                mFirebaseAnalytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                                crashlytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                                Log.d(TAG, "User Identifier : CCAM_AND_" + mCameraAdapter.getActiveCameraId());

                            } else {
                                mFirebaseAnalytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                                crashlytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        try {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                            //set the user id aka identifier
                            if (!sessionManagerCamera.isLoggedIn()) {
                                Log.d(TAG, "User tag : " + sessionManagerCamera.getCameraId());
                                sessionManagerCamera.storeCameraId(Build.ID);
                                mFirebaseAnalytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                                crashlytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                            } else {
                                mFirebaseAnalytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                                crashlytics.setUserId("CCAM_AND_" + sessionManagerCamera.getCameraId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }.start();
        super.onResume();
    }

    /**
     * Restores the drawer selection from "selected_navigation_drawer_position"; a missing key
     * gives 0.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
    }

    /**
     * Matches the drawer entry at position to an action by its localized title. Library shows the
     * pager and logs the current tab. Settings and find-my-car swap a fragment into the container.
     * Help mode opens one of two help screens. Product info opens AboutActivity. A title matching
     * none of these only updates mCurrentSelectedPosition.
     */
    @Override
    public void onSectionSelected(View view, int position, long id) {
        String item = mDrawerItems.get(position);
        mCurrentSelectedPosition = position;

        if (getString(R.string.cc_menu_library).equals(item)) {
            mFragmentView.setVisibility(View.GONE);
            mMedialibView.setVisibility(View.VISIBLE);
            try {
                // The pager index is used directly as an ordinal of MediaTypeFilter.Type, so every
                // page index must have a matching constant.
                GtmUtil.recordMediaTabFragment(MediaTypeFilter.Type.values()[mViewPager.getCurrentItem()].name());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (getString(R.string.cc_menu_settings).equals(item)) {
            mMedialibView.setVisibility(View.GONE);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            // The fragment is replaced only when a different one is showing, so reselecting
            // settings keeps the existing fragment.
            if (!(fragment instanceof SettingsFragment)) {
                SettingsFragment settingsFragment = SettingsFragment.newInstance();
                FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, settingsFragment, false);
            }
            mFragmentView.setVisibility(View.VISIBLE);
        } else if (getString(R.string.cc_menu_find_my_car).equals(item)) {
            // With a location permission missing on API 23 and above, a request is made and its
            // result opens the map in onRequestPermissionsResult; when both permissions are
            // already held, the map opens at once.
            if (locationPermissionsRequired() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissionsToRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
                requestPermissions(permissionsToRequest, LOCATION_PERMISSIONS_REQUEST_CODE);
            }
            if (!locationPermissionsRequired()) {
                showFindMyCar();
            }
        } else if (getString(R.string.cc_menu_help_mode).equals(item)) {
            // Scans the library three times: for the first movie set id, for any raw movie of type
            // SAVED, and for any photo. Together with the history row count, these results choose
            // the help screen.
            String rawMovieSetID = "";
            boolean foundRawMovie = false;
            boolean foundPhoto = false;
            int history_count = 0;

            List<MediaItemIntf> mediaItems = mMediaItemDatabase.getAllMediaLibraryItems();
            for (MediaItemIntf mediaItem : mediaItems) {
                if (mediaItem != null && mediaItem instanceof RawMovieSetIntf) {
                    rawMovieSetID = mediaItem.getId();
                    break;
                }
            }
            for (MediaItemIntf mediaItem : mediaItems) {
                if (mediaItem != null && mediaItem instanceof RawMovieIntf) {
                    RawMovieIntf rawMovie = (RawMovieIntf) mediaItem;
                    if (rawMovie.getVideoType() == RawMovieIntf.VideoType.SAVED.ordinal()) {
                        foundRawMovie = true;
                        break;
                    }
                }
            }
            for (MediaItemIntf mediaItem : mediaItems) {
                if (mediaItem != null && mediaItem instanceof PhotoIntf) {
                    foundPhoto = true;
                    break;
                }
            }

            Cursor cursor = getContentResolver().query(
                    ShareHistoryContentProvider.URI, null, null, null, null);

            if (cursor != null) {
                history_count = cursor.getCount();
                cursor.close();
            }

            // If anything is missing (no history, no photo or no saved movie), the tips screen
            // opens with four flags saying what exists. Otherwise the full help screen gets only
            // the history flag, which is always true there. Both use request 999.
            if (history_count == 0 || !foundPhoto || !foundRawMovie) {
                Intent i = new Intent(MainActivity.this, HelpModeTipsActivity.class);
                i.putExtra("RawMovieSet", rawMovieSetID.length() != 0);
                i.putExtra("RawMovie", foundRawMovie);
                i.putExtra("Photo", foundPhoto);
                i.putExtra("History", history_count > 0);
                startActivityForResult(i, 999);
            } else {
                Intent i = new Intent(MainActivity.this, HelpModeActivity.class);
                i.putExtra("hasHistory", history_count > 0);
                startActivityForResult(i, 999);
            }
            // The id argument replaces the position stored above; for example, onActivityResult's
            // call passes 3.
            this.mCurrentSelectedPosition = (int) id;
            mLeftDrawerList.setItemChecked(this.mCurrentSelectedPosition, true);
        }else if (getString(R.string.cc_product_info).equals(item)) {
            this.startActivity(new Intent(this, AboutActivity.class));
            this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Wires the share-history action view: its button refreshes the list and goes through
     * onOptionsItemSelected as if the menu item had been chosen. mMenuView is set here, so
     * refreshAutoSharedIndicator does nothing until the menu exists. Any failure is printed and
     * the superclass menu is still created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.media_fragment_menu, menu);

            // INIT SHARE HISTORY MENU ITEM
            mMenuView = menu.findItem(R.id.share_history).getActionView();
            mIcon = menu.findItem(R.id.citroen_logo);


            refreshAutoSharedIndicator();


            ImageButton btn = mMenuView.findViewById(R.id.share_history_mnenu_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshShareHistory();
                    onOptionsItemSelected(menu.findItem(R.id.share_history));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Zeroes both counters in memory and in SettingsManager before redrawing, because the redraw
     * reads the stored values.
     */
    private void clearAutoSharedIndicator() {
        // reset auto-share indicator cnt
        mAutoSharedIndicatorFailedCnt = 0;
        mAutoSharedIndicatorSuccessCnt = 0;

        SettingsManager.setAutoshareFailIndicator(getApplicationContext(), mAutoSharedIndicatorFailedCnt);
        SettingsManager.setAutoshareSuccessIndicator(getApplicationContext(), mAutoSharedIndicatorSuccessCnt);

        refreshAutoSharedIndicator();
    }

    /**
     * The bubble shows the stored failure count plus success count, capped at 20. It is red when
     * any failure is stored, plain otherwise, and hidden at 0. For example, 15 successes and 8
     * failures show 20 in red.
     */
    private void refreshAutoSharedIndicator() {
        if (mMenuView == null) {
            return;
        }

        // reset auto share indicator icon according to share result
        int total = SettingsManager.getAutoshareFailIndicator(getApplicationContext()) +
                SettingsManager.getAutoshareSuccessIndicator(getApplicationContext());

        if (total > SHARE_HISTORY_LIST_MAX_SIZE) {
            total = SHARE_HISTORY_LIST_MAX_SIZE;
        }

        TextView text = mMenuView.findViewById(R.id.share_history_mnenu_indicator);
        Drawable bg;
        if (SettingsManager.getAutoshareFailIndicator(getApplicationContext()) > 0) {
            bg = ContextCompat.getDrawable(this, R.drawable.notification_history_bubble_red);

        } else {
            bg = ContextCompat.getDrawable(this, R.drawable.notification_history_bubble);
        }

        text.setBackground(bg);
        text.setText(String.valueOf(total));
        text.setVisibility((total == 0) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The no-Wi-Fi dialog is dismissed if Wi-Fi is on, the status is refreshed, the screen is
     * recorded as the connected media library, and the camera id is passed to GtmUtil.
     */
    @Override
    protected void onCameraConnected(String cameraId) {
        Log.d(TAG, "on camera connected");
        hideNoWifiDialog();
        handleCameraConnected();
        recordGtmScreen();

        GtmUtil.setCameraDeviceId(cameraId);
    }

    /**
     * Resets init state to -1 in both this class and the event's copy and clears the passenger
     * flag before refreshing the status, so the next connection starts from the no-response state.
     */
    @Override
    protected void onCameraDisconnected(String cameraId) {
        Log.d(TAG, "on camera disconnected");
        sIsInitSuccess = -1; //INIT_NOT_GET_RESPONSE;
        CameraInitSuccessEvent.sIsInitSuccess = -1;
        CcamApplication.setPassenger(false);
        updateConnectionStatus();
        recordGtmScreen();

        GtmUtil.setCameraDeviceId(null);
    }

    /**
     * Only RESULT_OK is handled. Request 0 (repair memory) shows the repair hint with the left
     * drawer open when repair_dialog_type is 2. Request 999 (help screens) selects the returned
     * drawer index with id 3, or finishes the activity when the index is -1 or missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Repair memory result.
                case 0:
                    AlertDialog.Builder repairDialog = new AlertDialog.Builder(this);
                    int repairType = data.getExtras().getInt("repair_dialog_type");
                    if (repairType == 2) {
                        showRepairAvailableDialog(repairDialog);
                    }
                    break;
                case 999:
                    int selectedIndex = data.getIntExtra(SELECTED_LEFT_DRAWER_INDEX, -1);
                    if (selectedIndex > -1) {
                        onSectionSelected(null, selectedIndex, 3L);
                        mLeftDrawerList.setItemChecked(selectedIndex, true);
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Opens the left drawer and shows a one-button hint using the builder the caller created.
     */
    private void showRepairAvailableDialog(AlertDialog.Builder builder) {
        openDrawer(mLeftDrawer);
        builder.setMessage(R.string.cc_repair_memory_hint);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    private void handleCameraConnected() {
        updateConnectionStatus();
    }

    /**
     * Opens the repair screen only when neither the app-wide repair flag nor this activity's own
     * flag is set, so repeated format events launch a single repair screen.
     */
    public void onEventMainThread(CameraNeedFormatEvent event) {
        Log.d(TAG, "onEventMainThread CameraNeedFormatEvent");

        if (!CcamApplication.isRepairOpen() && !mRepairMemoryHasBeenOpen) {
            Intent intent = new Intent(this, RepairMemoryActivity.class);
            // start repair memory outside of safe mode
            intent.putExtra("safe_mode", false);
            startActivityForResult(intent, 0);
            mRepairMemoryHasBeenOpen = true;
        }
    }

    public void onEventMainThread(CameraNoPrimaryEvent event) {
        Log.d(TAG, "onEventMainThread CameraNoPrimaryEvent");
        checkConnection();
    }

    /**
     * A status whose primary phone id is empty for the active camera takes the same path as
     * CameraNoPrimaryEvent, and each such status starts that screen again. A missing camera id or
     * status is ignored.
     */
    public void onEventMainThread(CameraStatusReceivedEvent event) {
        Log.v(TAG, "onStatusReceivedEvent");

        if (mCameraAdapter.getActiveCameraId() != null && mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) != null
                && TextUtils.isEmpty(mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getPrimaryPhoneId())) {
            checkConnection();
        }
    }

    public void onEvent(CameraMediaListCommandSucceededEvent event) {
        Log.v(TAG, "MediaList Command Succeeded");
        mIsMediaListSucceeded = true;
    }

    /**
     * Marks init as no-primary in both copies, then sends the user to
     * SetupCheckConnectionActivity, or to the license screen if first-time setup is still pending.
     */
    private void checkConnection() {
        sIsInitSuccess = INIT_NO_PRIMARY;
        CameraInitSuccessEvent.sIsInitSuccess = sIsInitSuccess;

        boolean isFirstTimeUse = SettingsManager.getSetupFirstTimeUse(getApplicationContext());
        if (!isFirstTimeUse) {
            Intent cameraTypeSelectIntent = new Intent(this, SetupCheckConnectionActivity.class);
            startActivity(cameraTypeSelectIntent);
        } else if (isFirstTimeUse) {
            startSetup();
        }
    }

    private void startSetup() {
        Intent intent = new Intent(this, LicenseAgreementActivity.class);
        startActivity(intent);
    }

    /**
     * Only this class's copy is set to success; CameraInitSuccessEvent.sIsInitSuccess is not
     * written here.
     */
    public void onEventMainThread(CameraInitSuccessEvent event) {
        Log.d(TAG, "onEventMainThread CameraInitSuccessEvent");
        sIsInitSuccess = INIT_SUCCESS;
    }

    /**
     * True when either external-storage permission, read or write, is not granted.
     */
    @TargetApi(23)
    private boolean storagePermissionsRequired() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Two-step dialog. Settings opens system settings directly. Cancel opens a confirmation dialog
     * whose Turn on button also opens system settings and whose Keep off button just closes. Only
     * the first dialog is kept in mNoWifiDialog.
     */
    private void showNoWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cc_turn_on_wifi_description);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder wifiDialog = new AlertDialog.Builder(MainActivity.this);
                wifiDialog.setMessage(R.string.cc_turn_on_wifi_confirm_description);
                wifiDialog.setNegativeButton(R.string.cc_keep_off, null);
                wifiDialog.setPositiveButton(R.string.cc_turn_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        MainActivity.this.startActivity(intent);
                    }
                });
                wifiDialog.show();
            }
        });
        builder.setPositiveButton(R.string.cc_menu_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                MainActivity.this.startActivity(intent);
            }
        });
        mNoWifiDialog = builder.create();
        mNoWifiDialog.show();
    }

    /**
     * Dismisses only when Wi-Fi is on and the activity is neither destroyed nor finishing, so a
     * dialog shown while Wi-Fi is still off stays up.
     */
    private void hideNoWifiDialog() {
        WifiManager wifi_service = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mNoWifiDialog != null && wifi_service.isWifiEnabled()
                 && !isDestroyed()
                && !isFinishing()) {
            mNoWifiDialog.dismiss();
        }
    }

    /**
     * Records the media-library screen when a camera is connected and the not-connected screen
     * otherwise; a null adapter counts as not connected.
     */
    private void recordGtmScreen() {
        try {
            if (mCameraAdapter != null && mCameraAdapter.hasConnectedCameras()) {
                GtmUtil.recordScreenOnMainProcess(getResources().getString(R.string.gtm_screen_hp_media_library));
            } else {
                GtmUtil.recordScreenOnMainProcess(getResources().getString(R.string.gtm_screen_hp_no_connected));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same swap as the settings entry: hides the pager, reuses a FindMyCarFragment that is already
     * showing, and shows the container.
     */
    private void showFindMyCar() {
        mMedialibView.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(fragment instanceof FindMyCarFragment)) {
            FindMyCarFragment findMyCarFragment = FindMyCarFragment.newInstance();
            FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, findMyCarFragment, false);
        }
        mFragmentView.setVisibility(View.VISIBLE);
    }

    /**
     * True if either fine or coarse location is not granted, so the map needs both.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean locationPermissionsRequired() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied result blocks the screen. An empty result array sets the flag false.
        boolean permissionsGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                permissionsGranted = false;
            }
        }

        // If request is cancelled, the result arrays are empty.
        if (permissionsGranted && requestCode == LOCATION_PERMISSIONS_REQUEST_CODE) {

            // A denial, or any other request code, leaves the current screen unchanged.
            showFindMyCar();
        }

    }

    /**
     * Runs getFullImage on a background thread. The pre and post hooks only call super, and the
     * task's result is always null.
     */
    private class DownloadIdvrImg extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            // The download events lock the activity too, so they wait until the token is recorded.
            synchronized (MainActivity.this) { getFullImage(args[0]); }
            return null;
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
        }

        /**
         * Requests a download of the image to the photo path built from the URL's last segment;
         * for example, a URL ending in /IMG.jpg maps to getPhotoFilePath("IMG.jpg"). It then
         * records the returned request token against that path for the download events.
         */
        private synchronized void getFullImage(String url) {  //should be a direct http link. 'http://path/file'.


            String tmpFileName = Uri.parse(url).getLastPathSegment();
            String fullImgPath = FilePathUtils.getPhotoFilePath(tmpFileName);
            Log.d(TAG, "FullImagePath:" + fullImgPath);

            CameraAdapterRequestResult cameraAdapterRequestResult = mCameraAdapter.downloadPreviewByUrl(mCameraAdapter.getActiveCameraId(), url, (fullImgPath), true);

            Log.d(TAG, "downloadPreview CameraAdapterRequestResult: " + cameraAdapterRequestResult.toString());

            mDownloadInfo.put(cameraAdapterRequestResult.getRequestToken(), fullImgPath);
        }
    }

}
