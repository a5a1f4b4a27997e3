/*
 * Stores the app's settings in Android SharedPreferences through static getter and setter pairs,
 * and each call opens the named preferences file again. The values are spread over several files:
 * a general "settings" file, plus one file each for autoshare, email, twitter, facebook,
 * notifications, setup and photo sync. The class holds no state of its own, so a value written by
 * a setter is read back only by the getter that uses the same file name and key. Setters write
 * with apply, while the clear methods use commit. When a key is missing, each getter returns its
 * own fixed default.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

/**
 * Static helpers only, with no instance fields. Every method needs a Context to reach the
 * preference files, so a null context fails with a NullPointerException on the
 * getSharedPreferences call.
 */
public class SettingsManager {

    /**
     * Name of the general preferences file. The earlier accessors open it with MODE_PRIVATE, and
     * the location, dialog, feedback and app-open accessors open it with MODE_MULTI_PROCESS, so
     * both modes act on the same file.
     */
    private static final String SETTINGS_PREFS = "settings";
    private static final String IP_ADDRESS = "ipAddress";
    private static final String DOWNLOAD_WARNING = "downloadWarning";
    /**
     * The stored value is looked up by this exact string, so changing it makes getEulaAccepted
     * miss any value already saved and fall back to its default of false.
     */
    private static final String EULA_ACCEPTED = "eulaAccepted0";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    private static final String KEY_PREF_ANALYTICS_IN = "analytics_opt_in";
    private static final String PREF_CURRENT_VERSION = "current_version";
    private static final String PREF_PREVIOUS_VERSION = "previous_version";
    private static final String PREF_LEARNED_SWIPE_UP_TITLE_BAR = "learned_swipe_up_title_bar";
    private static final String PREF_LINKED_RECORDING = "linked_recording";

    /**
     * The last-location keys hold latitude and longitude as the raw long bits of a double, and the
     * time as a caller-supplied string.
     */
    private static final String LAST_LATITUDE = "last_latitude";
    private static final String LAST_LONGITUDE = "last_longitude";
    private static final String LAST_LOCATION_TIME = "last_location_time";

    /**
     * Key for a flag that only ever turns on, since setHideMediaFastestDownloadDialog writes true
     * and nothing here writes false.
     */
    private static final String HIDE_MEDIA_FASTEST_DOWNLOAD_DIALOG
            = "hide_media_fastest_download_dialog";


    public static final String KEY_PREF_TEMPERATURE_UNITS = "pref_temperature";
    public static final String KEY_PREF_MASS_UNITS = "pref_mass";
    public static final String KEY_PREF_VOLUME_UNITS = "pref_volume";
    public static final String KEY_PREF_ELEVATION_UNITS = "pref_elevation";
    public static final String KEY_PREF_SPEED_DISTANCE_UNITS = "pref_speed_distance";

    // Autoshare settings
    public static final String PREF_AUTOSHARE_ENABLE_SETTING = "pref_autoshare_enable_setting";
    /**
     * The success and failure counts live in the file whose name is PREF_AUTOSHARE_ENABLE_SETTING.
     * That constant is used as a file name, not as a key.
     */
    public static final String PREF_AUTOSHARE_INDICATOR_SUCCESS_CNT
            = "pref_autoshare_indicator_success_cnt";
    public static final String PREF_AUTOSHARE_INDICATOR_FAILED_CNT
            = "pref_autoshare_indicator_failed_cnt";

    /**
     * Key inside the autoshare file for the on/off flag, read with a default of false.
     */
    public static final String PREF_AUTOSHARE_ENABLE_SETTING_IS_ENABLE
            = "pref_autoshare_enable_setting_is_enable";

    // Email settings
    public static final String PREF_EMAIL_SETTING = "pref_email_setting";
    /**
     * Keys inside the file named by PREF_EMAIL_SETTING. All string values default to the empty
     * string and the account type defaults to -1.
     */
    public static final String PREF_EMAIL_SETTING_IS_ENABLE = "pref_email_setting_is_enable";
    public static final String PREF_EMAIL_SETTING_ADDR = "email_addr";
    public static final String PREF_EMAIL_SETTING_PWD = "email_pwd";
    /**
     * Held under its own key beside the password, and clearEmailPref removes the two together.
     */
    public static final String PREF_EMAIL_SETTING_PWD_KEY = "email_pwd_key";
    public static final String PREF_EMAIL_SETTING_MAILHOST = "email_mailhost";
    public static final String PREF_EMAIL_SETTING_PORT = "email_port";
    public static final String PREF_EMAIL_SETTING_SUBJECT = "email_subject";
    public static final String PREF_EMAIL_SETTING_SIGNATURE = "email_signature";
    public static final String PREF_EMAIL_SETTING_TO_LIST = "email_to_list";
    public static final String PREF_EMAIL_SETTING_ACCOUNT_TYPE = "email_account_type";

    // Twitter settings
    public static final String PREF_TWITTER_SETTING = "pref_twitter_setting";
    /**
     * Keys inside the file named by PREF_TWITTER_SETTING. clearTwitterPref removes the token,
     * secret and signature but leaves this flag.
     */
    public static final String PREF_TWITTER_SETTING_IS_ENABLE = "pref_twitter_setting_is_enable";
    public static final String PREF_TWITTER_SETTING_KEY_OAUTH_TOKEN = "twitter_oauth_token";
    public static final String PREF_TWITTER_SETTING_KEY_OAUTH_SECRET = "twitter_oauth_token_secret";
    public static final String PREF_TWITTER_SETTING_SIGNATURE = "twitter_signature";

    // Facebook settings
    public static final String PREF_FACEBOOK_SETTING = "pref_facebook_setting";
    /**
     * Keys inside the file named by PREF_FACEBOOK_SETTING.
     */
    public static final String PREF_FACEBOOK_SETTING_IS_ENABLE = "pref_facebook_setting_is_enable";
    public static final String PREF_FACEBOOK_SETTING_SIGNATURE = "facebook_signature";

    // notification settings
    public static final String PREF_NOTIFICATION_SETTING = "pref_notification_setting";
    /**
     * Three flags inside the notification file, each read with a default of false, so each event
     * stays off until its save method stores true.
     */
    public static final String PREF_NOTIFICATION_SETTING_EVENT_SHARE_SUCCESS_IS_ENABLE
     = "pref_notification_event_share_success_is_enable";
    public static final String PREF_NOTIFICATION_SETTING_EVENT_SHARE_ERROR_IS_ENABLE
     = "pref_notification_event_share_error_is_enable";
    public static final String PREF_NOTIFICATION_SETTING_EVENT_VIDEO_IS_ENABLE
     = "pref_notification_event_video_is_enable";

    // setup settings
    public static final String PREF_SETUP_SETTING = "pref_setup_setting";
    /**
     * Read with a default of true, so the first-time state holds until something stores false.
     */
    public static final String PREF_SETUP_SETTING_IS_FIRST_TIME_USE
     = "pref_setup_setting_is_first_time_use";

    // photo sync settings
    public static final String PREF_PHOTO_SYNC_SETTING = "pref_photo_sync_setting";
    /**
     * Long value in its own photo sync file. It reads as 0 when nothing has been stored.
     */
    public static final String PREF_PHOTO_SYNC_DISCONNECTED_TIME
        = "pref_photo_sync_setting_disconnected_time";

    /**
     * These three keys sit in the general file and are always opened with MODE_MULTI_PROCESS.
     */
    private static final String HIDE_FEEDBACK = "hide_feedback";
    private static final String APP_OPEN_TIMES = "app_open_times";
    private static final String APP_OPEN_DATE = "app_open_date";


    /**
     * Reads from the general file with MODE_PRIVATE, the same file and key that setAnalyticsOptIn
     * writes.
     */
    public static boolean getAnalyticsOptIn(Context context) {
        // Default to true until a user has changed their privacy settings
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getBoolean(KEY_PREF_ANALYTICS_IN, true);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a getter
     * called next in the same process already sees the new value.
     */
    public static void setAnalyticsOptIn(Context context, boolean OK) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_PREF_ANALYTICS_IN, OK);
        editor.apply();
    }

    /**
     * Falls back to the fixed default in two ways: when the key is missing, and when the stored
     * value is null or empty. For example, after saveCcamIpAddress(ctx, "") this returns the
     * default, not "".
     */
    public static String getCcamIpAddress(Context context) {
        String ipAddress = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getString(IP_ADDRESS, "192.168.0.1");
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = "192.168.0.1";
        }
        return ipAddress;
    }

    /**
     * Stores whatever string it is given with no checks, and an empty value is later read back as
     * the default address by getCcamIpAddress.
     */
    public static void saveCcamIpAddress(Context context, String address) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putString(IP_ADDRESS, address);
        editor.apply();
    }

    /**
     * Defaults to true, so the warning counts as on until setShowDownloadWarning stores false.
     */
    public static boolean getShowDownloadWarning(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getBoolean(DOWNLOAD_WARNING, true);
    }

    public static void setShowDownloadWarning(Context context, boolean downloadWarningEnabled) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putBoolean(DOWNLOAD_WARNING, downloadWarningEnabled);
        editor.apply();
    }

    /**
     * Paired with getEulaAccepted, which returns false until true has been stored here.
     */
    public static void setEulaAccepted(Context context, boolean accepted) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putBoolean(EULA_ACCEPTED, accepted);
        editor.apply();
    }

    public static boolean getEulaAccepted(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getBoolean(EULA_ACCEPTED, false);
    }

    /**
     * The drawer and swipe-up "learned" flags both default to false, so they count as not learned
     * until set.
     */
    public static void setUserLearnedDrawer(Context context, boolean learned) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_USER_LEARNED_DRAWER, learned);
        editor.apply();
    }

    public static boolean getUserLearnedDrawer(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getBoolean(PREF_USER_LEARNED_DRAWER, false);
    }

    public static void setUserLearnedWipeUpTitleBar(Context context, boolean learned) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_LEARNED_SWIPE_UP_TITLE_BAR, learned);
        editor.apply();
    }

    public static boolean getUserLearnedWipeUpTitleBar(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getBoolean(PREF_LEARNED_SWIPE_UP_TITLE_BAR, false);
    }

    /**
     * The version values are plain ints. Writing one does not touch the other.
     */
    public static void setCurrentVersion(Context context, int version) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putInt(PREF_CURRENT_VERSION, version);
        editor.apply();
    }

    /**
     * Returns -1 when no current version has been stored, so callers must treat -1 as absent
     * before comparing.
     */
    public static int getCurrentVersion(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getInt(PREF_CURRENT_VERSION, -1);
    }

    /**
     * Nothing here copies the current version into the previous one. If the old current value
     * should land here, it must be read with getCurrentVersion before setCurrentVersion overwrites
     * it.
     */
    public static void setPreviousVersion(Context context, int version) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putInt(PREF_PREVIOUS_VERSION, version);
        editor.apply();
    }

    public static int getPreviousVersion(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getInt(PREF_PREVIOUS_VERSION, -1);
    }

    /**
     * Defaults to false when read back by getLinkedRecording.
     */
    public static void setLinkedRecording(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_LINKED_RECORDING, enable);
        editor.apply();
    }

    public static boolean getLinkedRecording(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, context.MODE_PRIVATE).getBoolean(PREF_LINKED_RECORDING, false);
    }

    // Autoshare Settings
    // Save autoshare enabled
    public static void setAutoshareEnable(Context context, boolean enable) {
        // Opens the autoshare file with MODE_MULTI_PROCESS, which asks the platform to check the
        // file for changes made by other processes when it is opened again. The platform has
        // deprecated this flag.
        Editor editor = context.getSharedPreferences(
                SettingsManager.PREF_AUTOSHARE_ENABLE_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(SettingsManager.PREF_AUTOSHARE_ENABLE_SETTING_IS_ENABLE, enable);
        editor.apply();
    }

    // Get autoshare status
    public static boolean getAutoshareIsEnable(Context context) {
        // Returns false until setAutoshareEnable has stored a value.
        return context.getSharedPreferences(
                PREF_AUTOSHARE_ENABLE_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_AUTOSHARE_ENABLE_SETTING_IS_ENABLE, false);
    }

    // Save successful autoshare count
    public static void setAutoshareSuccessIndicator(Context context, int count) {
        // Overwrites the count and does not add to it. Raising the count takes a
        // getAutoshareSuccessIndicator call followed by this call, which are two separate steps.
        Editor editor = context.getSharedPreferences(
                SettingsManager.PREF_AUTOSHARE_ENABLE_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(SettingsManager.PREF_AUTOSHARE_INDICATOR_SUCCESS_CNT, count);
        editor.apply();
    }

    // Get successful autoshare count
    public static int getAutoshareSuccessIndicator(Context context) {
        // Returns 0 when no count has been stored.
        return context.getSharedPreferences(
                PREF_AUTOSHARE_ENABLE_SETTING, Context.MODE_MULTI_PROCESS).getInt(
                        PREF_AUTOSHARE_INDICATOR_SUCCESS_CNT, 0);
    }

    // Save fail autoshare count
    public static void setAutoshareFailIndicator(Context context, int count) {
        // Same overwrite rule as the success count, but under the failed-count key in the same
        // file.
        Editor editor = context.getSharedPreferences(
                SettingsManager.PREF_AUTOSHARE_ENABLE_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(SettingsManager.PREF_AUTOSHARE_INDICATOR_FAILED_CNT, count);
        editor.apply();
    }

    // Get fail autoshare count
    public static int getAutoshareFailIndicator(Context context) {
        return context.getSharedPreferences(
                PREF_AUTOSHARE_ENABLE_SETTING, Context.MODE_MULTI_PROCESS).getInt(
                        PREF_AUTOSHARE_INDICATOR_FAILED_CNT, 0);
    }

    // Email
    public static boolean getEmailShareisEnable(Context context) {
        // All email getters read the PREF_EMAIL_SETTING file. This flag defaults to false.
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_EMAIL_SETTING_IS_ENABLE, false);
    }

    // Email address
    public static String getEmailAddr(Context context) {
        // Returns "" both when nothing is stored and when "" was saved, so callers cannot tell
        // those two cases apart.
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_ADDR, "");
    }

    // Email password

    public static String getEmailPwd(Context context) {
        // Returns the stored string exactly as saveEmailPwd wrote it, with no change made here.
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_PWD, "");
    }

    // Email password encryption key
    public static String getEmailPwdSalt(Context context) {
        // Reads the value saved by saveEmailPwdSalt, stored under PREF_EMAIL_SETTING_PWD_KEY.
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_PWD_KEY, "");
    }

    // Email mailhost
    public static String getEmailHost(Context context) {
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_MAILHOST, "");
    }

    // Email SMTP host port
    public static String getEmailPort(Context context) {
        // The port is kept as a String. Parsing the empty default with Integer.parseInt would
        // throw NumberFormatException.
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_PORT, "");
    }
    // Email receipient list
    public static String getEmailReceivers(Context context) {
        // Returns the receiver list as the single string saved by saveEmailReceivers. No format is
        // imposed here.
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_TO_LIST, "");
    }
    // Email subject
    public static String getEmailSubject(Context context) {
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_SUBJECT, "");
    }
    // Email signature
    public static String getEmailSignature(Context context) {
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_EMAIL_SETTING_SIGNATURE, "");
    }
    // SMTP account type
    public static int getEmailAccountType(Context context) {
        // Returns -1 when no account type has been saved.
        return context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).getInt(
                        PREF_EMAIL_SETTING_ACCOUNT_TYPE, -1);
    }

    // Clear email preferences
    public static void clearEmailPref(Context context) {
        // Removes the nine email value keys but not PREF_EMAIL_SETTING_IS_ENABLE, so the enabled
        // flag outlasts a clear.
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.remove(PREF_EMAIL_SETTING_ADDR);
        editor.remove(PREF_EMAIL_SETTING_PWD);
        editor.remove(PREF_EMAIL_SETTING_PWD_KEY);
        editor.remove(PREF_EMAIL_SETTING_MAILHOST);
        editor.remove(PREF_EMAIL_SETTING_PORT);
        editor.remove(PREF_EMAIL_SETTING_SUBJECT);
        editor.remove(PREF_EMAIL_SETTING_SIGNATURE);
        editor.remove(PREF_EMAIL_SETTING_TO_LIST);
        editor.remove(PREF_EMAIL_SETTING_ACCOUNT_TYPE);
        // Unlike the setters, commit writes to disk before returning. Its boolean success result
        // is discarded.
        editor.commit();
    }
    // Save email autoshare is enabled
    public static void saveEmailIsEnable(Context context, boolean enable) {
        // Each email save method makes its own editor and applies it, so saving a full account
        // takes several separate writes rather than one batch.
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(PREF_EMAIL_SETTING_IS_ENABLE, enable);
        editor.apply();
    }
    // Save email address
    public static void saveEmailAddr(Context context, String addr) {
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_EMAIL_SETTING_ADDR, addr);
        editor.apply();
    }
    // Save email password
    public static void saveEmailPwd(Context context, String pwd) {
        // Stores the password string as given. The companion value from saveEmailPwdSalt is kept
        // under a separate key.
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_EMAIL_SETTING_PWD, pwd);
        editor.apply();
    }
    // Save email password encryption key
    public static void saveEmailPwdSalt(Context context, String pwdkey) {
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_EMAIL_SETTING_PWD_KEY, pwdkey);
        editor.apply();
    }
    // Save email host
    public static void saveEmailHost(Context context, String host) {
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_EMAIL_SETTING_MAILHOST, host);
        editor.apply();
    }
    // Save email port
    public static void saveEmailPort(Context context, String port) {
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        // Kept as a string to match getEmailPort, which reads it with getString. Reading this key
        // with getInt would throw ClassCastException.
        editor.putString(PREF_EMAIL_SETTING_PORT, port);
        editor.apply();
    }
    // Save email subject
    public static void saveEmailSubject(Context context, String subject) {
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_EMAIL_SETTING_SUBJECT, subject);
        editor.apply();
    }
    // Save email signature
    public static void saveEmailSignature(Context context, String signature) {
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_EMAIL_SETTING_SIGNATURE, signature);
        editor.apply();
    }
    // Save email receiver list
    public static void saveEmailReceivers(Context context, String receivers) {
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_EMAIL_SETTING_TO_LIST, receivers);
        editor.apply();
    }
    // Save email account type
    public static void saveEmailAccountType(Context context, int type) {
        // Stored as an int under the account type key and read back by getEmailAccountType.
        Editor editor = context.getSharedPreferences(
                PREF_EMAIL_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(PREF_EMAIL_SETTING_ACCOUNT_TYPE, type);
        editor.apply();
    }

    // Twitter is enabled
    public static boolean getTwitterShareisEnable(Context context) {
        // All twitter getters read the PREF_TWITTER_SETTING file. This flag defaults to false.
        return context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_TWITTER_SETTING_IS_ENABLE, false);
    }
    // Twitter oauth token
    public static String getTwitterKeyOauthToken(Context context) {
        // An empty result means no token has been stored or it was removed by clearTwitterPref.
        return context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_TWITTER_SETTING_KEY_OAUTH_TOKEN, "");
    }
    // Twitter Oauth Secret
    public static String getTwitterKeyOauthSecret(Context context) {
        return context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_TWITTER_SETTING_KEY_OAUTH_SECRET, "");
    }
    // Twitter signature
    public static String getTwitterSignature(Context context) {
        return context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_TWITTER_SETTING_SIGNATURE, "");
    }
    // Save twitter enabled state
    public static void saveTwitterIsEnable(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(PREF_TWITTER_SETTING_IS_ENABLE, enable);
        editor.apply();
    }
    // Save twitter oauth token
    public static void saveTwitterKeyOauthToken(Context context, String oauth) {
        // Token and secret are saved by two separate calls, so each must be made for both values
        // to be present.
        Editor editor = context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_TWITTER_SETTING_KEY_OAUTH_TOKEN, oauth);
        editor.apply();
    }
    // Save twitter oauth secret
    public static void saveTwitterKeyOauthSecret(Context context, String oauth) {
        Editor editor = context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_TWITTER_SETTING_KEY_OAUTH_SECRET, oauth);
        editor.apply();
    }
    // Save twitter signature
    public static void saveTwitterSignature(Context context, String signature) {
        Editor editor = context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_TWITTER_SETTING_SIGNATURE, signature);
        editor.apply();
    }
    // Clear twitter preferences
    public static void clearTwitterPref(Context context) {
        // Removes the token, secret and signature, and commits to disk before returning. The
        // enabled flag is left in place.
        Editor editor = context.getSharedPreferences(
                PREF_TWITTER_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.remove(PREF_TWITTER_SETTING_KEY_OAUTH_TOKEN);
        editor.remove(PREF_TWITTER_SETTING_KEY_OAUTH_SECRET);
        editor.remove(PREF_TWITTER_SETTING_SIGNATURE);
        editor.commit();
    }

    // Facebook is enabled
    public static boolean getFacebookShareisEnable(Context context) {
        // All facebook getters read the PREF_FACEBOOK_SETTING file. This flag defaults to false.
        return context.getSharedPreferences(
                PREF_FACEBOOK_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_FACEBOOK_SETTING_IS_ENABLE, false);
    }
    // Facebook signature
    public static String getFacebookSignature(Context context) {
        return context.getSharedPreferences(
                PREF_FACEBOOK_SETTING, Context.MODE_MULTI_PROCESS).getString(
                        PREF_FACEBOOK_SETTING_SIGNATURE, "");
    }
    /**
     * Stores the facebook on/off flag read back by getFacebookShareisEnable.
     */
    public static void saveFacebookIsEnable(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(
                PREF_FACEBOOK_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(PREF_FACEBOOK_SETTING_IS_ENABLE, enable);
        editor.apply();
    }
    // Save facebook signature
    public static void saveFacebookSignature(Context context, String signature) {
        Editor editor = context.getSharedPreferences(
                PREF_FACEBOOK_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(PREF_FACEBOOK_SETTING_SIGNATURE, signature);
        editor.apply();
    }
    // Clear facebook preferences
    public static void clearFacebookPref(Context context) {
        // Removes three keys from the facebook file and commits before returning. The enabled flag
        // is not among them.
        Editor editor = context.getSharedPreferences(
                PREF_FACEBOOK_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.remove(PREF_TWITTER_SETTING_KEY_OAUTH_TOKEN);
        editor.remove(PREF_TWITTER_SETTING_KEY_OAUTH_SECRET);
        editor.remove(PREF_FACEBOOK_SETTING_SIGNATURE);
        editor.commit();
    }

    // If enable new video notification
    public static boolean getNotificationVideoIsEnable(Context context) {
        // Each notification event is read on its own, and every one defaults to false.
        return context.getSharedPreferences(
                PREF_NOTIFICATION_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_NOTIFICATION_SETTING_EVENT_VIDEO_IS_ENABLE, false);
    }
    // If enable shared success notification
    public static boolean getNotificationShareSuccessIsEnable(Context context) {
        return context.getSharedPreferences(
                PREF_NOTIFICATION_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_NOTIFICATION_SETTING_EVENT_SHARE_SUCCESS_IS_ENABLE, false);
    }
    // If enable shared error notification
    public static boolean getNotificationShareErrorIsEnable(Context context) {
        return context.getSharedPreferences(
                PREF_NOTIFICATION_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_NOTIFICATION_SETTING_EVENT_SHARE_ERROR_IS_ENABLE, false);
    }
    // Save video notification is enabled
    public static void saveNotificationVideoIsEnable(Context context, boolean enable) {
        // Each notification save writes only its own event flag and leaves the others unchanged.
        Editor editor = context.getSharedPreferences(
                PREF_NOTIFICATION_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(PREF_NOTIFICATION_SETTING_EVENT_VIDEO_IS_ENABLE, enable);
        editor.apply();
    }
    // Save share success notification is enabled
    public static void saveNotificationShareSuccessIsEnable(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(
                PREF_NOTIFICATION_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(PREF_NOTIFICATION_SETTING_EVENT_SHARE_SUCCESS_IS_ENABLE, enable);
        editor.apply();
    }
    // Save share failure notification is enabled
    public static void saveNotificationShareErrorIsEnable(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(
                PREF_NOTIFICATION_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(PREF_NOTIFICATION_SETTING_EVENT_SHARE_ERROR_IS_ENABLE, enable);
        editor.apply();
    }

    /**
     * SharedPreferences has no double putter, so the value is stored as its IEEE 754 bits in a
     * long, which keeps it exact. For example, 1.0 is stored as 4607182418800017408.
     */
    public static void setLastLatitude(Context context, double latitude) {
        Editor edit = context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_MULTI_PROCESS).edit();
        edit.putLong(LAST_LATITUDE, Double.doubleToLongBits(latitude));
        edit.apply();
    }

    public static void setLastLongitude(Context context, double longitude) {
        Editor edit = context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_MULTI_PROCESS).edit();
        edit.putLong(LAST_LONGITUDE, Double.doubleToLongBits(longitude));
        edit.apply();
    }

    /**
     * A missing key gives long 0, which longBitsToDouble turns into 0.0. An unset latitude
     * therefore reads the same as a real 0.0.
     */
    public static double getLastLatitude(Context context) {
        return Double.longBitsToDouble(context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).getLong(LAST_LATITUDE, 0));
    }

    /**
     * Same decoding as getLastLatitude, so an unset longitude also reads as 0.0.
     */
    public static double getLastLongitude(Context context) {
        return Double.longBitsToDouble(context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).getLong(LAST_LONGITUDE, 0));
    }

    /**
     * Stores the time string exactly as given. Its format is set by the caller.
     */
    public static void setLocationTime(Context context, String date) {
        Editor edit = context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_MULTI_PROCESS).edit();
        edit.putString(LAST_LOCATION_TIME, date);
        edit.apply();
    }

    /**
     * Returns "" when no location time has been stored, one way to see that no location was saved.
     */
    public static String getLocationTime(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_MULTI_PROCESS).getString(
                LAST_LOCATION_TIME, "");
    }

    /**
     * Writes to the separate setup file, so it does not share storage with the general settings.
     */
    public static void setSetupFirstTimeUse(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(
                PREF_SETUP_SETTING, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(PREF_SETUP_SETTING_IS_FIRST_TIME_USE, enable);
        editor.apply();
    }
    /**
     * Defaults to true, so it reports first-time use until false is stored.
     */
    public static boolean getSetupFirstTimeUse(Context context) {
        return context.getSharedPreferences(
                PREF_SETUP_SETTING, Context.MODE_MULTI_PROCESS).getBoolean(
                        PREF_SETUP_SETTING_IS_FIRST_TIME_USE, true);
    }

    /**
     * Takes no value and always writes true. Once set, getHideMediaFastestDownloadDialog returns
     * true until the key is removed elsewhere.
     */
    public static void setHideMediaFastestDownloadDialog(Context context) {
        Editor editor = context.getSharedPreferences(
                SETTINGS_PREFS, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(HIDE_MEDIA_FASTEST_DOWNLOAD_DIALOG, true);
        editor.apply();
    }

    public static boolean getHideMediaFastestDownloadDialog(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).getBoolean(
                        HIDE_MEDIA_FASTEST_DOWNLOAD_DIALOG, false);
    }
    /**
     * Stores the long as given in the photo sync file. No unit is fixed here.
     */
    public static void setSyncPhotoDisconnectedTime(Context context, long time) {
        Editor editor = context.getSharedPreferences(PREF_PHOTO_SYNC_SETTING,
                Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(PREF_PHOTO_SYNC_DISCONNECTED_TIME, time);
        editor.apply();
    }
    /**
     * Returns 0 when no disconnected time has been stored.
     */
    public static long getSyncPhotoDisconnectedTime(Context context) {
        return context.getSharedPreferences(PREF_PHOTO_SYNC_SETTING,
                Context.MODE_MULTI_PROCESS).getLong(
                        PREF_PHOTO_SYNC_DISCONNECTED_TIME, 0);
    }

    /**
     * Stored in the general file with MODE_MULTI_PROCESS. getHideFeedback defaults to false.
     */
    public static void setHideFeedback(Context context, boolean enable) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(HIDE_FEEDBACK, enable);
        editor.apply();
    }
    public static boolean getHideFeedback(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).getBoolean(HIDE_FEEDBACK, false);
    }

    /**
     * Overwrites the count. Counting app opens takes a getAppOpenTimes call, an increment and this
     * call.
     */
    public static void setAppOpenTimes(Context context, int time) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(APP_OPEN_TIMES, time);
        editor.apply();
    }
    /**
     * Returns 0 when no count has been stored.
     */
    public static int getAppOpenTimes(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).getInt(APP_OPEN_TIMES, 0);
    }

    /**
     * Stores the long as given. getAppOpenDate returns 0 when nothing has been saved.
     */
    public static void setAppOpenDate(Context context, long date) {
        Editor editor = context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(APP_OPEN_DATE, date);
        editor.apply();
    }
    public static long getAppOpenDate(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS,
                Context.MODE_MULTI_PROCESS).getLong(APP_OPEN_DATE, 0);
    }
}
