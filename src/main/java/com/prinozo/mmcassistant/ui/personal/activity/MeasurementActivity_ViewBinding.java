/*
 * Looks up MeasurementActivity's seven @BindView views by id and assigns them to its fields, then
 * nulls those same fields on unbind so the activity holds no view references.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public class MeasurementActivity_ViewBinding implements Unbinder {
  private MeasurementActivity target;

  @UiThread
  public MeasurementActivity_ViewBinding(MeasurementActivity target) {
    // Binding from the activity alone uses its window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasurementActivity_ViewBinding(MeasurementActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type; the quoted field name
    // goes into that error.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.switchView1 = Utils.findRequiredViewAsType(source, R.id.switchView1, "field 'switchView1'", SwitchView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.llNot = Utils.findRequiredViewAsType(source, R.id.ll_not, "field 'llNot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasurementActivity target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so a new @BindView field needs a line
    // in both places.
    target.tbv = null;
    target.iv1 = null;
    target.switchView1 = null;
    target.recycler = null;
    target.tv1 = null;
    target.tv2 = null;
    target.llNot = null;
  }
}
