/*
 * Binds DrinkMeasureActivity's annotated fields and click handlers with ButterKnife. The
 * constructor finds the edit field and the time label and routes clicks on tv_time, submit and
 * look_record to onViewClicked through debouncing listeners. unbind clears the fields and removes
 * those listeners. The three view references are kept only so unbind can reach them.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class DrinkMeasureActivity_ViewBinding implements Unbinder {
  private DrinkMeasureActivity target;

  private View viewTvTime;

  private View viewSubmit;

  private View viewLookRecord;

  public DrinkMeasureActivity_ViewBinding(DrinkMeasureActivity target) {
    // With only the activity given, views are searched in the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DrinkMeasureActivity_ViewBinding(final DrinkMeasureActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with this description in its message.
    target.editTextValue = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editTextValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_record, "method 'onViewClicked'");
    viewLookRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrinkMeasureActivity target = this.target;
    // A second unbind throws. target is cleared before anything else so that the check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextValue = null;
    target.tvTime = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewLookRecord.setOnClickListener(null);
    viewLookRecord = null;
  }
}
