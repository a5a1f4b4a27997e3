/*
 * Binds the nine view fields of a SettingsFragment to views found by resource id in an inflated
 * layout, and clears them again. inject looks up each view through the finder, casts it to the
 * field's type and stores it on the target. reset sets the same nine fields back to null, so the
 * fragment holds no references to a view hierarchy that is gone.
 */
package com.garmin.android.apps.connectedcam.main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * Injects the views of a {@link SettingsFragment} that are annotated with
 * {@link butterknife.InjectView @InjectView}.
 */
public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view by id under source, then
   * castView converts it to the declared field type. The quoted field name is the text the finder
   * uses to describe the binding if a view is missing or has the wrong type. Every id here is
   * required, so a layout lacking any one of them makes the whole injection fail.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.social_media_account_button, "field 'mSocialMediaAccountButton'");
    target.mSocialMediaAccountButton = finder.castView(view, R.id.social_media_account_button, "field 'mSocialMediaAccountButton'");
    view = finder.findRequiredView(source, R.id.checkedTextView, "field 'mCheckedTextView'");
    target.mCheckedTextView = finder.castView(view, R.id.checkedTextView, "field 'mCheckedTextView'");
    view = finder.findRequiredView(source, R.id.settings_about, "field 'mAboutButton'");
    target.mAboutButton = finder.castView(view, R.id.settings_about, "field 'mAboutButton'");
    view = finder.findRequiredView(source, R.id.modify_wifi_password, "field 'mWifiPasswordButton'");
    target.mWifiPasswordButton = finder.castView(view, R.id.modify_wifi_password, "field 'mWifiPasswordButton'");
    view = finder.findRequiredView(source, R.id.manage_accounts, "field 'mManageAccountsButton'");
    target.mManageAccountsButton = finder.castView(view, R.id.manage_accounts, "field 'mManageAccountsButton'");
    view = finder.findRequiredView(source, R.id.manage_notification, "field 'mManageNotificationButton'");
    target.mManageNotificationButton = finder.castView(view, R.id.manage_notification, "field 'mManageNotificationButton'");
    view = finder.findRequiredView(source, R.id.manage_memory, "field 'mManageMemoryButton'");
    target.mManageMemoryButton = finder.castView(view, R.id.manage_memory, "field 'mManageMemoryButton'");
    view = finder.findRequiredView(source, R.id.test_camera, "field 'mTestCameraButton'");
    target.mTestCameraButton = finder.castView(view, R.id.test_camera, "field 'mTestCameraButton'");
    view = finder.findRequiredView(source, R.id.manage_video_length, "field 'mManageVideoLengthButton'");
    target.mManageVideoLengthButton = finder.castView(view, R.id.manage_video_length, "field 'mManageVideoLengthButton'");
  }

  /**
   * Must clear exactly the fields that inject sets; SettingsFragment relies on mWifiPasswordButton
   * becoming null here to know its view is gone.
   */
  @Override public void reset(T target) {
    target.mSocialMediaAccountButton = null;
    target.mCheckedTextView = null;
    target.mAboutButton = null;
    target.mWifiPasswordButton = null;
    target.mManageAccountsButton = null;
    target.mManageNotificationButton = null;
    target.mManageMemoryButton = null;
    target.mTestCameraButton = null;
    target.mManageVideoLengthButton = null;
  }
}
