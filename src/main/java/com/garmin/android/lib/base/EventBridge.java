/*
 * Posts an event to the default EventBus only when a subscriber exists for its class.
 */
package com.garmin.android.lib.base;

import de.greenrobot.event.EventBus;

public class EventBridge {
    public static void fireEvent(Object event) {
        if (EventBus.getDefault().hasSubscriberForEvent(event.getClass())) {
            EventBus.getDefault().post(event);
        }
    }
}
