/*
 * Assigns SugarControlActivity's vp and tl fields from the ids vp3 and tl_3 and clears them on
 * unbind.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinozo.mmcassistant.R;

public class SugarControlActivity_ViewBinding implements Unbinder {
  private SugarControlActivity target;

  public SugarControlActivity_ViewBinding(SugarControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or its view has another type.
   */
  public SugarControlActivity_ViewBinding(SugarControlActivity target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp3, "field 'vp'", ViewPager.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl_3, "field 'tl'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    SugarControlActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tl = null;
  }
}
