package com.garmin.android.apps.connectedcam.wifi.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * Generated code - DO NOT EDIT!
 */
public class WifiSettingActivity$$ViewInjector<T extends WifiSettingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mSsidText = (EditText) finder.castView((View) finder.findOptionalView(source, R.id.ssid_labeltext, null), R.id.ssid_labeltext,
                "field 'mSsidText'");
        target.mOldPwdEdittext =
                (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_edittext_oldpwd, "field 'mOldPwdEdittext'"),
                        R.id.wifisetting_edittext_oldpwd, "field 'mOldPwdEdittext'");
        target.mOldpwdImg =
                (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_imgview_oldpwd, "field 'mOldpwdImg'"),
                        R.id.wifisetting_imgview_oldpwd, "field 'mOldpwdImg'");
        target.mNewPwdEdittext =
                (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_edittext_newpwd, "field 'mNewPwdEdittext'"),
                        R.id.wifisetting_edittext_newpwd, "field 'mNewPwdEdittext'");
        target.mNewPwdImg =
                (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_imgview_newpwd, "field 'mNewPwdImg'"),
                        R.id.wifisetting_imgview_newpwd, "field 'mNewPwdImg'");
        target.mRepeatNewPwdEdittext =
                (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_edittext_renewpwd, "field 'mRepeatNewPwdEdittext'"),
                        R.id.wifisetting_edittext_renewpwd, "field 'mRepeatNewPwdEdittext'");
        target.mRepeatPwdImg =
                (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_imgview_renewpwd, "field 'mRepeatPwdImg'"),
                        R.id.wifisetting_imgview_renewpwd, "field 'mRepeatPwdImg'");
        target.mWarningTextview =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_texiview_warning, "field 'mWarningTextview'"),
                        R.id.wifisetting_texiview_warning, "field 'mWarningTextview'");
        target.mResetBtn =
                (Button) finder.castView((View) finder.findRequiredView(source, R.id.wifisetting_button_reset, "field 'mResetBtn'"),
                        R.id.wifisetting_button_reset, "field 'mResetBtn'");
    }

    @Override
    public void reset(T target) {
        target.mSsidText = null;
        target.mOldPwdEdittext = null;
        target.mOldpwdImg = null;
        target.mNewPwdEdittext = null;
        target.mNewPwdImg = null;
        target.mRepeatNewPwdEdittext = null;
        target.mRepeatPwdImg = null;
        target.mWarningTextview = null;
        target.mResetBtn = null;
    }
}
