/*
 * Settings-side host of the e-mail account fragments. It fills in the base class's container id,
 * fragment manager and setup flag, then lets initEmail choose the first fragment. The up button
 * and the back key both go through onBackPressed, which adds the slide animation.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.connectedcam.R;

/**
 * The e-mail account screen of the settings (SocialMediaAccountsFragment's e-mail button):
 * signing in and the recipients, with an up button.
 */
public class EmailAccountActivity extends EmailAccountBaseActivity {

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These three must be set before initEmail, which reads all of them.
        mIsInSetup = false;
        mFgLayout = R.id.email_frameLayout;
        mFragMgr = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragment that was showing, and calling
        // initEmail again would replace it.
        if (savedInstanceState == null) {
            initEmail();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so the up button gets the same animation as the back
            // key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed, so the animation applies to the step that call has just
        // begun.
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }
}
