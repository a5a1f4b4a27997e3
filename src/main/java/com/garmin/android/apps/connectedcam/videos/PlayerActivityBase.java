/*
 * A base activity for playback screens that resolves the project to play and handles leaving the
 * screen. On first creation it builds a project from the intent: either a new single-clip project
 * wrapping a raw movie, or a stored project looked up by id. It then puts the result into a
 * DataStorageFragment. Every onCreate, including recreation, reads the project back from that
 * fragment, so the intent is consulted only once. If no project results, the activity logs and
 * finishes. While resumed it listens on EventBus: it returns to MainActivity when a camera feeding
 * one of the clips starts recording, and shows a blocking dialog on player errors.
 */
package com.garmin.android.apps.connectedcam.videos;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.util.DataStorageFragment;
import com.garmin.android.apps.connectedcam.widget.AlertDialogFragment;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.base.system.Logger;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraStatus;
import com.garmin.android.lib.camera.events.CameraStatusStateChangedEvent;
import com.garmin.android.lib.video.Clip;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.Project;
import com.garmin.android.lib.video.ProjectIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.events.PlayerNoCameraErrorEvent;
import com.garmin.android.lib.video.events.PlayerOpenErrorEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

@SuppressWarnings("deprecation")
public class PlayerActivityBase extends DaggerInjectingActivity {

    private static final String TAG = PlayerActivityBase.class.getSimpleName();
    /**
     * Key under which the project is kept in the data storage fragment.
     */
    private static final String PROJECT_KEY = "project";
    /**
     * Intent extra keys; RAWMOVIE_ID takes precedence when both are present.
     */
    public static final String PROJECT_ID = "project_id";
    public static final String RAWMOVIE_ID = "rawmovie_id";

    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    protected RawMovieIntf mRawMovie;
    protected ProjectIntf mProject;

    /**
     * Holds the project across activity recreation; subclasses reach it through
     * getDataStorageFragment.
     */
    protected DataStorageFragment mDataStorageFragment;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overwritten by whichever intent branch runs, and used only in the log message if no
        // project is found.
        String errMsg = "no bundle";
        mProject = null;

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final FragmentManager fm = getSupportFragmentManager();
        // Returns null only when no fragment exists yet, which is the only case in which the
        // intent is read.
        mDataStorageFragment = DataStorageFragment.getInstance(fm);

        if (mDataStorageFragment == null) {
            mDataStorageFragment = DataStorageFragment.getAndAddInstance(fm);

            final Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                if (bundle.containsKey(RAWMOVIE_ID)) {
                    errMsg = "couldn't make project from raw movie";
                    final String rawMovieId = bundle.getString(RAWMOVIE_ID);
                    mRawMovie = mMediaItemDatabase.getRawMovie(rawMovieId);

                    if (mRawMovie != null) {
                        // The raw movie is wrapped in a new project with a fresh Guid and the
                        // movie's name, holding one clip with its own Guid.
                        mProject = new Project(Guid.createGuid(), mRawMovie.getName());
                        mProject.addClip(new Clip(Guid.createGuid(), mRawMovie, mMediaItemDatabase));
                    }
                } else if (bundle.containsKey(PROJECT_ID)) {
                    errMsg = "user created project not found";
                    final String projectId = bundle.getString(PROJECT_ID);
                    mProject = mMediaItemDatabase.getProject(projectId);
                }
            }

            // Stored even when null, so a recreated activity also finishes rather than re-reading
            // the intent.
            mDataStorageFragment.put(PROJECT_KEY, mProject);
        }

        // Both the first creation and recreation take the project from the fragment here.
        mProject = mDataStorageFragment.get(PROJECT_KEY, ProjectIntf.class);

        // onCreate still returns normally after finish, so subclass code following super.onCreate
        // may see a null mProject.
        if (mProject == null) {
            Logger.e(TAG, "Could not get valid project", new IllegalArgumentException("PlayerActivityBase: Could not get valid project: "+errMsg));
            finish();
        }
    }

    public DataStorageFragment getDataStorageFragment() {
        return mDataStorageFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events arrive only while the activity is
        // resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onBackPressed routes here, so subclasses can override exit to intercept back.
     */
    protected void exit() {
        goBack();
    }

    protected void goBack() {
        // Returns null when no parent activity is declared, in which case the activity simply
        // finishes.
        Intent upIntent = NavUtils.getParentActivityIntent(this);

        if (upIntent != null) {
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                                // Navigate up to the closest parent
                        .startActivities();
            } else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            }
        } else {
            finish();
        }
        // Runs after every branch; the default is an empty hook for subclasses.
        transitionBack();
    }

    protected void transitionBack() {

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    public void onEvent(CameraStatusStateChangedEvent event) {
        // At most one navigation happens: the first clip whose device id equals the event's camera
        // id, while that camera is recording or still recording, sends the user to MainActivity
        // and returns. Delivered through onEvent, so it runs on the posting thread.
        if (!mProject.getClips().isEmpty()) {
            for (Clip clip : mProject.getClips()) {
                final String deviceId = clip.getDeviceId();
                final String cameraId = event.getCameraId();
                if (deviceId == null || cameraId == null || !cameraId.equals(deviceId)) {
                    continue;
                }

                final CameraStatus cameraStatus = mCameraAdapter.getCameraStatus(cameraId);
                // && binds tighter than ||, so a clip is skipped when the status is null or its
                // state is neither recording nor stillRecording.
                if (cameraStatus == null
                        || cameraStatus.getState() != CameraStatus.State.recording && cameraStatus.getState() != CameraStatus.State.stillRecording) {
                    continue;
                }

                final Intent intent = new Intent(PlayerActivityBase.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
    }

    public void onEvent(PlayerOpenErrorEvent event) {
        showPlaybackErrorDialog(event.getError());
    }

    public void onEvent(PlayerNoCameraErrorEvent event) {
        showPlaybackErrorDialog(event.getError());
    }

    protected void showPlaybackErrorDialog(String errorMessage) {
        final AlertDialogFragment alertDialog = AlertDialogFragment.newInstance();
        alertDialog.setMessage(errorMessage);
        alertDialog.setPositiveButton(R.string.video_export_video_fail_dismiss);
        // Not cancelable, so only the positive button closes the dialog, and that always leads to
        // playbackErrorDismissed.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                playbackErrorDismissed();
            }
        });
        alertDialog.show(getSupportFragmentManager(), "Test");
    }

    /**
     * Clears the stack above MainActivity, restarts it and finishes this screen, as the recording
     * case does.
     */
    protected void playbackErrorDismissed() {
        // return home
        final Intent intent = new Intent(PlayerActivityBase.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
