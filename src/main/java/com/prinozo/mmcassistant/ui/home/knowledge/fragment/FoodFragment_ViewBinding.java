/*
 * Fills FoodFragment's grid and its twelve article-slot views, a TextView, ImageView and
 * RelativeLayout for each of pos0 to pos3, from the layout. It also routes search-bar clicks to
 * onClick through a debouncing listener that ignores rapid repeat taps. Each lookup throws if the
 * view is missing or has the wrong type, so a layout lacking any of these ids fails as soon as
 * binding runs. unbind nulls every field it set, detaches the search listener and clears target,
 * so a second call throws IllegalStateException. Because tv_po0 becomes null here,
 * FoodFragment.initBottomArticle checks that field to skip responses that arrive late.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class FoodFragment_ViewBinding implements Unbinder {
  private FoodFragment target;

  /**
   * Held only so unbind can remove the listener set on it.
   */
  private View searchView;

  public FoodFragment_ViewBinding(final FoodFragment target, View source) {
    this.target = target;

    View view;
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.tv_po0 = Utils.findRequiredViewAsType(source, R.id.tv_po0, "field 'tv_po0'", TextView.class);
    target.tv_po1 = Utils.findRequiredViewAsType(source, R.id.tv_po1, "field 'tv_po1'", TextView.class);
    target.tv_po2 = Utils.findRequiredViewAsType(source, R.id.tv_po2, "field 'tv_po2'", TextView.class);
    target.tv_po3 = Utils.findRequiredViewAsType(source, R.id.tv_po3, "field 'tv_po3'", TextView.class);
    target.iv_po0 = Utils.findRequiredViewAsType(source, R.id.iv_po0, "field 'iv_po0'", ImageView.class);
    target.iv_po1 = Utils.findRequiredViewAsType(source, R.id.iv_po1, "field 'iv_po1'", ImageView.class);
    target.iv_po2 = Utils.findRequiredViewAsType(source, R.id.iv_po2, "field 'iv_po2'", ImageView.class);
    target.iv_po3 = Utils.findRequiredViewAsType(source, R.id.iv_po3, "field 'iv_po3'", ImageView.class);
    target.rl_po0 = Utils.findRequiredViewAsType(source, R.id.rl_po0, "field 'rl_po0'", RelativeLayout.class);
    target.rl_po1 = Utils.findRequiredViewAsType(source, R.id.rl_po1, "field 'rl_po1'", RelativeLayout.class);
    target.rl_po2 = Utils.findRequiredViewAsType(source, R.id.rl_po2, "field 'rl_po2'", RelativeLayout.class);
    target.rl_po3 = Utils.findRequiredViewAsType(source, R.id.rl_po3, "field 'rl_po3'", RelativeLayout.class);
    // The description string appears in the exception if csl_search is missing from the layout.
    view = Utils.findRequiredView(source, R.id.csl_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FoodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is nulled so the fragment keeps no references to released views. The
    // fragment's own null check relies on tv_po0 being among them.
    target.gridview = null;
    target.tv_po0 = null;
    target.tv_po1 = null;
    target.tv_po2 = null;
    target.tv_po3 = null;
    target.iv_po0 = null;
    target.iv_po1 = null;
    target.iv_po2 = null;
    target.iv_po3 = null;
    target.rl_po0 = null;
    target.rl_po1 = null;
    target.rl_po2 = null;
    target.rl_po3 = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
