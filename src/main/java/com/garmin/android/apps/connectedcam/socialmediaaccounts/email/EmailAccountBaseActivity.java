package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;

import javax.mail.NoSuchProviderException;

/**
 * Base of the screens that host the e-mail account fragments (the account choice, the sign-in
 * form and the recipients). The fragments replace each other in the container mFgLayout, pick
 * their layout by mIsInSetup, and report which of them shows through setCurrentFragment.
 */
public abstract class EmailAccountBaseActivity extends DaggerInjectingActivity {

    public enum CURRENT_FRAGMENT {
        SOCIAL_MEDIA_ACCOUNT,
        EMAIL_SIGN_IN_ACCOUNT,
        EMAIL_SIGN_IN,
        EMAIL_SEND
    }

    public boolean mIsInSetup = false;
    /** The id of the container the fragments are placed in. */
    public int mFgLayout;
    protected FragmentManager mFragMgr;
    protected CURRENT_FRAGMENT mCurrentFragment;

    public void setCurrentFragment(CURRENT_FRAGMENT fragment) {
        mCurrentFragment = fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a screen shows, sign-in results go to the sign-in fragment's handler; otherwise
        // they are broadcast.
        BackgroundMail.getInstance(getApplicationContext()).setIsRunInBackground(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        BackgroundMail.getInstance(getApplicationContext()).setIsRunInBackground(true);
    }

    /**
     * Shows the recipients once an account is signed in, and during setup, where that screen
     * offers to add an account; otherwise the choice of account.
     */
    protected void initEmail() {
        boolean isLogin = false;
        try {
            isLogin = BackgroundMail.getInstance(getApplicationContext()).isLogin();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        Fragment frag = (mIsInSetup || isLogin) ? new EmailSendFragment() : new EmailSignInAccountFragment();
        mFragMgr.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                .replace(mFgLayout, frag).commit();
    }
}
