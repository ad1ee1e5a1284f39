/*
 * Connects a NewBsBindActivity to its layout: it looks up the activity's required views, stores
 * them in the activity's fields, and routes taps on four views to the activity's single onClick
 * method through debounced listeners. The binding holds the target and the clickable views from
 * construction until unbind, which may run only once.
 */
package com.prinozo.mmcassistant.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;

public class NewBsBindActivity_ViewBinding implements Unbinder {
  private NewBsBindActivity target;

  /**
   * The clickable views are kept here, not only in the activity, so unbind can detach their
   * listeners even for the three views that have no activity field.
   */
  private View csrStartView;

  private View csrDescView;

  private View ivLeftView;

  private View tvFeedbackView;

  public NewBsBindActivity_ViewBinding(NewBsBindActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set before
    // this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public NewBsBindActivity_ViewBinding(final NewBsBindActivity target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.csb_status = Utils.findRequiredViewAsType(source, R.id.csb_status, "field 'csb_status'", CommonShapeButton.class);
    target.tv_success = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tv_success'", TextView.class);
    target.ll_success = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'll_success'", LinearLayout.class);
    target.iv_equ = Utils.findRequiredViewAsType(source, R.id.iv_equ, "field 'iv_equ'", ImageView.class);
    View view;
    // csr_start is both a bound field and a click source, so it is looked up once, cast to
    // CommonShapeRelativeLayout for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.csr_start, "field 'csr_start' and method 'onClick'");
    target.csr_start = Utils.castView(view, R.id.csr_start, "field 'csr_start'", CommonShapeRelativeLayout.class);
    csrStartView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once; all four sources share onClick, which gets the tapped view as its
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csr_desc, "method 'onClick'");
    csrDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewBsBindActivity target = this.target;
    // A second unbind throws because the first one clears target; copying it to a local first
    // still lets the activity's fields below be reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.ll_main = null;
    target.csb_status = null;
    target.tv_success = null;
    target.ll_success = null;
    target.iv_equ = null;
    target.csr_start = null;

    csrStartView.setOnClickListener(null);
    csrStartView = null;
    csrDescView.setOnClickListener(null);
    csrDescView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
  }
}
