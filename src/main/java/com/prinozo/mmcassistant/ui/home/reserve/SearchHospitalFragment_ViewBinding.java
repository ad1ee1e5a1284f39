/*
 * Binds the fragment's list, refresh layout and no-data view by id, and clears those fields again
 * on unbind.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public class SearchHospitalFragment_ViewBinding implements Unbinder {
  private SearchHospitalFragment target;

  /**
   * Each lookup fails with an exception if the view is missing or has another type, so the layout
   * must contain all three ids.
   */
  public SearchHospitalFragment_ViewBinding(SearchHospitalFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchHospitalFragment target = this.target;
    // A second unbind() throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.smartRefreshLayout = null;
    target.ll_nodata = null;
  }
}
