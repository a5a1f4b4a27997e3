/*
 * Carries an incident id and logs it at verbose level under the class's simple name when
 * constructed; it has no camera id.
 */
package com.garmin.android.lib.camera.events;

import android.util.Log;

public class CameraIncidentDetectedEvent{

    private static final String TAG = CameraIncidentDetectedEvent.class.getSimpleName();
    private String mIncidentId;


    public CameraIncidentDetectedEvent(String incidentId) {
        mIncidentId = incidentId;
        Log.v(TAG,"Camera Incident detected : " + incidentId );
    }

    public String getIncidentId() {
        return mIncidentId;
    }
}
