/*
 * Connects MeasurementRecordActivity's fields to the views in its layout and sends clicks on the
 * four radio buttons to the activity's onViewClicked, using ButterKnife helpers. The constructor
 * looks up every view and attaches the listeners. unbind later releases them and may run only once
 * per binding instance.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

/**
 * 测量记录
 */
public class MeasurementRecordActivity_ViewBinding implements Unbinder {
  private MeasurementRecordActivity target;

  /**
   * Each radio button view is kept here only so that unbind can detach its click listener later.
   */
  private View boundRb1View;
  private View boundRb2View;
  private View boundRb3View;
  private View boundRb4View;

  public MeasurementRecordActivity_ViewBinding(MeasurementRecordActivity target) {
    // Searches the whole window decor view, so the activity must already have its content view set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MeasurementRecordActivity_ViewBinding(final MeasurementRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text only names the field in that error message.
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'rv1'", RecyclerView.class);
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    view = Utils.findRequiredView(source, R.id.rb_1, "field 'rb1' and method 'onViewClicked'");
    target.rb1 = Utils.castView(view, R.id.rb_1, "field 'rb1'", RadioButton.class);
    boundRb1View = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // being handled, so a fast double tap reaches onViewClicked once. All four buttons call the
    // same method and pass the clicked view along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_2, "field 'rb2' and method 'onViewClicked'");
    target.rb2 = Utils.castView(view, R.id.rb_2, "field 'rb2'", RadioButton.class);
    boundRb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_3, "field 'rb3' and method 'onViewClicked'");
    target.rb3 = Utils.castView(view, R.id.rb_3, "field 'rb3'", RadioButton.class);
    boundRb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_4, "field 'rb4' and method 'onViewClicked'");
    target.rb4 = Utils.castView(view, R.id.rb_4, "field 'rb4'", RadioButton.class);
    boundRb4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MeasurementRecordActivity target = this.target;
    // A second unbind call throws rather than doing nothing, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rv1 = null;
    target.tbv = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference the
    // activity.
    boundRb1View.setOnClickListener(null);
    boundRb1View = null;
    boundRb2View.setOnClickListener(null);
    boundRb2View = null;
    boundRb3View.setOnClickListener(null);
    boundRb3View = null;
    boundRb4View.setOnClickListener(null);
    boundRb4View = null;
  }
}
