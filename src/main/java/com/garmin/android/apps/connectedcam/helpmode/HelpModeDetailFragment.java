/*
 * Shows one camera media item (a raw movie, a photo or a project) as a help-mode detail page with
 * thumbnail, duration, file size, location and download, share and edit buttons, plus tooltips
 * that explain them. newInstance stores the item, onCreate opens a MediaDetailController for its
 * id, and onCreateView binds the views, fills them through setupView and then makes the layouts'
 * direct children unclickable. Thumbnails are drawn by updateView when a
 * MediaDetailItemChangedEvent for this item arrives on the EventBus, to which the page subscribes
 * only while visible. DetailHandler runs reverse geocoding and progress-bar resizing that
 * setupView and the Glide callback post to it.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.doctoror.geocoder.Address;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.events.DetailFragmentResumeEvent;
import com.garmin.android.apps.connectedcam.events.MediaDetailItemChangedEvent;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.main.MediaDetailController;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.media.MediaDownloadingManager;
import com.garmin.android.apps.connectedcam.media.MediaGalleryActivity;
import com.garmin.android.apps.connectedcam.media.MediaSharingManager;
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
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.ProjectIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class HelpModeDetailFragment extends DaggerInjectingSectionPagerFragment implements HelpModeFragment {
   private static final String TAG = HelpModeDetailFragment.class.getSimpleName();
   /**
    * Message codes switched on in DetailHandler.handleMessage. They must stay distinct from one
    * another, including MSG_ADJUST_PROGRESSBAR below.
    */
   private static final int MSG_DOWNLOAD_SUCCESS = 1;
   private static final int MSG_DOWNLOAD_FAILED = 2;
   private static final int MSG_LOAD_GEOCODER = 3;
   /**
    * Bundle keys under which setupView puts the coordinates of a MSG_LOAD_GEOCODER message and
    * under which the handler reads them back.
    */
   private static final String GEOCODER_LATITUDE = "latitude";
   private static final String GEOCODER_LONGITUDE = "longitude";
   private static final int MSG_ADJUST_PROGRESSBAR = 4;

   private static final int SUCCESS_HINT_TIME_OUT = 2000;


   /**
    * Created together with the fragment, so it uses the Looper of the thread that constructs the
    * fragment, and every message it handles touches views on that thread.
    */
   private DetailHandler mHandler = new DetailHandler();

   @InjectView(R.id.imageViewLayout)
   RelativeLayout imageViewLayout;
   @InjectView(R.id.locationLayout)
   RelativeLayout locationLayout;
   @InjectView(R.id.media_detail_btnLayout)
   LinearLayout mediaDetailBtnLayout;
   @InjectView(R.id.imageView)
   ImageButton mImage;
   @InjectView(R.id.playButton)
   ImageView mPlayButton;
   @InjectView(R.id.edit_button)
   Button mEditButton;
   @InjectView(R.id.share_button)
   Button mShareButton;
   @InjectView(R.id.download_button)
   Button mDownloadButton;
   @InjectView(R.id.locationText)
   TextView mLocationText;
   @InjectView(R.id.fileSize)
   TextView mFileSize;
   @InjectView(R.id.movieDuration)
   TextView mMovieDuration;
   @InjectView(R.id.media_library_video_download_progressbar)
   ProgressBar mVideoDownloadProgressBar;
   @InjectView(R.id.media_library_video_download_cancel)
   ImageView mVideoDownloadCancel;
   @InjectView(R.id.media_library_video_download_success)
   ImageView mVideoDownloadSuccess;
   @InjectView(R.id.media_library_video_download_error)
   ImageView mVideoDownloadError;

   @Inject
   CameraAdapterIntf mCameraAdapter;
   @Inject
   MediaItemDatabaseIntf mDatabase;
   @Inject
   MediaDownloadingManager mDownloadManager;

   /**
    * Set only by newInstance or updateMediaItem and never written to the arguments bundle, so it
    * outlives a configuration change only because onCreate retains the instance.
    */
   private MediaItemIntf mMedia;
   private MediaDetailController mController;
   private Bundle mArguments;
   private Menu mOptionsMenu;
   /**
    * Holds the address from the last successful network reverse geocode. Once non-empty, setupView
    * shows it directly and posts no new geocoding message.
    */
   private String mLocationString = "";
   private PopupWindow mWindow;
   private static final String HIDE_ACTION_BAR = "hide_action_bar_on_resume";
   /**
    * Pixel height of the first video thumbnail bitmap loaded by any instance, shared by all pages
    * and zero until then. It stretches the progress bar to cover the thumbnail and is passed to
    * the editor.
    */
   private static int sVideoHeight;

   private MediaSharingManager mSharingManager;

   /**
    * Filled in onActivityCreated. closeToolTips closes every entry.
    */
   private List<HelpModeToolTip> mTooltipArrayList = new ArrayList<>();


   /**
    * A null media is accepted; then onCreate creates no controller and setupView logs and returns,
    * leaving the inflated layout unchanged.
    */
   public static HelpModeDetailFragment newInstance(MediaItemIntf media) {
      HelpModeDetailFragment fragment = new HelpModeDetailFragment();
      fragment.mMedia = media;
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);


      // Recreated in onCreateView. Because a retained fragment does not go through onCreate again,
      // that second construction is what binds the sharing manager to the activity currently
      // hosting the page.
      mSharingManager = new MediaSharingManager(getActivity());

      if (mMedia != null) {
         mController = new MediaDetailController();
         // Opens the controller on the item id. getFileSize, mainImagePath, titleText and
         // deleteItem all depend on this, which is why those callers expect mMedia to have been
         // set before onCreate.
         mController.initialize(mMedia.getId());
      }

      // A retained fragment is not destroyed and recreated with its activity, so mMedia,
      // mController and the cached location string carry over a rotation.
      setRetainInstance(true);

   }

   @SuppressLint ("SourceLockedOrientationActivity")
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


      View layoutView = inflater.inflate(R.layout.fragment_help_mode_media_detail, container, false);
      
      ButterKnife.inject(this, layoutView);


      try{

         // Forces portrait. Any exception is printed and view creation continues with the current
         // orientation.
         getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }catch (Exception e){
         e.printStackTrace();;
      }

      // Re-applies a hidden action bar recorded by onSaveInstanceState. It only hides, so a bar
      // that was showing is left as it is.
      if (savedInstanceState != null && savedInstanceState.getBoolean(HIDE_ACTION_BAR)
            && getActivity() != null && getActivity().getActionBar() != null) {
         getActivity().getActionBar().hide();
      }

      mSharingManager = new MediaSharingManager(getActivity());

      setHasOptionsMenu(true);

      setupView();

      // Must follow ButterKnife.inject: setOnClickListener makes a view clickable, so disabling
      // first would be undone by the binding and the buttons would respond in help mode.
      disableLayout(imageViewLayout);
      disableLayout(locationLayout);
      disableLayout(mediaDetailBtnLayout);

      return layoutView;
   }

   /**
    * Sets up the elements using the current object values
    */
   private void setupView() {
      if (mMedia == null) {
         Log.e(TAG, "mMedia is empty");
         return;
      }
      double latitude = mMedia.getLatitude();
      double longitude = mMedia.getLongitude();

      // Only raw movies get the play, duration, edit, download and size fields. Photos and
      // projects go straight to the location part below.
      if (mMedia instanceof RawMovieIntf) {
         mPlayButton.setVisibility(View.VISIBLE);
         mMovieDuration.setVisibility(View.VISIBLE);
         mEditButton.setVisibility(View.VISIBLE);
         File localMediaFile = new File(FilePathUtils.getRawMovieFilePath(mMedia.getName()));
         // Not downloading: the download button and play button are shown, progress is reset and
         // editing is disabled. Downloading: the progress bar, stretched to the shared thumbnail
         // height, and the cancel icon take the place of play and share.
         if (!mDownloadManager.isDownloading(localMediaFile.getName())) {
            mVideoDownloadSuccess.setVisibility(View.GONE);
            mVideoDownloadCancel.setVisibility(View.GONE);
            mPlayButton.setVisibility(mMedia instanceof RawMovieIntf ? View.VISIBLE : View.GONE);
            mPlayButton.setEnabled(true);

            mDownloadButton.setVisibility(View.VISIBLE);
            mShareButton.setVisibility(View.GONE);
            mEditButton.setEnabled(false);

            mVideoDownloadProgressBar.setVisibility(View.GONE);
            mVideoDownloadProgressBar.setProgress(0);

         } else {
            ViewGroup.LayoutParams params = mVideoDownloadProgressBar.getLayoutParams();
            // Only ever grows the bar. While sVideoHeight is still zero, or the layout height is
            // already larger, nothing changes.
            if(sVideoHeight > params.height){
               params.height = sVideoHeight;
               mVideoDownloadProgressBar.setLayoutParams(params);
            }

            mDownloadButton.setVisibility(View.VISIBLE);
            mShareButton.setVisibility(View.GONE);
            mShareButton.setEnabled(false);
            mVideoDownloadProgressBar.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.GONE);
            mVideoDownloadCancel.setVisibility(View.VISIBLE);
            mVideoDownloadSuccess.setVisibility(View.GONE);
            mShareButton.setVisibility(View.GONE);
            mShareButton.setEnabled(false);
         }
         double dblDuration = ((RawMovieIntf)mMedia).getDuration();
         long duration = Math.round(dblDuration);
         // The duration in seconds is rounded, then formatted as minutes and seconds. For
         // example, 125.4 rounds to 125, giving "02:05".
         mMovieDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));

         // The controller's size is preferred. Zero is treated as unknown and replaced by the
         // local file's length, which File.length also reports as 0 when the file is absent, so an
         // undownloaded item of unknown size shows a zero size.
         long fileSize = (long) mController.getFileSize(mMedia.getId());
         if (fileSize == 0) {
            fileSize = localMediaFile.length();
         }

         mFileSize.setText(Formatter.formatFileSize(mFileSize.getContext(), fileSize));

      }

      // Geocodes only when nothing is cached and both coordinates are non-zero. For example
      // latitude 0.0 with longitude 10.0 skips both branches, so no location text is set.
      if (mLocationString.length() == 0 && latitude != 0 && longitude != 0) {
         // A local lookup comes first; a network reverse geocode is queued only when it finds
         // nothing and a mobile network is available.
         Address geocodedAddress = LocalMediaUtils.getGeocodedAddress(latitude, longitude);
         if (geocodedAddress != null) {
            // If it got the address use it
            mLocationText.setText(geocodedAddress.getFormattedAddress());

         } else {
            if (NetworkTaskServiceManager.hasMobileNetwork()) {
               // reverse geocode on the handler
               Message msg = Message.obtain(mHandler, MSG_LOAD_GEOCODER);
               Bundle bundle;
               // Message.obtain may return a pooled message; peekData is null when it has no
               // bundle, in which case a new one is created before the coordinates are added.
               if (msg.peekData() == null) {
                  bundle = new Bundle();
               } else {
                  bundle = msg.getData();
               }
               bundle.putDouble(GEOCODER_LATITUDE, latitude);
               bundle.putDouble(GEOCODER_LONGITUDE, longitude);
               msg.setData(bundle);

               mHandler.sendMessage(msg);
            }
            // Raw coordinates are shown at once so the field is never blank; with "%f" each gets
            // six decimals, for example "48.856600, 2.352200". A later geocoded address replaces
            // them.
            mLocationText.setText(String.format("%f, %f", latitude, longitude));
         }

      } else if (mLocationString.length() > 0) {
         mLocationText.setText(mLocationString);
      }
   }

   @Override
   public void setArguments(Bundle arguments) {
      // Keeps the bundle only in mArguments. super.setArguments is not called, so the base class's
      // getArguments does not return it.
      mArguments = arguments;
   }


   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // The detail menu is inflated only under MediaGalleryActivity; other hosts get just the
      // superclass's menu.
      if (getActivity() instanceof MediaGalleryActivity) {
         inflater.inflate(R.menu.media_detail_menu, menu);
         mOptionsMenu = menu;
      }

      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   protected void onBecameVisible() {
      // The guard prevents registering twice, which EventBus rejects with an exception, when the
      // page becomes visible again without an unregister in between.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }
      if (mController != null) {
         mController.activate();
         EventBus.getDefault().post(new DetailFragmentResumeEvent(mController.getMediaItemId()));

         // Brings the bar up to the manager's recorded progress for this item, looked up by name,
         // so a page coming back into view during a transfer shows where it stands.
         if (mDownloadManager.isDownloading(mMedia.getName())) {
            mVideoDownloadProgressBar.setProgress(mDownloadManager.getProgress(mMedia.getName()));
         }
      }
   }

   @Override
   protected void onBecameNotVisible(boolean fragmentDetached) {
      // Dismissing the delete panel also runs its dismiss listener, which restores the activity
      // window's alpha.
      if (mWindow != null) {
         mWindow.dismiss();
      }
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // An IOException from closing is ignored. Setting the field to null makes getTitle and the
      // delete paths skip controller calls afterwards.
      try {
         if (mController != null) {
            mController.close();
            mController = null;
         }
      } catch (IOException e) {
      }

      if (mSharingManager != null) {
         mSharingManager = null;
      }
   }

   /**
    * Returns "" when there is no media or formatting throws. With a positive creation date but
    * both coordinates zero the title is "--:--". Otherwise the date, stored in seconds and
    * multiplied by 1000, is formatted: on the current day it becomes the today string plus " -
    * 14:05" (24-hour) or " - 02:05 PM", and on other days "Mar , 07 - 14:05". A creation date of
    * zero or less uses the controller's title text.
    */
   public String getTitle() {
      String title = "";
      try {
         if (mMedia != null) {
            if (mMedia.getCreationDate() > 0) {
               if (mMedia.getLatitude() == 0 && mMedia.getLongitude() == 0) {
                  title = "--:--";
               } else {
                  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                  String currentDate = simpleDateFormat.format(new Date());
                  String strTimeFormat;
                  if (DateFormat.is24HourFormat(getActivity())) {
                     strTimeFormat = "HH:mm";
                  } else {
                     strTimeFormat = "hh:mm aaa";
                  }

                  if (simpleDateFormat.format(mMedia.getCreationDate() * 1000l).equals(currentDate)) {
                     title = getString(R.string.today_header_title) + new SimpleDateFormat(" - " + strTimeFormat).format(mMedia.getCreationDate() * 1000l);
                  } else {
                     title = new SimpleDateFormat("MMM , dd - " + strTimeFormat).format(mMedia.getCreationDate() * 1000l);
                  }
               }
            } else if (mController != null) {
               title = mController.titleText();
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return title;
   }


   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (getActivity() != null && getActivity().getActionBar() != null) {
         // Records whether the bar is hidden, so onCreateView can hide it again after recreation.
         outState.putBoolean(HIDE_ACTION_BAR, !getActivity().getActionBar().isShowing());

      }
   }


   /**
    * Check the file type and play accordingly
    */
   @OnClick (R.id.playButton)
   public void onPlayButtonClicked(View button) {
      // For a raw movie the downloaded copy is preferred and the camera's full-resolution path is
      // used when no local file exists. Projects pass only their id, and any other type starts the
      // player with no extras.
      FragmentActivity activity = getActivity();
      if (activity != null) {
         Intent intent = new Intent(activity, PlayVideoActivity.class);
         if (mMedia instanceof RawMovieIntf) {
            File localMediaFile = new File(FilePathUtils.getRawMovieFilePath(mMedia.getName()));
            if (localMediaFile.exists()) {
               intent.putExtra("video_path", localMediaFile.getAbsolutePath());
            } else {
               String videoPath = ((RawMovieIntf)mMedia).getFullResMoviePath();
               intent.putExtra("video_path", videoPath);
            }
            intent.putExtra("rawmovie_id", mMedia.getId());
         } else if (mMedia instanceof ProjectIntf) {
            intent.putExtra("project_id", mMedia.getId());
         }

         startActivity(intent);
         // Recording happens after the player is started; a RemoteException here is printed and
         // does not affect playback.
         try {
            GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " " + getResources().getString(R.string.gtm_details), 
                  getResources().getString(R.string.gtm_video_play), 
                  mMedia.getName());
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }
   }

   @OnClick (R.id.edit_button)
   public void onEditButtonClicked(View button) {
      Activity activity = getActivity();
      if (activity != null) {
         // Started through the activity with request code 0, so the result is delivered to the
         // activity and not to this fragment. Types other than movies and projects open nothing.
         Intent intent = new Intent(getActivity(), SingleEditActivity.class);
         boolean continueGoToEditor = false;
         if (mMedia instanceof RawMovieIntf) {
            intent.putExtra("rawmovie_id", (mMedia).getId());
            intent.putExtra("video_height", sVideoHeight);

            continueGoToEditor = true;
         } else if (mMedia instanceof ProjectIntf) {
            intent.putExtra("project_id", mMedia.getId());
            continueGoToEditor = true;
         }

         if (continueGoToEditor) {
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
         }

      }

   }

   @OnClick (R.id.share_button)
   public void onShareButtonClicked(View button) {
      // With a camera connected only an informational dialog is shown; the share itself and its
      // analytics run only when no camera is connected.
      if (mCameraAdapter.hasConnectedCameras()) {

         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
         builder.setMessage(R.string.cc_manual_share_dialog);
         builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
         });

         builder.show();
      } else {
         mSharingManager.share(mMedia);
         recordDetailShareAnalytics();
      }
   }

   @OnClick (R.id.download_button)
   public void onDownloadButtonClicked(View button) {
      long availableStorageSpace = FileUtils.getAvailableStorageSpaceAtPath(Environment.getDataDirectory().getPath());
      // Compares the controller's size for the item with the free space of the data directory. If
      // the item does not fit, only the dialog is shown and no transfer starts.
      if (mController.getFileSize(mMedia.getId()) > availableStorageSpace) {
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
         builder.setMessage(R.string.video_export_video_fail_no_storage_message);
         builder.setTitle(R.string.cc_download);
         builder.setPositiveButton(android.R.string.ok, null);
         builder.show();
      } else {
         // The tip dialog does not pause the download, which starts right after it is shown. Its
         // close button sets a setting so the tip is not shown again.
         if (!SettingsManager.getHideMediaFastestDownloadDialog(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.cc_download_fastest);
            builder.setNegativeButton(R.string.cc_close_alert, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                  SettingsManager.setHideMediaFastestDownloadDialog(BaseContext.getContext());
               }
            });
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
         }
         //start download;
         mDownloadButton.setVisibility(View.GONE);
         mShareButton.setVisibility(View.VISIBLE);
         mShareButton.setEnabled(false);
         mVideoDownloadProgressBar.setVisibility(View.VISIBLE);
         mPlayButton.setVisibility(View.GONE);
         mVideoDownloadCancel.setVisibility(View.VISIBLE);
         mVideoDownloadSuccess.setVisibility(View.GONE);

         String rawMoviesDir = FilePathUtils.getRawMoviesFilePath();
         File localRawMoviesDir = new File(rawMoviesDir);
         // The raw movie directory must exist or be created before a request is made.
         if (localRawMoviesDir.exists() || localRawMoviesDir.mkdirs()) {
            CameraAdapterRequestResult requestResult = mCameraAdapter.downloadRawMovie(mMedia.getDeviceId(), mMedia.getId(), FilePathUtils.getRawMovieFilePath(mMedia.getName()));
            // Registers the request token under the item's name; isDownloading, getProgress and
            // getDownloadId are later queried with that same name.
            mDownloadManager.add(requestResult.getRequestToken(), mMedia.getName());

            /**
             * GTM event analytic
             *
             */
            try {
               GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " " + getResources().getString(R.string.gtm_details), 
                     getResources().getString(R.string.gtm_download_video), 
                     mMedia.getName());
               Bundle bundle = new Bundle();
               bundle.putString("eventCategory", getResources().getString(R.string.gtm_movie) + " " + getResources().getString(R.string.gtm_details));
               bundle.putString("eventAction", getResources().getString(R.string.gtm_download_video));
               bundle.putString("eventLabel", mMedia.getName());

               FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", bundle);
            } catch (RemoteException e) {
               e.printStackTrace();
            }

         }
      }
   }

   @OnClick (R.id.imageView)
   public void onImageClicked(View button) {
      // Only photos open the full-screen image viewer, using the local photo path built from the
      // item name.
      if (mMedia instanceof PhotoIntf) {
         FragmentActivity activity = getActivity();
         if (activity != null) {
            Intent intent = new Intent(activity, ViewImageActivity.class);
            intent.putExtra("image_path",
                  FilePathUtils.getPhotoFilePath(mMedia.getName()));

            startActivity(intent);
         }
      }
   }

   /**
    * Changes only direct children of the layout; nested views keep their clickability. Buttons are
    * set to full opacity, so they keep looking normal while no longer reacting.
    */
   void disableLayout(ViewGroup layout) {
      for (int i = 0; i < layout.getChildCount(); i++) {
         View child = layout.getChildAt(i);
         child.setClickable(false);
         if (child instanceof Button) {
            Button btnChild = (Button)child;
            btnChild.setAlpha(1);
         }
      }
   }

   /**
    * EventBus calls this on the main thread for every MediaDetailItemChangedEvent, so the id check
    * limits the redraw to this page's item.
    */
   public void onEventMainThread(MediaDetailItemChangedEvent event) {
      if (mMedia == null) {
         return;
      }
      if (event.getMediaItemId().equals(mMedia.getId())) {
         updateView();
      }
   }

   private void updateView() {
      // Expects mController to exist, which holds when mMedia was set before onCreate. A null
      // image path leaves the view unchanged.
      String imageUrl = mController.mainImagePath();
      if (imageUrl != null) {
         if (mMedia instanceof PhotoIntf) {
            // A path containing "Thumbnail" gets a square override of the screen width, because
            // thumbnail sizes vary; other photos load at their own size.
            if (imageUrl.contains("Thumbnail")) {
               // thumbnail size can vary, so use the likely device width of phone
               int photoSize = Resources.getSystem().getDisplayMetrics().widthPixels;
               Glide.with(getContext()).load(imageUrl).dontAnimate().fitCenter().override(photoSize, photoSize).into(mImage);
            } else {
               Glide.with(getContext()).load(imageUrl).dontAnimate().fitCenter().into(mImage);
            }
         } else if (mMedia instanceof RawMovieIntf) {
            int videoSize = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Loaded as a Bitmap into a SimpleTarget so that the callback can read the bitmap's
            // height.
            Glide.with(getContext()).load(imageUrl).asBitmap().dontAnimate().fitCenter().override(videoSize, videoSize)
                  .into(new SimpleTarget<Bitmap>() {
                     @Override
                     public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        // The load can finish after onDestroyView has reset the bindings, so a
                        // null image view means there is nothing to draw into.
                        if (mImage == null) {
                           return;
                        }
                        mImage.setImageBitmap(resource);
                        // Only the first video bitmap loaded by any page sets the shared height.
                        // The resize is then posted to the handler with the height in arg1.
                        if(sVideoHeight == 0){
                           sVideoHeight = resource.getHeight();
                           Message msg = Message.obtain(mHandler, MSG_ADJUST_PROGRESSBAR, resource.getHeight(), 0);
                           mHandler.sendMessage(msg);
                        }
                     }
                  });
            // When the height is already known from an earlier load, the bar is resized
            // immediately, without waiting for a callback.
            ViewGroup.LayoutParams params = mVideoDownloadProgressBar.getLayoutParams();
            if(sVideoHeight > params.height){
               params.height = sVideoHeight;
               mVideoDownloadProgressBar.setLayoutParams(params);
            }
         }
      }
   }

   @Override
   public void onDestroyView() {
      // Pending handler messages are removed so a queued geocode or resize does not run against
      // the fields that reset has just cleared.
      ButterKnife.reset(this);
      super.onDestroyView();
      mHandler.removeCallbacksAndMessages(null);
   }

   private void showDeletePanel() {
      // The panel is built once and reused; later calls only show it again and dim the window.
      if (mWindow == null) {
         LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View deletePanelView = inflater.inflate(R.layout.delete_media_panel, null);

         mWindow = new PopupWindow(deletePanelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         mWindow.setFocusable(true);
         ColorDrawable cd = new ColorDrawable(0xb0000000);
         mWindow.setBackgroundDrawable(cd);

         Button btnCancel = (Button)deletePanelView.findViewById(R.id.cancel);
         btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mWindow.dismiss();
            }
         });

         Button btnDelete = (Button)deletePanelView.findViewById(R.id.delete);
         btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // With a camera connected the item is deleted at once, including cancelling its
               // transfer. Otherwise a confirmation dialog deletes the local file and the item
               // without cancelling a transfer.
               if (mCameraAdapter.hasConnectedCameras()) {
                  if (mController != null) {
                     ((MediaGalleryActivity)getActivity()).onBackPressedIgnoreEvent();
                     deleteLocalFile();
                     cancelVideoDownload();
                     mController.deleteItem();
                     recordDetailDeleteAnalytics();
                  }
                  mWindow.dismiss();
               } else {
                  mWindow.dismiss();
                  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                  builder.setMessage(R.string.cc_delete_local_item);
                  builder.setNegativeButton(android.R.string.cancel, null);
                  builder.setPositiveButton(R.string.cc_delete, new DialogInterface.OnClickListener() {
                     @Override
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

         mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               if (getActivity() != null && getActivity().getWindow() != null) {
                  WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                  lp.alpha = 1f;
                  getActivity().getWindow().setAttributes(lp);
               }
            }
         });
      }

      // The panel is anchored to the duration view's window at the bottom, and the activity window
      // is dimmed to 0.7 alpha until the dismiss listener restores 1.
      mWindow.showAtLocation(mMovieDuration, Gravity.BOTTOM, 0, 0);

      if (getActivity() != null && getActivity().getWindow() != null) {
         WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
         lp.alpha = 0.7f;
         getActivity().getWindow().setAttributes(lp);
      }
   }

   /**
    * Movies and photos produce separate category and action strings, each sent both to GTM and to
    * Firebase; projects record nothing.
    */
   private void recordDetailDeleteAnalytics() {
      try {
         if (mMedia instanceof RawMovieIntf) {
            Log.d(TAG, "deleted mMedia Type: RawMovieIntf");

            GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " " + getResources().getString(R.string.gtm_details), 
                  getResources().getString(R.string.gtm_delete) + getResources().getString(R.string.gtm_video), 
                  mMedia.getName());
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", getResources().getString(R.string.gtm_movie) + " " + getResources().getString(R.string.gtm_details));
            bundle.putString("eventAction", getResources().getString(R.string.gtm_delete) + getResources().getString(R.string.gtm_video));
            bundle.putString("eventLabel", mMedia.getName());

            FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", bundle);

         } else if (mMedia instanceof PhotoIntf) {
            Log.d(TAG, "deleted mMedia Type: PhotoIntf");

            GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_pic) + " " + getResources().getString(R.string.gtm_details), 
                  getResources().getString(R.string.gtm_delete) + getResources().getString(R.string.gtm_pic), 
                  mMedia.getName());
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", getResources().getString(R.string.gtm_pic) + " " + getResources().getString(R.string.gtm_details));
            bundle.putString("eventAction", getResources().getString(R.string.gtm_delete) + getResources().getString(R.string.gtm_pic));
            bundle.putString("eventLabel", mMedia.getName());


            FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", bundle);

         }
      } catch (RemoteException e) {
         e.printStackTrace();
      }
   }

   private void recordDetailShareAnalytics() {
      try {
         if (mMedia instanceof RawMovieIntf) {
            Log.d(TAG, "shared mMedia Type: RawMovieIntf");

            GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_movie) + " " + getResources().getString(R.string.gtm_details), 
                  getResources().getString(R.string.gtm_share) + getResources().getString(R.string.gtm_video), 
                  mMedia.getName());
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", getResources().getString(R.string.gtm_movie) + " " + getResources().getString(R.string.gtm_details));
            bundle.putString("eventAction", getResources().getString(R.string.gtm_share) + getResources().getString(R.string.gtm_video));
            bundle.putString("eventLabel", mMedia.getName());

            FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", bundle);

         } else if (mMedia instanceof PhotoIntf) {
            Log.d(TAG, "shared mMedia Type: PhotoIntf");

            GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_pic) + " " + getResources().getString(R.string.gtm_details), 
                  getResources().getString(R.string.gtm_share) + getResources().getString(R.string.gtm_pic), 
                  mMedia.getName());
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", getResources().getString(R.string.gtm_pic) + " " + getResources().getString(R.string.gtm_details));
            bundle.putString("eventAction", getResources().getString(R.string.gtm_share) + getResources().getString(R.string.gtm_pic));
            bundle.putString("eventLabel", mMedia.getName());

            FirebaseAnalytics.getInstance(getContext()).logEvent("event_click", bundle);

         }
      } catch (RemoteException e) {
         e.printStackTrace();
      }
   }

   private void cancelVideoDownload() {
      // Only a transfer known to the manager for this name is cancelled. The UI reset is posted to
      // the UI thread and leaves the download button visible but disabled, with the error icon
      // shown.
      if (mDownloadManager.isDownloading(mMedia.getName())) {
         String downloadId = mDownloadManager.getDownloadId(mMedia.getName());
         mCameraAdapter.cancelFileDownloaderWithId(downloadId);
         AsyncTaskHelper.runOnUiThread(new Runnable()
         {
            @Override
            public void run() {
               mDownloadButton.setVisibility(View.VISIBLE);
               mDownloadButton.setEnabled(false);
               mShareButton.setVisibility(View.GONE);
               mVideoDownloadProgressBar.setVisibility(View.GONE);
               mVideoDownloadProgressBar.setProgress(0);
               mVideoDownloadCancel.setVisibility(View.GONE);
               mVideoDownloadError.setVisibility(View.VISIBLE);
            }
         });
      }
   }


   /**
    * Replaces the item and redraws the thumbnail only; the text fields filled by setupView are not
    * refreshed, and the controller keeps the id it was opened with.
    */
   public void updateMediaItem(MediaItemIntf media) {
      mMedia = media;
      updateView();
   }


   private void setProgressBarHeight(int pHeight) {
      // Null once the views are reset, so a resize arriving late does nothing.
      if(mVideoDownloadProgressBar != null){
         ViewGroup.LayoutParams params = mVideoDownloadProgressBar.getLayoutParams();
         params.height = pHeight;
         mVideoDownloadProgressBar.setLayoutParams(params);
      }

   }

   /**
    * Deletes the local movie or photo copy when present, then notifies the gallery for that path
    * whether or not a file existed. Projects have no local file here.
    */
   private void deleteLocalFile() {
      File localMediaFile = null;

      if (mMedia instanceof RawMovieIntf) {
         localMediaFile = new File(FilePathUtils.getRawMovieFilePath(mMedia.getName()));
      } else if (mMedia instanceof PhotoIntf) {
         localMediaFile = new File(FilePathUtils.getPhotoFilePath(mMedia.getName()));
      }


      if (localMediaFile != null) {
         if (localMediaFile.exists()) {
            localMediaFile.delete();
         }
         LocalMediaUtils.notifyGallery(localMediaFile.toString(), true);
      }
   }

   @OnClick (R.id.media_library_video_download_cancel)
   public void onVideoDownloadCancelClicked(View v) {
      cancelVideoDownload();
   }

   /**
    * Runs on the fragment's creation thread and writes views directly, so it relies on the views
    * still being bound.
    */
   private class DetailHandler extends Handler {
      @Override
      public void handleMessage(Message msg) {
         String message = (String)msg.obj;
         switch (msg.what) {
            // After a successful download share and play are shown, and the download controls and
            // progress are hidden.
            case MSG_DOWNLOAD_SUCCESS:

               mDownloadButton.setVisibility(View.GONE);
               mShareButton.setVisibility(View.VISIBLE);
               mVideoDownloadCancel.setVisibility(View.GONE);
               mVideoDownloadSuccess.setVisibility(View.GONE);
               mPlayButton.setVisibility(View.VISIBLE);

               mVideoDownloadProgressBar.setVisibility(View.GONE);

               break;
            // After a failure download is offered again and every status icon is hidden, including
            // the error icon.
            case MSG_DOWNLOAD_FAILED:
               mDownloadButton.setVisibility(View.VISIBLE);
               mDownloadButton.setEnabled(true);

               mVideoDownloadProgressBar.setVisibility(View.GONE);
               mVideoDownloadCancel.setVisibility(View.GONE);
               mVideoDownloadSuccess.setVisibility(View.GONE);
               mVideoDownloadError.setVisibility(View.GONE);

               mPlayButton.setVisibility(View.VISIBLE);
               break;
            case MSG_LOAD_GEOCODER:
               Bundle geoCoderBundle = msg.peekData();
               if (geoCoderBundle != null) {
                  double latitude = geoCoderBundle.getDouble(GEOCODER_LATITUDE, 0.0d);
                  double longitude = geoCoderBundle.getDouble(GEOCODER_LONGITUDE, 0.0d);

                  // An empty or null address keeps the coordinates already shown. A non-empty one
                  // is also cached in mLocationString for setupView.
                  String address = NetworkTaskServiceManager.reverseGeocoderTask(latitude, longitude, false);
                  if (address != null && address.length() > 0) {
                     mLocationString = address;
                     mLocationText.setText(mLocationString);
                  }
               }
               break;
            case MSG_ADJUST_PROGRESSBAR:
               // arg1 carries the thumbnail height set in the Glide callback.
               setProgressBarHeight(msg.arg1);
            default:
               break;
         }

      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);


      // Anchors are looked up in the activity's view tree, not this fragment's layout, which is
      // why this runs once the activity has been created. Each tooltip is kept so that
      // closeToolTips can close it.
      HelpModeToolTip tipDownload = getBaseTooltip().anchorView(getActivity().findViewById(R.id.help_detail_play))
            .text(getResources().getString(R.string.cc_help_list_download)).maxWidth(R.dimen.grid_item_template_height).gravity(Gravity.TOP).build();
      mTooltipArrayList.add(tipDownload);


      HelpModeToolTip tipEdit = getBaseTooltip().anchorView(getActivity().findViewById(R.id.help_detail_edit))
            .text(getResources().getString(R.string.cc_help_detail_edit)).maxWidth(R.dimen.grid_item_template_height).gravity(Gravity.TOP).build();
      mTooltipArrayList.add(tipEdit);

      HelpModeToolTip tipShare = getBaseTooltip().anchorView(getActivity().findViewById(R.id.help_detail_download))
            .text(getResources().getString(R.string.cc_help_detail_download)).maxWidth(R.dimen.grid_item_template_height).gravity(Gravity.TOP).build();
      mTooltipArrayList.add(tipShare);


   }


   private HelpModeToolTip.Builder getBaseTooltip() {
      TextView textView = new TextView(getContext());

      // The comparison is always true, so the background uses the _30 colour; the arrow colour
      // below follows the same rule.
      textView.setBackgroundColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color));
      // setTextAppearance(int) exists only from API 23, so older devices use the overload that
      // takes a Context.
      if (Build.VERSION.SDK_INT < 23) {
         textView.setTextAppearance(getContext(), R.style.HelpModeText);
      } else {
         textView.setTextAppearance(R.style.HelpModeText);
      }

      // Touches inside or outside do not dismiss the tooltips; they close only through
      // closeToolTips.
      return new HelpModeToolTip.Builder(getContext())
            .contentView(textView)
            .showArrow(false).arrowColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color))
            .dismissOnInsideTouch(false)
            .dismissOnOutsideTouch(false);
   }

   @Override
   public void closeToolTips() {
      // Closes each tooltip built in onActivityCreated. The list is not cleared, so a later call
      // closes the same tooltips again.
      for (HelpModeToolTip tip : mTooltipArrayList) {
         tip.closeTip();
      }
   }

}
