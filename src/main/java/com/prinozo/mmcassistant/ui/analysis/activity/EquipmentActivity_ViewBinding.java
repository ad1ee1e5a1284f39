/*
 * Binds EquipmentActivity's title bar, two text fields, photo grid and submit button, and routes
 * the button's clicks to onViewClicked. unbind nulls those fields, detaches the button's listener
 * and throws if called twice.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class EquipmentActivity_ViewBinding implements Unbinder {
  private EquipmentActivity target;

  private View view7f090142;

  public EquipmentActivity_ViewBinding(EquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EquipmentActivity_ViewBinding(final EquipmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is absent or has the wrong type, naming the field in
    // the message.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et1'", EditText.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'et2'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The submit button is both a field and a click source, so it is kept in view7f090142 for
    // unbind to detach.
    view = Utils.findRequiredView(source, R.id.csb_login, "field 'csbLogin' and method 'onViewClicked'");
    target.csbLogin = Utils.castView(view, R.id.csb_login, "field 'csbLogin'", CommonShapeButton.class);
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EquipmentActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.et1 = null;
    target.et2 = null;
    target.recycler = null;
    target.csbLogin = null;

    view7f090142.setOnClickListener(null);
    view7f090142 = null;
  }
}
