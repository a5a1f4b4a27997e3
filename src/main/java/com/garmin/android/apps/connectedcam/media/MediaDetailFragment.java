/*
 * Displays one photo, raw movie or project from the media library and drives its download, play,
 * edit, share and delete actions. A MediaDetailController opened with the item's id supplies the
 * image path, title text and file size. MediaDownloadingManager tracks running downloads by media
 * name, and the camera adapter starts and cancels downloads and reports connected cameras.
 * ButterKnife binds the views in onCreateView and setupView fills them. After that, EventBus
 * callbacks for progress, success, failure, item changes and camera disconnects update the views,
 * and a Handler delays the post-download reset and starts reverse geocoding. The fragment
 * registers with EventBus when its page becomes visible and unregisters when it is hidden, and it
 * is retained across configuration changes so the item given to newInstance survives.
 */
package com.garmin.android.apps.connectedcam.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.doctoror.geocoder.Address;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.events.DetailFragmentResumeEvent;
import com.garmin.android.apps.connectedcam.events.MediaDetailItemChangedEvent;
import com.garmin.android.apps.connectedcam.googleTagManager.AnalyticUtils;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.main.MediaDetailController;
import com.garmin.android.apps.connectedcam.util.NetworkTaskServiceManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.videos.PlayVideoActivity;
import com.garmin.android.apps.connectedcam.videos.SingleEditActivity;
import com.garmin.android.apps.connectedcam.videos.ViewImageActivity;
import com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment;
import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.base.FileUtils;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraAdapterRequestResult;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadProgressEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadSucceededEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.ProjectIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

/*
 * Shows the details of a single media item (photo or video) together with
 * download, play, edit, share and delete actions.
 */
public class MediaDetailFragment extends DaggerInjectingSectionPagerFragment {

    private static final String TAG = "MediaDetailFragment";
    /**
     * Filled by the generated inject adapter. The camera adapter starts and cancels downloads and
     * reports whether any camera is connected, which changes how delete and share behave.
     */
    @Inject CameraAdapterIntf mCameraAdapter;
    @Inject MediaItemDatabaseIntf mDatabase;
    /**
     * Maps a media name to its download token and progress; setupView, onBecameVisible, the
     * progress callback and cancelVideoDownload all key it by the item's name.
     */
    @Inject MediaDownloadingManager mDownloadManager;

    /**
     * Delay in milliseconds between showing the success or error icon and the handler message that
     * resets the download controls, so each icon stays up for 2 seconds.
     */
    private static final int SUCCESS_HINT_TIME_OUT = 2000;
    private static final String GEOCODER_LATITUDE = "latitude";
    private static final String GEOCODER_LONGITUDE = "longitude";
    /**
     * Saved-state key set to true when the action bar was hidden; onSaveInstanceState writes it
     * and onCreateView hides the bar again when it is true.
     */
    private static final String HIDE_ACTION_BAR = "hide_action_bar_on_resume";
    /**
     * Static, so one value is shared by every detail fragment. It serves as a minimum height for
     * mVideoDownloadProgressBar and is passed to the edit screen as video_height.
     */
    private static int sVideoHeight = 0;

    /**
     * Set only by newInstance and updateMediaItem, never from arguments. setRetainInstance in
     * onCreate is what keeps it across configuration changes, and most methods return early when
     * it is null.
     */
    private MediaItemIntf mMedia;
    private MediaSharingManager mSharingManager;
    /**
     * Created in onCreate only when an item is present, and closed and set to null in onDestroy.
     */
    private MediaDetailController mController;
    /**
     * Holds the bundle given to setArguments; the download-success callback reads
     * mediaItemSourceId from it.
     */
    private Bundle mArguments;
    /**
     * Geocoded address cache. Empty means not yet resolved, and then setupView tries a cached
     * lookup or schedules GeocoderTask, which fills this field in.
     */
    private String mLocationString = "";
    private AsyncTask<Bundle, Void, String> mGeocoderTask;
    @InjectView(R.id.imageView) ImageButton mImage;
    @InjectView(R.id.playButton) ImageView mPlayButton;
	@InjectView(R.id.edit_button) Button mEditButton;
    @InjectView(R.id.share_button) Button mShareButton;
    @InjectView(R.id.download_button) Button mDownloadButton;
    @InjectView(R.id.locationText) TextView mLocationText;
    @InjectView(R.id.fileSize) TextView mFileSize;
    @InjectView(R.id.movieDuration) TextView mMovieDuration;
    @InjectView(R.id.media_library_video_download_progressbar) ProgressBar mVideoDownloadProgressBar;
    @InjectView(R.id.media_library_video_download_cancel) ImageView mVideoDownloadCancel;
    @InjectView(R.id.media_library_video_download_success) ImageView mVideoDownloadSuccess;
    @InjectView(R.id.media_library_video_download_error) ImageView mVideoDownloadError;
    /**
     * Second progress bar. Its visibility and progress change together with
     * mVideoDownloadProgressBar everywhere that bar's visibility or progress is set.
     */
    @InjectView(R.id.media_progress) ProgressBar progress;

    StorageReference storageRef;
    FirebaseStorage storage;
    StorageReference spaceRef;

    private Menu mOptionsMenu;
    /**
     * Delete popup, built once by showDeletePanel and reused afterwards; onBecameNotVisible
     * dismisses it.
     */
    private PopupWindow mWindow;
    
    // Message handler.
    private static final int MSG_DOWNLOAD_SUCCESS = 1;
    /**
     * The two download codes are sent with the SUCCESS_HINT_TIME_OUT delay. The geocoder code
     * carries the coordinates in the message data, and MSG_ADJUST_PROGRESSBAR carries a height in
     * arg1.
     */
    private static final int MSG_DOWNLOAD_FAILED = 2;
    private static final int MSG_LOAD_GEOCODER = 3;
    private static final int MSG_ADJUST_PROGRESSBAR = 4;
    /**
     * Created with the no-argument Handler constructor while the fragment is constructed, so it is
     * bound to that thread's looper. onDestroyView removes all of its pending messages.
     */
    private DetailHandler mHandler = new DetailHandler();
    
    /**
     * Each case touches the bound views without null checks. This relies on onDestroyView clearing
     * the queue once ButterKnife has released the views.
     */
    private class DetailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            Bundle bundle = null;
            switch (msg.what) {
                // Runs 2 seconds after the success icon appears and switches to the downloaded
                // state: share and play are visible, and the download button, icons and both
                // progress bars are hidden.
                case MSG_DOWNLOAD_SUCCESS:
                    mDownloadButton.setVisibility(View.GONE);
                    mShareButton.setVisibility(View.VISIBLE);
                    mVideoDownloadCancel.setVisibility(View.GONE);
                    mVideoDownloadSuccess.setVisibility(View.GONE);
                    mPlayButton.setVisibility(View.VISIBLE);
                    mVideoDownloadProgressBar.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    break;

                // Runs 2 seconds after the error icon appears and restores the not-downloaded
                // state: an enabled download button, the play button, and all status icons hidden
                // again.
                case MSG_DOWNLOAD_FAILED:
                    mDownloadButton.setVisibility(View.VISIBLE);
                    mDownloadButton.setEnabled(true);
                    mVideoDownloadProgressBar.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    mVideoDownloadCancel.setVisibility(View.GONE);
                    mVideoDownloadSuccess.setVisibility(View.GONE);
                    mVideoDownloadError.setVisibility(View.GONE);
                    mPlayButton.setVisibility(View.VISIBLE);
                    break;

                // The bundle holds the latitude and longitude that setupView put there, and
                // without data no task starts. The task is kept in mGeocoderTask so that onDestroy
                // can cancel it.
                case MSG_LOAD_GEOCODER:
                    bundle = msg.peekData();
                    if (bundle != null) {
                        mGeocoderTask = new GeocoderTask();
                        mGeocoderTask.execute(bundle);
                    }
                    break;

                // arg1 is used directly as the new layout height of the download progress bar.
                case MSG_ADJUST_PROGRESSBAR:
                    setProgressBarHeight(msg.arg1);
                    break;
            }
        }
    }

    /**
     * Creates a detail fragment for the provided media item.
     * 
     * @param item Provide the media item for this detail fragment.
     * 
     * @return the fully initialized media detail fragment.
     */
    public static MediaDetailFragment newInstance(MediaItemIntf item) {
        // The item goes straight into the field rather than into an arguments bundle, so it
        // outlives activity recreation only because onCreate retains the instance.
        MediaDetailFragment fragment = new MediaDetailFragment();
        fragment.mMedia = item;
        return fragment;
    }

    /*
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharingManager = new MediaSharingManager(getActivity());
        // The controller is opened with the item's id only when an item exists. onDestroy closes
        // it.
        if(mMedia != null) {
            mController = new MediaDetailController();
            mController.initialize(mMedia.getId());
        }
        // Retaining the instance keeps mMedia, mController and mLocationString when the activity
        // is recreated, because none of them is written to the saved-state bundle.
        setRetainInstance(true);
    }

    /*
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_media_detail, parent, false);
    	// Must run before setupView, which reads the bound views.
    	ButterKnife.inject(this, view);

        // Create a storage reference from our app
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();

        try {
            // Locks the activity to portrait; any failure is printed and otherwise ignored.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the action bar again if onSaveInstanceState recorded it as hidden. A missing
        // state, activity or action bar skips this step.
        if((savedInstanceState != null) && savedInstanceState.getBoolean(HIDE_ACTION_BAR) &&
                (getActivity() != null) &&
                (getActivity().getActionBar() != null) ) {
            getActivity().getActionBar().hide();
        }
        mSharingManager = new MediaSharingManager(getActivity());
        // attach menu to fragment (instead of using onCreateOptionsMenu in
        // the activity)
        setHasOptionsMenu(true);
        // Fills the views from mMedia; with no item, setupView only logs and leaves the layout
        // defaults.
        setupView();
        
        return view;
    }

    /**
     * Only raw movies get the play, edit, duration and size controls set here. Every item with
     * coordinates gets the location line.
     */
    private void setupView() {
        if(mMedia == null) {
            Log.e(TAG, "mMedia is empty");
            return;
        }

        // Set the location
        double latitude = mMedia.getLatitude();
        double longitude = mMedia.getLongitude();
    	if (mMedia instanceof RawMovieIntf) {
            mPlayButton.setVisibility(View.VISIBLE);
            mMovieDuration.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.VISIBLE);
            final File file = new File(FilePathUtils.getRawMovieFilePath(mMedia.getName()));
            // A raw movie is in one of three states: downloading (progress bars and cancel shown,
            // share disabled), already on the handset (edit enabled), or remote only (download
            // button shown, share hidden, edit disabled). The downloading check uses the name part
            // of the local raw-movie path.
            if(!mDownloadManager.isDownloading(file.getName())) {

                mVideoDownloadSuccess.setVisibility(View.GONE);
                mVideoDownloadCancel.setVisibility(View.GONE);
                mPlayButton.setVisibility(mMedia instanceof RawMovieIntf ? View.VISIBLE : View.GONE);
                mPlayButton.setEnabled(true);
                // A file at the raw-movie path means the download has finished, so the download
                // button is hidden. When the file is absent, edit stays disabled until a success
                // event enables it.
                if(!file.exists()) {
                    mDownloadButton.setVisibility(View.VISIBLE);
                    mShareButton.setVisibility(View.GONE);
                    mEditButton.setEnabled(false);
                }
                else {
                    mDownloadButton.setVisibility(View.GONE);
                    mEditButton.setEnabled(true);
                }
                
                mVideoDownloadProgressBar.setVisibility(View.GONE);
                mVideoDownloadProgressBar.setProgress(0);
                
				progress.setVisibility(View.GONE);
                progress.setProgress(0);
                
            }
            else {
                ViewGroup.LayoutParams params = mVideoDownloadProgressBar.getLayoutParams();
                // Here the bar is only ever enlarged, to at least sVideoHeight; a smaller
                // sVideoHeight leaves it unchanged.
                if(sVideoHeight > params.height) {
                    params.height = sVideoHeight;
                    mVideoDownloadProgressBar.setLayoutParams(params);
                }

                mDownloadButton.setVisibility(View.GONE);
                mShareButton.setVisibility(View.VISIBLE);
                mShareButton.setEnabled(false);
                mVideoDownloadProgressBar.setVisibility(View.VISIBLE);
                mPlayButton.setVisibility(View.GONE);
                mVideoDownloadCancel.setVisibility(View.VISIBLE);
                mVideoDownloadSuccess.setVisibility(View.GONE);
                mShareButton.setVisibility(View.VISIBLE);
                mShareButton.setEnabled(false);
                
				progress.setVisibility(View.VISIBLE);
            }

            // The duration in seconds is rounded to whole seconds and formatted as minutes and
            // seconds in UTC, so the device time zone adds no offset. For example, 75.4 becomes
            // 75000 ms and shows as 01:15. A duration of an hour or more shows only the minutes
            // and seconds past the full hour.
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            double du = ((RawMovieIntf) mMedia).getDuration();
            mMovieDuration.setText(dateFormat.format(Math.round(du) * 1000L));
            // The size reported by the controller is used first. When it is 0, the local file's
            // length is used instead, and that length is 0 if the file does not exist.
            long splitId = (long) mController.getFileSize(mMedia.getId());
            if(splitId == 0) {
                splitId = file.length();
            }
            // Formatter turns the byte count into a short, localized size string with a unit.
            mFileSize.setText(Formatter.formatFileSize(mFileSize.getContext(), splitId));
        }

        // Set the location
        if(mLocationString.length() == 0) {
            // A lookup happens only when both coordinates are non-zero, so an item with exactly 0
            // for either one gets no location text.
            if(latitude != 0 && longitude != 0) {
                // The locally available address is tried first; only a null result leads to a
                // network lookup.
                Address address = LocalMediaUtils.getGeocodedAddress(latitude, longitude);
                if(address != null) {
                    mLocationText.setText(address.getFormattedAddress());
                }
                else {
                    // A network reverse-geocode is queued through the handler only when a mobile
                    // network is reported. Meanwhile the raw coordinates are shown with %f, for
                    // example 12.500000, 3.250000.
                    if(NetworkTaskServiceManager.hasMobileNetwork()) {
                        Message msg = Message.obtain(mHandler, MSG_LOAD_GEOCODER);
                        Bundle bundle;
                        // A freshly obtained message carries no data, so this branch normally
                        // creates a new bundle.
                        if (msg.peekData() == null) {
                            bundle = new Bundle();
                        }
                        else {
                            bundle = msg.getData();
                        }
                        bundle.putDouble(GEOCODER_LATITUDE, latitude);
                        bundle.putDouble(GEOCODER_LONGITUDE, longitude);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                    mLocationText.setText(String.format("%f, %f", latitude, longitude));
                }
            }
        }
        else {
            // A previously resolved address is reused when the view is recreated on the retained
            // instance.
            mLocationText.setText(mLocationString);
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        // Keeps the bundle only in mArguments without passing it to the superclass; the
        // download-success callback is its reader.
        mArguments = bundle;
    }

    /*
     * @see android.app.Fragment#onCreateOptionsMenu(android.view.Menu,
     * android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The delete menu is inflated only when the host is MediaGalleryActivity, the same type
        // the delete flow casts the activity to.
        if (getActivity() instanceof MediaGalleryActivity) {
            inflater.inflate(R.menu.media_detail_menu, menu);
            mOptionsMenu = menu;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    /*
     * @see android.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, whatever its id, opens the delete panel and is reported as handled.
        showDeletePanel();
        return true;
    }

    @Override
    protected void onBecameVisible() {
        
        // The check keeps a repeated call from registering twice, which EventBus rejects by
        // throwing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(mController != null) {
            mController.activate();

            // Announces by the controller's id which item is now shown.
            EventBus.getDefault().post(new DetailFragmentResumeEvent(mController.getMediaItemId()));

            // Re-syncs both bars with the manager's stored progress, because progress events are
            // not received or are ignored while the page is hidden.
            if(mDownloadManager.isDownloading(mMedia.getName())) {
                mVideoDownloadProgressBar.setProgress(mDownloadManager.getProgress(mMedia.getName()));
                progress.setProgress(mDownloadManager.getProgress(mMedia.getName()));
            }
        }
    }

    @Override
    protected void onBecameNotVisible(boolean viewIsDestroyed) {
        if(mWindow != null) {
            mWindow.dismiss();
        }

        // Pairs with the registration in onBecameVisible, so events stop while the page is hidden.
        EventBus.getDefault().unregister(this);
    }
    
    /*
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // A failure to close the controller is ignored. The field is still set to null only on
        // success, and later guarded code then skips the controller.
        try {
            if(mController != null) {
                mController.close();
                mController = null;
            }
        }
        catch(IOException e) {
        }

        if(mSharingManager != null) {
            mSharingManager = null;
        }

        // After cancel, AsyncTask does not call onPostExecute, so a late geocoder result does not
        // touch mLocationString or the views.
        if(null != mGeocoderTask) {
            mGeocoderTask.cancel(true);
        }
    }
    
    public String getTitle() {
        // The creation date is in seconds and is multiplied by 1000 for the formatters. An item
        // whose coordinates are both 0 returns --:--.
        if(mMedia != null && mMedia.getCreationDate() > 0){
            if(mMedia.getLatitude() == 0 && mMedia.getLongitude() == 0)
                return "--:--";
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String today = sdf.format(date);
            String timeFormat = DateFormat.is24HourFormat(getActivity()) ? "HH:mm" : "hh:mm aaa";
            String creationDate = sdf.format(mMedia.getCreationDate() * 1000L);
            // Today is decided by comparing yyyy-MM-dd strings in the default time zone. A
            // same-day item gives the today title followed by " - " and the time, in HH:mm or
            // hh:mm aaa to match the device's 24-hour setting.
            if (creationDate.equals(today)) {
                SimpleDateFormat timeFormatter = new SimpleDateFormat(" - " + timeFormat);
                return getString(R.string.today_header_title) + timeFormatter.format(mMedia.getCreationDate() * 1000L);
            }
            SimpleDateFormat formatMonthWithFullTime = new SimpleDateFormat("MMM , dd - " + timeFormat);
            return formatMonthWithFullTime.format(mMedia.getCreationDate() * 1000L);
        }
        // Without a positive creation date the controller's title is used, or an empty string when
        // there is no controller.
        if(mController != null) {
            return mController.titleText();
        }
        return "";
    }
    
    /**
     * Callback when a media item in the library changes.
     * 
     * @param event the event describing the media item that has changed.
     */
	public void onEventMainThread(MediaDetailItemChangedEvent event) {
        if(mMedia == null) {
            return;
        }
        // Redraws only when the changed item's id matches this item's.
        if(event.getMediaItemId().equals(mMedia.getId())) {
            updateView();
        }
    }
    
    /**
     * Callback when the download progress of a video changes.
     * 
     * @param event the download progress event.
     */
    public void onEventMainThread(CameraAdapterDownloadProgressEvent event) {

        if(mMedia == null) {
			return;
		}
        // Ignored while this page is not the visible one; onBecameVisible re-syncs the bars
        // instead.
        if(!getUserVisibleHint()) {
            return;
        }

        // Matched by download token rather than by name. The manager maps this item's name to the
        // token returned when the download was started.
        if((mMedia instanceof RawMovieIntf)
                && event.getDownloadId().equals(mDownloadManager.getDownloadId(mMedia.getName()))) {
            // Show progress bar
            // Only update on a changed, even progress value to limit UI updates
            if(mVideoDownloadProgressBar.getProgress() != event.getProgress() && event.getProgress() % 2 == 0) {
                // For example, 37 is skipped, and 38 is applied unless the bar already shows 38.
                mVideoDownloadProgressBar.setProgress(event.getProgress());
                progress.setProgress(event.getProgress());
            }
        }
    }
    
    /**
     * Callback when a new video is downloaded.
     * 
     * @param event the event of the completed download.
     */
	public void onEventMainThread(CameraAdapterDownloadSucceededEvent event) {

        if(mMedia == null) {
			return;
		}

		// Success and failure events are matched by comparing the last path segment of the
		// download URL with the item name; a URL ending in /x.mp4 matches an item named x.mp4.
		if (mMedia instanceof RawMovieIntf && Uri.parse(event.getUrl()).
            getLastPathSegment().equals(mMedia.getName())) {
            mDownloadButton.setVisibility(View.GONE);
            mShareButton.setEnabled(true);
            mVideoDownloadProgressBar.setProgress(100);
            progress.setProgress(100);
            mVideoDownloadCancel.setVisibility(View.GONE);
            // The success icon shows now. The delayed MSG_DOWNLOAD_SUCCESS hides it and shows play
            // 2 seconds later.
            mVideoDownloadSuccess.setVisibility(View.VISIBLE);
            Message msg = Message.obtain(mHandler, MSG_DOWNLOAD_SUCCESS);
            mHandler.sendMessageDelayed(msg, SUCCESS_HINT_TIME_OUT);
            mEditButton.setEnabled(true);
            // Requires setArguments to have been called. A mediaItemSourceId argument adds a
            // dialog announcing the finished download.
            String eventMediaItemId = mArguments.getString("mediaItemSourceId");
            if(eventMediaItemId != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.cc_video_downloaded);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }
    
    /**
     * Callback when a download fails.
     * 
     * @param event the event of the failed download.
     */
    public void onEventMainThread(CameraAdapterDownloadFailedEvent event) {
        if(mMedia == null) {
            return;
        }

		if (mMedia instanceof RawMovieIntf && Uri.parse(event.getUrl()).
            getLastPathSegment().equals(mMedia.getName())) {
            // The error icon shows now, and the delayed MSG_DOWNLOAD_FAILED hides it and restores
            // the download button after 2 seconds.
            mVideoDownloadCancel.setVisibility(View.GONE);
            mVideoDownloadError.setVisibility(View.VISIBLE);
            Message msg = Message.obtain(mHandler, MSG_DOWNLOAD_FAILED);
            mHandler.sendMessageDelayed(msg, SUCCESS_HINT_TIME_OUT);
        }
        // Unlike the block above, this removes the manager's entry for any failed download that
        // has an id while this view is on screen, keyed by the URL's last segment.
        if((event.getDownloadId() != null) && getView().isShown()) {
            mDownloadManager.removeDownloadId(Uri.parse(event.getUrl()).getLastPathSegment());
        }
    }

    /**
     * Delivered on the posting thread, not the main thread, because the method is named onEvent.
     */
    public void onEvent(CameraDisconnectedEvent event) {
        if(mMedia == null) {
            return;
        }

        // If the raw movie is already on the handset, then simply return.
        if ((mMedia instanceof RawMovieIntf) && (new File(FilePathUtils.getRawMovieFilePath(mMedia.getName())).exists())) {
            return;
        }

        String mediaDeviceId = null;
        if (mMedia != null) {
            mediaDeviceId = mMedia.getDeviceId();
        }

        String cameraId = event.getCameraId();

        // Only a disconnect of the camera the item came from, with no local copy, sends the user
        // back to MainActivity; the flags clear the activities above it.
        if (mediaDeviceId != null && cameraId != null && cameraId.equals(mediaDeviceId)) {
            // The camera being streamed has disconnected.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    ////////////////////////////////// Private Helpers //////////////////////////////////

    private void updateView() {
        // Loads the controller's main image into mImage with Glide and records a screen view for
        // photos and raw movies; other item types load nothing.
        String mainImagePath = mController.mainImagePath();
        if(mainImagePath != null) {
            if(mMedia instanceof PhotoIntf) {
                String nameApp ;
                String cameraType ;
                if ("com.psa.ds.connectedcam".equals("com.psa.citroen.connectedcam"))
                {
                    nameApp = "citroen";
                    cameraType = "cpp";
                }
                else
                {
                    nameApp = "ds";
                    cameraType = "dspp";
                }
                String country = Locale.getDefault().getCountry();
                String language = Locale.getDefault().getLanguage();

                AnalyticUtils analyticUtils = new AnalyticUtils(getContext());
                analyticUtils.TrackSreen("pictures details", nameApp,country,language,cameraType,"connected cam"
                ,"central");
                try {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    mFirebaseAnalytics.setCurrentScreen(getActivity(), "picture details",
                            "MediaDetailFragment.java");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Paths containing Thumbnail are loaded as a square with the screen's pixel width
                // as its side, for example 1080 by 1080 on a 1080-pixel-wide screen. Other photo
                // paths load at whatever size fitCenter picks for the view.
                if(mainImagePath.contains("Thumbnail")) {
                    int size = Resources.getSystem().getDisplayMetrics().widthPixels;
                    Glide.with(getContext())
                            .load(mainImagePath)
                            .dontAnimate()
                            .fitCenter()
                            .override(size, size)
                            .into(mImage);
                } else {
                    Glide.with(getContext())
                            .load(mainImagePath)
                            .dontAnimate()
                            .fitCenter()
                            .into(mImage);
                }

            }
            else if(mMedia instanceof RawMovieIntf) {
                String nameApp ;
                String cameraType ;
                if ("com.psa.ds.connectedcam".equals("com.psa.citroen.connectedcam"))
                {
                    nameApp = "citroen";
                    cameraType = "cpp";
                }
                else
                {
                    nameApp = "ds";
                    cameraType = "dspp";
                }
                String country = Locale.getDefault().getCountry();
                String language = Locale.getDefault().getLanguage();
                AnalyticUtils analyticUtils = new AnalyticUtils(getContext());
                analyticUtils.TrackSreen("videos details", nameApp,country,language,cameraType,"connected cam"
                ,"central");
                try {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    mFirebaseAnalytics.setCurrentScreen(getActivity(), "video details",
                            "MediaDetailFragment.java");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    int size = Resources.getSystem().getDisplayMetrics().widthPixels;
                        // Movie previews are always decoded as a still bitmap, as a square with
                        // the screen width as its side. Any exception here is printed and skips
                        // the progress-bar resize.
                        Glide.with(getContext())
                                .load(mainImagePath)
                                .asBitmap()
                                .dontAnimate()
                                .fitCenter()
                                .override(size, size)
                                .into(mImage);
                        // Applies the same minimum-height rule as setupView.
                        ViewGroup.LayoutParams params = mVideoDownloadProgressBar.getLayoutParams();
                        if (sVideoHeight > params.height) {
                            params.height = sVideoHeight;
                            mVideoDownloadProgressBar.setLayoutParams(params);
                        }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Set the location
        if(mLocationString.length() == 0) {
            return;
        }
    }

    /*
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        // Butterknife: Clean up views since we use a Section Pager Fragment.
        ButterKnife.reset(this);
        super.onDestroyView();
        // Clearing the queue here matters because ButterKnife.reset has just set the views to
        // null, and the handler's delayed download messages would dereference them.
        mHandler.removeCallbacksAndMessages(null);
    }

    /*
     * @see android.support.v4.app.Fragment#onSaveInstanceState()
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current action bar state if we hide it.
        if((getActivity() != null) &&
                (getActivity().getActionBar() != null) ) {
            // Stores true when the bar is currently hidden; onCreateView reads it back.
            outState.putBoolean(HIDE_ACTION_BAR, !getActivity().getActionBar().isShowing());
        }
    }

    /*
     * Shows the panel that lets the user delete the media item.
     */
    private void showDeletePanel() {
        // The popup and its listeners are built on the first call and reused; later calls only
        // show it again.
        if(mWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the panel layout
            View layout = inflater.inflate(R.layout.delete_media_panel, null);
            mWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mWindow.setFocusable(true);
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            mWindow.setBackgroundDrawable(cd);

            // Set up cancel
            Button b = (Button) layout.findViewById(R.id.cancel);
            b.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   mWindow.dismiss();
               }
            });

            // Set up delete
            b = (Button) layout.findViewById(R.id.delete);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With a camera connected, the item is removed at once: leave the detail
                    // screen, delete the local copy, cancel any running download, delete through
                    // the controller and log it. Without a camera, a confirmation dialog comes
                    // first, and that path does not cancel downloads.
                    if (mCameraAdapter.hasConnectedCameras()) {
                        if (mController != null) {
                            ((MediaGalleryActivity)getActivity()).onBackPressedIgnoreEvent();
                            deleteLocalFile();
                            cancelVideoDownload();
                            mController.deleteItem();
                            recordDetailDeleteAnalytics();
                        }
                        mWindow.dismiss();
                    }
                    else {
                        mWindow.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.cc_delete_local_item);
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.setPositiveButton(R.string.cc_delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (mController != null) {
                                    ((MediaGalleryActivity)getActivity()).onBackPressedIgnoreEvent();
                                    deleteLocalFile();
                                    mController.deleteItem();
                                    recordDetailDeleteAnalytics();
                                }
                            }
                        });
                        builder.show();
                    }
                }
             });

            // Set up the dismiss listener to restore alpha
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if((getActivity() != null) && (getActivity().getWindow() != null)) {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        }

        // Show the popup at the bottom of the screen and alter the screen background
        mWindow.showAtLocation(mMovieDuration, Gravity.BOTTOM, 0, 0);
        if((getActivity() != null) && (getActivity().getWindow() != null)) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the whole activity window while the panel is up.
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /**
     * Sends the same category, action and label both to GtmUtil and as a Firebase event_click. The
     * category is the type string, a space and the details string; the action joins the delete and
     * type strings with no space; the label is the item name. Projects and other types log
     * nothing, and a RemoteException skips the rest of the call.
     */
    private void recordDetailDeleteAnalytics() {
        try {
            if (mMedia instanceof RawMovieIntf) {
                Log.d(TAG, "deleted mMedia Type: RawMovieIntf");
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " "
                                + getResources().getString(R.string.gtm_details),
                        getResources().getString(R.string.gtm_delete) + getResources().getString(R.string.gtm_video),
                        mMedia.getName());
                Bundle params = new Bundle();
                params.putString("screen_name", "Media Detail");
                params.putString("eventCategory", getResources().getString(R.string.gtm_movie)
                        + " "
                        + getResources().getString(R.string.gtm_details));
                params.putString("eventAction", getResources().getString(R.string.gtm_delete)
                        + getResources().getString(R.string.gtm_video));
                params.putString("eventLabel", mMedia.getName());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                mFirebaseAnalytics.logEvent("event_click", params);
            }
            else if (mMedia instanceof PhotoIntf) {
                Log.d(TAG, "deleted mMedia Type: PhotoIntf");
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_pic) + " "
                                + getResources().getString(R.string.gtm_details),
                        getResources().getString(R.string.gtm_delete) + getResources().getString(R.string.gtm_pic),
                        mMedia.getName());
                Bundle params = new Bundle();
                params.putString("screen_name", "Media Detail");
                params.putString("eventCategory", getResources().getString(R.string.gtm_pic)
                        + " "
                        + getResources().getString(R.string.gtm_details));
                params.putString("eventAction", getResources().getString(R.string.gtm_delete)
                        + getResources().getString(R.string.gtm_pic));
                params.putString("eventLabel", mMedia.getName());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                mFirebaseAnalytics.logEvent("event_click", params);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the delete analytics, with the share strings and screen_name set to share.
     */
    private void recordDetailShareAnalytics() {
        try {
            if (mMedia instanceof RawMovieIntf) {
                Log.d(TAG, "shared mMedia Type: RawMovieIntf");
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " "
                                + getResources().getString(R.string.gtm_details),
                        getResources().getString(R.string.gtm_share) + getResources().getString(R.string.gtm_video),
                        mMedia.getName());
                Bundle params = new Bundle();
                params.putString("screen_name", "share");
                params.putString("eventCategory", getResources().getString(R.string.gtm_movie)
                        + " "
                        + getResources().getString(R.string.gtm_details));
                params.putString("eventAction", getResources().getString(R.string.gtm_share)
                        + getResources().getString(R.string.gtm_video));
                params.putString("eventLabel", mMedia.getName());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                mFirebaseAnalytics.logEvent("event_click", params);
            }
            else if (mMedia instanceof PhotoIntf) {
                Log.d(TAG, "shared mMedia Type: PhotoIntf");
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_pic) + " "
                                + getResources().getString(R.string.gtm_details),
                        getResources().getString(R.string.gtm_share) + getResources().getString(R.string.gtm_pic),
                        mMedia.getName());
                Bundle params = new Bundle();
                params.putString("screen_name", "share");
                params.putString("eventCategory", getResources().getString(R.string.gtm_pic)
                        + " "
                        + getResources().getString(R.string.gtm_details));
                params.putString("eventAction", getResources().getString(R.string.gtm_share)
                        + getResources().getString(R.string.gtm_pic));
                params.putString("eventLabel", mMedia.getName());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                mFirebaseAnalytics.logEvent("event_click", params);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void cancelVideoDownload() {
		// Does nothing unless the manager reports this item's name as downloading; the camera
		// adapter then cancels the request by its stored token.
		if(mDownloadManager.isDownloading(mMedia.getName())){
            // Cancel download
            mCameraAdapter.cancelFileDownloaderWithId(mDownloadManager.getDownloadId(mMedia.getName()));
            // The view reset is posted to the UI thread and null-checks each view, because it can
            // run after the views were released. It leaves the download button visible but
            // disabled and shows the error icon.
            AsyncTaskHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mDownloadButton != null) {
                        mDownloadButton.setVisibility(View.VISIBLE);
                        mDownloadButton.setEnabled(false);
                    }
                    if(mShareButton != null) {
                        mShareButton.setVisibility(View.GONE);
                    }
                    if(mVideoDownloadProgressBar != null) {
                        mVideoDownloadProgressBar.setVisibility(View.GONE);
                        mVideoDownloadProgressBar.setProgress(0);

                        progress.setVisibility(View.GONE);
                        progress.setProgress(0);
                    }
                    if(mVideoDownloadCancel != null) {
                        mVideoDownloadCancel.setVisibility(View.GONE);
                    }
                    if((mVideoDownloadError != null)) {
                        // Show Video Download error
                        mVideoDownloadError.setVisibility(View.VISIBLE);
                    }
                }
            });
		}
    }

    public void updateMediaItem(MediaItemIntf item) {
        // Replaces the item and reloads its image. setupView is not rerun, so buttons and labels
        // keep their current state.
        mMedia = item;
        updateView();
    }

    @SuppressLint("NewApi") 
    private void setProgressBarHeight(int height) {
        // The bar is null once the view has been destroyed, and then the message is dropped.
        if(mVideoDownloadProgressBar != null) {
            ViewGroup.LayoutParams params = mVideoDownloadProgressBar.getLayoutParams();
            params.height = height;
            mVideoDownloadProgressBar.setLayoutParams(params);
        }
    }

    private void deleteLocalFile() {
        File file = null;
        // The local path depends on the item type. Other types leave file null, so nothing is
        // deleted and the gallery is not notified.
        if (mMedia instanceof RawMovieIntf) {
            file = new File(FilePathUtils.getRawMovieFilePath(mMedia.getName()));
        }
        else if (mMedia instanceof PhotoIntf) {
            file = new File(FilePathUtils.getPhotoFilePath(mMedia.getName()));
        }

        if (file != null && file.exists()) {
            file.delete();
        }
        // The gallery is notified whenever a path was chosen, even if no file existed there.
        if (file != null) {
            LocalMediaUtils.notifyGallery(file.toString(), true);
        }
    }

    private class GeocoderTask extends AsyncTask<Bundle, Void, String> {
        @Override
        protected String doInBackground(Bundle... bundle) {
            // Runs off the main thread; a missing key reads as 0.
            return  NetworkTaskServiceManager.reverseGeocoderTask(bundle[0].getDouble(GEOCODER_LATITUDE, 0), bundle[0].getDouble(GEOCODER_LONGITUDE, 0), false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread. A null or empty result keeps the raw coordinates, and the
            // text view may already be gone if the view was destroyed during the lookup.
            if (result != null && result.length() > 0) {
                mLocationString = result;
                if (mLocationText != null) {
                    mLocationText.setText(mLocationString);
                }
            }
        }
    }

    /////////////// Butterknife Listeners
    @OnClick(R.id.media_library_video_download_cancel)
    public void onVideoDownloadCancelClicked(View v) {
		cancelVideoDownload();
    }

    @OnClick(R.id.playButton)
    public void onPlayButtonClicked(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent playVideoIntent = new Intent(activity, PlayVideoActivity.class);
            // Prefers the downloaded copy and otherwise passes the item's full-resolution path.
            // Projects pass only project_id, and other types start the player with no extras.
            if (mMedia instanceof RawMovieIntf) {
                File videoFile = new File(FilePathUtils.getRawMovieFilePath(mMedia.getName()));
                Log.d(TAG, "Video file : " + videoFile.toString());
                if (videoFile.exists()) {
                    playVideoIntent.putExtra("video_path", videoFile.getAbsolutePath());
                } else {
                    playVideoIntent.putExtra("video_path",
                            ((RawMovieIntf) mMedia).getFullResMoviePath());
                }

                playVideoIntent.putExtra("rawmovie_id", mMedia.getId());
            } else if (mMedia instanceof ProjectIntf) {
                playVideoIntent.putExtra("project_id", mMedia.getId());
            }

            startActivity(playVideoIntent);
            try {
                // Play analytics are logged after the player starts; a RemoteException skips the
                // Firebase event.
                GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " "
                                + getResources().getString(R.string.gtm_details),
                        getResources().getString(R.string.gtm_video_play),
                        mMedia.getName());
                Bundle params = new Bundle();
                params.putString("screen_name", "Media Detail");
                params.putString("eventCategory", getResources().getString(R.string.gtm_movie)
                        + " "
                        + getResources().getString(R.string.gtm_details));
                params.putString("eventAction", getResources().getString(R.string.gtm_video_play));
                params.putString("eventLabel", mMedia.getName());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                mFirebaseAnalytics.logEvent("event_click", params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.edit_button)
	public void onEditButtonClicked(View v) {
		Activity activity = getActivity();
		if (activity != null) {
			boolean startedActivity = false;
			Intent editIntent = new Intent(getActivity(), SingleEditActivity.class);

			// Only raw movies and projects open the editor; other types do nothing.
			if (mMedia instanceof RawMovieIntf) {
				editIntent.putExtra("rawmovie_id", mMedia.getId());
				editIntent.putExtra("video_height", sVideoHeight);
                startedActivity = true;
            } else if (mMedia instanceof ProjectIntf) {
				editIntent.putExtra("project_id", mMedia.getId());
				startedActivity = true;
			}
            if (startedActivity) {
            // Started from the activity with request code 0, so the result reaches the activity
            // rather than this fragment.
            activity.startActivityForResult(editIntent, 0);

            // Overridden exit and entrance animations that slide in from the right and
            // exit to the left.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }
    }

    @OnClick(R.id.share_button)
    public void onShareButtonClicked(View v) {
        // While any camera is connected, sharing is refused with an informational dialog whose
        // button does nothing; otherwise the item is shared and the share is logged.
        if (mCameraAdapter.hasConnectedCameras()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.cc_manual_share_dialog);
            builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
        else {
            mSharingManager.share(mMedia);
            recordDetailShareAnalytics();
        }
    }

    @OnClick(R.id.download_button)
    public void onDownloadButtonClicked(View v) {
        // The controller's size for the item is compared with the free space on the data
        // directory's partition. For example, a size of 500 against 400 free shows the no-storage
        // dialog and starts nothing.
        long res = FileUtils.getAvailableStorageSpaceAtPath(Environment.getDataDirectory().getPath());

        if (mController.getFileSize(mMedia.getId()) > res) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.video_export_video_fail_no_storage_message);
            builder.setTitle(R.string.cc_download);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }else {
            // The hint appears unless the user has hidden it. Its close button stores that choice,
            // while OK leaves the hint to show again next time.
            if (!SettingsManager.getHideMediaFastestDownloadDialog(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.cc_download_fastest);
                builder.setNegativeButton(R.string.cc_close_alert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsManager.setHideMediaFastestDownloadDialog(BaseContext.getContext());
                    }
                });
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
            // The controls switch to the downloading state before the request, matching the
            // downloading branch of setupView.
            mDownloadButton.setVisibility(View.GONE);
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setEnabled(false);
            mVideoDownloadProgressBar.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.GONE);
            mVideoDownloadCancel.setVisibility(View.VISIBLE);
            mVideoDownloadSuccess.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

            String rawMoviesPath = FilePathUtils.getRawMoviesFilePath();
            File rawMoviesFolder = new File(rawMoviesPath);
            // The download starts only if the raw-movies folder exists or can be created.
            if (rawMoviesFolder.exists() || rawMoviesFolder.mkdirs()) {
                CameraAdapterRequestResult downloadResult = mCameraAdapter.downloadRawMovie(mMedia.getDeviceId(), mMedia.getId(), FilePathUtils.getRawMovieFilePath(mMedia.getName()));
                // The request token is stored under the item name. Progress events are matched
                // against it through getDownloadId, and cancelVideoDownload cancels by it.
                mDownloadManager.add(downloadResult.getRequestToken(), mMedia.getName());
                try {
                    GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " "
                                    + getResources().getString(R.string.gtm_details),
                            getResources().getString(R.string.gtm_download_video),
                            mMedia.getName());
                    Bundle params = new Bundle();
                    params.putString("screen_name", "Media Detail");
                    params.putString("eventCategory", getResources().getString(R.string.gtm_movie)
                            + " "
                            + getResources().getString(R.string.gtm_details));
                    params.putString("eventAction", getResources().getString(R.string.gtm_download_video));
                    params.putString("eventLabel", mMedia.getName());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    mFirebaseAnalytics.logEvent("event_click", params);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick(R.id.imageView)
	public void onImageClicked(View v) {
		// Only photos open the full-screen viewer, which gets the local photo path whether or not
		// the file exists.
		if(mMedia instanceof PhotoIntf) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
			Intent viewImageIntent = new Intent(activity, ViewImageActivity.class);
				viewImageIntent.putExtra("image_path",
                        FilePathUtils.getPhotoFilePath(mMedia.getName()));
				startActivity(viewImageIntent);
			}
		}
	}
}
