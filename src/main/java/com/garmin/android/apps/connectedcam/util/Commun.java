package com.garmin.android.apps.connectedcam.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garmin.android.lib.base.BaseContext;

/**
 * Keys the network tasks share. The maps key is the one the app's manifest declares for the maps
 * services (meta-data com.google.android.geo.API_KEY), empty when it declares none.
 */
public class Commun {
    private static final String MAPS_KEY = "com.google.android.geo.API_KEY";

    public String getKey() {
        try {
            ApplicationInfo info = BaseContext.getContext().getPackageManager().getApplicationInfo(
                    BaseContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString(MAPS_KEY) != null) {
                return metaData.getString(MAPS_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
