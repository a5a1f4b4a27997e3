/*
 * Resolves a project from a string id stored under a key, looking first in the arguments bundle
 * and then in the intent bundle, and fetches the project from the media database. Every way of
 * failing ends in IllegalArgumentException, so the result is never null.
 */
package com.garmin.android.apps.connectedcam.util;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.ProjectIntf;

public class ProjectParamUtils
{
    // requires ProjectIntf, throws IllegalArgumentException if cannot be found
    public static
    @NonNull
    ProjectIntf ExtractProjectFromBundle(@Nullable Bundle argsBundle, @Nullable Bundle intentBundle, @NonNull String key, @NonNull MediaItemDatabaseIntf dbIntf)
            throws IllegalArgumentException
    {
        ProjectIntf result = null;
        String value = null;

        // check arguments bundle
        if ((argsBundle != null) && argsBundle.containsKey(key)) {
            // The arguments bundle wins. If it has the key, the intent bundle is not checked, even
            // when the stored value there is null or empty.
            value = argsBundle.getString(key);
        }
        else if ((intentBundle != null) && intentBundle.containsKey(key)) {
            value = intentBundle.getString(key);
        }

        // check value and resolve with database
        if ((value != null) && (value.isEmpty() == false)) {
            // restore with database
            result = dbIntf.getProject(value);
        }

        // A missing key, a null or empty id, or a database miss all end here.
        if (result == null) {
            throw new IllegalArgumentException();
        }

        return result;
    }
}
