/*
 * Checks e-mail sign-in against a local GreenMail SMTP server. A plain SMTP login first fails with
 * a wrong password, then succeeds and stores the password encrypted, and a recipient is picked
 * from a contacts provider. Gmail and Outlook sign-in go through an OAuthProvider, whose token
 * callback registers the token as the SMTP password. setUp starts the server and signs the shared
 * BackgroundMail singleton out, tearDown stops the server, and waitFor polls because mail work
 * completes on background tasks.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts;

import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.startMailServer;
import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailAccountActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailContactsActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSignInOauthActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailUtils;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.AesCbcWithIntegrity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.Utils;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.icegreen.greenmail.util.GreenMail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.shadows.OAuthProvider;

/** The e-mail account, signed in on a real SMTP server (GreenMail on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private GreenMail mMail;

    @Before
    public void setUp() throws Exception {
        mMail = startMailServer(mApp);
        // With setup marked as done, the account screens open without the first-use flow.
        SettingsManager.setSetupFirstTimeUse(mApp, false);
    }

    /**
     * The checked exception is wrapped in an AssertionError, so isLogin can be used inside waitFor
     * lambdas.
     */
    private boolean isLogin() {
        try {
            return BackgroundMail.getInstance(mApp).isLogin();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // The server binds port 0, so each test gets a free port, and it must be stopped so the
        // next test's server starts fresh.
        mMail.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smtpSignInRefusesAWrongPasswordThenStoresItEncrypted() throws Exception {
        Activity accounts = Robolectric.buildActivity(SocialMediaAccountsActivity.class).setup().get();
        accounts.findViewById(R.id.email_button).performClick();
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(EmailAccountActivity.class.getName(), next.getComponent().getClassName());
        EmailAccountActivity activity = Robolectric.buildActivity(EmailAccountActivity.class, next).setup().get();

        // Choosing SMTP changes the form, and idling lets that change apply before the fields are
        // typed.
        activity.findViewById(R.id.button_smtp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.edittext_username, "me@example.com");
        type(activity, R.id.edittext_password, "wrong");
        type(activity, R.id.edittext_mailhost, "127.0.0.1");
        // The port is read from the running server because it is chosen only when the server
        // starts.
        type(activity, R.id.edittext_port, String.valueOf(mMail.getSmtp().getPort()));
        activity.findViewById(R.id.button_login).performClick();
        TextView error = activity.findViewById(R.id.textview_error_msg);
        // The error text is set after the login attempt completes asynchronously, so the test
        // polls for it.
        waitFor(() -> error.getText().length() > 0);
        assertEquals(activity.getString(R.string.cc_login_fail), error.getText().toString());
        // A failed login leaves the stored password empty.
        assertEquals("", SettingsManager.getEmailPwd(mApp));

        type(activity, R.id.edittext_password, "secret");
        activity.findViewById(R.id.button_login).performClick();
        // The send-to list appears only after a successful login.
        waitFor(() -> activity.findViewById(R.id.listview_send_to) != null);
        assertTrue(isLogin());
        String stored = SettingsManager.getEmailPwd(mApp);
        assertNotEquals("secret", stored);
        // Decrypting with keys rebuilt from the stored salt must return the plaintext, which shows
        // the password is encrypted, not just encoded.
        assertEquals("secret", Utils.decryptIt(stored, AesCbcWithIntegrity.keys(SettingsManager.getEmailPwdSalt(mApp))));

        // a recipient picked from the phone's contacts, where it is saved with an address only
        activity.findViewById(R.id.button_add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The provider is registered under the contacts authority before the picker is built, so
        // the picker's queries reach AddressBook once READ_CONTACTS is granted.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
        EmailContactsActivity contacts = Robolectric.buildActivity(EmailContactsActivity.class, picker).setup().get();
        ListView list = contacts.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // The contact has no display name, so the picker lists its address.
        assertEquals("you@example.com", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // Delivering the picker's result to the e-mail screen is what saves the receiver.
        shadowOf(activity).receiveResult(picker, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("you@example.com", SettingsManager.getEmailReceivers(mApp));
    }

    /** The phone's contacts: one, saved with the address you@example.com and no name. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The projection, selection and sort are ignored. The Contacts URI gets one row with id 1
         * and a null name, and any other URI gets one row with a single e-mail data column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean isContacts = uri.equals(ContactsContract.Contacts.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(isContacts
                    ? new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}
                    : new String[] {ContactsContract.CommonDataKinds.Email.DATA});
            cursor.addRow(isContacts ? new Object[] {1, null} : new Object[] {"you@example.com"});
            return cursor;
        }

        /**
         * The remaining operations return null or 0, because the picker only reads.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void gmailAndOutlookSignInThroughTheirSignInServices() throws Exception {
        // The callback registers a GreenMail user whose login is the account and whose password is
        // the issued token, so the token the app receives authenticates over SMTP.
        try (OAuthProvider provider = new OAuthProvider("me@example.net", (account, token) -> mMail.setUser(account, account, token))) {
            // commit() writes synchronously, so the provider URL, SMTP address and client
            // credentials are in place before the activity reads them.
            mApp.getSharedPreferences(EmailUtils.PREF_OAUTH_SETTING, Context.MODE_PRIVATE).edit()
                    .putString(EmailUtils.KEY_SERVER, provider.url())
                    .putString(EmailUtils.KEY_SMTP_SERVER, "127.0.0.1:" + mMail.getSmtp().getPort())
                    .putString("gmail_client_id", "connectedcam").putString("gmail_secret", "s3cret")
                    .putString("outlook_client_id", "connectedcam").putString("outlook_secret", "s3cret").commit();
            for (int button : new int[] {R.id.button_gmail, R.id.button_outlook}) {
                // Signing out before each provider means the second pass starts signed out too.
                BackgroundMail.getInstance(mApp).loginOut();
                waitFor(() -> !isLogin());
                EmailAccountActivity activity = Robolectric.buildActivity(EmailAccountActivity.class).setup().get();
                activity.findViewById(button).performClick();
                Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
                EmailSignInOauthActivity page = Robolectric.buildActivity(EmailSignInOauthActivity.class, signIn).setup().get();

                // the browser's part: the provider's page answers with a redirect that carries the code
                WebView web = page.findViewById(R.id.webview);
                // Redirects are not followed, so the Location header holds the redirect the
                // WebView would have received.
                HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
                connection.setInstanceFollowRedirects(false);
                // A true return means the client handled the redirect itself, extracting the code
                // rather than loading the page.
                assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location")));
                waitFor(page::isFinishing);
                assertEquals(EmailSignInOauthActivity.RESULT_LOGGED_IN, shadowOf(page).getResultCode());
                assertTrue(isLogin());
                assertEquals("me@example.net", SettingsManager.getEmailAddr(mApp));

                // the accounts screen waited for the sign-in, and now shows the send screen
                assertFalse(activity.isFinishing());
                shadowOf(activity).receiveResult(signIn, EmailSignInOauthActivity.RESULT_LOGGED_IN, null);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("me@example.net", ((TextView) activity.findViewById(R.id.edittext_user)).getText().toString());
            }
        }
    }
}
