/*
 * Copies views from the inflated layout into HelpModeActivity's fields and clears them again.
 * inject first lets the DrawerActivity injector bind the inherited views, then looks up each id of
 * this activity. reset undoes both levels in the same order, and the activity triggers it from
 * onDestroy through ButterKnife.reset.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.DrawerActivity$$ViewInjector;
import com.google.android.material.tabs.TabLayout;

public class HelpModeActivity$$ViewInjector<T extends HelpModeActivity> extends DrawerActivity$$ViewInjector<T> {
  /**
   * When called through ButterKnife.inject(this), target and source are the same activity, so
   * lookups search its content view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    // findRequiredView fails with the quoted field description if the layout lacks the id, so
    // every view below must exist in activity_help_mode. This one is kept as a plain View, so it
    // needs no cast.
    target.mTitleDivideLine = (View) finder.findRequiredView(source, R.id.title_divide_line, "field 'mTitleDivideLine'");
    // castView checks the found view against the field's type and reports the id and field on a
    // mismatch.
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mHelpModeViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.helpModeViewPager, "field 'mHelpModeViewPager'"), R.id.helpModeViewPager, "field 'mHelpModeViewPager'");
    target.mHelpModeLeftButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.help_mode_left_btn, "field 'mHelpModeLeftButton'"), R.id.help_mode_left_btn, "field 'mHelpModeLeftButton'");
    target.mHelpModeRightButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.help_mode_right_btn, "field 'mHelpModeRightButton'"), R.id.help_mode_right_btn, "field 'mHelpModeRightButton'");
    target.mPageLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pageLayout, "field 'mPageLayout'"), R.id.pageLayout, "field 'mPageLayout'");
    target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'"), R.id.tabLayout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mHistoryTipsLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.history_tips_layout, "field 'mHistoryTipsLayout'"), R.id.history_tips_layout, "field 'mHistoryTipsLayout'");
    target.mTooltipView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.share_history_menu_tooltip, "field 'mTooltipView'"), R.id.share_history_menu_tooltip, "field 'mTooltipView'");
  }

  @Override public void reset(final T target) {
    super.reset(target);

    // Nulling the fields drops the activity's references to its view tree.
    target.mTitleDivideLine = null;
    target.mToolbar = null;
    target.mHelpModeViewPager = null;
    target.mHelpModeLeftButton = null;
    target.mHelpModeRightButton = null;
    target.mPageLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mHistoryTipsLayout = null;
    target.mTooltipView = null;
  }
}
