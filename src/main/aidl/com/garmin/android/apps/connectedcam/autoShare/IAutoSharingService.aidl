package com.garmin.android.apps.connectedcam.autoShare;

/**
 * What the main process asks of AutoSharingService: Google tags recorded on the service's side,
 * the e-mail login state ("1" when logged in) and stopping the service.
 */
interface IAutoSharingService {
    void recordOnCellularProcess(String category, String action, String actionLabel);
    void recordScreenOnCellularProcess(String screen);
    String isEmailLogin();
    void stopService();
}
