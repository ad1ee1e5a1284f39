/*
 * Binds ManualBloodSugarMeasureActivity to its layout for ButterKnife. The constructor looks up
 * each view in source, stores it in the activity's fields, and gives six views debounced click
 * listeners that all call onViewClicked. Each clickable view is also kept here so that unbind can
 * detach its listener. unbind clears the fields and listeners and may run only once.
 */
package com.prinozo.mmcassistant.ui.home.measure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.zjun.widget.RuleView;

public class ManualBloodSugarMeasureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private ManualBloodSugarMeasureActivity target;

  /**
   * The clickable views are held only so that unbind can remove their listeners.
   */
  private View view7f0906ea;

  private View view7f0905f7;

  private View view7f0902ea;

  private View view7f0902a3;

  private View view7f0906dc;

  private View view7f0906e0;

  public ManualBloodSugarMeasureActivity_ViewBinding(ManualBloodSugarMeasureActivity target) {
    // Binds against the window's decor view, so the activity must call setContentView before
    // binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public ManualBloodSugarMeasureActivity_ViewBinding(final ManualBloodSugarMeasureActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // message names the field.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.tvMeasureState = Utils.findRequiredViewAsType(source, R.id.tv_measure_state, "field 'tvMeasureState'", TextView.class);
    target.etSugarValue = Utils.findRequiredViewAsType(source, R.id.et_sugar_value, "field 'etSugarValue'", EditText.class);
    target.rvSugarValue = Utils.findRequiredViewAsType(source, R.id.rv_sugar_value, "field 'rvSugarValue'", RuleView.class);
    // tv_time is both a bound field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    view7f0906ea = view;
    // Clicks go through DebouncingOnClickListener before reaching onViewClicked, which applies its
    // own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_auto, "method 'onViewClicked'");
    view7f0905f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remove, "method 'onViewClicked'");
    view7f0902ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view7f0902a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f0906dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_suggest, "method 'onViewClicked'");
    view7f0906e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManualBloodSugarMeasureActivity target = this.target;
    // A second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer refers to the views after unbinding.
    target.tbv = null;
    target.tvMeasureState = null;
    target.etSugarValue = null;
    target.rvSugarValue = null;
    target.tvTime = null;
    target.clRoot = null;

    // Each stored view's listener is removed before its reference is dropped.
    view7f0906ea.setOnClickListener(null);
    view7f0906ea = null;
    view7f0905f7.setOnClickListener(null);
    view7f0905f7 = null;
    view7f0902ea.setOnClickListener(null);
    view7f0902ea = null;
    view7f0902a3.setOnClickListener(null);
    view7f0902a3 = null;
    view7f0906dc.setOnClickListener(null);
    view7f0906dc = null;
    view7f0906e0.setOnClickListener(null);
    view7f0906e0 = null;
  }
}
