package com.garmin.android.lib.base;

/**
 * Facts about the device's processor.
 */
public class CpuUtils {

    /**
     * The number of processor cores the runtime can use, at least 1.
     */
    public static int lookupNumCores() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
