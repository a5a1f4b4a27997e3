package com.garmin.android.lib.base.system;

/**
 * This class will forward all Exceptions to the wrapped handler, after some delay of 500ms. This allows Crashlytics
 * to have time to finish processing the parsed Exception.
 */
public class CrashlyticsExceptionHandlerWrapper implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mWrappedHandler;

    /**
     * Constructor
     * @param wrapped the handler to forward messages to
     */
    public CrashlyticsExceptionHandlerWrapper(Thread.UncaughtExceptionHandler wrapped) {
        if (wrapped == null) {
            throw new IllegalArgumentException("wrapped handler must not be null");
        }
        mWrappedHandler = wrapped;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Blocks the crashing thread for 500 ms before delegating. An interrupt only cuts the
            // wait short; the exception is still forwarded afterwards.
            Thread.sleep(500);
        } catch(InterruptedException ex) {
            // ignore
        }
        mWrappedHandler.uncaughtException(thread, throwable);
    }
}
