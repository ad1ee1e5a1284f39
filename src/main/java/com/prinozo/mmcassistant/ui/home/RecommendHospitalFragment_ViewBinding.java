/*
 * Connects RecommendHospitalFragment's list and care-button fields to views in the inflated layout
 * and clears them again. The constructor looks up each id in source and fails if a view is missing
 * or has the wrong type; unbind sets both fields back to null.
 */
package com.prinozo.mmcassistant.ui.home;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class RecommendHospitalFragment_ViewBinding implements Unbinder {
  private RecommendHospitalFragment target;

  public RecommendHospitalFragment_ViewBinding(RecommendHospitalFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.csb_care = Utils.findRequiredViewAsType(source, R.id.csb_care, "field 'csb_care'", CommonShapeButton.class);
  }

  @Override
  public void unbind() {
    RecommendHospitalFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.csb_care = null;
  }
}
