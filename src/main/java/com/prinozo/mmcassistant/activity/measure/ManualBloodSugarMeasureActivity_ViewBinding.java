/*
 * Binds the blood-sugar entry screen's views to fields of ManualBloodSugarMeasureActivity and
 * sends clicks on seven views to its single onViewClicked handler. The constructor looks up each
 * view under the given source and stores the ones the activity reads into its fields. It also
 * keeps every clickable view in a private field so unbind can detach that view's listener later.
 * Binding must come after the layout is set, because every lookup is required and ButterKnife
 * throws when an id is missing. unbind may run only once: it clears the activity's fields and
 * listeners and then drops the target.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.zjun.widget.RuleView;

public class ManualBloodSugarMeasureActivity_ViewBinding implements Unbinder {
  private ManualBloodSugarMeasureActivity target;

  /**
   * Clickable views are held here as well as on the target because five of them (remove, add,
   * submit, info and watch) have no field on the activity, and unbind needs all seven to clear
   * their listeners.
   */
  private View viewTime;

  private View viewAutoMeasure;

  private View viewRemove;

  private View viewAdd;

  private View viewSubmit;

  private View viewInput;

  private View viewRecord;

  public ManualBloodSugarMeasureActivity_ViewBinding(ManualBloodSugarMeasureActivity target) {
    // Uses the window's decor view as the lookup root, so this form only works once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ManualBloodSugarMeasureActivity_ViewBinding(final ManualBloodSugarMeasureActivity target,
      View source) {
    this.target = target;

    View view;
    target.etSugarValue = Utils.findRequiredViewAsType(source, R.id.et_sugar_value, "field 'etSugarValue'", EditText.class);
    target.rvSugarValue = Utils.findRequiredViewAsType(source, R.id.rv_sugar_value, "field 'rvSugarValue'", RuleView.class);
    // tv_time both fills a field and takes a click, so it is found once as a plain View, then
    // cast, and the same instance is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTime = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so rapid taps reach onViewClicked once; the handler tells the seven views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", LinearLayout.class);
    target.mRecyclerViewTab = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab, "field 'mRecyclerViewTab'", RecyclerView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_auto_measure, "field 'autoMeasureTextView' and method 'onViewClicked'");
    target.autoMeasureTextView = Utils.castView(view, R.id.tv_auto_measure, "field 'autoMeasureTextView'", TextView.class);
    viewAutoMeasure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remove, "method 'onViewClicked'");
    viewRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_determine, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInfo, "method 'onViewClicked'");
    viewInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWatch, "method 'onViewClicked'");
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
    ManualBloodSugarMeasureActivity target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSugarValue = null;
    target.rvSugarValue = null;
    target.tvTime = null;
    target.clRoot = null;
    target.mRecyclerViewTab = null;
    target.hint = null;
    target.autoMeasureTextView = null;

    // Listeners are cleared before the references are dropped; each listener captures target, so
    // leaving it set would keep the activity reachable from the view.
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewAutoMeasure.setOnClickListener(null);
    viewAutoMeasure = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewInput.setOnClickListener(null);
    viewInput = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
  }
}
