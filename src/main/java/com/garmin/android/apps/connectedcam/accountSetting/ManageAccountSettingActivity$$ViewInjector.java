/*
 * Binds the account screen's three views to the activity's fields with Butter Knife. inject looks
 * up each view by id in the source, casts it to the field's type and stores it. reset clears the
 * same three fields.
 */
package com.garmin.android.apps.connectedcam.accountSetting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class ManageAccountSettingActivity$$ViewInjector<T extends com.garmin.android.apps.connectedcam.accountSetting.ManageAccountSettingActivity>  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted field name goes
    // into the error message.
    view = finder.findRequiredView(source, R.id.accountsetting_imgview, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.accountsetting_imgview, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.accountsetting_textview_hint, "field 'mHintTextView'");
    target.mHintTextView = finder.castView(view, R.id.accountsetting_textview_hint, "field 'mHintTextView'");
    view = finder.findRequiredView(source, R.id.accountsetting_button_set, "field 'mSetPrimaryPhoneBtn'");
    target.mSetPrimaryPhoneBtn = finder.castView(view, R.id.accountsetting_button_set, "field 'mSetPrimaryPhoneBtn'");
  }

  /**
   * Called through ButterKnife.reset in the activity's onDestroy, so the activity stops holding
   * references to its views.
   */
  @Override public void reset(T target) {
    target.mImage = null;
    target.mHintTextView = null;
    target.mSetPrimaryPhoneBtn = null;
  }
}
