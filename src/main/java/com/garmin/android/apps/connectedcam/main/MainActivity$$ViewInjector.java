/*
 * ButterKnife view binder for MainActivity. inject first lets the DrawerActivity binder fill the
 * inherited views, then finds four required views by id in the source and casts them into the
 * activity's fields. reset clears the superclass fields first, then nulls the same four fields.
 */
package com.garmin.android.apps.connectedcam.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;
import com.google.android.material.tabs.TabLayout;

public class MainActivity$$ViewInjector<T extends MainActivity> extends DrawerActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    // findRequiredView fails, naming the quoted field, when the id is missing from the inflated
    // layout; castView names the same field if the view has a different type.
    target.mMedialibView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.medialibView, "field 'mMedialibView'"), R.id.medialibView, "field 'mMedialibView'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'"), R.id.tabLayout, "field 'mTabLayout'");
    target.mFragmentView = (View) finder.findRequiredView(source, R.id.container, "field 'mFragmentView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mMedialibView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mFragmentView = null;
  }
}
