/*
 * Binds ManualWuhuayongyaoMeasureActivity's back button, time label and seconds input to its
 * fields, and sends clicks on the time, auto-measure, submit and record views to its
 * onViewClicked. Every lookup is required, so a layout missing one of these ids fails at bind
 * time. Clickable views are kept in private fields so that unbind, which may run only once, can
 * remove their listeners.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class ManualWuhuayongyaoMeasureActivity_ViewBinding implements Unbinder {
  private ManualWuhuayongyaoMeasureActivity target;

  private View viewTime;

  private View viewAutoMeasure;

  private View viewSubmit;

  private View viewRecord;

  public ManualWuhuayongyaoMeasureActivity_ViewBinding(ManualWuhuayongyaoMeasureActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ManualWuhuayongyaoMeasureActivity_ViewBinding(
      final ManualWuhuayongyaoMeasureActivity target, View source) {
    this.target = target;

    View view;
    // No listener is attached to tbv here; the activity sets its own back click in initListener.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'tbv'", ImageView.class);
    // tv_time both fills a field and receives clicks, so one lookup serves both the cast and the
    // stored listener view.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSecond = Utils.findRequiredViewAsType(source, R.id.et_second, "field 'etSecond'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_auto_measure, "method 'onViewClicked'");
    viewAutoMeasure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManualWuhuayongyaoMeasureActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.tvTime = null;
    target.etSecond = null;

    // Listeners capture target, so they are removed to stop the views keeping the activity
    // reachable.
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewAutoMeasure.setOnClickListener(null);
    viewAutoMeasure = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
  }
}
