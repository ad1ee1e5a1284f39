/*
 * Binds BsTargetActivity's three number fields and wires five clickable views to its onClick. Each
 * of those views is also kept in a field so unbind can detach its listener. unbind clears the
 * activity's fields too, and a second unbind call throws.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class BsTargetActivity_ViewBinding implements Unbinder {
  private BsTargetActivity target;

  private View view7f090415;

  private View view7f090416;

  private View view7f090417;

  private View view7f09048b;

  private View view7f0900a7;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, as it does
   * in onCreate before ButterKnife.bind.
   */
  public BsTargetActivity_ViewBinding(BsTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BsTargetActivity_ViewBinding(final BsTargetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView then checks that
    // the view is a TextView; the description string is used in those error messages.
    view = Utils.findRequiredView(source, R.id.num1, "field 'num1' and method 'onClick'");
    target.num1 = Utils.castView(view, R.id.num1, "field 'num1'", TextView.class);
    view7f090415 = view;
    // ButterKnife's debouncing listener forwards the click to onClick, which switches on the view
    // id, so all five listeners share one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num2, "field 'num2' and method 'onClick'");
    target.num2 = Utils.castView(view, R.id.num2, "field 'num2'", TextView.class);
    view7f090416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num3, "field 'num3' and method 'onClick'");
    target.num3 = Utils.castView(view, R.id.num3, "field 'num3'", TextView.class);
    view7f090417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reset and save buttons have no activity field; only their click listener is bound.
    view = Utils.findRequiredView(source, R.id.reset, "method 'onClick'");
    view7f09048b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BsTargetActivity target = this.target;
    // Clearing target first makes any second call fail here instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num1 = null;
    target.num2 = null;
    target.num3 = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listener classes.
    view7f090415.setOnClickListener(null);
    view7f090415 = null;
    view7f090416.setOnClickListener(null);
    view7f090416 = null;
    view7f090417.setOnClickListener(null);
    view7f090417 = null;
    view7f09048b.setOnClickListener(null);
    view7f09048b = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
