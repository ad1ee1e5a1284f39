/*
 * Connects FoodFragment's annotated fields to views found in a source view and routes csl_search
 * clicks to FoodFragment.onClick. The constructor looks up each required view by id and type.
 * unbind nulls those fields and removes the click listener, so the fragment stops referencing the
 * views.
 */
package com.prinozo.mmcassistant.activity.knowledge;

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
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View viewCslSearch;

  public FoodFragment_ViewBinding(final FoodFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so the layout must contain every one of these ids.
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
    view = Utils.findRequiredView(source, R.id.csl_search, "method 'onClick'");
    viewCslSearch = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FoodFragment target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, FoodFragment's view fields are null, which is what initBottomArticle checks
    // before touching its views.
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

    viewCslSearch.setOnClickListener(null);
    viewCslSearch = null;
  }
}
