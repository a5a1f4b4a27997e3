/*
 * Asks native code which device ids a project needs for export; non-native projects and a null
 * native result both yield an empty list.
 */
package com.garmin.android.lib.video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectUtils {

    public static List<String> getDeviceIdsNeededForExport(ProjectIntf project) {
        if (project instanceof Project) {
            String[] deviceIds = getDeviceIdsNeededForExport(((Project) project).getNativeHandle());
            if (null != deviceIds) {
                // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add
                // to it, unlike the empty ArrayList returned on the other paths.
                return Arrays.asList(deviceIds);
            } else {
                return new ArrayList<String>();
            }
        }
        else {
            return new ArrayList<String>();
        }
    }

    private static native String[] getDeviceIdsNeededForExport(long nativeHandle);

}
