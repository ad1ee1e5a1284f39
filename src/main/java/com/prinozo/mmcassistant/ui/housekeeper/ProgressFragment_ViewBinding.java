/*
 * Binds the twenty-eight view fields of a ProgressFragment from an inflated view tree and clears
 * them again. The constructor looks up each view by resource ID, casts it to its declared type,
 * and writes it straight into the fragment's package-visible fields. The fields come in seven
 * groups of image, number text and progress bar, followed by seven more text views. unbind drops
 * every reference so the fragment no longer points at the old views, and each binding instance can
 * be unbound only once.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class ProgressFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can tell whether it has already run; it is null afterwards.
   */
  private ProgressFragment target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws when an ID is absent from source
   * or the view is not of the given class. The quoted field name goes into that error, so a layout
   * that lacks any of these IDs fails here rather than later through a null field.
   */
  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    this.target = target;

    target.ivs1 = Utils.findRequiredViewAsType(source, R.id.ivs_1, "field 'ivs1'", ImageView.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.pb1 = Utils.findRequiredViewAsType(source, R.id.pb_1, "field 'pb1'", ProgressBar.class);
    target.ivs2 = Utils.findRequiredViewAsType(source, R.id.ivs_2, "field 'ivs2'", ImageView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.pb2 = Utils.findRequiredViewAsType(source, R.id.pb_2, "field 'pb2'", ProgressBar.class);
    target.ivs3 = Utils.findRequiredViewAsType(source, R.id.ivs_3, "field 'ivs3'", ImageView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNum3'", TextView.class);
    target.pb3 = Utils.findRequiredViewAsType(source, R.id.pb_3, "field 'pb3'", ProgressBar.class);
    target.ivs4 = Utils.findRequiredViewAsType(source, R.id.ivs_4, "field 'ivs4'", ImageView.class);
    target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tv_num4, "field 'tvNum4'", TextView.class);
    target.pb4 = Utils.findRequiredViewAsType(source, R.id.pb_4, "field 'pb4'", ProgressBar.class);
    target.ivs5 = Utils.findRequiredViewAsType(source, R.id.ivs_5, "field 'ivs5'", ImageView.class);
    target.tvNum5 = Utils.findRequiredViewAsType(source, R.id.tv_num5, "field 'tvNum5'", TextView.class);
    target.pb5 = Utils.findRequiredViewAsType(source, R.id.pb_5, "field 'pb5'", ProgressBar.class);
    target.ivs6 = Utils.findRequiredViewAsType(source, R.id.ivs_6, "field 'ivs6'", ImageView.class);
    target.tvNum6 = Utils.findRequiredViewAsType(source, R.id.tv_num6, "field 'tvNum6'", TextView.class);
    target.pb6 = Utils.findRequiredViewAsType(source, R.id.pb_6, "field 'pb6'", ProgressBar.class);
    target.ivs7 = Utils.findRequiredViewAsType(source, R.id.ivs_7, "field 'ivs7'", ImageView.class);
    target.tvNum7 = Utils.findRequiredViewAsType(source, R.id.tv_num7, "field 'tvNum7'", TextView.class);
    target.pb7 = Utils.findRequiredViewAsType(source, R.id.pb_7, "field 'pb7'", ProgressBar.class);
    // The seven tvp text views are bound after the seven groups. Each lookup is independent of the
    // others, so their order has no effect.
    target.tvp1 = Utils.findRequiredViewAsType(source, R.id.tvp_1, "field 'tvp1'", TextView.class);
    target.tvp2 = Utils.findRequiredViewAsType(source, R.id.tvp_2, "field 'tvp2'", TextView.class);
    target.tvp3 = Utils.findRequiredViewAsType(source, R.id.tvp_3, "field 'tvp3'", TextView.class);
    target.tvp4 = Utils.findRequiredViewAsType(source, R.id.tvp_4, "field 'tvp4'", TextView.class);
    target.tvp5 = Utils.findRequiredViewAsType(source, R.id.tvp_5, "field 'tvp5'", TextView.class);
    target.tvp6 = Utils.findRequiredViewAsType(source, R.id.tvp_6, "field 'tvp6'", TextView.class);
    target.tvp7 = Utils.findRequiredViewAsType(source, R.id.tvp_7, "field 'tvp7'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgressFragment target = this.target;
    // A second call throws instead of quietly doing nothing, which makes a repeated teardown
    // visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the link before the views are nulled leaves this binding with no reference to the
    // fragment once it returns.
    this.target = null;

    // Only fields are cleared here, because the constructor attached no listeners that would need
    // detaching.
    target.ivs1 = null;
    target.tvNum1 = null;
    target.pb1 = null;
    target.ivs2 = null;
    target.tvNum2 = null;
    target.pb2 = null;
    target.ivs3 = null;
    target.tvNum3 = null;
    target.pb3 = null;
    target.ivs4 = null;
    target.tvNum4 = null;
    target.pb4 = null;
    target.ivs5 = null;
    target.tvNum5 = null;
    target.pb5 = null;
    target.ivs6 = null;
    target.tvNum6 = null;
    target.pb6 = null;
    target.ivs7 = null;
    target.tvNum7 = null;
    target.pb7 = null;
    target.tvp1 = null;
    target.tvp2 = null;
    target.tvp3 = null;
    target.tvp4 = null;
    target.tvp5 = null;
    target.tvp6 = null;
    target.tvp7 = null;
  }
}
