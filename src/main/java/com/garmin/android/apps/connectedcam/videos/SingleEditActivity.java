/*
 * Screen for trimming one recorded clip and saving the result as a new video file. onCreate
 * renames the project to a fresh name and creates the ExportController. onResume opens the player,
 * and once the player is open, startPlayer creates or reuses a SingleClipEditController kept in
 * the data storage fragment and wires it to the timeline view. Save starts an export whose
 * progress, completion and errors arrive through the onEventMainThread handlers; completion
 * followed by local media processing ends in navigateBack, which reports the new file name.
 * mExportProgressBar's visibility doubles as the in-progress flag: save, cancel, back navigation
 * and the controller listener all branch on it.
 */
package com.garmin.android.apps.connectedcam.videos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.events.ExportErrorEvent;
import com.garmin.android.apps.connectedcam.events.ExportProgressUpdatedEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowConfirmationViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportDoneNoInternetViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportDoneViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportPausedViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportingViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowWaitingForCameraConnectionViewEvent;
import com.garmin.android.apps.connectedcam.export.ExportController;
import com.garmin.android.apps.connectedcam.main.AsyncProjectPlayer;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.main.SingleClipEditController;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.util.DataStorageFragment;
import com.garmin.android.apps.connectedcam.widget.CcamMediaController;
import com.garmin.android.apps.connectedcam.widget.FullScreenHelper;
import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.base.DeviceUtils;
import com.garmin.android.lib.base.FileUtils;
import com.garmin.android.lib.camera.events.LocalMediaProcessingCompletedEvent;
import com.garmin.android.lib.graphics.NativeView;
import com.garmin.android.lib.video.Clip;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabase;
import com.garmin.android.lib.video.PlayerIntf;
import com.garmin.android.lib.video.Project;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.io.FilenameUtils;

public class SingleEditActivity extends PlayerActivityBase {
    private static final String TAG = SingleEditActivity.class.getSimpleName();
    /**
     * Key under which the edit controller is stored in the data storage fragment; getController,
     * startPlayer, onPause and the destroy listener all use it.
     */
    private static final String CONTROLLER_KEY = "controller";
    /**
     * Intent extra holding the video height in pixels; onCreate reads it with 0 as the default.
     */
    public static final String VIDEO_HEIGHT = "video_height";
    /**
     * Suffix added by getNewProjectName; the number after it is increased for repeated edits.
     */
    private static final String EDIT_NAME_SUFFIX = "_edited";

    @InjectView(R.id.timeline)
    NativeView mTimeLine;
    @InjectView(R.id.trim_bar)
    @Optional
    View mTrimBar;
    @InjectView(R.id.duration_text)
    @Optional
    TextView mDurationText;
    @InjectView(R.id.original_duration_text)
    TextView mOriginalDurationText;
    @InjectView(R.id.edited_duration_text)
    TextView mEditedDurationText;
    @InjectView(R.id.edited_file_size)
    TextView mEditedFileSizeText;
    @InjectView(R.id.video_player)
    CcamVideoView mPlayerView;
    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.player_frame)
    FrameLayout mPlayerFrame;
    @InjectView(R.id.imageView)
    ImageButton mImage;

    @InjectView(R.id.save_button)
    Button mSaveButton;
    @InjectView(R.id.export_progress_progressbar)
    ProgressBar mExportProgressBar;
    @InjectView(R.id.edit_cancel_button)
    ImageView mCancelButton;

    private FullScreenHelper mFullScreenHelper;
    private CcamMediaController mCcamMediaController;
    /**
     * Playback position saved in onPause when the activity is really leaving, and sought to in
     * startPlayer; 0 means start from the beginning.
     */
    private double mCurrentTime = 0;
    private ExportController mExportController;
    /**
     * Set when the export reports done; the later local media completion event navigates back only
     * once this is true.
     */
    private boolean mExportCompleted;

    @Inject
    CcamIocContainer mIocContainer;
    private int mVideoHeight;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_edit);
        // Fills the @InjectView fields; every view field is null until this runs.
        ButterKnife.inject(this);

        // The project gets a new name before any export, so the export writes to a name that
        // differs from the source. Example: 'clip.MP4' becomes 'clip_edited.MP4'.
        String defaultNewProjectName = getNewProjectName(mProject.getName());

        mProject.setName(defaultNewProjectName + ".MP4");
        try {
            // Locks the screen to portrait; any exception here is printed and ignored, leaving the
            // orientation as it was.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) { e.printStackTrace(); }

        // If the fragment is destroyed while still holding a controller, the controller is
        // removed, detached from the timeline and closed; a close failure is ignored.
        getDataStorageFragment().setDestroyListener(new DataStorageFragment.DestroyListener() {
            @Override
            public void onFragmentDestroyed(@NonNull DataStorageFragment fragment) {
                final SingleClipEditController controller = fragment.get(CONTROLLER_KEY, SingleClipEditController.class);
                if (controller != null) {
                    fragment.remove(CONTROLLER_KEY);
                    try {
                        controller.setView(null);
                        controller.close();
                    } catch (IOException e) { }
                }
            }
        });

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.cc_video_edit);

        mFullScreenHelper = new FullScreenHelper(this);
        // Phones in landscape build the media controller with its third argument true instead of
        // false, and go full screen. The player frame is pushed below the status bar and clear of
        // a right-side navigation bar. Tablets, and phones in portrait, use the other form.
        if ((!DeviceUtils.isTablet()) && isLandscape()) {
            mCcamMediaController = new CcamMediaController(this, mPlayerFrame, true, true);
            mFullScreenHelper.setupActivityForFullScreen();
            addStatusBarHeight(mPlayerFrame);
            addNavBarRightMargin(mPlayerFrame);
        } else {
            mCcamMediaController = new CcamMediaController(this, mPlayerFrame, false, true);
        }
        // Hidden until startPlayer attaches a player.
        mCcamMediaController.setVisibility(View.INVISIBLE);

        mPlayerView.setRetainPlayerAcrossConfigurationChanges(true);
        mTimeLine.setOpaque(false);
        // The only export controller, until cancel replaces it, or back navigation or destroy
        // closes it and sets it to null. Every later use checks for null.
        mExportController = new ExportController(((Project) mProject).getNativeHandle(), mIocContainer.getNativeHandle());
        // Save stays disabled until the edit controller's updateUi finds the project in the
        // database.
        mSaveButton.setEnabled(false);

        mVideoHeight = getIntent().getIntExtra(VIDEO_HEIGHT, 0);
    }

    @Nullable
    private SingleClipEditController getController() {
        // Null both before the fragment exists and before startPlayer has stored a controller, so
        // callers must check.
        if (mDataStorageFragment != null && mDataStorageFragment.containsKey(CONTROLLER_KEY)) {
            return mDataStorageFragment.get(CONTROLLER_KEY, SingleClipEditController.class);
        } else {
            return null;
        }
    }

    /**
     * Reserves room on the right for the navigation bar in landscape full screen. It does nothing
     * if the view has no margin params or the platform has no navigation_bar_width dimen;
     * otherwise the margin is set only when hasNavBar is true.
     */
    private void addNavBarRightMargin(final View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

            final Resources resources = getResources();
            int id = resources.getIdentifier("navigation_bar_width", "dimen", "android");
            if (id > 0) {
                int navBarWidth = resources.getDimensionPixelSize(id);
                if (hasNavBar(this)) {
                    marginLayoutParams.rightMargin = navBarWidth;
                }
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Adds the platform status bar height to the view's top margin, or 0 if the dimen is missing.
     * It adds rather than sets, so each call grows the margin again.
     */
    private void addStatusBarHeight(final View signInView) {
        final ViewGroup.LayoutParams layoutParams = signInView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

            final Resources resources = getResources();
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");

            int statusBarHeight = 0;
            if (id > 0) {
                statusBarHeight = resources.getDimensionPixelSize(id);
            }

            marginLayoutParams.topMargin += statusBarHeight;
            signInView.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the action bar height to the top margin; the compound assignment converts the float sum
     * to int, dropping any fraction.
     */
    private void addActionBarTopMargin(final View signInView) {
        final ViewGroup.LayoutParams layoutParams = signInView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            final float height = getResources().getDimension(R.dimen.action_bar_height);
            marginLayoutParams.topMargin += height;
            signInView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Reads the platform config_showNavigationBar flag when it is present. Otherwise a device with
     * neither a permanent menu key nor a hardware back key is taken to show an on-screen
     * navigation bar.
     */
    private boolean hasNavBar(final Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        } else {    // Check for keys
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The listener is set on each resume and cleared in onPause, so its callbacks only
            // reach a resumed activity.
            mPlayerView.setPlayerStateListener(new CcamVideoView.PlayerStateListener() {
                @Override
                public void onPlayerCreated(@NonNull PlayerIntf player) { }

                @Override
                public void onPlayerInitalOpenStarted(@NonNull PlayerIntf player) { }

                @Override
                public void onPlayerOpenCompleted(@NonNull final PlayerIntf player) {
                    // Opening has finished; startPlayer seeks, sets up the edit controller and
                    // shows the media controller.
                    startPlayer(player);
                }

                @Override
                public void onPlayerStateChanged(@NonNull final PlayerIntf.State state) {
                    // Every listed state other than LOADING hides the thumbnail placeholder and
                    // the spinner; LOADING only shows the spinner.
                    switch (state) {
                        case UNLOADED:
                        case PAUSED:
                        case STOPPED:
                        case PLAYING:
                        case SEEKING:
                        case FAULT:
                            mImage.setVisibility(View.GONE);
                            mProgress.setVisibility(View.GONE);
                            break;
                        case LOADING:
                            mProgress.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });

            // Open the player
            mPlayerView.onResume();
            final PlayerIntf player = mPlayerView.getPlayer();
            // With no player yet, the project is set as the data source and onPlayerOpenCompleted
            // starts it later. A player that is already open is started directly. A player that
            // exists but is not yet open is left to that callback.
            if (player == null) {
                mPlayerView.setDataSource(mProject, com.google.common.base.Optional.absent());
            } else if (player.isOpen()) {
                startPlayer(player);
            }

            // Stretch the bar to the whole video height.
            ViewGroup.LayoutParams layoutParams = mExportProgressBar.getLayoutParams();
            if (mVideoHeight > layoutParams.height) {
                layoutParams.height = mVideoHeight;
                mExportProgressBar.setLayoutParams(layoutParams);
            }

            // The thumbnail placeholder fills the width and matches the video height; the state
            // listener above hides it.
            mImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, mVideoHeight));
            if(mRawMovie.getName() != null) {
                String thumbFileName = null;
                try {
                    // The thumbnail path is derived from the raw movie name; any failure is
                    // printed and the image load is skipped.
                    thumbFileName = FilePathUtils.getRawMovieThumbnailFilePath(mRawMovie.getName());
                    Glide.with(this).load(thumbFileName).dontAnimate().fitCenter().into(mImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            double duration = mRawMovie.getDuration();
            // UTC keeps the formatted milliseconds from being shifted by the local offset. In
            // 'm:ss' the minutes wrap at 60, so hours are not shown.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("m:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // A stored duration of 0 falls back to the file's metadata, which is in
                // milliseconds. Example: '65400' becomes 65.4 s.
                if(duration == 0 && mRawMovie.getName() != null) {
                    try {
                        File rawFile = new File(FilePathUtils.getRawMovieFilePath(mRawMovie.getName()));
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(this, Uri.fromFile(rawFile));
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                            duration = ((Long.parseLong(time) / 1000.0));
                        } finally {
                            retriever.release();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Rounds to whole seconds and converts back to milliseconds: 65.4 s gives 65000
                // ms, shown as '1:05'.
                mOriginalDurationText.setText(dateFormat.format(Math.round(duration) * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) { e.printStackTrace(); }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Passing true skips the pause and only restores phone view visibility for the current
        // orientation.
        handlePageSelected(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mCcamMediaController.setPlayer(null);
            // The position is saved only when leaving for real; on a configuration change,
            // mCurrentTime keeps its old value.
            if (!isChangingConfigurations()) {
                final PlayerIntf player = mPlayerView.getPlayer();
                if (player != null) {
                    mCurrentTime = player.getPosition();
                }
            }

            mPlayerView.setPlayerStateListener(null);

            final SingleClipEditController controller = getController();
            if (controller != null) {
                // The controller is detached from the view and the listener on every pause, so it
                // no longer reaches this activity's timeline or UI while paused.
                controller.setView(null);
                controller.setListener(null);
                // If we're leaving the activity, shut down the controller
                if (!isChangingConfigurations()) {
                    try {
                        controller.setView(null);
                        controller.close();
                    } catch (IOException e) { }

                    // Removing the key makes the next startPlayer build a fresh controller.
                    mDataStorageFragment.remove(CONTROLLER_KEY);
                }
            }

            mPlayerView.onPause(isChangingConfigurations());
        }  catch (Exception e) { e.printStackTrace(); }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes the native timeline, then the player view, then the export controller. Close
            // failures on the timeline are ignored; those on the controller are printed.
            if (mTimeLine != null) {
                try {
                    mTimeLine.close();
                } catch (IOException e) {

                }
            }

            if (mPlayerView != null) {
                mPlayerView.onBeforeDestroy();
            }

            if (mExportController != null) {
                try {
                    mExportController.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Cleared so that late export events, which check for null, do nothing.
                mExportController = null;
            }

            // Nulls the injected view fields.
            ButterKnife.reset(this);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void startPlayer(final PlayerIntf player) {
        // Seek to where we were playing, if necessary
        if (mCurrentTime > 0) {
            player.seek(mCurrentTime);
        }

        final SingleClipEditController controller = getController();
        if (controller == null) {
            // A controller is built only when the project, database and player have the concrete
            // types it needs; otherwise the timeline stays without one. It is stored in the
            // fragment rather than in a field, so later calls find it through getController.
            if (mProject instanceof Project && mMediaItemDatabase instanceof MediaItemDatabase && player instanceof AsyncProjectPlayer) {
                mDataStorageFragment.put(CONTROLLER_KEY,
                        new SingleClipEditController((Project) mProject,
                                (AsyncProjectPlayer) player,
                                (MediaItemDatabase) mMediaItemDatabase,
                                getResources().getColor(R.color.citroen_gray),
                                -1,
                                0xFFFF00FF,
                                0xFF0000FF));
            }
        }

        // Read again so the same path handles a controller just created and one already stored.
        final SingleClipEditController finalController = getController();
        if (finalController != null) {
            finalController.setView(mTimeLine);
            finalController.setListener(new SingleClipEditController.NativeListener() {
                @Override
                public void updateUi() {
                    // Save is enabled only while the project is in the database and no export is
                    // showing, so an update during an export does not re-enable it.
                    if (mMediaItemDatabase.getProject(mProject.getId()) != null) {
                        if (mExportProgressBar.getVisibility() == View.GONE) {
                            mSaveButton.setEnabled(true);
                        }
                    }
                    updateDurationText();
                }
            });
        }

        mProgress.setVisibility(View.GONE);
        updateDurationText();

        if (mCcamMediaController != null) {
            mCcamMediaController.setPlayer(player);
            mCcamMediaController.setVisibility(View.VISIBLE);
            mCcamMediaController.setListener(new CcamMediaController.Listener() {
                @Override
                public void hideControls() {
                    // Only phones in landscape hide controls: the timeline slides away and the
                    // screen goes full screen. showControls reverses this in the opposite order.
                    if ((!DeviceUtils.isTablet()) && isLandscape()) {
                        slideOutControls();
                        mFullScreenHelper.enterFullScreen();
                    }
                }

                @Override
                public void showControls() {
                    if ((!DeviceUtils.isTablet()) && isLandscape()) {
                        mFullScreenHelper.exitFullScreen();
                        slideInControls();
                    }
                }
            });
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shows the edited length and the estimated export size. Both need a controller, so nothing
     * changes before startPlayer or after the export controller is closed.
     */
    private void updateDurationText() {
        if (getController() != null && mExportController != null) {
            mEditedDurationText.setText(getController().getEditedTimeString());
            mEditedFileSizeText.setText(Formatter.formatShortFileSize(this, (long) mExportController.getEstimatedExportSize()));
        }
    }

    private void handlePageSelected(final boolean selected) {
        if (!selected) {    // Pause the video on page change
            final PlayerIntf player = mPlayerView.getPlayer();
            if (player != null) {
                player.pause();
            }
        }

        // Phones only: both orientations make the timeline and player frame visible; landscape
        // also shows the media controller, and portrait the optional trim bar. Tablets keep their
        // layout as is.
        if (!DeviceUtils.isTablet()) {
            if (isLandscape()) {
                mTimeLine.setVisibility(View.VISIBLE);
                mPlayerFrame.setVisibility(View.VISIBLE);
                mCcamMediaController.setVisibility(View.VISIBLE);
            } else {
                mTimeLine.setVisibility(View.VISIBLE);
                if (mTrimBar != null) {
                    mTrimBar.setVisibility(View.VISIBLE);
                }
                mPlayerFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public boolean	onNavigateUp() {
        navigateBack();
        return true;
    }

    /**
     * Toolbar home, back, navigate up, the export error dialog and export completion all end here.
     */
    private void navigateBack() {
        try {
            if(mExportController != null) {
                mExportController.close();
                mExportController = null;
            }

            // A visible export bar means the export did not finish, so the partly written file
            // under the new name is deleted and no result is set. Otherwise the new name is
            // announced to the gallery and returned with RESULT_OK, also when no export ran.
            if(mExportProgressBar.getVisibility() == View.VISIBLE) {
                File currentFile = new File(FilePathUtils.getRawMovieFilePath(mProject.getName()));
                if(currentFile.exists()) {
                    currentFile.delete();
                }
            } else {

                Log.v(TAG, "new video created: " + mProject.getName());
                LocalMediaUtils.notifyGallery(FilePathUtils.getRawMovieFilePath(mProject.getName()), false);
                Intent resultData = new Intent();
                resultData.putExtra("com.garmin.android.apps.connectedcam.media.MediaGallery.SelectedItemName", mProject.getName());
                setResult(Activity.RESULT_OK, resultData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // finish runs even if closing failed.
        finish();

        overridePendingTransition(R.anim.slide_in_from_left,
                android.R.anim.slide_out_right);
    }

    private void slideInControls() {
        // Guards on visibility so the animation plays only on a real change.
        if (mTimeLine.getVisibility() == View.GONE) {
            final Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
            mTimeLine.startAnimation(slideIn);
            mTimeLine.setVisibility(View.VISIBLE);
        }
    }

    private void slideOutControls() {
        if (mTimeLine.getVisibility() == View.VISIBLE) {
            final Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
            mTimeLine.startAnimation(slideOut);
            mTimeLine.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the project's first clip as the one being edited.
     */
    private Clip getSelectedClip() {
        return (Clip) mProject.getClips().get(0);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.save_button)
    public void onSaveClick() {
        Log.v(TAG, "save clicked");
        // There is nothing to save without a project, or once the project has left the database.
        if (mProject == null || mMediaItemDatabase.getProject(mProject.getId()) == null) {
            return;
        }
        if (mExportController!=null) {
            // Refuses to export when the estimated size exceeds the free space on external
            // storage, and shows a dialog instead.
            long freeMemory = FileUtils.getAvailableStorageSpaceAtPath(Environment.getExternalStorageDirectory().toString());
            if(mExportController.getEstimatedExportSize() > freeMemory) {
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
                dlgAlert.setMessage(R.string.cc_video_save_insufficient_storage);
                dlgAlert.setPositiveButton(android.R.string.ok, null);
                dlgAlert.show();
            } else {
                // Stops playback and locks the timeline, media controller and save button for the
                // export. From here on, the visible progress bar marks an export in progress for
                // the rest of the class.
                mPlayerView.stop();
                mCancelButton.setVisibility(View.VISIBLE);
                Log.v(TAG, "share name : " + mProject.getName());
                mExportController.startExport();
                mSaveButton.setText(R.string.cc_saving);
                mSaveButton.setEnabled(false);
                mTimeLine.setEnabled(false);
                mCcamMediaController.setEnabled(false);

                mExportProgressBar.setVisibility(View.VISIBLE);
                mExportProgressBar.setProgress(0);
            }

        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.edit_cancel_button)
    public void onCancelClicked() {
        //Cancel the export process
        mCancelButton.setVisibility(View.GONE);
        // cancelExport acts only while the progress bar is visible.
        cancelExport();

        //create a new ExportController as the old one is no longer in a correct state
        mExportController = new ExportController(((Project) mProject).getNativeHandle(), mIocContainer.getNativeHandle());
        mCcamMediaController.show();
    }

    public void onEventMainThread(ExportShowExportDoneViewEvent event) {
        mExportCompleted = true;
    }

    public void onEventMainThread(LocalMediaProcessingCompletedEvent event) {
        Log.v(TAG, "local media processing completed");
        // Media processing events that arrive before the export is done are ignored. Hiding the
        // bar first makes navigateBack treat the export as finished and return the new file.
        if(mExportCompleted) {
            AsyncTaskHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExportProgressBar.setVisibility(View.GONE);
                    navigateBack();
                }
            });
        }
    }

    public void onEventMainThread(ExportProgressUpdatedEvent event) {
        // Events can still arrive after cancel or back navigation has closed the controller.
        if (mExportController == null) {
            return;
        }
       // Progress is read from the controller, not from the event; the media controller is
       // disabled again on each update.
       mExportProgressBar.setProgress((int) mExportController.getExportProgress());
       mCcamMediaController.setEnabled(false);
    }

    /**
     * These export states are received but not acted on here.
     */
    public void onEventMainThread(ExportShowExportingViewEvent event) {
    }

    public void onEventMainThread(ExportShowConfirmationViewEvent event) {
    }

    public void onEventMainThread(ExportShowExportDoneNoInternetViewEvent event) {
    }

    public void onEventMainThread(ExportShowExportPausedViewEvent event) {
    }

    public void onEventMainThread(ExportShowWaitingForCameraConnectionViewEvent event) {
    }

    public void onEventMainThread(ExportErrorEvent event) {
        Log.v(TAG, "export error");

        // Confirming the error goes through onBackPressed, so the still-visible export bar makes
        // navigateBack delete the partial file.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.cc_video_export_error);
        dialog.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        dialog.show();
    }

    //get new project name: the original name with the edit suffix, or with the edit number
    //increased. If that name exists, repeat with the new name.
    @SuppressWarnings("UnnecessaryLocalVariable")
    private String getNewProjectName(String projectName) {
        // Example: 'clip.MP4' gives 'clip_edited'; 'clip_edited' has no number and gives
        // 'clip_edited1'; 'clip_edited1' gives 'clip_edited2'. The extension is dropped here, and
        // onCreate adds '.MP4' back.
        String originalName = FilenameUtils.removeExtension(projectName);
        String newName;
        if (originalName.contains(EDIT_NAME_SUFFIX)) {
            Pattern p = Pattern.compile("_edited([0-9]+)");
            Matcher m = p.matcher(originalName);
            if (m.find()) {
                // A digit run beyond int range makes parseInt throw NumberFormatException.
                newName = m.replaceAll(EDIT_NAME_SUFFIX + (Integer.parseInt(m.group(1)) + 1));
            } else {
                newName = originalName + "1";
            }

        } else {
            newName = originalName + EDIT_NAME_SUFFIX;
        }
        // Existence is checked on the raw movie path with '.MP4' appended; the recursion repeats
        // until that file is absent.
        File newFile = new File(FilePathUtils.getRawMovieFilePath(newName) + ".MP4");
        if(newFile.exists()) {
            newName = getNewProjectName(newName);
        }
        return  newName;
    }

    private void cancelExport() {
        // Acts only while an export is showing: closes the controller, deletes the partial output,
        // and restores the save button, timeline and media controller.
        if(mExportProgressBar.getVisibility() == View.VISIBLE) {
            if(mExportController != null) {
                try {
                    mExportController.close();
                    mExportController = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            File currentFile = new File(FilePathUtils.getRawMovieFilePath(mProject.getName()));
            if(currentFile.exists()) {
                currentFile.delete();
            }

            mSaveButton.setText(R.string.cc_save);
            mSaveButton.setEnabled(true);
            mTimeLine.setEnabled(true);
            mCcamMediaController.setEnabled(true);
            mExportProgressBar.setVisibility(View.GONE);
            mExportProgressBar.setProgress(0);
        }
    }

}
