/*
 * Fills the activity's recycler and btn fields from a view tree and nulls them again on unbind.
 * The one-argument constructor uses the window's decor view as that tree. findRequiredViewAsType
 * throws if either view is missing or has the wrong type. Calling unbind a second time throws,
 * because target is already null.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class ReportUploadActivity_ViewBinding implements Unbinder {
  private ReportUploadActivity target;

  @UiThread
  public ReportUploadActivity_ViewBinding(ReportUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportUploadActivity_ViewBinding(ReportUploadActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", CommonShapeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.btn = null;
  }
}
