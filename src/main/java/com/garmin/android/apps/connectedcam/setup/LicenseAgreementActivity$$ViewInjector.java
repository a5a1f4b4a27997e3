/*
 * Binds the seven views of the license screen to the activity's fields. inject looks up each
 * required view by its layout id and casts it to the field's widget type. It passes a field
 * description that is used in the error raised when the view is missing or has the wrong type.
 * reset sets the same fields back to null so the activity stops holding the views after teardown.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class LicenseAgreementActivity$$ViewInjector<T extends LicenseAgreementActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The language spinner field is filled from the country spinner id; the id and field names
        // differ, so any layout change must keep this pairing.
        view = finder.findRequiredView(source, R.id.country_spinner, "field 'mLangSpinner'");
        target.mLangSpinner = (Spinner) finder.castView(view, R.id.country_spinner, "field 'mLangSpinner'");
        view = finder.findRequiredView(source, R.id.license_view_terms_conditions_button, "field 'mViewTermsConditionsBtn'");
        target.mViewTermsConditionsBtn = (Button) finder.castView(view, R.id.license_view_terms_conditions_button, "field 'mViewTermsConditionsBtn'");
        view = finder.findRequiredView(source, R.id.license_view_privacy_statement_button, "field 'mViewPrivacyStatementBtn'");
        target.mViewPrivacyStatementBtn = (Button) finder.castView(view, R.id.license_view_privacy_statement_button, "field 'mViewPrivacyStatementBtn'");
        view = finder.findRequiredView(source, R.id.accept_button, "field 'mAcceptBtn'");
        target.mAcceptBtn = (Button) finder.castView(view, R.id.accept_button, "field 'mAcceptBtn'");
        view = finder.findRequiredView(source, R.id.agree_checkbox, "field 'mCbx'");
        target.mCbx = (CheckBox) finder.castView(view, R.id.agree_checkbox, "field 'mCbx'");
        view = finder.findRequiredView(source, R.id.agree_privacy_checkbox, "field 'mPrivacyCbx'");
        target.mPrivacyCbx = (CheckBox) finder.castView(view, R.id.agree_privacy_checkbox, "field 'mPrivacyCbx'");
        view = finder.findRequiredView(source, R.id.license_description, "field 'mEulaText'");
        target.mEulaText = (TextView) finder.castView(view, R.id.license_description, "field 'mEulaText'");
    }

    /**
     * Called from the activity's onDestroy; every field set in inject is cleared here, so a new
     * view field needs a line in both methods.
     */
    @Override public void reset(T target) {
        target.mLangSpinner = null;
        target.mViewTermsConditionsBtn = null;
        target.mViewPrivacyStatementBtn = null;
        target.mAcceptBtn = null;
        target.mCbx = null;
        target.mPrivacyCbx = null;
        target.mEulaText = null;
    }
}
