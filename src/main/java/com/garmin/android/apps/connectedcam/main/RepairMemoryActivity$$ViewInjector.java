/*
 * ButterKnife injector for RepairMemoryActivity. It binds the repair and remind buttons to their
 * fields and routes each button's click through a DebouncingOnClickListener to the matching
 * handler method. reset clears both fields.
 */
package com.garmin.android.apps.connectedcam.main;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

public class RepairMemoryActivity$$ViewInjector<T extends RepairMemoryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.repair_memory_btn, "field 'mRepairMemoryBtn' and method 'onRepairMemoryClicked'");
    target.mRepairMemoryBtn = finder.<Button>castView(view, R.id.repair_memory_btn, "field 'mRepairMemoryBtn'");
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRepairMemoryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.remind_repair_memory_btn, "field 'mRemindBtn' and method 'onRemindClicked'");
    target.mRemindBtn = finder.<Button>castView(view, R.id.remind_repair_memory_btn, "field 'mRemindBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRemindClicked();
        }
      });
  }

  /**
   * Nulls the button fields so the activity stops referring to its views after ButterKnife.reset
   * in onDestroy.
   */
  @Override public void reset(T target) {
    target.mRepairMemoryBtn = null;
    target.mRemindBtn = null;
  }
}
