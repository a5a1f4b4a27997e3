/*
 * Binds the tips screen's views into its activity with ButterKnife. inject first lets the drawer
 * base injector fill the inherited fields, then looks up the toolbar, the tip pager and the two
 * buttons by id and casts each one to its field type; reset nulls the same four fields after the
 * base reset.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.DrawerActivity$$ViewInjector;

public class HelpModeTipsActivity$$ViewInjector<T extends HelpModeTipsActivity> extends DrawerActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Base fields are bound before these, so the drawer parts of the layout are resolved first.
    super.inject(finder, target, source);

    View view;
    // The quoted field name only describes the field if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.helpModeTipsViewPager, "field 'mHelpModeTipsViewPager'");
    target.mHelpModeTipsViewPager = (ViewPager) finder.castView(view, R.id.helpModeTipsViewPager, "field 'mHelpModeTipsViewPager'");
    view = finder.findRequiredView(source, R.id.next_tip, "field 'mNextTipButton'");
    target.mNextTipButton = (Button) finder.castView(view, R.id.next_tip, "field 'mNextTipButton'");
    view = finder.findRequiredView(source, R.id.help_mode, "field 'mHelpModeButton'");
    target.mHelpModeButton = (Button) finder.castView(view, R.id.help_mode, "field 'mHelpModeButton'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mToolbar = null;
    target.mHelpModeTipsViewPager = null;
    target.mNextTipButton = null;
    target.mHelpModeButton = null;
  }
}
