/*
 * Runs at app start. On a new app version it first runs setup work in the background, then asks
 * for location permission, and finally opens MainActivity and closes itself. The setup is a chain
 * of AsyncTasks (resource install, media move, test data install), each started from the previous
 * one's onPostExecute through a continuation Runnable, so they run one after another.
 * mLocationCompleted is shared by onCreate, the chain's last step and onRequestPermissionsResult,
 * and decides whether to ask for location, move on, or open the system write-settings screen.
 * startNextActivity is the exit to MainActivity and adds a welcome flag on major or minor version
 * changes.
 */
package com.garmin.android.apps.connectedcam.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.util.NewVersionChecker;
import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.base.system.Logger;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.LocalPhotoMetadata;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.Photo;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovie;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.SerializeUtils;
import com.garmin.android.lib.video.ThumbnailUtils;
import com.google.common.base.Optional;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

/**
 * Activity that manages launching the main activity.
 */
public class LaunchActivity extends DaggerInjectingActivity {
    /**
     * LaunchActivity$$InjectAdapter assigns these four fields directly, so they must stay
     * non-private.
     */
    @Inject
    CcamIocContainer mIocContainer;

    @Inject
    NewVersionChecker mNewVersionChecker;

    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    /**
     * False on a fresh instance; it becomes true after the first location result, granted or not,
     * and then selects the write-settings branch in onCreate and in the chain's last step.
     */
    private boolean mLocationCompleted;

    /**
     * Passed with each location request and matched against requestCode in
     * onRequestPermissionsResult.
     */
    private static int LOCATION_PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Passed to startActivityForResult when the write-settings screen is opened.
     */
    private static int WRITE_SETTINGS_PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Fine and coarse location are requested together, so grantResults holds one entry per
     * permission for this request.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @SuppressWarnings("deprecation")
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Locks the screen to portrait; any exception here is printed and startup carries on.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new version first runs the install chain in performNewVersionTasks, which ends with
        // the same permission step as the branches below. Below Android M no location request is
        // made here, and MainActivity starts at once.
        if (mNewVersionChecker.isNewVersion()) {
            performNewVersionTasks();
        } else if (!mLocationCompleted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer arrives later in onRequestPermissionsResult, which chooses the next
                // step.
                this.requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS_REQUEST_CODE);
            } else {
                startNextActivity();
            }
        } else {
            try {
                // Opens the system screen where the user lets this package modify system settings;
                // the package: URI selects this app's page.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, WRITE_SETTINGS_PERMISSIONS_REQUEST_CODE);

            } catch (ActivityNotFoundException e) {
                // When no activity handles the intent, only a log line is written: this activity
                // stays open and startNextActivity is not called.
                Log.e("JJJJ","It is a non-supported phone. Can't launch activity: ACTION_MANAGE_WRITE_SETTINGS,  brand: "+ Build.BRAND+" , model: "+Build.MODEL);
            }
        }

    }
    /**
     * Any denied entry makes success false, whatever the request code was. A first denial of the
     * location request asks again; a later one, like a full grant, moves on to MainActivity. An
     * empty grantResults leaves success true.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Android delivers an empty grantResults when the request is interrupted; the loop then
        // leaves this true and it counts as granted.
        boolean success = true;
        // Any denied entry marks the request as not fully granted.
        for (final int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                success = false;
            }
        }
        if (success) {
            // A granted result with any other request code does nothing here.
            if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE) {
                mLocationCompleted = true;
                startNextActivity();
            }
        } else {
            // A denial still marks the location step as done; a second one moves on.
            if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE) {
                // Example: on a first denial the flag is false, so location is asked for again and
                // the flag is then set; on a second denial it is true and MainActivity opens.
                if (mLocationCompleted) {
                    startNextActivity();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS_REQUEST_CODE);
                }
                // Set only after the check above, so the first denial still leads to a new
                // request.
                mLocationCompleted = true;
            }
        }


    }
    @TargetApi(Build.VERSION_CODES.M)
    private boolean locationPermissionsRequired() {
        // True when either of the two location permissions is not granted.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }





    private void startNextActivity() {
        Intent displayIntent = new Intent(LaunchActivity.this, MainActivity.class);

        // When neither check is true, the extra is left out and MainActivity gets no welcome flag.
        if (mNewVersionChecker.isNewMajorVersion() || mNewVersionChecker.isNewMinorVersion()) {
            displayIntent.putExtra("show_welcome", true);
        }

        startActivity(displayIntent);

        // Removes this activity from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    private void performNewVersionTasks() {
        // Install resources, move media, then install test data.
        final InstallResourcesTask resourcesTask = new InstallResourcesTask();
        // Each continuation creates and starts the next task from onPostExecute, which runs on the
        // main thread after the previous doInBackground returns, so the three tasks never overlap.
        resourcesTask.setContinuation(new Runnable() {
            @Override
            public void run() {
                final MoveMediaTask moveTask = new MoveMediaTask();
                moveTask.setContinuation(new Runnable() {
                    @Override
                    public void run() {
                        final InstallTestDataTask dataTask = new InstallTestDataTask();
                        dataTask.setContinuation(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread as part of onPostExecute, so
                                // requestPermissions and startActivityForResult can be called from
                                // here.
                                if (!mLocationCompleted) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        LaunchActivity.this.requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        startNextActivity();
                                    }
                                } else {
                                    try {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, WRITE_SETTINGS_PERMISSIONS_REQUEST_CODE);

                                    } catch (ActivityNotFoundException e) {
                                        Log.e("JJJJ","It is a non-supported phone. Can't launch activity: ACTION_MANAGE_WRITE_SETTINGS,  brand: "+ Build.BRAND+" , model: "+Build.MODEL);
                                    }
                                }
                            }
                        });
                        // Only mDatabase and mIocContainer are set; mAdapter stays null for this
                        // task.
                        final Params dataParams = new Params();
                        dataParams.mDatabase = mMediaItemDatabase;
                        dataParams.mIocContainer = mIocContainer;
                        dataTask.execute(dataParams);
                    }
                });

                // MoveMediaTask reads only mAdapter, so the other fields stay null.
                final Params moveParams = new Params();
                moveParams.mAdapter = mCameraAdapter;
                moveTask.execute(moveParams);
            }
        });
        // The activity itself serves as the Context used to copy the bundled asset.
        resourcesTask.execute(this);
    }

    /**
     * AsyncTask that runs an optional Runnable once its result is delivered; a task with no
     * continuation ends the chain there.
     */
    private static abstract class ContinuationTask<Args, Progress, Result>
            extends AsyncTask<Args, Progress, Result> {
        private Runnable theNext;

        public void setContinuation(Runnable next) {
            this.theNext = next;
        }

        @Override
        protected void onPostExecute(Result result) {
            // Not reached when a task is cancelled, since AsyncTask then calls onCancelled instead
            // of onPostExecute.
            if (theNext != null) {
                theNext.run();
            }
        }
    }

    /**
     * Non-static inner class carrying the arguments for either task; each task reads only the
     * fields it needs.
     */
    private class Params {
        public CameraAdapterIntf mAdapter;
        public MediaItemDatabaseIntf mDatabase;
        public CcamIocContainer mIocContainer;
    }

    private static class MoveMediaTask extends ContinuationTask<Params, Void, Void> {

        @Override
        protected Void doInBackground(Params... param) {

            final CameraAdapterIntf adapter = param[0].mAdapter;


            // Media is moved from DCIM/ConnectedCAM to Pictures/ConnectedCAM on shared external
            // storage.
            final File dcimParent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());

            final File dcimPath = new File(dcimParent.getAbsolutePath() + "/ConnectedCAM");
            final File picturesParent =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            final File photoPath = new File(picturesParent.getAbsolutePath() + "/ConnectedCAM");

            // Creates only the Pictures folder itself, and the result of mkdir is not checked.
            if (!picturesParent.exists()) {
                picturesParent.mkdir();
            }
            // The move runs only when the old folder exists and the new one does not, so it never
            // merges into an existing folder, and once done it is not repeated.
            if (dcimPath.exists() && !photoPath.exists()) {
                // Listed before the move so the old paths are still known when they are removed
                // from the gallery.
                final File[] oldFiles = dcimPath.listFiles();

                try {
                    // A failed move is printed, and the gallery updates below are skipped.
                    FileUtils.moveDirectory(dcimPath, photoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // Fix the URI references by removing old references and adding new ones.
                if (oldFiles != null) {
                    for (File oldFile : oldFiles) {
                        // The flag is true for the old paths and false for the new ones below.
                        LocalMediaUtils.notifyGallery(oldFile.getAbsolutePath(), true);
                    }

                    final File[] newFiles = photoPath.listFiles();
                    if (newFiles != null) {
                        for (File newFile : newFiles) {
                            LocalMediaUtils.notifyGallery(newFile.getAbsolutePath(), false);
                        }
                    }

                    // The adapter's local listing is refreshed only after both gallery passes have
                    // run.
                    adapter.refreshLocalMediaListing();
                }
            }
            return null;
        }
    }

    private static class InstallTestDataTask extends ContinuationTask<Params, Void, Void> {

        /**
         * Gathers photos from each direct subfolder through CollectPhotos; plain files at this top
         * level are skipped.
         */
        private List<PhotoIntf> CollectPhotoSetPhotos(File photoSetFolder) {
            List<PhotoIntf> photos = new ArrayList<PhotoIntf>();
            File[] files = photoSetFolder.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    List<PhotoIntf> subPhotos = CollectPhotos(f);
                    if (subPhotos != null) {
                        photos.addAll(subPhotos);
                    }
                }
            }

            return photos;
        }
        private List<PhotoIntf> CollectPhotos(File photoSetFolder) {

            File[] photoFiles = photoSetFolder.listFiles();

            List<PhotoIntf> photos = new ArrayList<PhotoIntf>();
            for (File f : photoFiles) {
                if (com.garmin.android.apps.connectedcam.util.FileUtils.isPhotoFile(f)) {
                    // Builds one Photo for each file that isPhotoFile accepts, with a new GUID;
                    // the absolute path is passed twice and the numeric fields are zero.
                    photos.add(new Photo(Guid.createGuid(), f.getName(), 0L, f.getAbsolutePath(), f.getAbsolutePath(), "HASH", new LocalPhotoMetadata(f.getAbsolutePath()), false, 0.0, 0.0));
                }
            }

            return photos;
        }

        @Override
        protected Void doInBackground(Params... testDataPathParam) {
            // Does no work, so its continuation, the permission step, runs right after the media
            // move.
            return null;
        }

        /**
         * Copies a log file and an optional telemetry file into the raw movies folder, makes a
         * thumbnail and writes metadata. It returns null when the source is not a file, when the
         * folder can't be made, or when a copy throws.
         */
        private RawMovieIntf createRawMovieFiles(File devLogFile, Optional<File> telemetryLogFile, String movieId, CcamIocContainer iocContainer) {
            if (devLogFile.isFile() && devLogFile.exists()) {
                File rawMoviePath;
                String rawMoviesFilePath = FilePathUtils.getRawMoviesFilePath();
                rawMoviePath = new File(rawMoviesFilePath);

                // Carries on when the folder already exists or mkdirs creates it.
                if (!(rawMoviePath.exists() || rawMoviePath.mkdirs())) {
                    return null;
                }

                try {
                    File rawMovieFile = new File(rawMoviePath + File.separator + devLogFile.getName());
                    // Read from the target path before the copy: if no file is there yet,
                    // lastModified gives 0, so the timestamp is 0.
                    double movieCaptureTimestamp = new Date(rawMovieFile.lastModified()).getTime();

                    com.garmin.android.lib.base.FileUtils.copyFile(devLogFile, rawMovieFile);
                    File rawTelemetryFile = null;
                    if (telemetryLogFile.isPresent()) {
                        rawTelemetryFile = new File(rawMoviePath + File.separator + telemetryLogFile.get().getName());
                        com.garmin.android.lib.base.FileUtils.copyFile(telemetryLogFile.get(), rawTelemetryFile);
                    }

                    String thumbnailPath = ThumbnailUtils.getRawMovieThumbnailPathById(movieId);

                    ThumbnailUtils.createMainThumbnail(rawMovieFile.getAbsolutePath(), thumbnailPath);
                    // The telemetry path is null when no telemetry file was given.
                    RawMovie movie = RawMovie.createRawMovie(movieId, devLogFile.getName(), rawMovieFile.getAbsolutePath(), thumbnailPath, rawTelemetryFile != null ? rawTelemetryFile.getAbsolutePath() : null, movieCaptureTimestamp, "FakeDeviceId", "FakeDeviceItemId", 0.0, 0.0, 0);
                    SerializeUtils.writeRawMovieMetaData(movie, FilePathUtils.getRawMovieMetadataFilePath(movieId));
                    return movie;
                } catch (IOException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    private static class InstallResourcesTask extends ContinuationTask<Context, Void, Void> {
        private static final String TAG = "InstallResources";

        @Override
        protected Void doInBackground(Context... contextParam) {
            final Context context = contextParam[0];

            // Removes any earlier resource folder so the zip unpacks into an empty one; a failed
            // delete is only logged.
            final File resourceFolder = new File(FileSystem.getAppNeutralResourcePath());
            if (resourceFolder.exists()) {
                try {
                    FileUtils.deleteDirectory(resourceFolder);
                } catch (IOException e) {
                    Logger.e(TAG, "Failed to delete directory: " + e);
                }
            }

            // mkdirs returns false if the folder is still there after a failed delete, and then
            // the task stops without unpacking.
            if (!resourceFolder.mkdirs()) {
                Logger.e(TAG, "Cant make dirs to: " + resourceFolder);
                return null;
            }

            final File resourcesZip = new File(resourceFolder, "Resources.zip");
            // Copies the bundled asset into the folder, then unpacks it in the same folder.
            com.garmin.android.lib.base.FileUtils.copyAssetFile(context, "Resources.zip", resourcesZip.getAbsolutePath());
            com.garmin.android.lib.base.FileUtils.unzipFile(resourcesZip, resourceFolder);

            // Delete the zip after it has been de-compressed.
            if (resourcesZip.exists() && !resourcesZip.delete()) {
                Logger.e(TAG, "Failed to delete file " + resourcesZip);
            }
            return null;
        }
    }
}
