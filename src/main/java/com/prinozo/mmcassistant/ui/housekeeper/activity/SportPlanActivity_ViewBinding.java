/*
 * Connects SportPlanActivity's recyclerView, text2 and btn fields to their views and routes btn
 * clicks to onViewClicked; unbind undoes both.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class SportPlanActivity_ViewBinding implements Unbinder {
  private SportPlanActivity target;

  private View view7f0900a7;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  public SportPlanActivity_ViewBinding(SportPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when the id is missing or the view has the wrong type, so a layout without
   * these views fails here. The debouncing listener drops rapid repeat clicks before they reach
   * onViewClicked.
   */
  public SportPlanActivity_ViewBinding(final SportPlanActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", CommonShapeButton.class);
    // Kept so that unbind can detach the click listener.
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SportPlanActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.text2 = null;
    target.btn = null;

    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
