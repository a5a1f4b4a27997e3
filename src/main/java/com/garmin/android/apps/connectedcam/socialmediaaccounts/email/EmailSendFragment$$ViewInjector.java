/*
 * Binds the views of an inflated email-send layout to the matching fields of an EmailSendFragment,
 * and clears those fields again. inject pairs each resource id with one field, finds the view in
 * the source and casts it to the field's type. reset sets every one of those fields back to null,
 * so the fragment stops referencing the old view tree. inject has to run before the fragment
 * touches any of these fields.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class EmailSendFragment$$ViewInjector<T extends com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSendFragment> implements ButterKnife.Injector<T> {
  /**
   * Required lookups pass a description naming the field, so a missing id is reported against that
   * field. Optional lookups pass null because the inflated layout may not contain those ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_to, "field 'mLabelTo'");
    target.mLabelTo = (TextView) finder.castView(view, R.id.textview_to, "field 'mLabelTo'");
    view = finder.findRequiredView(source, R.id.edittext_user, "field 'mFromEditText'");
    target.mFromEditText = (TextView) finder.castView(view, R.id.edittext_user, "field 'mFromEditText'");
    // The add-account, done, subject and signature views are looked up as optional, so the
    // fragment's code has to allow for their absence from the current layout.
    view = finder.findOptionalView(source, R.id.button_add_account, null);
    target.mAddAccoutBtn = (TextView) finder.castView(view, R.id.button_add_account, "field 'mAddAccoutBtn'");
    view = finder.findRequiredView(source, R.id.button_send, "field 'mSendBtn'");
    target.mSendBtn = (Button) finder.castView(view, R.id.button_send, "field 'mSendBtn'");
    view = finder.findRequiredView(source, R.id.button_add, "field 'mAddBtn'");
    target.mAddBtn = (Button) finder.castView(view, R.id.button_add, "field 'mAddBtn'");
    view = finder.findRequiredView(source, R.id.button_delete, "field 'mDelBtn'");
    target.mDelBtn = (Button) finder.castView(view, R.id.button_delete, "field 'mDelBtn'");
    view = finder.findRequiredView(source, R.id.listview_send_to, "field 'mSendInfoList'");
    target.mSendInfoList = (EmailReceiverListview) finder.castView(view, R.id.listview_send_to, "field 'mSendInfoList'");
    view = finder.findOptionalView(source, R.id.button_done, null);
    target.mDoneBtn = (Button) finder.castView(view, R.id.button_done, "field 'mDoneBtn'");
    view = finder.findOptionalView(source, R.id.edit_subject, null);
    target.mSubjectEdit = (EditText) finder.castView(view, R.id.edit_subject, "field 'mSubjectEdit'");
    view = finder.findOptionalView(source, R.id.edit_signature, null);
    target.mSignatureEdit = (EditText) finder.castView(view, R.id.edit_signature, "field 'mSignatureEdit'");
  }

  /**
   * Runs when the fragment calls ButterKnife.reset in onDestroy. It nulls exactly the fields that
   * inject filled.
   */
  @Override public void reset(T target) {
    target.mLabelTo = null;
    target.mFromEditText = null;
    target.mAddAccoutBtn = null;
    target.mSendBtn = null;
    target.mAddBtn = null;
    target.mDelBtn = null;
    target.mSendInfoList = null;
    target.mDoneBtn = null;
    target.mSubjectEdit = null;
    target.mSignatureEdit = null;
  }
}
