package com.garmin.android.apps.connectedcam.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment transactions shared by the screens.
 */
public class FragmentUtils {

    /**
     * Puts the fragment in the container in place of the one there, optionally on the back stack
     * so that back brings the previous one again.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                       boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
