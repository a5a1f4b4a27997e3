/*
 * Binds every view field of a TroubleShootingFragment to the view with the matching resource id,
 * and later clears those fields again. inject finds each id under source through the ButterKnife
 * Finder, casts the view to the field's type and stores it directly on the target; reset sets the
 * same fields back to null. The fragment calls ButterKnife.inject right after inflating its layout
 * and ButterKnife.reset in onDestroy, and the library routes those calls to these two methods. Any
 * field read before inject or after reset is therefore null.
 */
package com.garmin.android.apps.connectedcam.troubleShooting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * The bound T extends TroubleShootingFragment lets this injector fill subclasses too. Because the
 * fields are assigned directly rather than through setters, they must stay non-private and this
 * class must stay in the fragment's package.
 */
public class TroubleShootingFragment$$ViewInjector<T extends TroubleShootingFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each line uses findRequiredView, which throws instead of returning null when the id is
        // absent under source, so a layout lacking any of these ids fails at inject time. The
        // quoted description names the field in that error and in castView's error for a type
        // mismatch.
        target.mMainGuideButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_main_guide , "field 'mMainGuideButton'"),  R.id.trouble_shooting_main_guide , "field 'mMainGuideButton'");
        target.mMainSettingsButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_main_settings, "field 'mMainSettingsButton'"),  R.id.trouble_shooting_main_settings, "field 'mMainSettingsButton'");
        target.mWifiYesButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_wifi_yes, "field 'mWifiYesButton'"),  R.id.trouble_shooting_wifi_yes, "field 'mWifiYesButton'");
        target.mWifiNoButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_wifi_no, "field 'mWifiNoButton'"),  R.id.trouble_shooting_wifi_no, "field 'mWifiNoButton'");
        target.mReconnectYesButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_reconnect_yes, "field 'mReconnectYesButton'"),  R.id.trouble_shooting_reconnect_yes, "field 'mReconnectYesButton'");
        target.mReconnectNoButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_reconnect_no, "field 'mReconnectNoButton'"),  R.id.trouble_shooting_reconnect_no, "field 'mReconnectNoButton'");
        target.mPasswordThanksButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_password_thanks, "field 'mPasswordThanksButton'"),  R.id.trouble_shooting_password_thanks, "field 'mPasswordThanksButton'");
        target.mPowerYesButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_power_yes, "field 'mPowerYesButton'"),  R.id.trouble_shooting_power_yes, "field 'mPowerYesButton'");
        target.mPowerNoButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_power_no, "field 'mPowerNoButton'"),  R.id.trouble_shooting_power_no, "field 'mPowerNoButton'");
        target.mLedYesButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_led_yes, "field 'mLedYesButton'"),  R.id.trouble_shooting_led_yes, "field 'mLedYesButton'");
        target.mLedNoButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_led_no, "field 'mLedNoButton'"),  R.id.trouble_shooting_led_no, "field 'mLedNoButton'");
        target.mWaitSettingsButton = (Button) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_wait_settings, "field 'mWaitSettingsButton'"),  R.id.trouble_shooting_wait_settings, "field 'mWaitSettingsButton'");
        // The two TextViews are bound before the fragment reads
        // mTroubleShootingPasswordPicHintText's text as a format pattern, so this binding must
        // succeed before that formatting runs.
        target.mTroubleShootingPasswordPicHintText = (TextView) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_password_picture_hint, "field 'mTroubleShootingPasswordPicHintText'"),  R.id.trouble_shooting_password_picture_hint, "field 'mTroubleShootingPasswordPicHintText'");
        target.mTroubleShootingPasswordForget = (TextView) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_password_forget, "field 'mTroubleShootingPasswordForget'"),  R.id.trouble_shooting_password_forget, "field 'mTroubleShootingPasswordForget'");
        // These eight RelativeLayouts are the panels the fragment toggles between. A panel added
        // to the layout needs a line here, a line in reset and an annotated field in the fragment.
        target.mTroubleShootingMainLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_main, "field 'mTroubleShootingMainLayout'"),  R.id.trouble_shooting_layout_main, "field 'mTroubleShootingMainLayout'");
        target.mTroubleShootingWifiLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_wifi, "field 'mTroubleShootingWifiLayout'"),  R.id.trouble_shooting_layout_wifi, "field 'mTroubleShootingWifiLayout'");
        target.mTroubleShootingReconnectLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_reconnect, "field 'mTroubleShootingReconnectLayout'"),  R.id.trouble_shooting_layout_reconnect, "field 'mTroubleShootingReconnectLayout'");
        target.mTroubleShootingPasswordLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_password, "field 'mTroubleShootingPasswordLayout'"),  R.id.trouble_shooting_layout_password, "field 'mTroubleShootingPasswordLayout'");
        target.mTroubleShootingPowerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_power, "field 'mTroubleShootingPowerLayout'"),  R.id.trouble_shooting_layout_power, "field 'mTroubleShootingPowerLayout'");
        target.mTroubleShootingDealershipLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_dealership, "field 'mTroubleShootingDealershipLayout'"),  R.id.trouble_shooting_layout_dealership, "field 'mTroubleShootingDealershipLayout'");
        target.mTroubleShootingLedLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_led, "field 'mTroubleShootingLedLayout'"),  R.id.trouble_shooting_layout_led, "field 'mTroubleShootingLedLayout'");
        target.mTroubleShootingWaitLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,  R.id.trouble_shooting_layout_wait, "field 'mTroubleShootingWaitLayout'"),  R.id.trouble_shooting_layout_wait, "field 'mTroubleShootingWaitLayout'");
    }

    /**
     * reset clears exactly the fields inject sets (twelve buttons, two text views and eight
     * layouts), so the two lists must be edited together to stay in step.
     */
    @Override
    public void reset(T target) {
        // Nulling drops the fragment's references to the view tree. Any later click handler or
        // code that touches these fields would then throw NullPointerException.
        target.mMainGuideButton = null;
        target.mMainSettingsButton = null;
        target.mWifiYesButton = null;
        target.mWifiNoButton = null;
        target.mReconnectYesButton = null;
        target.mReconnectNoButton = null;
        target.mPasswordThanksButton = null;
        target.mPowerYesButton = null;
        target.mPowerNoButton = null;
        target.mLedYesButton = null;
        target.mLedNoButton = null;
        target.mWaitSettingsButton = null;
        target.mTroubleShootingPasswordPicHintText = null;
        target.mTroubleShootingPasswordForget = null;
        target.mTroubleShootingMainLayout = null;
        target.mTroubleShootingWifiLayout = null;
        target.mTroubleShootingReconnectLayout = null;
        target.mTroubleShootingPasswordLayout = null;
        target.mTroubleShootingPowerLayout = null;
        target.mTroubleShootingDealershipLayout = null;
        target.mTroubleShootingLedLayout = null;
        target.mTroubleShootingWaitLayout = null;
    }
}
