/*
 * Binds the three sign-in buttons of an EmailSignInAccountFragment to their views and later
 * releases them. inject looks up each button id in the given source, casts the view to Button and
 * stores it in the target's matching field. reset sets the same three fields back to null. The
 * fragment calls ButterKnife.inject while building its view and ButterKnife.reset in onDestroy.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class EmailSignInAccountFragment$$ViewInjector<T extends EmailSignInAccountFragment> implements ButterKnife.Injector<T> {
  @Override
public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife reports if no view with this id exists
    // in the source.
    view = (View) finder.findRequiredView(source, R.id.button_gmail, "field 'mGmailBtn'");
    target.mGmailBtn = (Button) finder.castView(view, R.id.button_gmail, "field 'mGmailBtn'");
    view = (View) finder.findRequiredView(source, R.id.button_outlook, "field 'mOutlookBtn'");
    target.mOutlookBtn = (Button) finder.castView(view, R.id.button_outlook, "field 'mOutlookBtn'");
    view = (View) finder.findRequiredView(source, R.id.button_smtp, "field 'mSmtpBtn'");
    target.mSmtpBtn = (Button) finder.castView(view, R.id.button_smtp, "field 'mSmtpBtn'");
  }

  @Override
public void reset(T target) {
    // Only the fragment's references are dropped; the views themselves are left untouched.
    target.mGmailBtn = null;
    target.mOutlookBtn = null;
    target.mSmtpBtn = null;
  }
}
