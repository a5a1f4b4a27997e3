package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.AesCbcWithIntegrity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.Utils;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the e-mail tests share: a mail server on 127.0.0.1, a signed-out start, a stored account. */
public final class MailTestSupport {
    private MailTestSupport() {
    }

    /** Runs the main looper, its clock too, until the condition holds (mail work runs on tasks). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A GreenMail SMTP server with the account me@example.com (password "secret"), and the app
     * signed out with no e-mail screen showing, whatever ran before in this sandbox.
     */
    public static GreenMail startMailServer(Context context) throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        mail.start();
        mail.setUser("me@example.com", "me@example.com", "secret");
        BackgroundMail backgroundMail = BackgroundMail.getInstance(context);
        backgroundMail.setIsRunInBackground(true);
        backgroundMail.loginOut();
        waitFor(() -> "".equals(backgroundMail.getUserEmail()));
        return mail;
    }

    /** The account as the sign-in screen stores it (password encrypted), with one recipient. */
    public static void storeAccount(Context context, GreenMail mail) throws Exception {
        AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKey();
        SettingsManager.saveEmailPwdSalt(context, AesCbcWithIntegrity.keyString(key));
        SettingsManager.saveEmailPwd(context, Utils.encryptIt("secret", key));
        SettingsManager.saveEmailAddr(context, "me@example.com");
        SettingsManager.saveEmailHost(context, "127.0.0.1");
        SettingsManager.saveEmailPort(context, String.valueOf(mail.getSmtp().getPort()));
        SettingsManager.saveEmailAccountType(context, 0);
        SettingsManager.saveEmailIsEnable(context, true);
        SettingsManager.saveEmailReceivers(context, "you@example.com");
    }
}
