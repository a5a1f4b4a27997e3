/*
 * Encrypts strings with AES in CBC mode under one key and authenticates the IV and cipher text
 * with HMAC-SHA256 under a second key. generateKey or keys(String) builds a SecretKeys. encrypt
 * turns a plaintext into a CipherTextIvMac, which its toString and String constructor carry as
 * text. decryptString checks the MAC before it decrypts. Both directions build the MAC through the
 * private mac helper, so its input is laid out the same on both sides.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption with an HMAC-SHA256 over IV and cipher text (encrypt-then-MAC). Keys and
 * cipher texts travel as Base64 strings joined by ':'.
 */
public class AesCbcWithIntegrity {
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String HMAC = "HmacSHA256";
    /**
     * 16 bytes is the AES block size, the IV length that CBC mode takes.
     */
    private static final int IV_LENGTH = 16;

    /** The AES key and the HMAC key. */
    public static class SecretKeys {
        private final SecretKeySpec mConfidentialityKey;
        private final SecretKeySpec mIntegrityKey;

        public SecretKeys(byte[] confidentialityKey, byte[] integrityKey) {
            mConfidentialityKey = new SecretKeySpec(confidentialityKey, "AES");
            mIntegrityKey = new SecretKeySpec(integrityKey, HMAC);
        }

        /** "aesKey:hmacKey", the form keys(String) reads back. */
        @Override
        public String toString() {
            // Base64 output never contains ':', so keys(String) splits this back into exactly two
            // parts; NO_WRAP keeps line breaks out of the string.
            return encode(mConfidentialityKey.getEncoded()) + ":" + encode(mIntegrityKey.getEncoded());
        }
    }

    /** Cipher text with its IV and MAC. */
    public static class CipherTextIvMac {
        private final byte[] mCipherText;
        private final byte[] mIv;
        private final byte[] mMac;

        public CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            mCipherText = cipherText;
            mIv = iv;
            mMac = mac;
        }

        /** Reads the "iv:mac:cipherText" form written by toString(). */
        public CipherTextIvMac(String base64IvAndCiphertext) {
            // Anything but three parts, for example a string with a missing or extra ':', is
            // rejected before any decoding.
            String[] parts = base64IvAndCiphertext.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            // Android's Base64.decode throws IllegalArgumentException on text that is not valid
            // Base64.
            mIv = Base64.decode(parts[0], Base64.NO_WRAP);
            mMac = Base64.decode(parts[1], Base64.NO_WRAP);
            mCipherText = Base64.decode(parts[2], Base64.NO_WRAP);
        }

        @Override
        public String toString() {
            return encode(mIv) + ":" + encode(mMac) + ":" + encode(mCipherText);
        }
    }

    /** A fresh random 128-bit AES key and 256-bit HMAC key. */
    public static SecretKeys generateKey() throws GeneralSecurityException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);
        byte[] integrityKey = new byte[32];
        new SecureRandom().nextBytes(integrityKey);
        return new SecretKeys(keyGen.generateKey().getEncoded(), integrityKey);
    }

    public static String keyString(SecretKeys keys) {
        return keys.toString();
    }

    /** Reads the keys back from the keyString form. */
    public static SecretKeys keys(String keysStr) throws GeneralSecurityException {
        String[] parts = keysStr.split(":");
        if (parts.length != 2) {
            // Unlike the cipher text parser, a malformed key string fails with the checked
            // GeneralSecurityException.
            throw new GeneralSecurityException("Cannot parse aesKey:hmacKey");
        }
        return new SecretKeys(Base64.decode(parts[0], Base64.NO_WRAP),
                Base64.decode(parts[1], Base64.NO_WRAP));
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV for every call, so the same plaintext under the same keys gives a
        // different cipher text each time; the IV travels with the result.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeys.mConfidentialityKey, new IvParameterSpec(iv));
        // PKCS5 padding always adds 1 to 16 bytes: a 5-byte UTF-8 plaintext gives 16 bytes of
        // cipher text, and a 16-byte one gives 32.
        byte[] cipherText = cipher.doFinal(plaintext.getBytes("UTF-8"));
        return new CipherTextIvMac(cipherText, iv, mac(iv, cipherText, secretKeys));
    }

    /** Throws GeneralSecurityException when the MAC does not match, before any decryption. */
    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        // The MAC is recomputed from the received IV and cipher text with the integrity key; a
        // mismatch, or a received MAC of another length, stops here.
        if (!MessageDigest.isEqual(mac(civ.mIv, civ.mCipherText, secretKeys), civ.mMac)) {
            throw new GeneralSecurityException("MAC check failed");
        }
        // Reached only once the IV and cipher text match their MAC, so altered input never gets to
        // the padding check in doFinal.
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, secretKeys.mConfidentialityKey, new IvParameterSpec(civ.mIv));
        return new String(cipher.doFinal(civ.mCipherText), "UTF-8");
    }

    private static byte[] mac(byte[] iv, byte[] cipherText, SecretKeys secretKeys)
            throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC);
        mac.init(secretKeys.mIntegrityKey);
        // The IV goes in first, then the cipher text; encrypt and decryptString both go through
        // here, so the byte order always matches.
        mac.update(iv);
        return mac.doFinal(cipherText);
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
