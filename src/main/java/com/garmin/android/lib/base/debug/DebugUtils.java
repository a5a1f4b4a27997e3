/*
 * Logs an Intent's action, component and each extra at verbose level under the caller's tag, one
 * line per extra key.
 */
package com.garmin.android.lib.base.debug;

import android.content.Intent;
import android.os.Bundle;

import com.garmin.android.lib.base.system.Logger;

import java.util.Set;

public class DebugUtils
{
    public static void debugIntent(Intent aIntent, String aLogTag)
    {
        Logger.v(aLogTag, "action: " + aIntent.getAction());
        Logger.v(aLogTag, "component: " + aIntent.getComponent());
        Bundle extras = aIntent.getExtras();
        // getExtras returns null when the intent carries no extras, so that case logs a single
        // note instead.
        if (extras != null)
        {
            Set<String> keys = extras.keySet();
            for (final String currentKey : keys)
            {
                Logger.v(aLogTag, "key [" + currentKey + "]: " + extras.get(currentKey));
            }
        } else
        {
            Logger.v(aLogTag, "no extras");
        }
    }
}
