/*
 * Fills BiochemistryFragment's RecyclerView, SideBar and dialog fields from the inflated layout
 * and routes search-bar clicks to onClick. Each lookup throws if the view is missing or has the
 * wrong type. unbind reverses all of this and may run only once.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.SideBar;

public class BiochemistryFragment_ViewBinding implements Unbinder {
  private BiochemistryFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View searchView;

  public BiochemistryFragment_ViewBinding(final BiochemistryFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.csl_search, "method 'onClick'");
    searchView = view;
    // The debouncing listener drops rapid repeat clicks, so the search activity is not started
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BiochemistryFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.sideBar = null;
    target.dialog = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
