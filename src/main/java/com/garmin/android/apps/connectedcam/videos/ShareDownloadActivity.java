/*
 * Drives one ShareController through its download of the camera files named in EXTRA_PATHS. The
 * controller starts once, and the overridden hooks mirror its waiting, progress and error states
 * in a status text and a progress bar. When the download ends, every downloaded path goes to
 * MediaSharingManager and the screen finishes. Whether the user cancels or the screen simply
 * closes, onDestroy closes the controller.
 */
package com.garmin.android.apps.connectedcam.videos;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.ShareController;
import com.garmin.android.apps.connectedcam.media.MediaSharingManager;

import java.io.IOException;

/**
 * Follows a ShareController that first downloads the files to share from the camera (EXTRA_PATHS,
 * their local paths), then hands each to AutoSharingService as a manual share.
 */
public class ShareDownloadActivity extends ShareDownloadMonitorActivity {

    public static final String EXTRA_PATHS = "share_paths";

    private ShareController mController;
    private TextView mStatusText;
    private ProgressBar mProgressBar;
    private boolean mIsStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_download);
        mStatusText = findViewById(R.id.share_download_status_text);
        mProgressBar = findViewById(R.id.share_download_progressbar);
        // The starting intent must carry EXTRA_PATHS; the controller is built once per activity
        // instance.
        mController = new ShareController(getIntent().getStringArrayExtra(EXTRA_PATHS));
        findViewById(R.id.share_download_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stops the controller's work before the screen closes; close still runs
                // later in onDestroy.
                mController.cancel();
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        // Registered for the controller's events before it starts.
        super.onResume();
        // onResume runs again after every pause. The flag limits start to one call per activity
        // instance, so coming back to the screen does not restart the download.
        if (!mIsStarted) {
            mIsStarted = true;
            mController.start();
        }
    }

    @Override
    protected void onShowWaitingForCameraConnectView() {
        mStatusText.setText(mController.getInstructionsText());
    }

    @Override
    protected void onShowDownloadingView() {
        onDownloadProgressUpdated();
    }

    @Override
    protected void onDownloadProgressUpdated() {
        // Progress is a fraction scaled to the bar's default range of 0 to 100; for example 0.375
        // becomes 37, because the int cast truncates.
        mProgressBar.setProgress((int) (mController.getDownloadProgress() * 100));
        mStatusText.setText(mController.getDownloadProgressText());
    }

    @Override
    protected void onShowDownloadDoneView() {
        // Each path is shared on its own, in the controller's order, before the screen finishes.
        for (String path : mController.getPathsToShare()) {
            MediaSharingManager.shareFile(this, path);
        }
        finish();
    }

    @Override
    protected void onShowDownloadDoneNoInternetView() {
        // AutoSharingService records a share that finds no connection as failed, to share again.
        onShowDownloadDoneView();
    }

    @Override
    protected void onShareErrorOccured() {
        mStatusText.setText(mController.getErrorMessageText());
    }

    @Override
    protected void onDestroy() {
        // An IOException from close is only logged, so super.onDestroy still runs.
        try {
            mController.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
