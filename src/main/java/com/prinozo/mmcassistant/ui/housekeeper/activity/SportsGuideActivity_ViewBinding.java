/*
 * Assigns SportsGuideActivity's tbv and btn fields from the layout and clears them on unbind; no
 * click listener is set here, because the activity attaches its own.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class SportsGuideActivity_ViewBinding implements Unbinder {
  private SportsGuideActivity target;

  public SportsGuideActivity_ViewBinding(SportsGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups throw if the id is absent or the view has another type.
   */
  public SportsGuideActivity_ViewBinding(SportsGuideActivity target, View source) {
    this.target = target;

    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", CommonShapeButton.class);
  }

  @Override
  public void unbind() {
    SportsGuideActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.btn = null;
  }
}
