/*
 * Sets up the process-wide runtime when the app starts and tracks whether any of its activities is
 * in the foreground. onCreate starts crash reporting, native libraries, settings and file-system
 * paths, then calls super.onCreate; only after that does it read the injected fields to load the
 * media database, register Wi-Fi status and start the update service. The lifecycle callbacks
 * drive the static sIsAppOpen flag: the first resume marks the app open, and each pause schedules
 * onApplicationClosed 500 ms later, which the next resume cancels. Destroying MainActivity stops
 * the update service and ends the process.
 */
package com.garmin.android.apps.connectedcam.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.about.GlideLicense;
import com.garmin.android.apps.connectedcam.appWidget.UpdateService;
import com.garmin.android.apps.connectedcam.camera.CameraModule;
import com.garmin.android.apps.connectedcam.camera.network.NetworkModule;
import com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingApplication;
import com.garmin.android.apps.connectedcam.events.ApplicationPausedEvent;
import com.garmin.android.apps.connectedcam.media.MediaDownloadingManagerModule;
import com.garmin.android.apps.connectedcam.rawmovie.DatabaseModule;
import com.garmin.android.apps.connectedcam.util.NewVersionCheckerModule;
import com.garmin.android.lib.base.AppMetaData;
import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.base.CpuUtils;
import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.base.Settings;
import com.garmin.android.lib.base.system.AndroidOS;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.leakcanary.RefWatcher;

import de.greenrobot.event.EventBus;
import de.psdev.licensesdialog.LicenseResolver;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import net.danlew.android.joda.JodaTimeAndroid;

public class CcamApplication extends DaggerInjectingApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "CcamApplication";

    /**
     * True from the closed-to-open step in onActivityResumed until onApplicationClosed clears it;
     * readable from anywhere through isAppOpen.
     */
    public static boolean sIsAppOpen;
    private static boolean sIsPassenger;
    private static boolean sIsRepairOpen;
    /**
     * Stays 1 unless onCreate reaches CpuUtils.lookupNumCores, which it skips when an earlier step
     * in the same try block throws.
     */
    private static int sNumCores = 1;
    /**
     * Empty until onCreate fills it from lookupDeviceName, with the same skip rule as sNumCores.
     */
    private static String sDeviceName = "";
    /**
     * Created in onCreate on the main thread, so the delayed close runnable runs on the thread
     * that delivers the lifecycle callbacks.
     */
    private Handler mHandler;

    /**
     * The action and boolean extra of the broadcast sent on entering (true) or leaving (false) the
     * foreground; it is only sent outside the cellular process.
     */
    public final static String APP_FOREGROUND_INTENT = "connectedcam.AppInForeGround";
    public final static String APP_IS_FOREGROUND = "AppIsInForeGround";

    public static final String PRODUCT_FLAVOR_DS = "ds";


    private Intent mUpdateServiceIntent;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * One shared instance, so removeCallbacks in onActivityResumed cancels exactly the runnable
     * that onActivityPaused posted.
     */
    private final Runnable mApplicationEndedRunnable = new Runnable() {
        @Override
        public void run() {
            onApplicationClosed();
        }
    };

    /**
     * Holds the result of bindService, so onActivityDestroyed unbinds at most once and never
     * unbinds a failed bind.
     */
    private boolean mIsUpdateServiceBound = false;

    /**
     * Both callbacks only log; the binder handed in is not stored.
     */
    private ServiceConnection mUpdateConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.v(TAG, "onServiceDisconnected");
        }
    };

    /**
     * The three fields below are filled through CcamApplication$$InjectAdapter, and onCreate first
     * reads them after super.onCreate.
     */
    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    @Inject
    WifiConnectionStatusReceiver mWifiStatus;

    @Inject
    CameraAdapterIntf mCameraManager;

    public static int getNumCores() {
        return sNumCores;
    }

    public static String getDeviceName() {
        return sDeviceName;
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs as soon as the base context is attached, so classes in secondary
        // dex files can be loaded from onCreate on.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // A Firebase failure is printed and swallowed, so startup goes on without analytics or
        // crash reporting.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            FirebaseApp.initializeApp(this);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ApplicationInitHelper.initApplication(this);
            // Mark the application as closed before handing uncaught exceptions to the previous handler
            final Thread.UncaughtExceptionHandler theExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable e) {
                    // The finally block makes sure the previous handler still gets the exception
                    // even when onApplicationClosed itself throws.
                    try {
                        onApplicationClosed();

                    } finally {
                        theExceptionHandler.uncaughtException(thread, e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failure in this point and the steps below is not caught, unlike the wrapped blocks
        // around them.
        AsyncTaskHelper.init();
        mHandler = new Handler();
        BaseContext.setContext(getApplicationContext());

        Log.d("HDDHHH", "CPU : " + (Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]));
        Log.d("HDDH", "OSS : " + (System.getProperty("os.arch")));

        // An UnsatisfiedLinkError stops at the first library that fails, so every library after it
        // in the list stays unloaded while startup continues.
        try {
            System.loadLibrary("jsoncpp");
            System.loadLibrary("avutil");
            System.loadLibrary("swresample");
            System.loadLibrary("avcodec");
            System.loadLibrary("avresample");
            System.loadLibrary("avformat");
            System.loadLibrary("swscale");
            System.loadLibrary("avfilter");
            System.loadLibrary("connectedcam");
        } catch (final UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (MissingLibraryException e) {
            Log.d("JFYR", "ERRR : " + e.getMessage());
            e.printStackTrace();
            e.getCause();
        }


        // Settings gets the application context before the metadata lookup and path setup that
        // follow.
        InitializeSettings();
        InitializeAppMetaData();

        Log.e(TAG, "Verbose : 2");

        try {
            // Resources and Data sit under the internal files directory; for example, a files
            // directory of /data/x/files gives /data/x/files/Resources and /data/x/files/Data.
            FileSystem.setAppNeutralResourcePath(getFilesDir().getAbsolutePath()
                    + File.separator + "Resources");
            FileSystem.setAppDataPath(getFilesDir().getAbsolutePath() + File.separator
                    + "Data");

            // getExternalFilesDir returns null when external storage is unavailable; in that case
            // Documents falls back to the internal files directory.
            File outputDirectory = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (outputDirectory != null) {
                FileSystem.setUserDocumentsPath(outputDirectory.getAbsolutePath()
                        + File.separator + "Documents");
            } else {
                Log.e(TAG, "External movies directory not available, falling back to internal");
                FileSystem.setUserDocumentsPath(getFilesDir() + File.separator + "Documents");
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            e.getMessage();
        }

        try {
            // The cache path uses the external cache directory when there is one, otherwise the
            // internal cache directory.
            File externalCacheDir = getExternalCacheDir();
            if (externalCacheDir != null) {
                FileSystem.setAppCachePath(externalCacheDir.getAbsolutePath());
            } else {
                Log.e(TAG, "External cache directory not available, falling back to internal cache");
                FileSystem.setAppCachePath(getCacheDir().getAbsolutePath());
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        try {

            // Reads back whichever Documents path was chosen above; a failed mkdirs is only
            // logged, and startup continues.
            File userDocumentsPath = new File(FileSystem.getUserDocumentsPath());
            if (!userDocumentsPath.exists()) {
                Log.e(TAG, "User documents path doesn't exist.");
                if (!userDocumentsPath.mkdirs()) {
                    Log.e(TAG, "Error creating user documents path.");
                }
            }

            FileSystem.setAppTempPath(getFilesDir().getAbsolutePath()
                    + File.separator + "Temp");

            AndroidOS.setAndroidSdkVersion(Build.VERSION.SDK_INT);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // Runs after native libraries, settings and paths are set; the injected fields below are
        // first read after this call.
        super.onCreate();
        try {
            // Any exception from here on skips the rest of this block. For example, if
            // loadDatabaseFromDisk throws, the core count, device name, lifecycle callbacks, Wi-Fi
            // registration, update service and Glide license are all skipped.
            mMediaItemDatabase.loadDatabaseFromDisk();
            JodaTimeAndroid.init(this);

            sNumCores = CpuUtils.lookupNumCores();
            sDeviceName = lookupDeviceName();

            // From here on the lifecycle callbacks below drive sIsAppOpen and the delayed close.
            registerActivityLifecycleCallbacks(this);

            // The cellular process never touches mWifiStatus; every other use in this class has
            // the same guard.
            if (!isCellularProcess()) {
                mWifiStatus.register(this);
            }

            // Start and bind to the update service during the application's lifetime.
            mUpdateServiceIntent = new Intent(this, UpdateService.class);
            // From API 26 the service is started with startForegroundService, and earlier versions
            // use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(mUpdateServiceIntent);
            } else {
                startService(mUpdateServiceIntent);
            }
            // BIND_AUTO_CREATE creates the service if it is not already running; the returned flag
            // decides whether onActivityDestroyed unbinds.
            mIsUpdateServiceBound = bindService(mUpdateServiceIntent, mUpdateConnection, Context
                    .BIND_AUTO_CREATE);

            // Inits the Glide License.
            LicenseResolver.registerLicense(new GlideLicense());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the products information
     */
    private void InitializeAppMetaData() {
        // Both package lookups come before any assignment, so if the package is not found every
        // AppMetaData field keeps its earlier value.
        try {

            Context appContext = getApplicationContext();
            PackageManager appPackageManager = appContext.getPackageManager();
            ApplicationInfo appInfo = appPackageManager.getApplicationInfo(appContext.getPackageName(), 0);
            PackageInfo pInfo = appPackageManager.getPackageInfo(appContext.getPackageName(), 0);

            AppMetaData.mProductName = (String) appPackageManager.getApplicationLabel(appInfo);

            AppMetaData.mVersion = pInfo.versionName;
            // The remaining fields come from string resources, not from the package manager.
            AppMetaData.mInternalName = appContext.getString(R.string.app_meta_data_internal_name);
            AppMetaData.mPartNumber = appContext.getString(R.string.app_meta_data_part_number);
            AppMetaData.mCopyright = appContext.getString(R.string.app_meta_data_copyright);
            AppMetaData.mBuildDate = appContext.getString(R.string.app_meta_data_build_date);
            AppMetaData.mBuildTime = appContext.getString(R.string.app_meta_data_build_time);
            AppMetaData.mBuildUserId = appContext.getString(R.string.app_meta_data_build_user_id);
            AppMetaData.mBuildType = appContext.getString(R.string.app_meta_data_build_type);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Configure the global shared preferences
     */
    private void InitializeSettings() {
        Settings.setContext(getApplicationContext());
    }

    /**
     * Runs 500 ms after a pause that no resume follows, or from the uncaught-exception handler
     * before the previous handler runs.
     */
    protected void onApplicationClosed() {

        //Send pause event to anyone listening
        EventBus.getDefault().post(new ApplicationPausedEvent());

        // Outside the cellular process it stops Wi-Fi polling and broadcasts the background state,
        // which mirrors what onActivityResumed starts.
        if (!isCellularProcess()) {
            mWifiStatus.stopPolling();
            Intent foregroundIntent = new Intent(APP_FOREGROUND_INTENT);
            foregroundIntent.putExtra(APP_IS_FOREGROUND, false);
            sendBroadcast(foregroundIntent);
        }

        //Set the application state as closed
        sIsAppOpen = false;
    }

    @Override
    protected List<Object> getModules() {
        // Adds this app's modules to the superclass list; an UnsatisfiedLinkError while building
        // one keeps only the modules added before it and drops the rest.
        List<Object> modules = super.getModules();
        try {

            modules.add(new DaggerApplicationModule(this));
            modules.add(new NewVersionCheckerModule());
            modules.add(new CcamIocContainerModule());
            modules.add(new DatabaseModule());
            modules.add(new NetworkModule());
            modules.add(new CameraModule());
            modules.add(new MediaDownloadingManagerModule());
        } catch (final UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return modules;
    }

    /**
     * Avoids repeating the maker when the model already starts with it, using a case-sensitive
     * match. For example, manufacturer "abc" with model "abc 10" gives "abc 10", while model "Z5"
     * gives "abc Z5".
     */
    private String lookupDeviceName() {
        String manufacturerModel = "";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            manufacturerModel = model;
        } else {
            manufacturerModel = manufacturer + " " + model;
        }
        return manufacturerModel;
    }

    /**
     * Lets the system choose the orientation on every Android version except 8.0.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedActivityState) {

        // Wi-Fi state is restored only while the app is not yet marked open, that is for an
        // activity created before the first resume, and only outside the cellular process.
        if (!sIsAppOpen && !isCellularProcess()) {
            mWifiStatus.restoreState(savedActivityState);
        }

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the closed-to-open step starts polling and broadcasts, so moving between activities
        // does not repeat them.
        if (!sIsAppOpen) {
            // Changing from closed to opened
            sIsAppOpen = true;

            if (!isCellularProcess()) {
                mWifiStatus.startPolling();
                Intent foregroundIntent = new Intent(APP_FOREGROUND_INTENT);
                foregroundIntent.putExtra(APP_IS_FOREGROUND, true);
                sendBroadcast(foregroundIntent);
            }
        }

        // Cancels a close posted by the previous pause. For example, activity A pauses and B
        // resumes within 500 ms, so the app never counts as closed.
        mHandler.removeCallbacks(mApplicationEndedRunnable);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The 500 ms delay lets the next activity's resume cancel the close when the user only
        // switches screens.
        mHandler.postDelayed(mApplicationEndedRunnable, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Wi-Fi state goes into each activity's bundle here and is read back in onActivityCreated.
        if (!isCellularProcess()) {
            mWifiStatus.saveState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only MainActivity's destruction tears anything down; other activities are ignored here.
        if (activity instanceof MainActivity) {
            // Unbind from the service.
            if (mIsUpdateServiceBound) {
                unbindService(mUpdateConnection);
                mIsUpdateServiceBound = false;
            }

            // Stop the service from running in the foreground.
            stopService(mUpdateServiceIntent);

            // Terminate the process shortly after the main activity is gone
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The exit runs one second after MainActivity is destroyed, whether or not
                    // other activities are still alive.
                    System.exit(0);
                }
            }, 1000);
        }
    }

    public static RefWatcher getRefWatcher() {
        // Returns what ApplicationInitHelper holds; initApplication is called on it in onCreate.
        return ApplicationInitHelper.getRefWatcher();
    }

    public static boolean isCellularProcess() {
        return BaseContext.isCellularProcess();
    }

    public static boolean isAppOpen() {
        return sIsAppOpen;
    }

    /**
     * The passenger and repair flags are plain statics that callers set and read; nothing in this
     * class reads them.
     */
    public static boolean isPassenger() {
        return sIsPassenger;
    }

    public static void setPassenger(boolean isPassenger) {
        sIsPassenger = isPassenger;
    }

    public static boolean isRepairOpen() {
        return sIsRepairOpen;
    }

    public static void setRepairOpen(boolean sIsRepairOpen) {
        CcamApplication.sIsRepairOpen = sIsRepairOpen;
    }
}
