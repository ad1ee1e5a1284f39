/*
 * Connects MeasurementTaskActivity's four view fields to views looked up by id under a root view,
 * and sets them back to null on unbind.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public class MeasurementTaskActivity_ViewBinding implements Unbinder {
  private MeasurementTaskActivity target;

  public MeasurementTaskActivity_ViewBinding(MeasurementTaskActivity target) {
    // Uses the window's decor view as the root, so it requires setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  public MeasurementTaskActivity_ViewBinding(MeasurementTaskActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.tvRw = Utils.findRequiredViewAsType(source, R.id.tv_rw, "field 'tvRw'", TextView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    target.expandList = Utils.findRequiredViewAsType(source, R.id.expand_list, "field 'expandList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MeasurementTaskActivity target = this.target;
    // Unbinding is allowed once; a repeat call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.tvRw = null;
    target.rl1 = null;
    target.expandList = null;
  }
}
