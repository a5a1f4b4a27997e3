/*
 * Runs a setup screen where the user takes a snapshot on the connected camera, sees the downloaded
 * picture and can share it. A take-picture click sends a snap command. The picture path then
 * arrives either through a broadcast or through EventBus events; for the events, a background task
 * starts a preview download, and a token-to-path map links the later success event back to that
 * path. Every screen change goes through changeLayout, which toggles view visibility for one of
 * five states and owns the delayed handler that moves from share success on to the help tip. Auto
 * share is switched off in onResume when it is on, and switched back on in onPause.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraAdapterRequestResult;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadSucceededEvent;
import com.garmin.android.lib.camera.events.CameraSnapDownloadImageEvent;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovieIntf;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Also acts as the click listener for all four buttons, with onClick choosing the action by view
 * id.
 */
public class SetupSnapPictureActivity extends DaggerInjectingActivity implements View.OnClickListener
{

    /**
     * Filled by the Dagger members injector. Every camera command and download on this screen goes
     * through it.
     */
    @Inject
    CameraAdapterIntf            mCameraAdapter;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.tip_relativelayout)
    RelativeLayout               mTipLayout;

    @InjectView(R.id.tip_help_relativelayout)
    RelativeLayout               mTipHelpLayout;

    @InjectView(R.id.pic_relativelayout_no_pic)
    RelativeLayout               mNoPicLayout;

    /**
     * Hidden as a whole when the help tip is shown, which removes the picture area from view.
     */
    @InjectView(R.id.content_linearlayout)
    RelativeLayout               mCentralLayout;

    @InjectView(R.id.close_btn)
    Button                       mCloseBtn;

    @InjectView(R.id.pic_relativelayout_with_pic)
    LinearLayout                 mWithPicLayout;

    @InjectView(R.id.share_success_layout)
    RelativeLayout               mShareSuccessLayout;

    /**
     * The progress bar, check image and status text belong to the sharing and share-success
     * states. The progress bar shows while sharing, the check image shows after success, and the
     * status text switches between the two strings.
     */
    @InjectView(R.id.share_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.share_img)
    ImageView mCheckedImg;

    @InjectView(R.id.pic_area_share_to)
    TextView mShareStatus;

    @InjectView(R.id.btn_relativelayout)
    RelativeLayout               mBtnLayout;

    @InjectView(R.id.snap_pic_btn_take)
    Button                       mTakePicBtn;

    @InjectView(R.id.snap_pic_btn_share)
    Button                       mSharePicBtn;

    @InjectView(R.id.snap_pic_btn_thanks)
    Button                       mThanksPicBtn;

    @InjectView(R.id.pic_area_title)
    TextView mPicAreaTitleText;

    @InjectView(R.id.pic_area_image)
    ImageView mImg;

    @InjectView(R.id.pic_area_description)
    TextView mPicDescriptionText;

    /**
     * Looked up on each download success to register the downloaded file as local media.
     */
    @Inject
    MediaItemDatabaseIntf        mMediaItemDatabase;

    /**
     * Maps the request token returned by downloadPreviewByUrl to the destination file path. An
     * entry lives from the download request until the matching success or failure event removes
     * it. All access is synchronized on the map itself, because the AsyncTask writes it on a
     * background thread while the event handlers read it on the main thread.
     */
    private HashMap<String, String> mDownloadInfo = new HashMap<>();

    private static final boolean DEBUG                 = false;
    private static final String  TAG                   = "SetupSnapPictureActivity";

    /**
     * Path of the current snapshot. It stays null until the download broadcast or a matched
     * download success sets it. It is then read by the TAKE_PIC layout to load the image and by
     * the share click.
     */
    private String               mImgPath;

    /**
     * Set once this screen has turned auto share off, telling onPause to turn it back on. It also
     * gates both the share button's enabled state and the share click.
     */
    private boolean              mIsResetAutoshareEnable = false;

    /**
     * Non-null only while the share-success timer is pending; removeHandler cancels the timer and
     * clears this field.
     */
    private Handler              mHandler;

    /**
     * Posted three seconds after entering share success, to move on to the help tip.
     */
    private final Runnable       mShareSuccessRunnable  = new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                SetupSnapPictureActivity.this.changeLayout(LAYOUT_TYPE_HELP_TIP);
                                                            }
                                                        };



    /**
     * Layout states accepted by changeLayout.
     */
    private static final int             LAYOUT_TYPE_WELCOME            = 0;

    private static final int             LAYOUT_TYPE_TAKE_PIC           = 1;

    private static final int             LAYOUT_TYPE_TAKE_SHARE_SUCCESS = 2;

    private static final int LAYOUT_TYPE_TAKE_SHARING = 3;


    private static final int LAYOUT_TYPE_HELP_TIP = 4;



    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subscribes the onEventMainThread handlers below; onDestroy unsubscribes them.
        EventBus.getDefault().register(this);

        setContentView(getLayoutInflater().inflate(R.layout.activity_setup_snap_picture, null));
        // Must follow setContentView, because the view lookups search the layout just set; every
        // later use of a view field depends on this.
        ButterKnife.inject(this);

        // Any exception from locking portrait is only printed, so the screen still opens without
        // the lock.
        try
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // The toolbar is installed as the action bar, which routes its home item to
        // onOptionsItemSelected, but it starts hidden.
        setSupportActionBar(mToolbar);
        mToolbar.setVisibility(View.GONE);

        mTakePicBtn.setOnClickListener(this);
        mSharePicBtn.setOnClickListener(this);
        mThanksPicBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        final IntentFilter theFilter = new IntentFilter("broadcast_intent_download_success");
        // Both receivers accept only broadcasts that are not from other apps. onDestroy
        // unregisters both, so these registrations must stay paired with it.
        ContextCompat.registerReceiver(this, mDownloadFinishedReceiver, theFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        final IntentFilter shareDbFilter = new IntentFilter("broadcast_intetn_share_history_db_update");
        ContextCompat.registerReceiver(this, mShareDbUpdateReceiver, shareDbFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        final CameraAdapterIntf theCameraAdapter = mCameraAdapter;
        // Active-phone handling: if another phone is active and the camera reports more than one
        // connection, the screen goes straight to the help tip. If another phone is active with
        // exactly one connection, this phone asks to become active. If this phone is already
        // active, nothing is sent. For example, another phone active with 2 connections leads to
        // the help tip, and with 1 connection leads to activePhoneRequestCommand.
        if (theCameraAdapter != null && theCameraAdapter.getActiveCameraId() != null)
        {
            // Without a periodic status, nothing is decided and the current layout remains.
            if (theCameraAdapter.getCameraPeriodicStatus(theCameraAdapter.getActiveCameraId()) != null)
            {
                final boolean isThisDeviceActive = theCameraAdapter.getCameraPeriodicStatus(theCameraAdapter.getActiveCameraId()).getActivePhoneId().equals(Guid.getDeviceGuid());
                if (!isThisDeviceActive
                && theCameraAdapter.getCameraPeriodicStatus(theCameraAdapter.getActiveCameraId()).getNumberOfConnections() > 1)
                {   //refuse active phone exchange, directly go to help tip layout
                    changeLayout(LAYOUT_TYPE_HELP_TIP);
                }
                else if (!isThisDeviceActive)//don't send active phone due to phone is actived
                {
                    if(theCameraAdapter.getCameraPeriodicStatus(theCameraAdapter.getActiveCameraId()).getNumberOfConnections() == 1)
                    {
                        theCameraAdapter.activePhoneRequestCommand(theCameraAdapter.getActiveCameraId());
                    }

                }
            }
        }

        // Auto share is turned off while this page is shown and turned back on in onPause()
        if (SettingsManager.getAutoshareIsEnable(getApplicationContext()))
        {
            SettingsManager.setAutoshareEnable(getApplicationContext(), false);
            mIsResetAutoshareEnable = true;
        }

        // Share is enabled only when this visit turned auto share off and at least one of email,
        // Twitter or Facebook sharing is on. For example, if auto share was already off on entry,
        // the flag stays false and the button stays disabled whatever the targets.
        if (!mIsResetAutoshareEnable
                || (!SettingsManager.getEmailShareisEnable(getApplicationContext())
                    && !SettingsManager.getTwitterShareisEnable(getApplicationContext())
                    && !SettingsManager.getFacebookShareisEnable(getApplicationContext())))
        {
            mSharePicBtn.setEnabled(false);
        }
        else
        {
            mSharePicBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.snap_pic_btn_take :
                // Only sends the command; the resulting picture comes back through the download
                // broadcast or the download events.
                mCameraAdapter.sendSnapPictureCommand(mCameraAdapter.getActiveCameraId());
                break;

            case R.id.close_btn :
                finish();
                break;

            case R.id.snap_pic_btn_share :

                // Requires both the auto-share flag and a non-empty path; otherwise the click does
                // nothing.
                final boolean shareItemIsEnable = mIsResetAutoshareEnable
                        && !mImgPath.equals("");
                if (shareItemIsEnable)
                {
                    // The path goes out in a broadcast. The sharing state then waits for a
                    // share-history update before showing success.
                    final Intent broadcastIntent = new Intent("broadcast_intent_autoshare");
                    broadcastIntent.putExtra("broadcast_extra_snapshot_picture_download_path", mImgPath);
                    sendBroadcast(broadcastIntent);
                    changeLayout(LAYOUT_TYPE_TAKE_SHARING);
                }
                break;

            case R.id.snap_pic_btn_thanks :
                changeLayout(LAYOUT_TYPE_HELP_TIP);
                break;

            default :
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // For the home item this calls onBackPressed, which is empty, so the toolbar home item
        // does nothing.
        boolean returnSuper = true;

        final int menuId = item.getItemId();

        switch (menuId)
        {
            case android.R.id.home :
                onBackPressed();
                returnSuper = true;
                break;

            default :
                returnSuper = super.onOptionsItemSelected(item);
                break;
        }

        return returnSuper;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Re-enables auto share only if onResume turned it off. The flag is never cleared, so each
        // later resume finds auto share on and switches it off again.
        if (mIsResetAutoshareEnable)
        {
            SettingsManager.setAutoshareEnable(getApplicationContext(), true);
        }
    }

    /**
     * Receive the snapshot picture path from MediaLibCtrlListenerService
     */
    private BroadcastReceiver mDownloadFinishedReceiver = new BroadcastReceiver()
                                                        {
                                                            @Override
                                                            public void onReceive(Context context, Intent intent)
                                                            {

                                                                // Overwrites any path from an earlier snapshot; the
                                                                // TAKE_PIC layout then loads this file.
                                                                mImgPath = intent.getStringExtra("broadcast_extra_snapshot_picture_download_path");
                                                                Log.d(TAG, "Receive snapshot picture path from MediaLibCtrlListenerService:" + mImgPath);
                                                                changeLayout(LAYOUT_TYPE_TAKE_PIC);
                                                            }
                                                        };


    /**
     * Receive the broadcast when the share history database table is updated
     */
    private BroadcastReceiver mShareDbUpdateReceiver = new BroadcastReceiver()
                                                    {
                                                        @Override
                                                        public void onReceive(Context context, Intent intent)
                                                        {
                                                            // Queries every row of the share history but reads
                                                            // only the last one, taken as the latest share.
                                                            Cursor shareHistoryDbCursor = getContentResolver().query(ShareHistoryContentProvider.URI, null, null, null, null);

                                                            if (shareHistoryDbCursor != null)
                                                            {
                                                                // check the latest share history entry
                                                                shareHistoryDbCursor.moveToLast();
                                                                // Column index 4 of the last row must equal 1 to
                                                                // show success; any other value leaves the sharing
                                                                // layout in place.
                                                                if (shareHistoryDbCursor.getInt(4) == 1)
                                                                {
                                                                    changeLayout(LAYOUT_TYPE_TAKE_SHARE_SUCCESS);
                                                                }
                                                                shareHistoryDbCursor.close();
                                                            }
                                                        }
                                                    };

    @Override
    public void onDestroy()
    {
        // Receivers are unregistered first and views cleared next. The pending share-success timer
        // is cancelled before the activity is destroyed.
        unregisterReceiver(mShareDbUpdateReceiver);
        unregisterReceiver(mDownloadFinishedReceiver);
        ButterKnife.reset(this);

        removeHandler();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty, so the back key never leaves this screen; the close button is the screen's own way
     * out.
     */
    @Override
    public void onBackPressed()
    {
    }

    private void removeHandler()
    {
        if (mHandler != null)
        {
            mHandler.removeCallbacks(mShareSuccessRunnable);
            mHandler = null;
        }
    }


    /**
     * Every state except share success first cancels a pending share-success timer, so a later
     * state change wins over the three-second move to the help tip. Each case touches only the
     * views it lists, so views set by an earlier state keep their visibility.
     */
    private void changeLayout(final int type)
    {
        if(type != LAYOUT_TYPE_TAKE_SHARE_SUCCESS)
        {
            removeHandler();
        }

        switch (type)
        {
            case LAYOUT_TYPE_WELCOME :


                mNoPicLayout.setVisibility(View.VISIBLE);

                break;

            case LAYOUT_TYPE_TAKE_PIC :

                mTipLayout.setVisibility(View.GONE);
                mNoPicLayout.setVisibility(View.GONE);
                mWithPicLayout.setVisibility(View.VISIBLE);
                mTakePicBtn.setVisibility(View.VISIBLE);
                mSharePicBtn.setVisibility(View.VISIBLE);
                mBtnLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

                // Glide loads the picture only when the file exists; otherwise the picture area
                // stays without an image and only a log line records it.
                final File photoFile = new File(mImgPath);
                if (photoFile.exists())
                {
                    Log.d(TAG, "photoFile.exists()");
                    Glide.with(this).load(mImgPath).asBitmap().into(mImg);
                }
                else
                {
                    Log.d(TAG, "!photoFile.exists()");
                }
                break;

            case LAYOUT_TYPE_TAKE_SHARE_SUCCESS:


                mTipLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the title's space, so the layout around it does
                // not shift.
                mPicAreaTitleText.setVisibility(View.INVISIBLE);

                mTakePicBtn.setVisibility(View.INVISIBLE);
                mSharePicBtn.setVisibility(View.INVISIBLE);
                mThanksPicBtn.setVisibility(View.INVISIBLE);
                mShareSuccessLayout.setVisibility(View.VISIBLE);
                mPicDescriptionText.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mCheckedImg.setVisibility(View.VISIBLE);
                mBtnLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mShareStatus.setText(getResources().getString(R.string.cc_setup_snap_pic_shared));

                // A new handler is created on the main thread, and its 3 * 1000 ms delay gives
                // three seconds. Any later state change or onDestroy cancels it through
                // removeHandler.
                mHandler = new Handler();
                mHandler.postDelayed(mShareSuccessRunnable, 3 * 1000);
                break;

            case LAYOUT_TYPE_TAKE_SHARING:


                mTipLayout.setVisibility(View.GONE);
                mPicAreaTitleText.setVisibility(View.INVISIBLE);

                mTakePicBtn.setVisibility(View.INVISIBLE);
                mSharePicBtn.setVisibility(View.INVISIBLE);
                mThanksPicBtn.setVisibility(View.INVISIBLE);
                mShareSuccessLayout.setVisibility(View.VISIBLE);
                mPicDescriptionText.setVisibility(View.GONE);
                mCheckedImg.setVisibility(View.GONE);
                mBtnLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mShareStatus.setText(getResources().getString(R.string.cc_setup_snap_pic_sharing));
                mProgressBar.setVisibility(View.VISIBLE);
                break;

            case LAYOUT_TYPE_HELP_TIP:
                // The help tip replaces the central content, the button strip and the toolbar.
                mTipHelpLayout.setVisibility(View.VISIBLE);
                mTipLayout.setVisibility(View.GONE);
                mCentralLayout.setVisibility(View.GONE);
                mToolbar.setVisibility(View.INVISIBLE);
                mBtnLayout.setVisibility(View.GONE);
                break;
        }
    }

    // Downloads the snapshot preview from the camera by its url
    private class DownloadIdvrImg extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The task's result is always null; its only effect is the download request and the
            // token stored in the map.
            getFullImage(params[0]);

            return null;
        }

        /**
         * The request and the storing of its token happen under the map lock as one step. So a
         * success event handled on the main thread cannot check for the token before it is stored.
         * For example, a URL ending in /abc.jpg gives the file name abc.jpg for the photo path.
         */
        private synchronized void getFullImage(final String downloadUrl)
        {
            final Uri imageUri = Uri.parse(downloadUrl);
            final String theFileName = imageUri.getLastPathSegment();
            final String theFilePath = FilePathUtils.getPhotoFilePath(theFileName);
            synchronized (mDownloadInfo)
            {
                final CameraAdapterRequestResult theResult = mCameraAdapter.downloadPreviewByUrl(mCameraAdapter.getActiveCameraId(), downloadUrl, theFilePath, true);
                mDownloadInfo.put(theResult.getRequestToken(), theFilePath);
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }
    }

    /**
     * Each snapshot-download event starts its own task, and the map keeps their requests apart by
     * token.
     */
    public void onEventMainThread(final CameraSnapDownloadImageEvent event)
    {
        new DownloadIdvrImg().execute(event.getUrl());
    }

    /**
     * Runs for every download success, not only snapshots. It first registers the file as local
     * media, then checks whether the download id belongs to one of this screen's snapshot
     * requests.
     */
    public void onEventMainThread(CameraAdapterDownloadSucceededEvent dIdvrSucceedEvent)
    {
        // Stays 0 for photos; only raw movies supply a video type.
        int theType = 0;

        final String theFileName = Uri.parse(dIdvrSucceedEvent.getUrl()).getLastPathSegment();
        // The name is the URL's last path segment, the same rule getFullImage used to build the
        // destination file.
        final MediaItemIntf theMediaItem = mMediaItemDatabase.getMediaItemByName(theFileName);

        if (theMediaItem instanceof RawMovieIntf)
        {
            theType = ((RawMovieIntf)theMediaItem).getVideoType();
        }

        // An item of neither type, including a null from the lookup, is not added to local media.
        if (theMediaItem instanceof RawMovieIntf ||
            theMediaItem instanceof PhotoIntf)
        {
            LocalMediaUtils.addLocalMedia(theMediaItem.getId(), theMediaItem.getName(), theMediaItem.getCreationDate(), theMediaItem.getLatitude(), theMediaItem.getLongitude(), theType, false, theMediaItem.getValidTime());
        }

        LocalMediaUtils.notifyGallery(FilePathUtils.getRawMovieFilePath(theFileName), false);


        synchronized (mDownloadInfo)
        {
            // Only a token stored by getFullImage matches. The entry is removed before the layout
            // change, so a repeated event for the same id is ignored.
            if (!mDownloadInfo.isEmpty() && mDownloadInfo.containsKey(dIdvrSucceedEvent.getDownloadId()))
            {
                Log.d(TAG, "it's snap pic");
                final String theImgPath = mDownloadInfo.get(dIdvrSucceedEvent.getDownloadId());
                if (theImgPath != null && !theImgPath.equals(""))
                {
                    mDownloadInfo.remove(dIdvrSucceedEvent.getDownloadId());

                    mImgPath = theImgPath;
                    changeLayout(LAYOUT_TYPE_TAKE_PIC);

                }
            }
        }
    }

    /**
     * A failure only drops the token's entry and leaves the layout unchanged.
     */
    public void onEventMainThread(CameraAdapterDownloadFailedEvent dIdvrFailedEvent)
    {
        synchronized (mDownloadInfo)
        {
            String theImgPath = mDownloadInfo.get(dIdvrFailedEvent.getDownloadId());
            if (theImgPath != null && !theImgPath.equals(""))
            {
                mDownloadInfo.remove(dIdvrFailedEvent.getDownloadId());

            }
        }
    }

}
