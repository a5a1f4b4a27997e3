/*
 * Holds a process-wide Context and, through it, reports whether the current process's name ends
 * with "cellular_process".
 */
package com.garmin.android.lib.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class BaseContext {
    private static Context sContext;
    private static String sCurrentProcName = "";

    public static void setContext(Context context) { sContext = context; }
    public static Context getContext() { return sContext; }

    public static boolean isCellularProcess() {
        // An empty name means no lookup yet; if no running process matches this pid, the name
        // stays empty and the scan repeats on the next call.
        if (sCurrentProcName.length() == 0) {
            // cache the current process name
            int pid = Process.myPid();
            // Requires setContext to have been called first.
            ActivityManager manager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    sCurrentProcName = processInfo.processName;
                    break;
                }
            }
        }
        return sCurrentProcName.endsWith("cellular_process");
    }
}
