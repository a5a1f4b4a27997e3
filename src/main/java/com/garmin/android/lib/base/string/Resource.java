package com.garmin.android.lib.base.string;

import android.content.Context;
import android.content.res.Resources.NotFoundException;

import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.base.Resources;
import com.garmin.android.lib.base.system.Logger;

/**
 * <p>
 * Wrapper class to help with string resource lookup via id.
 * </p>
 */
public class Resource {
    /**
     * Look up the string resource based on key.
     * 
     * @param context
     *            the context in which to resolve this resource
     * @param key
     *            the key to lookup and obtain the string resource
     * @return a String holding the resource if found or the key if no string resource found.
     */
    public static String getStringResource(Context context, String key) {
        // The key itself is the fallback, so an unresolved "app_name" comes back as "app_name".
        String stringResource = key;
        Integer stringResId = Resources.getStringResourceId(context, key);
        // Get the id to see if there is even one
        if (stringResId == null) {
            return stringResource;
        }

        try {
            // Lookup can still fail here; it is logged and the key is returned.
            stringResource = context.getString(stringResId);
        } catch (NotFoundException e) {
            Logger.e( "Resources", "Could not find resource with id" + stringResource, e );
        }
        return stringResource;
    }

    /**
     * Look up the string resource based on key.
     * 
     * @param key
     *            the key to lookup and obtain the string resource
     * @return a String holding the resource if found or the key if no string resource found.
     */
    public static String getStringResource(String key) {
        Context appContext = BaseContext.getContext();
        // Fails early with a clear message when BaseContext has not been set.
        if (appContext == null) {
            throw new IllegalArgumentException("BaseContext must be set before called getStringResource");
        }
        return getStringResource(appContext, key);
    }
}
