/*
 * Binds the fragment's RecyclerView from id rv_1 and clears it on unbind.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class ExpertsFragment_ViewBinding implements Unbinder {
  private ExpertsFragment target;

  /**
   * Fails with an exception if rv_1 is missing or is not a RecyclerView.
   */
  public ExpertsFragment_ViewBinding(ExpertsFragment target, View source) {
    this.target = target;

    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'rv1'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExpertsFragment target = this.target;
    // A second unbind() throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv1 = null;
  }
}
