package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.content.Context;
import android.net.Uri;

import com.garmin.android.lib.base.BaseContext;

/**
 * The mail providers' OAuth2 settings that Oauth2Params and OAuth2Helper read: client, endpoints,
 * scopes, redirect URIs, the address lookup, and the SMTP servers EmailSender signs in to with the
 * token. Read once, when first used, from the settings file PREF_OAUTH_SETTING: the client ids and
 * secrets of the app's registration with each provider, and optionally KEY_SERVER, a server (e.g.
 * "http://127.0.0.1:8080") that then answers every endpoint path in the providers' place, and
 * KEY_SMTP_SERVER ("host:port"), the mail server used in their place.
 */
public class EmailUtils {

    public static final String PREF_OAUTH_SETTING = "pref_email_oauth_setting";
    public static final String KEY_SERVER = "server";
    public static final String KEY_SMTP_SERVER = "smtp_server";

    public static final String GMAIL_CLIENT_ID = setting("gmail_client_id", "");
    public static final String GMAIL_SECRET = setting("gmail_secret", "");
    public static final String GMAIL_OAUTH_URL = server("https://accounts.google.com/o/oauth2/auth");
    public static final String GMAIL_OAUTH_TOKEN = server("https://accounts.google.com/o/oauth2/token");
    public static final String GMAIL_GET_URL = server("https://www.googleapis.com/oauth2/v1/userinfo");
    public static final String GMAIL_OAUTH_SCOPE = "https://mail.google.com/,https://www.googleapis.com/auth/userinfo.email";
    public static final String GMAIL_REDIRECT_URI = "http://localhost";
    public static final String GMAIL_RESPONSE_TYPE = "code";
    public static final String GMAIL_ACCESS_TYPE = "offline";
    public static final String GMAIL_SMTP = setting(KEY_SMTP_SERVER, "smtp.gmail.com:587");

    public static final String OUTLOOK_CLIENT_ID = setting("outlook_client_id", "");
    public static final String OUTLOOK_SECRET = setting("outlook_secret", "");
    public static final String OUTLOOK_OAUTH_URL = server("https://login.live.com/oauth20_authorize.srf");
    public static final String OUTLOOK_OAUTH_TOKEN = server("https://login.live.com/oauth20_token.srf");
    public static final String OUTLOOK_GET_URL = server("https://apis.live.net/v5.0/me");
    public static final String OUTLOOK_OAUTH_SCOPE = "wl.imap,wl.emails,wl.offline_access";
    public static final String OUTLOOK_REDIRECT_URI = "https://login.live.com/oauth20_desktop.srf";
    public static final String OUTLOOK_RESPONSE_TYPE = "code";
    public static final String OUTLOOK_SMTP = setting(KEY_SMTP_SERVER, "smtp-mail.outlook.com:587");

    private static String setting(String key, String defaultValue) {
        Context context = BaseContext.getContext();
        return context == null ? defaultValue : context.getSharedPreferences(PREF_OAUTH_SETTING,
                Context.MODE_MULTI_PROCESS).getString(key, defaultValue);
    }

    private static String server(String url) {
        // The same path on the configured server, e.g. http://127.0.0.1:8080/oauth20_token.srf.
        String server = setting(KEY_SERVER, "");
        return server.isEmpty() ? url : server + Uri.parse(url).getPath();
    }
}
