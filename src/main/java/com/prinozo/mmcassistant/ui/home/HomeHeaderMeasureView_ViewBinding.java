/*
 * Fills the view fields of a HomeHeaderMeasureView with required children looked up by id and cast
 * to their declared types, and clears them again on unbind. There are no click listeners, so
 * binding and unbinding only touch fields. unbind may run once; a second call throws.
 */
package com.prinozo.mmcassistant.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.prinozo.mmcassistant.R;

public class HomeHeaderMeasureView_ViewBinding implements Unbinder {
  private HomeHeaderMeasureView target;

  /**
   * Uses the header itself as source, so ids are searched among its own children.
   */
  public HomeHeaderMeasureView_ViewBinding(HomeHeaderMeasureView target) {
    this(target, target);
  }

  /**
   * Any missing id or mismatched type makes the lookup throw, naming the field, before later
   * fields are assigned.
   */
  public HomeHeaderMeasureView_ViewBinding(HomeHeaderMeasureView target, View source) {
    this.target = target;

    target.tv_sugar = Utils.findRequiredViewAsType(source, R.id.tv_sugar, "field 'tv_sugar'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_pressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tv_pressure'", TextView.class);
    target.tv_walk = Utils.findRequiredViewAsType(source, R.id.tv_walk, "field 'tv_walk'", TextView.class);
    target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    target.rl_measure = Utils.findRequiredViewAsType(source, R.id.rl_measure, "field 'rl_measure'", RelativeLayout.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", RelativeLayout.class);
    target.trv2_suger = Utils.findRequiredViewAsType(source, R.id.trv2_suger, "field 'trv2_suger'", TrapezoidView2.class);
    target.trv_bp = Utils.findRequiredViewAsType(source, R.id.trv_bp, "field 'trv_bp'", TrapezoidView.class);
    target.trv2_bp = Utils.findRequiredViewAsType(source, R.id.trv2_bp, "field 'trv2_bp'", TrapezoidView2.class);
    target.trv_walk = Utils.findRequiredViewAsType(source, R.id.trv_walk, "field 'trv_walk'", TrapezoidView.class);
    target.trv2_walk = Utils.findRequiredViewAsType(source, R.id.trv2_walk, "field 'trv2_walk'", TrapezoidView2.class);
    // trv2_bmi is bound as TrapezoidView, not TrapezoidView2. The view with that id in the layout
    // must match this type or the cast fails.
    target.trv2_bmi = Utils.findRequiredViewAsType(source, R.id.trv2_bmi, "field 'trv2_bmi'", TrapezoidView.class);
    // The field emptyView is filled from the id R.id.empty, so the names do not line up.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", ImageView.class);
    target.tly = Utils.findRequiredViewAsType(source, R.id.tly, "field 'tly'", CommonTabLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeHeaderMeasureView target = this.target;
    // target is copied to a local before being nulled so the fields below can still be cleared.
    // The null check makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no listeners attached, unbinding only drops these view references.
    target.tv_sugar = null;
    target.tv_weight = null;
    target.tv_pressure = null;
    target.tv_walk = null;
    target.tv_mode = null;
    target.rl_measure = null;
    target.ll_record = null;
    target.trv2_suger = null;
    target.trv_bp = null;
    target.trv2_bp = null;
    target.trv_walk = null;
    target.trv2_walk = null;
    target.trv2_bmi = null;
    target.emptyView = null;
    target.tly = null;
    target.img = null;
    target.tvEmpty = null;
  }
}
