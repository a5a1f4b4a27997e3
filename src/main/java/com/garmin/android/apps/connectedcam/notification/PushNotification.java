/*
 * Posts status-bar notifications for recorded incident videos and for auto-share results, gated by
 * the user's notification settings in SettingsManager. Callers update the static counters in
 * Incident and AutoShare and then call a push method, which reads those counters to decide whether
 * to post and what to say. Each notification opens targetClass with an extra naming which kind it
 * was. Each kind reuses one fixed notification id, so a new post of the same kind replaces the one
 * already shown.
 */
package com.garmin.android.apps.connectedcam.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

public class PushNotification {
    /**
     * These ids serve both as the notify id and as the NOTIFY_ID extra value in the launched
     * intent.
     */
    public static final int NOTIFY_ID_AUTOSHARE = 1;
    public static final int NOTIFY_ID_INCIDENT = 2;
    public static final int NOTIFY_ID_BACKGROUND_SERVICE = 3;
    public static final String NOTIFY_ID = "notification_id";
    /**
     * One channel is shared by both kinds; it is created on the first post, at high importance.
     */
    public static final String NOTIFY_CHANNEL_ID = "notification_channel_id";

    /**
     * Process-wide counters held in static fields, lost when the process ends. Nothing in this class
     * resets the incident count.
     */
    public static class Incident {
        private static int mIncidentCnt = 0;
        private static String mIncidentId = "";

        public static void incrementIncidentCnt() {
            ++mIncidentCnt;
        }

        public static int getIncidentCnt() {
            return mIncidentCnt;
        }

        /**
         * Holds only the last id set; the incident notification sends it as the media_id extra.
         */
        public static void setIncidentId(String incidentId){
            mIncidentId = incidentId;
        }

        public static String getIncidentId(){
            return mIncidentId;
        }
    }

    /**
     * Static success and failure counts of auto-share, kept until clearAllShareCnt or process end;
     * they feed the text of the auto-share notification.
     */
    public static class AutoShare {
        private static int mShareSuccessCnt = 0;
        private static int mShareFailCnt = 0;

        public static void incrementShareSuccessCnt() {
            ++mShareSuccessCnt;
        }

        public static void incrementShareFailCnt() {
            ++mShareFailCnt;
        }

        public static int getShareSuccessCnt() {
            return mShareSuccessCnt;
        }

        public static int getShareFailCnt() {
            return mShareFailCnt;
        }

        /**
         * Resets both counts together, so the next auto-share notification reports only results
         * counted afterwards.
         */
        public static void clearAllShareCnt(){
            mShareSuccessCnt = 0;
            mShareFailCnt= 0;
        }
    }

    public static void pushAutoShareNotification(Context context, Class<?> targetClass) {

        String message = "";

        // Posts only if at least one enabled kind has a nonzero count; otherwise returns. The
        // three branches below cover every remaining case, so message is always assigned. Example:
        // with both kinds enabled, 3 successes and 0 failures take the first branch, giving the
        // success string followed by " 3". With 3 and 2, the third branch joins both parts with
        // two spaces.
        if (SettingsManager.getNotificationShareSuccessIsEnable(context) && AutoShare.getShareSuccessCnt() != 0
                || (SettingsManager.getNotificationShareErrorIsEnable(context)) && AutoShare.getShareFailCnt() != 0) {

            if (SettingsManager.getNotificationShareSuccessIsEnable(context) && AutoShare.getShareSuccessCnt() != 0
                    && (!SettingsManager.getNotificationShareErrorIsEnable(context) || AutoShare.getShareFailCnt() == 0)) {
                // send auto-share success notification

                message = context.getText(R.string.cc_notification_autoshare_content_1).toString() + " " + AutoShare.getShareSuccessCnt();

            } else if ((!SettingsManager.getNotificationShareSuccessIsEnable(context) || AutoShare.getShareSuccessCnt() == 0) && SettingsManager.getNotificationShareErrorIsEnable(context) && AutoShare.getShareFailCnt() != 0) {
                // send auto-share error notification

                message = context.getText(R.string.cc_notification_autoshare_content_2).toString() + " " + AutoShare.getShareFailCnt();

            } else if (SettingsManager.getNotificationShareSuccessIsEnable(context) && SettingsManager.getNotificationShareErrorIsEnable(context) && AutoShare.getShareSuccessCnt() != 0 && AutoShare.getShareFailCnt() != 0) {
                // send auto-share result notification

                message = context.getText(R.string.cc_notification_autoshare_content_1).toString() + " " + AutoShare.getShareSuccessCnt() + "  " +
                        context.getText(R.string.cc_notification_autoshare_content_2).toString() + " " + AutoShare.getShareFailCnt();

            }

        } else return;

        // The launched screen can tell this notification from an incident one by the NOTIFY_ID
        // extra.
        Intent notificationIntent = new Intent(context, targetClass);
        notificationIntent.putExtra(NOTIFY_ID, NOTIFY_ID_AUTOSHARE);

        // The request code is the current time truncated to int, so successive posts get separate
        // pending intents rather than rewriting one another's extras; FLAG_UPDATE_CURRENT applies
        // if a code repeats.
        PendingIntent intent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build the notification
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification_alert)            // the status icon
                .setContentTitle(context.getText(R.string.cc_notification_autoshare_title))                  // the label of the entry
                .setAutoCancel(true)
                .setContentText(message)                                // the contents of the entry
                .setContentIntent(intent);                              // The intent to send when the entry is clicked
        // Android O and later require a channel; it is created once and found again on later
        // calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(PushNotification.NOTIFY_CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(new NotificationChannel(PushNotification.NOTIFY_CHANNEL_ID,
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH));
            }
            builder.setChannelId(PushNotification.NOTIFY_CHANNEL_ID);
        }

        // Send the notification to the system.
        notificationManager.notify(NOTIFY_ID_AUTOSHARE, builder.build());
    }

    public static void pushIncidentVideoNotification(Context context, Class<?> targetClass) {

        // Posts only when video notifications are enabled and at least one incident has been
        // counted since the process started.
        if (SettingsManager.getNotificationVideoIsEnable(context) && Incident.getIncidentCnt() != 0) {

            Intent notificationIntent = new Intent(context, targetClass);
            notificationIntent.putExtra(NOTIFY_ID, NOTIFY_ID_INCIDENT);
            // Carries the most recent incident id to the target screen as media_id.
            notificationIntent.putExtra("media_id", Incident.getIncidentId());

            PendingIntent intent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String message = context.getText(R.string.cc_notification_incident_content).toString();
            // Build the notification
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.notification_alert)            // the status icon
                    .setContentTitle(context.getText(R.string.cc_notification_incident_title))                  // the label of the entry
                    .setAutoCancel(true)
                    .setContentText(message)                                // the contents of the entry
                    .setContentIntent(intent);                              // The intent to send when the entry is clicked
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(PushNotification.NOTIFY_CHANNEL_ID) == null) {
                    notificationManager.createNotificationChannel(new NotificationChannel(PushNotification.NOTIFY_CHANNEL_ID,
                            context.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH));
                }
                builder.setChannelId(PushNotification.NOTIFY_CHANNEL_ID);
            }

            // Send the notification to the system.
            notificationManager.notify(NOTIFY_ID_INCIDENT, builder.build());
        }

    }
}
