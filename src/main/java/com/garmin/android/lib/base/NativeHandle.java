package com.garmin.android.lib.base;

/**
 * A Java object that wraps a native object, reached through its handle.
 */
public abstract class NativeHandle {

    /**
     * The handle of the wrapped native object; zero when there is none.
     */
    public abstract long getNativeHandle();
}
