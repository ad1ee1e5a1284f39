/*
 * Connects HomeNewsItemFragment's six view fields to views in its inflated layout and clears them
 * again. The constructor finds each view by id in source and fails if a view is missing or has
 * another type. unbind sets every field to null, which is why the fragment checks srlColumn and
 * mlvHospital for null before network callbacks use them.
 */
package com.prinozo.mmcassistant.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class HomeNewsItemFragment_ViewBinding implements Unbinder {
  private HomeNewsItemFragment target;

  @UiThread
  public HomeNewsItemFragment_ViewBinding(HomeNewsItemFragment target, View source) {
    this.target = target;

    target.rvColumn = Utils.findRequiredViewAsType(source, R.id.rv_column, "field 'rvColumn'", RecyclerView.class);
    target.srlColumn = Utils.findRequiredViewAsType(source, R.id.srl_column, "field 'srlColumn'", SmartRefreshLayout.class);
    target.llColumn = Utils.findRequiredViewAsType(source, R.id.ll_column, "field 'llColumn'", LinearLayout.class);
    target.llRecommendHospital = Utils.findRequiredViewAsType(source, R.id.ll_recommend_hospital, "field 'llRecommendHospital'", LinearLayout.class);
    target.mlvHospital = Utils.findRequiredViewAsType(source, R.id.mlv_hospital, "field 'mlvHospital'", ListView.class);
    target.csb_care = Utils.findRequiredViewAsType(source, R.id.csb_care, "field 'csb_care'", CommonShapeButton.class);
  }

  @Override
  public void unbind() {
    HomeNewsItemFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColumn = null;
    target.srlColumn = null;
    target.llColumn = null;
    target.llRecommendHospital = null;
    target.mlvHospital = null;
    target.csb_care = null;
  }
}
