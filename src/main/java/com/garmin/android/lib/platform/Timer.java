package com.garmin.android.lib.platform;

import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.base.NativeRunnable;
import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Timer that invokes its Runnable on the UI thread when it expires.
 */
public class Timer implements Closeable {
    private static final String TAG = "Timer";

    /**
     * Callback that will be called when the timer expires
     */
    private Runnable mCallback;

    /**
     * ScheduledFuture instance that will allow the timer to be cancelled
     */
    private ScheduledFuture<?> mFuture;

    /**
     * ScheduledExecutorService instance that will be used to 'run' the timer
     */
    private final ScheduledExecutorService mScheduledExecutorService =
            Executors.newScheduledThreadPool(1);

    /**
     * Starts the timer.
     *
     * @param msec     the number of milliseconds that you require to
     *                 wait until you call the runnable.
     * @param periodic true if the timer should be periodically called the runnable or
     *                 false if it should only be called once.
     * @param callback the runnable to call after the timeout
     */
    public void startTimer(long msec, boolean periodic, Runnable callback) {

        stopTimer();

        // The scheduled runnable reads this field when it runs, so a later startTimer also changes
        // the callback seen by an earlier schedule that is already running.
        mCallback = callback;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AsyncTaskHelper.runOnUiThread(mCallback);
            }
        };

        if (!periodic) {
            mFuture = mScheduledExecutorService.schedule(runnable, msec, TimeUnit.MILLISECONDS);

        } else {
            // The first run comes after msec, then every msec after that. scheduleAtFixedRate
            // throws IllegalArgumentException for msec <= 0, while schedule with 0 fires at once.
            mFuture = mScheduledExecutorService.scheduleAtFixedRate(runnable, msec, msec,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops the timer.
     */
    public void stopTimer() {
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }

    /**
     * Is the timer running
     *
     * @return True if running
     */
    public boolean isRunning() {
        // False before the first start. A one-shot timer becomes done after firing or cancel; a
        // periodic one stays running until cancelled.
        return mFuture != null && !mFuture.isDone();
    }

    @Override
    public void close() throws IOException {
        if (mCallback != null && mCallback instanceof NativeRunnable) {
            try {
                ((NativeRunnable) mCallback).close();
            } catch (IOException e) {
                // Closing down, we try not to crash
            }
        }
        // After shutdownNow the executor rejects new schedules, so a closed Timer cannot be
        // started again. close waits up to 1000 ms for a running task to end.
        mScheduledExecutorService.shutdownNow();
        try {
            mScheduledExecutorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.e(TAG, "Timer failed to stop in 1000 ms: " + e);
        }
    }
}
