/*
 * Binds the settings screen's view fields. inject looks up each of eight ids in the source and
 * assigns the matching field, and reset clears them all. Every lookup is optional, so an id absent
 * from the inflated layout leaves its field null instead of failing. Which ids are present depends
 * on which of the screen's layouts was set.
 */
package com.garmin.android.apps.connectedcam.notification;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class NotificationSettingActivity$$ViewInjector<T extends NotificationSettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Must run after the activity has set its content view, because each lookup searches the views
   * already present in source. castView passes a missing view through as null and otherwise casts
   * it to the field's widget type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.notification_share_success_relativelayout, null);
    target.mSharedSuccessLayout = (RelativeLayout) finder.castView(view, R.id.notification_share_success_relativelayout, "field 'mSharedSuccessLayout'");
    view = finder.findOptionalView(source, R.id.notification_share_error_relativelayout, null);
    target.mSharedErrorLayout = (RelativeLayout) finder.castView(view, R.id.notification_share_error_relativelayout, "field 'mSharedErrorLayout'");
    view = finder.findOptionalView(source, R.id.notification_event_switch, null);
    target.mNotificationEventSwitch = (Switch) finder.castView(view, R.id.notification_event_switch, "field 'mNotificationEventSwitch'");
    view = finder.findOptionalView(source, R.id.notification_share_success_switch, null);
    target.mNotificationShareSuccessSwitch = (Switch) finder.castView(view, R.id.notification_share_success_switch, "field 'mNotificationShareSuccessSwitch'");
    view = finder.findOptionalView(source, R.id.notification_share_error_switch, null);
    target.mNotificationShareErrorSwitch = (Switch) finder.castView(view, R.id.notification_share_error_switch, "field 'mNotificationShareErrorSwitch'");
    view = finder.findOptionalView(source, R.id.notification_btn_next, null);
    target.mNextBtn = (Button) finder.castView(view, R.id.notification_btn_next, "field 'mNextBtn'");
    view = finder.findOptionalView(source, R.id.notification_btn_no, null);
    target.mDisableBtn = (Button) finder.castView(view, R.id.notification_btn_no, "field 'mDisableBtn'");
    view = finder.findOptionalView(source, R.id.notification_btn_yes, null);
    target.mEnableBtn = (Button) finder.castView(view, R.id.notification_btn_yes, "field 'mEnableBtn'");
  }

  /**
   * Drops every view reference so the target no longer holds the destroyed view hierarchy; the
   * activity calls this from onDestroy.
   */
  @Override public void reset(T target) {
    target.mSharedSuccessLayout = null;
    target.mSharedErrorLayout = null;
    target.mNotificationEventSwitch = null;
    target.mNotificationShareSuccessSwitch = null;
    target.mNotificationShareErrorSwitch = null;
    target.mNextBtn = null;
    target.mDisableBtn = null;
    target.mEnableBtn = null;
  }
}
