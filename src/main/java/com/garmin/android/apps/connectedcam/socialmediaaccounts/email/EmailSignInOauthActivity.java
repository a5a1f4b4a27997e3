package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;

import java.io.IOException;

import javax.mail.NoSuchProviderException;

/**
 * Signs in to Gmail ("email_account_type" 1) or Outlook (2) on the provider's own sign-in page,
 * shown in a WebView. The page ends by redirecting to the redirect URI with an authorization code;
 * OAuth2Helper exchanges the code for the tokens and looks up the account's address, and
 * BackgroundMail signs in to the provider's mail server with the token. A finished sign-in
 * returns the result code 200; a refused one shows the sign-in failure and closes the screen.
 */
public class EmailSignInOauthActivity extends DaggerInjectingActivity {

    public static final int RESULT_LOGGED_IN = 200;

    private int mAccountType;

    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BackgroundMail.BROADCAST_EXTRA_EMAIL_LOGIN_FINISHED.equals(
                    intent.getStringExtra(BackgroundMail.BROADCAST_EXTRA))) {
                return;
            }
            boolean isLogin = false;
            try {
                isLogin = BackgroundMail.getInstance(getApplicationContext()).isLogin();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            }
            if (isLogin) {
                EmailSignInOauthActivity.this.setResult(RESULT_LOGGED_IN);
            } else {
                Toast.makeText(getApplicationContext(), R.string.cc_login_fail, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_sign_in_oauth);
        mAccountType = getIntent().getIntExtra("email_account_type", 1);
        final Oauth2Params params = mAccountType == 1 ? Oauth2Params.GOOGLE_TASKS_OAUTH2
                : Oauth2Params.OUTLOOK_TASKS_OAUTH2;
        // A fresh helper for the chosen provider: geInstants keeps the first type it was given.
        OAuth2Helper.clear();
        final OAuth2Helper helper;
        try {
            helper = OAuth2Helper.geInstants(mAccountType);
        } catch (IllegalArgumentException e) {
            // The app's client registration with the provider is not set (see EmailUtils).
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ContextCompat.registerReceiver(this, mLoginReceiver,
                new IntentFilter(BackgroundMail.BROADCAST_INTENT_EMAIL), ContextCompat.RECEIVER_NOT_EXPORTED);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String code = Uri.parse(url).getQueryParameter("code");
                if (!url.startsWith(params.getRederictUri())) {
                    return false;
                }
                if (code == null) {
                    Toast.makeText(getApplicationContext(), R.string.cc_login_fail, Toast.LENGTH_LONG).show();
                    finish();
                    return true;
                }
                new RetrieveTokenTask(helper).execute(code);
                return true;
            }
        });
        webView.loadUrl(mAccountType == 1 ? Oauth2Params.GMAIL_REQUEST : Oauth2Params.OUTLOOK_REQUEST);
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(mLoginReceiver);
        } catch (IllegalArgumentException e) {
            // never registered
        }
        super.onDestroy();
    }

    /**
     * Exchanges the authorization code for the tokens, then has OAuth2Helper look up the address
     * and sign in to the mail server.
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, Boolean> {
        private final OAuth2Helper mHelper;

        RetrieveTokenTask(OAuth2Helper helper) {
            mHelper = helper;
        }

        @Override
        protected Boolean doInBackground(String... code) {
            try {
                mHelper.retrieveAndStoreAccessToken(code[0]);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isRetrieved) {
            if (isRetrieved) {
                OAuth2Helper.sendGetUserEmailRest(mAccountType);
            } else {
                Toast.makeText(getApplicationContext(), R.string.cc_login_fail, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
