/*
 * ButterKnife injector for the fragment's five video-length buttons. The fragment's
 * ButterKnife.inject call in onCreateView runs inject, which finds each button by id in the source
 * view and assigns it to the matching field. findRequiredView fails when an id is absent, and
 * castView checks that the view is a Button; the quoted field name appears in those error
 * messages. ButterKnife.reset in onDestroy runs reset, which nulls all five fields so the fragment
 * stops holding the views.
 */
package com.garmin.android.apps.connectedcam.video.setting;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class ManageVideoLengthFragment$$ViewInjector<T extends ManageVideoLengthFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.twenty_seconds_button, "field 'mTwentySecondsButton'");
        target.mTwentySecondsButton = (Button) finder.castView(view, R.id.twenty_seconds_button, "field 'mTwentySecondsButton'");
        view = (View) finder.findRequiredView(source, R.id.thirty_seconds_button, "field 'mThirtySecondsButton'");
        target.mThirtySecondsButton = (Button) finder.castView(view, R.id.thirty_seconds_button, "field 'mThirtySecondsButton'");
        view = (View) finder.findRequiredView(source, R.id.forty_seconds_button, "field 'mFortySecondsButton'");
        target.mFortySecondsButton = (Button) finder.castView(view, R.id.forty_seconds_button, "field 'mFortySecondsButton'");
        view = (View) finder.findRequiredView(source, R.id.fifty_seconds_button, "field 'mFiftySecondsButton'");
        target.mFiftySecondsButton = (Button) finder.castView(view, R.id.fifty_seconds_button, "field 'mFiftySecondsButton'");
        view = (View) finder.findRequiredView(source, R.id.sixty_seconds_button, "field 'mSixtySecondsButton'");
        target.mSixtySecondsButton = (Button) finder.castView(view, R.id.sixty_seconds_button, "field 'mSixtySecondsButton'");
    }

    @Override
    public void reset(T target) {
        target.mTwentySecondsButton = null;
        target.mThirtySecondsButton = null;
        target.mFortySecondsButton = null;
        target.mFiftySecondsButton = null;
        target.mSixtySecondsButton = null;
    }
}
