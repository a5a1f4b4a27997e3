package com.garmin.android.lib.base;

import android.content.Context;

import com.garmin.android.lib.base.system.Logger;

/**
 * <p>
 * Wrapper class to help with resource lookup via id.
 * </p>
 */
public class Resources {
    /**
     * Look up the resource id for the given type and key.
     * 
     * @param context
     *            the context in which to resolve this resource
     * @param typeName
     *            the type of resource to query
     * @param key
     *            the actual resource name
     * @return an Integer holding the resource id if found or null otherwise
     */
    public static Integer getResourceId(Context context, String typeName, String key) {
        // getIdentifier returns 0 when nothing matches; only this app's package is searched.
        Integer id = context.getResources().getIdentifier(key, typeName, context.getPackageName());

        // If nothing found, just return null and log the issue
        if (id == 0) {
            Logger.e("Resources", "No resource id found for key " + key + ", for type " + typeName);
            return null;
        } else {
            return id;
        }
    }

    /**
     * Look up the resource id for the given key.
     * 
     * @param context
     *            the context in which to resolve this string
     * @param key
     *            String resource key to look up
     * @return an Integer holding the resource id if found or null otherwise
     */
    public static Integer getStringResourceId(Context context, String key) {
        // "string" is the resource type name used by getIdentifier, as in R.string.
        return getResourceId(context, "string", key);
    }

    /**
     * Look up the resource id for the given key.
     * 
     * @param context
     *            the context in which to resolve this image
     * @param key
     *            the String resource key to look up the image by
     * @return an integer holding the resource id if found or null otherwise
     */
    public static Integer getImageResourceId(Context context, String key) {
        // "drawable" is the resource type name used by getIdentifier, as in R.drawable.
        return getResourceId(context, "drawable", key);
    }
}
