/*
 * Binds the measurement screen's views into XueyangMeasureActivity and sends clicks on four of
 * them to its single onViewClicked method, which tells them apart by view id. The constructor
 * looks each view up in the source tree, casts it where the field needs a specific type, and keeps
 * every clickable view in a private field. unbind reverses this once: it nulls the activity fields
 * and removes each listener through those saved views. A second call to unbind throws.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.zjun.widget.RuleView;

public class XueyangMeasureActivity_ViewBinding implements Unbinder {
  private XueyangMeasureActivity target;

  private View view7f0908f4;

  private View view7f0908e3;

  private View view7f0907dd;

  private View view7f090856;

  public XueyangMeasureActivity_ViewBinding(XueyangMeasureActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public XueyangMeasureActivity_ViewBinding(final XueyangMeasureActivity target, View source) {
    this.target = target;

    View view;
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'backImageView'", ImageView.class);
    // tv_time is looked up once and used twice: as the tvTime field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The view is stored so that unbind can remove its listener later.
    view7f0908f4 = view;
    // The debouncing listener drops a repeated click that arrives in quick succession, so one tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitTextView' and method 'onViewClicked'");
    target.submitTextView = Utils.castView(view, R.id.tv_submit, "field 'submitTextView'", TextView.class);
    view7f0908e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvXueyangValue = Utils.findRequiredViewAsType(source, R.id.rv_xueyang_value, "field 'rvXueyangValue'", RuleView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'valueTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_auto_measure, "field 'autoMeasureTextView' and method 'onViewClicked'");
    target.autoMeasureTextView = Utils.castView(view, R.id.tv_auto_measure, "field 'autoMeasureTextView'", TextView.class);
    view7f0907dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_paint has no field on the activity and is bound only for its click; view7f090856 is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.tv_paint, "method 'onViewClicked'");
    view7f090856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XueyangMeasureActivity target = this.target;
    // target doubles as the "still bound" flag, so a second unbind fails here instead of touching
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.tvTime = null;
    target.submitTextView = null;
    target.rvXueyangValue = null;
    target.valueTextView = null;
    target.autoMeasureTextView = null;

    // Each listener holds the activity through target, so it is removed before the saved view
    // reference is dropped.
    view7f0908f4.setOnClickListener(null);
    view7f0908f4 = null;
    view7f0908e3.setOnClickListener(null);
    view7f0908e3 = null;
    view7f0907dd.setOnClickListener(null);
    view7f0907dd = null;
    view7f090856.setOnClickListener(null);
    view7f090856 = null;
  }
}
