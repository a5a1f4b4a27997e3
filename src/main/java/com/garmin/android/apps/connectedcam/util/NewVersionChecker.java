/*
 * Compares the version code stored by SettingsManager with the installed package's versionCode,
 * once, in the constructor. It records whether the app counts as new overall, new in major version
 * or new in minor version. The stored value is overwritten whenever a new version is detected.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class NewVersionChecker {

    private final Context mContext;

    private boolean mIsNewVersion = false;
    private boolean mIsNewMajorVersion = false;
    private boolean mIsNewMinorVersion = false;

    public boolean isNewVersion() {
        return mIsNewVersion;
    }

    /**
     * @return true if minor version changed or new
     */
    public boolean isNewMinorVersion() {
        return mIsNewMinorVersion;
    }

    /**
     * @return true if major version changed or new
     */
    public boolean isNewMajorVersion() {
        return mIsNewMajorVersion;
    }

    public NewVersionChecker(final Context context) {
        mContext = context;

        int storedVersion = SettingsManager.getCurrentVersion(mContext);
        // Stays MIN_VALUE if the package lookup fails; then only a stored value below 0 or below
        // 20000 triggers the update.
        int currentVersion = Integer.MIN_VALUE;
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            currentVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        if (storedVersion < 0 || storedVersion < currentVersion || storedVersion < 20000) {
            SettingsManager.setCurrentVersion(mContext, currentVersion);
            mIsNewVersion = true;

            if (storedVersion < 0 || storedVersion < 20000) {
                mIsNewMajorVersion = true;
                mIsNewMinorVersion = true;
            } else {
                // Major is the code divided by 1000000 and minor the next digit, so 2150000 is
                // major 2, minor 1. The two parts are compared separately, so going from 2150000
                // to 3010000 sets major but not minor.
                int storedMajorVersion = storedVersion / 1000000;
                int storedMinorVersion = (storedVersion - storedMajorVersion*1000000) / 100000;
                int currentMajorVersion = currentVersion / 1000000;
                int currentMinorVersion = (currentVersion - currentMajorVersion*1000000) / 100000;

                mIsNewMajorVersion = storedMajorVersion < currentMajorVersion;
                mIsNewMinorVersion = storedMinorVersion < currentMinorVersion;
            }
        }
    }
}
