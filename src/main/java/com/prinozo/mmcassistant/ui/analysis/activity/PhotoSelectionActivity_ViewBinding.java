/*
 * Binds PhotoSelectionActivity's title bar, photo grid and submit button fields to their layout
 * views. It attaches no listeners, so unbind only has to clear the three fields.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class PhotoSelectionActivity_ViewBinding implements Unbinder {
  private PhotoSelectionActivity target;

  public PhotoSelectionActivity_ViewBinding(PhotoSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoSelectionActivity_ViewBinding(PhotoSelectionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the named class, so the layout
    // must contain all three views.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.csbLogin = Utils.findRequiredViewAsType(source, R.id.csb_login, "field 'csbLogin'", CommonShapeButton.class);
  }

  @Override
  public void unbind() {
    PhotoSelectionActivity target = this.target;
    // target doubles as the bound flag: once it is cleared, a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.recycler = null;
    target.csbLogin = null;
  }
}
