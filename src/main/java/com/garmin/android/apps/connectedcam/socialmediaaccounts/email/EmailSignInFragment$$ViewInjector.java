/*
 * Binds each view field of the email sign-in fragment to the view with the matching id in a given
 * source, and clears those fields again. inject must run after the layout is inflated so the ids
 * can be found, and reset drops every reference it set.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class EmailSignInFragment$$ViewInjector<T extends com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSignInFragment> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup carries a field description that findRequiredView reports if the id is
   * absent from the source; castView then narrows the found View to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_smtp, "field 'mSmtpLayout'");
    target.mSmtpLayout = finder.castView(view, R.id.layout_smtp, "field 'mSmtpLayout'");
    view = finder.findRequiredView(source, R.id.layout_not_oauth_info, "field 'mNotOauthInfoLayout'");
    target.mNotOauthInfoLayout = finder.castView(view, R.id.layout_not_oauth_info, "field 'mNotOauthInfoLayout'");
    view = finder.findRequiredView(source, R.id.edittext_username, "field 'mUsernameEditText'");
    target.mUsernameEditText = finder.castView(view, R.id.edittext_username, "field 'mUsernameEditText'");
    view = finder.findRequiredView(source, R.id.edittext_password, "field 'mPwdEditText'");
    target.mPwdEditText = finder.castView(view, R.id.edittext_password, "field 'mPwdEditText'");
    view = finder.findRequiredView(source, R.id.textview_mailhost, "field 'mMailhostTextView'");
    target.mMailhostTextView = finder.castView(view, R.id.textview_mailhost, "field 'mMailhostTextView'");
    view = finder.findRequiredView(source, R.id.edittext_mailhost, "field 'mMailhostEditText'");
    target.mMailhostEditText = finder.castView(view, R.id.edittext_mailhost, "field 'mMailhostEditText'");
    view = finder.findRequiredView(source, R.id.textview_port, "field 'mPortTextView'");
    target.mPortTextView = finder.castView(view, R.id.textview_port, "field 'mPortTextView'");
    view = finder.findRequiredView(source, R.id.edittext_port, "field 'mPortEditText'");
    target.mPortEditText = finder.castView(view, R.id.edittext_port, "field 'mPortEditText'");
    // The divider field is declared as a plain View, so the found view is assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.view2, "field 'mHostNameLine'");
    target.mHostNameLine = view;
    // view3 is looked up as optional, so mPortLine is null when the source has no such view; the
    // fragment touches it only when mIsInSetup is true, which is also when it inflates the setup
    // layout.
    view = finder.findOptionalView(source, R.id.view3, null);
    target.mPortLine = view;
    view = finder.findRequiredView(source, R.id.textview_error_msg, "field 'mErrorMsgTextView'");
    target.mErrorMsgTextView = finder.castView(view, R.id.textview_error_msg, "field 'mErrorMsgTextView'");
    view = finder.findRequiredView(source, R.id.button_login, "field 'mSigninBtn'");
    target.mSigninBtn = finder.castView(view, R.id.button_login, "field 'mSigninBtn'");
  }

  /**
   * Nulls every field that inject set, including the optional mPortLine; the fragment calls this
   * from onDestroy before hiding its dialog.
   */
  @Override public void reset(T target) {
    target.mSmtpLayout = null;
    target.mNotOauthInfoLayout = null;
    target.mUsernameEditText = null;
    target.mPwdEditText = null;
    target.mMailhostTextView = null;
    target.mMailhostEditText = null;
    target.mPortTextView = null;
    target.mPortEditText = null;
    target.mHostNameLine = null;
    target.mPortLine = null;
    target.mErrorMsgTextView = null;
    target.mSigninBtn = null;
  }
}
