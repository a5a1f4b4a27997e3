/*
 * Shows a swipeable gallery with one pager page per media item id, where the ids come from a
 * MediaLibraryController and the pages from MediaGalleryPagerAdapter. onCreate builds the pager
 * and reads the start item, an optional raw movie set id and a type filter from the intent; it may
 * also refresh camera listings and start a listener service. Each resume and each database-change
 * event rebuilds the controller and moves the pager back to mCurrentMediaId. Page selection
 * updates the current id and the toolbar title, and both survive recreation. A video-stitch flow
 * sets mDownloading and shows a progress dialog; on the success event it queues a download through
 * MediaDownloadingManager.
 */
package com.garmin.android.apps.connectedcam.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService;
import com.garmin.android.apps.connectedcam.camera.CcamMonitorActivity;
import com.garmin.android.apps.connectedcam.events.DetailFragmentResumeEvent;
import com.garmin.android.apps.connectedcam.googleTagManager.AnalyticUtils;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.main.MediaLibraryController;
import com.garmin.android.apps.connectedcam.util.SessionManagerCamera;
import com.garmin.android.lib.camera.CameraAdapterRequestResult;
import com.garmin.android.lib.camera.events.CameraAdapterVideoStitchFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterVideoStitchSucceededEvent;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;
import com.garmin.android.lib.video.events.MediaItemDatabaseChangedEvent;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MediaGalleryActivity extends CcamMonitorActivity {
    private static final String TAG = "MediaGalleryActivity";
    /**
     * The key is used only inside the saved-instance-state bundle, never as an intent extra.
     */
    private static final String SELECTED_ITEM_TITLE = "selected_media_item_title";

    /**
     * The same key serves three purposes: the start item in the launching intent, the saved state,
     * and an id returned in the edit result bundle.
     */
    public static final String SELECTED_ITEM_ID = "com.garmin.android.apps.connectedcam.media.MediaGallery.SelectedItem";
    public static final String SELECTED_ITEM_NAME = "com.garmin.android.apps.connectedcam.media.MediaGallery.SelectedItemName";

    /**
     * Request code compared in onActivityResult; the result is applied only together with
     * RESULT_OK.
     */
    public static final int PHONE_EDIT_RESULT = 0;

    // gallery by source Id (ie. raw movie set Id)
    // if media id not found, show the first media item
    public static final String MEDIA_ITEM_SOURCE_ID_KEY = "mediaItemSourceId";
    /**
     * The extra must hold a serialized MediaTypeFilter.Type. When it is absent the filter is
     * photosAndVideos; a value of any other type fails the cast in onCreate.
     */
    public static final String MEDIA_TYPE_FILTER = "mediaTypeFilter";

    @InjectView(R.id.galleryPager)
    MediaFragmentViewPager mPager;

    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    @Inject
    MediaDownloadingManager mDownloadManager;

    private MediaGalleryPagerAdapter mAdapter;
    private String mCurrentMediaId;
    private String mCurrentMediaTitle;
    /**
     * Set only in onCreate, and only when the database resolves the intent's source id to a raw
     * movie set. A non-null value makes createMediaLibraryController use the set-specific
     * constructor.
     */
    private String mCurrentRawMovieSetId; // do not write this to the instance state
    private int mCurrentMediaIndex;

    private MediaLibraryController mMediaLibraryController;
    /**
     * While true, the toolbar title stays empty and selecting a library page stores its title
     * without showing it.
     */
    private boolean mSelectingMode;
    /**
     * Set just before finishing through onBackPressedIgnoreEvent, so that database-change events
     * arriving during teardown do not rebuild the controller and pager.
     */
    private boolean mIgnoreUpdateEvent;

    private static final int MEDIA_LOADER_ID = 0;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * True from showVideoStitchProgressDialog until either stitch event arrives; stitch events
     * that come in while it is false are not acted on.
     */
    private boolean mDownloading;
    private ProgressDialog mProgressDialog;

    private MediaTypeFilter mMediaTypeFilter;
    private Intent mMediaLibCtrlListenerIntent;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.OtherToolbarTextStyle);

        setSupportActionBar(toolbar);

        final ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Must run before the pager is used in the lines below, because mPager stays null until
        // ButterKnife injects it.
        ButterKnife.inject(this);
        try {
            // A failure to lock the orientation is only logged, and creation continues.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (java.lang.Exception e){
            e.printStackTrace();
        }
        // The adapter starts with no ids; the first data arrives when onResume calls reloadData.
        mAdapter = new MediaGalleryPagerAdapter(getSupportFragmentManager(), mMediaItemDatabase);
        mPager.setAdapter(mAdapter);
        mPager.setPageTransformer(true, new StackSlidePageTransformer());
        // The id can be null. In that case refreshAdapter finds no match and falls back to page 0,
        // and onRestoreInstanceState may still replace the value before onResume.
        mCurrentMediaId = getIntent().getStringExtra(SELECTED_ITEM_ID);

        String brand;
        String bigcurrency;
        if("com.psa.ds.connectedcam".equals("com.psa.citroen.connectedcam")){
            brand = "citroen";
            bigcurrency = "cpp";
        }else{
            brand ="ds";
            bigcurrency = "dspp";
        }

        new AnalyticUtils(getApplicationContext()).TrackSreen("Media", brand, Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(), bigcurrency, "connected cam", "central");

        ActionBar act = this.getSupportActionBar();

        String sourceId = getIntent().getStringExtra(MEDIA_ITEM_SOURCE_ID_KEY);

        if (sourceId != null) {
            // A source id that does not resolve to a raw movie set is dropped, so the controller
            // is then built with its default constructor.
            RawMovieSetIntf rawMovieSet = mMediaItemDatabase.getRawMovieSet(sourceId);
            if (rawMovieSet != null) {
                mCurrentRawMovieSetId = sourceId;
            }
        }

        MediaTypeFilter.Type defaultFilterType = MediaTypeFilter.Type.photosAndVideos;

        Serializable filter = getIntent().getSerializableExtra(MEDIA_TYPE_FILTER);
        if (filter != null) {
            defaultFilterType = (MediaTypeFilter.Type) filter;
        }

        mMediaTypeFilter = new MediaTypeFilter("", defaultFilterType);

        if (act != null) {
            act.setDisplayHomeAsUpEnabled(true);
        }

        // pager adapter and actions
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selection bookkeeping runs first, so the title and current id are updated
                // even when the analytics lookup below throws.
                onPagerPageSelected(position);
                try {
                    // The analytics call is skipped when the controller is missing or has no
                    // items, and a RemoteException from the lookup is only printed.
                    if (mMediaLibraryController != null && mMediaLibraryController.getFlattenedList().size() > 0) {
                        GtmUtil.recordMediaTabDetail( mMediaItemDatabase.getMediaItem(mMediaLibraryController.getFlattenedList().get(position)));
                    }

                }catch (RemoteException e){

                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };

        mPager.addOnPageChangeListener(mOnPageChangeListener);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.cc_loading));
        mProgressDialog.setCancelable(false);

        SessionManagerCamera smc = new SessionManagerCamera(this);
        // The listing refresh and the listener service start only when both a camera password and
        // an SSID are stored and no camera is currently connected. Any exception is printed and
        // otherwise ignored.
        if(!smc.getCameraPwd().equals("") && !smc.getCameraSSID().equals("")) {
            if (!mCameraAdapter.hasConnectedCameras()) {
                try {
                    mCameraAdapter.refreshMediaListing(smc.getCameraId());
                    mCameraAdapter.refreshLocalMediaListing();
                    mMediaLibCtrlListenerIntent = new Intent(getApplicationContext(),MediaLibCtrlListenerService.class);
                    // From Android O the service is started with startForegroundService; older
                    // versions use startService.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            startForegroundService(mMediaLibCtrlListenerIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            startService(mMediaLibCtrlListenerIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Page transformer in which the page to the left of the current position slides normally,
     * while the page entering from the right stays in place, fades in and grows. Positions outside
     * the range from -1 to 1 are not handled and keep their last settings.
     */
    private class StackSlidePageTransformer implements ViewPager.PageTransformer {
        private static final double MIN_SCALE = 0.75;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // The equality tests match only exact values, so a page at -1 or +1 is hidden only
            // when it lands on that position exactly.
            if (position == -1) { // exactly -1
                // This page is way off-screen to the left.
                view.setAlpha(0);
                view.setVisibility(View.GONE);

            } else if (position <= 0 && position > -1) { // (-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setVisibility(View.VISIBLE);

            } else if (position < 1 && position > 0) { // (0,1)
                // Fade the page out (alpha).
                view.setAlpha(1 - position);

                // Counteract the default slide transition.
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1).
                float scaleFactor = (float) (MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position)));
                // Worked example at position 0.5: alpha is 0.5, the translation is minus half the
                // page width, and the scale is 0.75 + 0.25 * 0.5 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                view.setVisibility(View.VISIBLE);

            } else if (position == 1) { // exactly +1
                // This page is way off-screen to the right.
                view.setAlpha(0);
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the id and title are saved. The raw movie set id and the filter are read again from
        // the intent when onCreate runs after recreation.
        savedInstanceState.putString(SELECTED_ITEM_ID, mCurrentMediaId);
        savedInstanceState.putString(SELECTED_ITEM_TITLE, mCurrentMediaTitle);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onEvent(MediaItemDatabaseChangedEvent event) {
        // Every database change rebuilds the controller and forces a refresh, unless the activity
        // is finishing through onBackPressedIgnoreEvent.
        if (!mIgnoreUpdateEvent) {
            reloadData(true);
        }
    }

    public void onEventMainThread(DetailFragmentResumeEvent event) {
        // A detail page that resumes for the current item re-runs the selection logic at its
        // position, so that fragment's title is applied; resumes of other items are ignored. For
        // example, if the current id sits at index 3, onPagerPageSelected(3) runs.
        if (event.getMediaItemId().equals(mCurrentMediaId)) {
            List<String> mediaList = mAdapter.getData();
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).equals(mCurrentMediaId)) {
                    onPagerPageSelected(i);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(CameraAdapterVideoStitchSucceededEvent event) {
        // The event is acted on only when this activity started the stitch through
        // showVideoStitchProgressDialog.
        if (mDownloading) {

            // Only dismiss the dialog while the activity is still alive.
            if (!isDestroyed() && !isFinishing()) {
                mProgressDialog.dismiss();
            }

            String url = event.getUrl();
            String thumbUrl = event.getThumbnailUrl();
            String fileName = event.getName();

            mDownloading = false;
            Log.v(TAG, "Video Stitch Success, new url: " + url);

            Uri urlUri = Uri.parse(url);

            // The last path segment of the stitched URL becomes the raw movie id and names the
            // local file; a URL ending in /movies/abc gives abc.
            final String rawMovieId = urlUri.getLastPathSegment();
            final CameraAdapterRequestResult requestResult =
                    mCameraAdapter.downloadRawMovieByUrl(this.mCameraAdapter.getActiveCameraId(),
                            url,
                            FilePathUtils.getRawMovieFilePath(rawMovieId));
            // The request token is registered with the download manager under the raw movie id,
            // and the informational dialog that follows finishes the activity when its OK button
            // is pressed.
            mDownloadManager.add(requestResult.getRequestToken(), rawMovieId);
            this.showVideoStitchDialog();
        }
    }

    public void onEventMainThread(CameraAdapterVideoStitchFailedEvent event) {
        // The alert appears only for a stitch this activity started, but the progress dialog below
        // is dismissed in every case, unlike in the success handler.
        if (mDownloading) {
            Log.v(TAG, "Video Stitch Failed");
            mDownloading = false;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MediaGalleryActivity.this);
            alertDialogBuilder.setMessage(R.string.session_view_download_video_failed);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            alertDialogBuilder.show();

        }

        // Only dismiss the dialog while the activity is still alive.
        if (!isDestroyed() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and before onResume, so the restored id overrides the intent's
        // id before reloadData selects a page.
        mCurrentMediaId = savedInstanceState.getString(SELECTED_ITEM_ID);
        if (savedInstanceState.getString(SELECTED_ITEM_TITLE) != null) {
            mCurrentMediaTitle = savedInstanceState.getString(SELECTED_ITEM_TITLE);
            // The title is set only when one was saved, so a null saved title leaves the toolbar
            // unchanged.
            getSupportActionBar().setTitle(mCurrentMediaTitle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit result can change the current item by id, by name, or by both. When both are
        // present and the name resolves, the name wins because it is applied last.
        if (requestCode == PHONE_EDIT_RESULT && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String id = bundle.getString(SELECTED_ITEM_ID);

                if (id != null) {
                    mCurrentMediaId = id;
                }

                String name = bundle.getString(SELECTED_ITEM_NAME);
                if (name != null) {
                    MediaItemIntf item = mMediaItemDatabase.getMediaItemByName(name);
                    if (item != null) {
                        mCurrentMediaId = item.getId();
                        Log.v(TAG, "update media fragment to name: " + item.getName());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new controller. Passing false lets refreshAdapter invoke the
        // selection callback by hand when the pager is already on page 0.
        reloadData(false);
    }

    @Override
    public void onDestroy() {
        // The view bindings are cleared before the controller is closed.
        ButterKnife.reset(this);
        destroyController();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the controller with the current raw movie set id and filter, then copies its
     * flattened id list into the adapter and re-selects the current item.
     */
    private void reloadData(boolean forceRefresh) {
        // this class does not choose which media items to show -> that is the responsibility of the Media Library controller
        createMediaLibraryController();
        refreshAdapter(forceRefresh);
    }

    private void destroyController() {
        if (mMediaLibraryController != null) {
            try {
                // If close throws IOException, the exception is dropped and the field stays set;
                // createMediaLibraryController then overwrites it.
                mMediaLibraryController.close();
                mMediaLibraryController = null;
            } catch (IOException e) {
            }
        }
    }

    private void createMediaLibraryController() {
        // Any previous controller is closed first, so at most one controller is open at a time.
        destroyController();

        if (mCurrentRawMovieSetId != null) {
            mMediaLibraryController = new MediaLibraryController(mCurrentRawMovieSetId);
        } else {
            mMediaLibraryController = new MediaLibraryController();
        }

        // The type filter is applied after construction, so the flattened list read later already
        // honours it.
        mMediaLibraryController.setSelectedItemFilter(mMediaTypeFilter);
    }

    private void refreshAdapter(boolean forceRefresh) {
        if(mMediaLibraryController == null){
            return;
        }

        // The adapter copies the list, and every page is rebuilt because getItemPosition returns
        // POSITION_NONE. The loop below finds the position of the current id and falls back to 0
        // when the id is null or missing; for example, in [a, b, c] with current b, the index is
        // 1.
        mAdapter.setData(mMediaLibraryController.getFlattenedList());
        List<String> mediaList = mAdapter.getData();
        int index = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).equals(mCurrentMediaId)) {
                index = i;
                break;
            }
        }

        if (mediaList.isEmpty()) {
            // finish does not return from this method, so the rest of it still runs on the empty
            // pager.
            finish();
        }

        boolean firedPageChangeListener = false;

        if (mPager.getCurrentItem() == index && index == 0) {
            // The pager doesn't send an onPageSelected() event if the "current" page
            // is chosen again (e.g. the active page is 0 and setCurrentItem(0) is called),
            // so it is called manually below.
            firedPageChangeListener = true;
        }

        mPager.setCurrentItem(index);

        // On a forced refresh the manual callback is skipped, so a database change while page 0 is
        // shown does not re-run the selection logic.
        if (!forceRefresh && firedPageChangeListener) {
            // Reuse the page change listener to update downstream components.
            mOnPageChangeListener.onPageSelected(index);
        }
    }

    private void onPagerPageSelected(int position) {
        List<String> mediaList = mAdapter.getData();
        // Positions beyond the id list are ignored.
        if (position < mediaList.size()) {
            String mediaId = mediaList.get(position);
            if (mediaId != null) {
                mCurrentMediaId = mediaId;
                mCurrentMediaIndex = position;
                // The fragment comes from the adapter's map of instantiated pages. If that
                // position has not been instantiated yet, the page is null and neither branch
                // runs, so only the id and index are updated.
                Fragment page = mAdapter.getItems().get(position);
                if (page instanceof MediaDetailFragment) {
                    MediaDetailFragment frag = (MediaDetailFragment) page;

                    mCurrentMediaTitle = frag.getTitle();

                    Bundle bundle = new Bundle();
                    bundle.putString(MEDIA_ITEM_SOURCE_ID_KEY, mCurrentRawMovieSetId);
                    // The new bundle replaces the fragment's arguments and carries only the raw
                    // movie set id, which is null when none was resolved in onCreate.
                    frag.setArguments(bundle);

                    getSupportActionBar().setTitle(mCurrentMediaTitle);
                } else if (page instanceof MediaLibraryFragment) {
                    // Library pages take their title from the controller's time string for that
                    // flattened position, and the title is shown only outside selecting mode.
                    mCurrentMediaTitle = mMediaLibraryController.getFlattenedItemInView(position).getTimeString().get();
                    if (!mSelectingMode) {
                        getSupportActionBar().setTitle(mCurrentMediaTitle);
                    }
                }
            }
        }
    }

    public void showVideoStitchProgressDialog() {
        // Must be called before the stitch request so that the success or failure event is
        // handled; either event clears the flag.
        mDownloading = true;
        mProgressDialog.show();
    }

    private void showVideoStitchDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MediaGalleryActivity.this);
        alertDialogBuilder.setMessage(R.string.session_view_download_video);
        // Pressing OK finishes the gallery after the download has been queued.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialogBuilder.show();
    }

    public boolean isSelectingMode() {
        return mSelectingMode;
    }

    public void setSelectingMode(boolean selectingMode) {
        mSelectingMode = selectingMode;

        if (selectingMode) {
            // Entering selecting mode blanks the title; leaving it restores the last title stored
            // by page selection.
            getSupportActionBar().setTitle("");
        } else {
            getSupportActionBar().setTitle(mCurrentMediaTitle);
        }
    }

    public void onBackPressedIgnoreEvent() {
        // The flag is set before finish so that database events arriving during teardown do not
        // trigger a reload.
        mIgnoreUpdateEvent = true;
        finish();
    }
}
