/*
 * Connects each view field of an AppointmentAdapter.ViewHolder to the child view with the matching
 * id in an inflated item view, and clears those fields again on unbind. The constructor looks up
 * fourteen views in source and checks each against its expected class. unbind nulls the same
 * fourteen fields and drops the target, so a second call fails.
 */
package com.prinozo.mmcassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class AppointmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in the constructor; unbind sets this to null to mark the
   * binding as cleared.
   */
  private AppointmentAdapter.ViewHolder target;

  @UiThread
  public AppointmentAdapter$ViewHolder_ViewBinding(AppointmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view under that id with the given type; the quoted field name only
    // serves to describe the failure if it is missing or of another type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tvJzyy = Utils.findRequiredViewAsType(source, R.id.tv_jzyy, "field 'tvJzyy'", TextView.class);
    target.tvJzyyt = Utils.findRequiredViewAsType(source, R.id.tv_jzyyt, "field 'tvJzyyt'", TextView.class);
    target.tvJzks = Utils.findRequiredViewAsType(source, R.id.tv_jzks, "field 'tvJzks'", TextView.class);
    target.tvJzkst = Utils.findRequiredViewAsType(source, R.id.tv_jzkst, "field 'tvJzkst'", TextView.class);
    target.tvJzys = Utils.findRequiredViewAsType(source, R.id.tv_jzys, "field 'tvJzys'", TextView.class);
    target.tvJzyst = Utils.findRequiredViewAsType(source, R.id.tv_jzyst, "field 'tvJzyst'", TextView.class);
    target.tvJzsj = Utils.findRequiredViewAsType(source, R.id.tv_jzsj, "field 'tvJzsj'", TextView.class);
    target.tvJzsjt = Utils.findRequiredViewAsType(source, R.id.tv_jzsjt, "field 'tvJzsjt'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.csbQx = Utils.findRequiredViewAsType(source, R.id.csb_qx, "field 'csbQx'", CommonShapeButton.class);
    target.csbCk = Utils.findRequiredViewAsType(source, R.id.csb_ck, "field 'csbCk'", CommonShapeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentAdapter.ViewHolder target = this.target;
    // Lets unbind succeed once: after the first call target is null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, so the holder no longer refers to views
    // from the item layout.
    target.ivHeader = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tvJzyy = null;
    target.tvJzyyt = null;
    target.tvJzks = null;
    target.tvJzkst = null;
    target.tvJzys = null;
    target.tvJzyst = null;
    target.tvJzsj = null;
    target.tvJzsjt = null;
    target.tvText = null;
    target.csbQx = null;
    target.csbCk = null;
  }
}
