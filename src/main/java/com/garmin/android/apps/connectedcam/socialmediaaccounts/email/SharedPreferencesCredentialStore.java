package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.content.SharedPreferences;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;

/**
 * Keeps OAuth2Helper's credential in SharedPreferences, each value under the user id followed by
 * a suffix. Oauth2Params gives the empty user id, so the tokens are "_access_token" and
 * "_refresh_token", the keys OAuth2Helper reads back for the sign-in and the token refresh.
 */
public class SharedPreferencesCredentialStore implements CredentialStore {

    private static final String ACCESS_TOKEN = "_access_token";
    private static final String REFRESH_TOKEN = "_refresh_token";
    private static final String EXPIRES_IN = "_expires_in";

    private final SharedPreferences mPrefs;

    public SharedPreferencesCredentialStore(SharedPreferences sharedPreferences) {
        mPrefs = sharedPreferences;
    }

    @Override
    public boolean load(String userId, Credential credential) {
        // Nothing stored: the flow then treats the user as not signed in.
        if (!mPrefs.contains(userId + ACCESS_TOKEN)) {
            return false;
        }
        credential.setAccessToken(mPrefs.getString(userId + ACCESS_TOKEN, null));
        credential.setRefreshToken(mPrefs.getString(userId + REFRESH_TOKEN, null));
        credential.setExpirationTimeMilliseconds(mPrefs.getLong(userId + EXPIRES_IN, 0));
        return true;
    }

    @Override
    public void store(String userId, Credential credential) {
        Long expiration = credential.getExpirationTimeMilliseconds();
        mPrefs.edit()
                .putString(userId + ACCESS_TOKEN, credential.getAccessToken())
                .putString(userId + REFRESH_TOKEN, credential.getRefreshToken())
                .putLong(userId + EXPIRES_IN, expiration == null ? 0 : expiration)
                .commit();
    }

    /**
     * The credential may be null (signed out before any sign-in); only the user id is used.
     */
    @Override
    public void delete(String userId, Credential credential) {
        mPrefs.edit()
                .remove(userId + ACCESS_TOKEN)
                .remove(userId + REFRESH_TOKEN)
                .remove(userId + EXPIRES_IN)
                .commit();
    }
}
