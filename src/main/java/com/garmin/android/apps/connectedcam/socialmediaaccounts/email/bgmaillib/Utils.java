package com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class Utils {

    /**
     * Checks if network is available.
     * @param context context
     * @return true - if network is available, false - otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        // The context must be non-null. An active network counts as available only when connected.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Encrypt a string with AES algorithm.
     * @param value string to encrypt
     * @param secretKeys keys
     * @return encrypted string
     */
    public static String encryptIt(String value, AesCbcWithIntegrity.SecretKeys secretKeys) throws UnsupportedEncodingException, GeneralSecurityException {

        // The toString() form is the same format that decryptIt passes to the CipherTextIvMac
        // constructor. That means this output can be stored and later decrypted with the same
        // keys.
        return AesCbcWithIntegrity.encrypt(value, secretKeys).toString();
    }

    /**
     * Decrypt a string with AES algorithm.
     * @param value string to decrypt
     * @param secretKeys keys
     * @return decrypted string
     */
    public static String decryptIt(String value, AesCbcWithIntegrity.SecretKeys secretKeys) throws UnsupportedEncodingException, GeneralSecurityException {

        // The value is expected in the string form produced by encryptIt.
        AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(value);
        String decryptedText = AesCbcWithIntegrity.decryptString(cipherTextIvMac, secretKeys);
        return decryptedText;
    }
}
