/*
 * Hosts the social media account screens in one fragment container, using a setup layout during
 * first-time use and otherwise a layout with an up-enabled toolbar. It relies on the container id,
 * fragment manager and current-fragment state inherited from the email base activity. During
 * setup, back steps from email sign-in to email send and then to the accounts list. While the
 * activity is resumed, a network listener resets the container to the accounts list when
 * connectivity is lost.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.SocialMediaAccountsFragment;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailAccountBaseActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSendFragment;
import com.garmin.android.apps.connectedcam.util.NetworkManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class SetupSocialMediaAccountsActivity extends EmailAccountBaseActivity {

    /**
     * Only a disconnect acts; the other two callbacks are empty, so getting a network back does
     * not restore the previous screen.
     */
    private NetworkManager.NetworkListener mNetworkListener = new NetworkManager.NetworkListener() {
        public void onInternetNetworkDisconnect() {
            backToIntroDueToNoNetwork();
        }
        public void onErrorNoMobileNetwork() {
        }
        public void onInternetNetworkAvailable() throws UnsupportedEncodingException, GeneralSecurityException {
        }
    };

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
	protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setup mode needs both launch extras and the stored first-time-use flag, so a launch with
        // no extras always uses the normal mode.
        if (getIntent().getExtras() != null){
        	mIsInSetup = SettingsManager.getSetupFirstTimeUse(getApplicationContext());
        } else {
        	mIsInSetup = false;
        }
        
		if(mIsInSetup) {
			setContentView(R.layout.activity_social_media_account_setup);
		} else {
			setContentView(R.layout.activity_social_media_account);
	        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		mFgLayout = R.id.social_media_frameLayout;
		mFragMgr = getSupportFragmentManager();
		// On recreation the fragment manager restores the existing fragment, so adding one only on
		// a fresh start avoids stacking a second accounts fragment.
		if (savedInstanceState == null) {
			Fragment frag = new SocialMediaAccountsFragment();
			mFragMgr.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left).add(mFgLayout, frag).commit();	
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This check runs before the listener is registered, which reports only later changes, so
		// having neither mobile nor internet at resume resets the screen at once.
		if(!NetworkManager.hasMobileNetwork() && !NetworkManager.hasInternetConnected()) {
			backToIntroDueToNoNetwork();			
		}
		NetworkManager.getInstance().addNetworkListener(mNetworkListener);
	}

    /**
     * Delegates to the base class's email setup and passes its encoding and security exceptions on
     * to the caller.
     */
    public void changeEmailFragment() throws UnsupportedEncodingException, GeneralSecurityException{
        super.initEmail();
    }

	@Override
	public void onBackPressed(){	
		// Back never calls super, so it never closes this activity; outside setup, or on any other
		// fragment, the press does nothing.
		if(mIsInSetup && (mCurrentFragment == CURRENT_FRAGMENT.EMAIL_SIGN_IN || 
				mCurrentFragment == CURRENT_FRAGMENT.EMAIL_SIGN_IN_ACCOUNT)) {
			Fragment frag = new EmailSendFragment();
			mFragMgr.beginTransaction().setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
				.replace(mFgLayout, frag).commit();
		} else if (mIsInSetup && mCurrentFragment == CURRENT_FRAGMENT.EMAIL_SEND) {
			Fragment frag = new SocialMediaAccountsFragment();
			mFragMgr.beginTransaction().setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
				.replace(mFgLayout, frag).commit();
		}
	}

	@Override
    public void onPause() {
        super.onPause();
		// Unregistering here pairs with the registration in onResume, so a paused activity gets no
		// network callbacks.
		NetworkManager.getInstance().removeNetworkListener(mNetworkListener);
    }

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	protected void backToIntroDueToNoNetwork(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment frag = new SocialMediaAccountsFragment();
		ft.replace(mFgLayout, frag);
		// Allowing state loss lets this run from a network callback even after the activity state
		// is saved, where a plain commit would throw.
		ft.commitAllowingStateLoss();
	}
}
