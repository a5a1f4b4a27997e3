/*
 * Standalone host for the social media accounts list, used outside the setup flow. It shows a
 * toolbar with an up arrow and adds the accounts fragment to its container on a fresh start. It
 * also records the screen view with Tag Manager and Firebase, and it slides out to the right when
 * back is pressed.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SocialMediaAccountsActivity extends DaggerInjectingActivity {

	private boolean mIsInSetup = false;
    private FragmentManager mFragMgr;

	public SocialMediaAccountsActivity() {
        // The fragment manager is fetched once at construction and reused in onCreate.
        mFragMgr = getSupportFragmentManager();
    }

	@Override
    @SuppressLint("SourceLockedOrientationActivity")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_media_account);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Skipped on recreation, since the fragment manager restores the earlier fragment and
		// adding again would duplicate it.
		if (savedInstanceState == null) {
			Fragment frag = new SocialMediaAccountsFragment();
			mFragMgr.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
				.add(R.id.social_media_frameLayout, frag).commit();
		}
		
		GtmUtil.recordScreenOnCellularProcess(getResources().getString(R.string.gtm_screen_social_media_setup));

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Analytics failures are caught and logged so they cannot stop the screen from opening.
        try {
            FirebaseAnalytics fireInst = FirebaseAnalytics.getInstance(getApplicationContext());
            fireInst.setCurrentScreen(this,"social media setup","WifiSettingActivity.java");
        } catch(Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed(){
		// With no fragment back stack, super finishes the activity; the call after it replaces the
		// exit animation with a slide.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);	
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
}
