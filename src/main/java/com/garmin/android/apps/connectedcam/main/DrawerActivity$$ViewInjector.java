/*
 * Looks up each annotated view of a DrawerActivity in the given source and stores it into the
 * matching field; reset clears those fields again. findRequiredView fails, naming the quoted
 * field, when an id is absent. So every id listed here must exist in the layout before inject
 * runs. castView then converts the found view to the field's declared type.
 */
package com.garmin.android.apps.connectedcam.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * A class calling findViewById() on various injectable fields.
 */
  public class DrawerActivity$$ViewInjector<T extends DrawerActivity> implements ButterKnife.Injector<T> { 
    /**
     * Fields are filled in order, so a failure part way leaves the earlier fields set and the
     * later ones untouched.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
       View view;
      view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
      target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
      view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
      target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
      view = finder.findRequiredView(source, R.id.connection_status, "field 'mConnectionStatus'");
      target.mConnectionStatus = finder.castView(view, R.id.connection_status, "field 'mConnectionStatus'");
      view = finder.findRequiredView(source, R.id.statusImage, "field 'mConnectionImage'");
      target.mConnectionImage = finder.castView(view, R.id.statusImage, "field 'mConnectionImage'");
      view = finder.findRequiredView(source, R.id.repair_memory_btn, "field 'mRepairMemoryButton'");
      target.mRepairMemoryButton = finder.castView(view, R.id.repair_memory_btn, "field 'mRepairMemoryButton'");
      // The two drawer containers are declared as plain View, so they are assigned without a cast.
      view = finder.findRequiredView(source, R.id.left_drawer, "field 'mLeftDrawer'");
      target.mLeftDrawer = view;
      view = finder.findRequiredView(source, R.id.left_drawer_list, "field 'mLeftDrawerList'");
      target.mLeftDrawerList = finder.castView(view, R.id.left_drawer_list, "field 'mLeftDrawerList'");
      view = finder.findRequiredView(source, R.id.right_drawer, "field 'mRightDrawer'");
      target.mRightDrawer = view;
      view = finder.findRequiredView(source, R.id.right_drawer_list, "field 'mRightDrawerList'");
      target.mRightDrawerList = finder.castView(view, R.id.right_drawer_list, "field 'mRightDrawerList'");
      view = finder.findRequiredView(source, R.id.share_history_clear_btn, "field 'mRightDrawerClearAllBtn'");
      target.mRightDrawerClearAllBtn = finder.castView(view, R.id.share_history_clear_btn, "field 'mRightDrawerClearAllBtn'");
      view = finder.findRequiredView(source, R.id.user_name, "field 'mOwner'");
      target.mOwner = finder.castView(view, R.id.user_name, "field 'mOwner'");
    }

    /**
     * Sets every view field back to null. After this, any DrawerActivity method that dereferences
     * these fields would throw until inject runs again.
     */
    @Override public void reset(T target) {
      target.mDrawerLayout = null;
      target.mToolbar = null;
      target.mConnectionStatus = null;
      target.mConnectionImage = null;
      target.mRepairMemoryButton = null;
      target.mLeftDrawer = null;
      target.mLeftDrawerList = null;
      target.mRightDrawer = null;
      target.mRightDrawerList = null;
      target.mRightDrawerClearAllBtn = null;
      target.mOwner = null;
    }
  }
