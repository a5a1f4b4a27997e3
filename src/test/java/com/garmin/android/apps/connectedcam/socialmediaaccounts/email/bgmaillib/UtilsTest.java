package com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J10: the SMTP password stored encrypted with a fresh key, as EmailSignInFragment does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until CcamApplication compiles
public class UtilsTest {

    @Test
    public void encryptsWithFreshKeyAndRefusesTamperedText() throws Exception {
        String keyString = AesCbcWithIntegrity.keyString(AesCbcWithIntegrity.generateKey());
        String stored = Utils.encryptIt("s3cret pässword", AesCbcWithIntegrity.keys(keyString));
        assertFalse(stored.contains("s3cret"));
        assertEquals("s3cret pässword", Utils.decryptIt(stored, AesCbcWithIntegrity.keys(keyString)));

        // Change the IV (the first part): CBC alone would decrypt it to another text.
        String tampered = (stored.charAt(0) == 'A' ? 'B' : 'A') + stored.substring(1);
        try {
            Utils.decryptIt(tampered, AesCbcWithIntegrity.keys(keyString));
            fail("tampered text decrypted");
        } catch (GeneralSecurityException expected) {
        }
    }
}
