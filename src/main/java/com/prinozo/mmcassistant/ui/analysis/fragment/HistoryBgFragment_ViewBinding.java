/*
 * Binds the fragment's six view fields from the inflated layout and clears them again. The
 * constructor finds each view by id through Utils, which requires each view to be present and of
 * the stated type. unbind nulls the stored target first, so a second call throws
 * IllegalStateException, and then nulls every field it set.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public class HistoryBgFragment_ViewBinding implements Unbinder {
  private HistoryBgFragment target;

  public HistoryBgFragment_ViewBinding(HistoryBgFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlt = Utils.findRequiredViewAsType(source, R.id.rlt, "field 'rlt'", RelativeLayout.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'ivSuccess'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryBgFragment target = this.target;
    // A null target marks bindings already cleared, so unbind runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.rlt = null;
    target.text2 = null;
    target.text3 = null;
    target.ivSuccess = null;
  }
}
