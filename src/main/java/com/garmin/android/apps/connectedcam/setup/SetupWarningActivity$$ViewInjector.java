/*
 * Binds the warning screen's continue button: inject looks up the required view by id, casts it to
 * Button and stores it in the activity field, and reset clears that field.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class SetupWarningActivity$$ViewInjector<T extends SetupWarningActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setup_warning_button, "field 'mContinueBtn'");
    target.mContinueBtn = (Button) finder.castView(view, R.id.setup_warning_button, "field 'mContinueBtn'");
  }

  @Override public void reset(T target) {
    target.mContinueBtn = null;
  }
}
