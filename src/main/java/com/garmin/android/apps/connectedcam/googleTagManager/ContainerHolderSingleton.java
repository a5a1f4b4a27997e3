package com.garmin.android.apps.connectedcam.googleTagManager;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container holder that GtmUtil loads, so its refresh task can reach it.
 */
public class ContainerHolderSingleton {
    private static ContainerHolder sContainerHolder;

    private ContainerHolderSingleton() {
    }

    public static ContainerHolder getContainerHolder() {
        return sContainerHolder;
    }

    public static void setContainerHolder(ContainerHolder containerHolder) {
        sContainerHolder = containerHolder;
    }
}
