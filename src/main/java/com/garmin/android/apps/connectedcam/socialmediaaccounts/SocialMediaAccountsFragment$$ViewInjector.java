/*
 * Binds the social media accounts fragment's views to its fields by resource id and clears those
 * fields again. inject looks each view up through the ButterKnife finder. The email button is a
 * required lookup; the switch and the three setup buttons are optional, so either layout variant
 * can be bound. reset nulls all five fields.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * Injects the views annotated in {@link SocialMediaAccountsFragment}
 * into the fields of {@link SocialMediaAccountsFragment}.
 */
public class SocialMediaAccountsFragment$$ViewInjector<T extends SocialMediaAccountsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Optional lookup: when the inflated layout has no such id the field ends up null instead
        // of failing, so the setup layout needs no switch.
        view  = finder.findOptionalView(source, R.id.enable_switch, null);
        target.mSwitch = (Switch) finder.castView(view, R.id.enable_switch, "field 'mSwitch'");

        // Required lookup: ButterKnife throws if the email button is absent, so both layouts must
        // contain it.
        target.mEmailButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton'"), R.id.email_button, "field 'mEmailButton'");
        view = finder.findOptionalView(source, R.id.social_media_account_setup_btn_yes, null);
        target.mSetupShareBtn = (Button) finder.castView(view, R.id.social_media_account_setup_btn_yes, "field 'mSetupShareBtn'");
        view = finder.findOptionalView(source, R.id.social_media_account_setup_btn_no, null);
        target.mSkipBtn = (Button) finder.castView(view, R.id.social_media_account_setup_btn_no, "field 'mSkipBtn'");
        view = finder.findOptionalView(source, R.id.social_media_account_setup_btn_next, null);
        target.mNextBtn = (Button) finder.castView(view, R.id.social_media_account_setup_btn_next, "field 'mNextBtn'");
    }

    /**
     * Called through ButterKnife.reset from the fragment's onDestroy so the fragment drops its
     * view references.
     */
    @Override public void reset(T target) {
        target.mSwitch = null;
        target.mEmailButton = null;
        target.mSetupShareBtn = null;
        target.mSkipBtn = null;
        target.mNextBtn = null;
    }
}
