/*
 * Posts work through one static Handler created by init; since Handler() binds to the calling
 * thread's Looper, init must run on the UI thread before any post, otherwise sHandler is null. The
 * NativeRunnable variants close the runnable after it runs.
 */
package com.garmin.android.lib.base;

import android.os.Handler;

import java.io.IOException;

public class AsyncTaskHelper {
    private static Handler sHandler;

    public static void init() {
        sHandler = new Handler();
    }

    public static void runOnUiThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void runOnUiThread(final NativeRunnable aRunnable) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                aRunnable.run();
                // close is skipped if run throws, and an IOException from close is swallowed.
                try {
                    aRunnable.close();
                } catch (IOException e) {
                    //ignored
                }
            }
        });
    }

    public static void runOnUiThreadDelayed(final NativeRunnable aRunnable, int delayMS) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aRunnable.run();
                try {
                    aRunnable.close();
                } catch (IOException e) {
                    //ignored
                }
            }
        }, delayMS);
    }
}
