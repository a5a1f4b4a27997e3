/*
 * Checks the text of the auto-share notification as share results reach MainActivity. share() does
 * what a finished share does: it adds a history row and sends the database-update broadcast, then
 * idles the main looper and reads the notification's text. Counts build up across calls after
 * clearAllShareCnt resets them, and each settings switch decides which count the text shows.
 */
package com.garmin.android.apps.connectedcam.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each share result MainActivity hears of updates the auto-share notification. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** What AutoSharingService does after each share. */
    private String share(boolean succeeded) {
        // Adds a history row stamped with the current time, with the success flag taken from the
        // argument.
        app.getContentResolver().insert(ShareHistoryContentProvider.URI,
                ShareHistoryContentProvider.getInsertContentValue(System.currentTimeMillis(), "/PHOTO1.JPG", true, succeeded, 1));
        // setPackage limits the broadcast to this app's receivers, and idling delivers it to
        // MainActivity before the notification is read.
        app.sendBroadcast(new Intent(ShareHistoryContentProvider.BROADCAST_INTENT_SHARE_HISTORY_DB_UPDATE).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(PushNotification.NOTIFY_ID_AUTOSHARE);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void shareResultsAreCountedInTheNotification() {
        SettingsManager.saveNotificationShareSuccessIsEnable(app, true);
        SettingsManager.saveNotificationShareErrorIsEnable(app, true);
        PushNotification.AutoShare.clearAllShareCnt(); // as opening the notification does
        // The built MainActivity is what hears the broadcast, so it must exist before share() is
        // called.
        Robolectric.buildActivity(MainActivity.class).setup();

        // One success gives "Shared: 1", and a failure then gives "Shared: 1  Failed: 1". With
        // success notifications off, a second failure shows only "Failed: 2": the success count is
        // hidden while the failures keep adding up.
        assertEquals("Shared: 1", share(true));
        assertEquals("Shared: 1  Failed: 1", share(false));
        SettingsManager.saveNotificationShareSuccessIsEnable(app, false);
        assertEquals("Failed: 2", share(false));
    }
}
