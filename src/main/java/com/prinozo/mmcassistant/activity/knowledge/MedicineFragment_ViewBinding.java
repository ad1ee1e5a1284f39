/*
 * Binds the medicine fragment's grid and routes clicks on csl_search to the fragment's onClick;
 * unbind clears both. Only the two-argument constructor exists, so the caller must pass the
 * fragment's inflated root view.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class MedicineFragment_ViewBinding implements Unbinder {
  private MedicineFragment target;

  /**
   * Kept so unbind can detach the listener; the search view itself is not stored in the fragment.
   */
  private View searchView;

  public MedicineFragment_ViewBinding(final MedicineFragment target, View source) {
    this.target = target;

    View view;
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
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
    MedicineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
