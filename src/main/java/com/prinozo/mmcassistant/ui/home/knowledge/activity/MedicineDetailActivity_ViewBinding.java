/*
 * Attaches the four view fields of MedicineDetailActivity to views found by id under a root view,
 * and clears them again in unbind. A lookup throws if an id is absent or the view has another
 * type. unbind throws if it is called a second time.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

public class MedicineDetailActivity_ViewBinding implements Unbinder {
  private MedicineDetailActivity target;

  /**
   * Searches from the window's decor view, so it must run after setContentView.
   */
  public MedicineDetailActivity_ViewBinding(MedicineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicineDetailActivity_ViewBinding(MedicineDetailActivity target, View source) {
    this.target = target;

    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.iv_food = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'iv_food'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.csl_content = Utils.findRequiredViewAsType(source, R.id.csl_content, "field 'csl_content'", CommonShapeLinearLayout.class);
  }

  @Override
  public void unbind() {
    // The check below stops a repeated unbind, because this.target is nulled on the first call.
    MedicineDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.iv_food = null;
    target.tv_name = null;
    target.csl_content = null;
  }
}
