/*
 * Connects eighteen views of a BloodSugraActivity layout to fields on the activity and sends
 * clicks on four of them to its onViewClicked; unbind reverses it. Each view is found by resource
 * ID under a source view and cast to its field's type, and a missing or mistyped ID makes
 * construction throw. The four clickable views are also kept here so their listeners can be
 * removed after the target's fields are nulled. unbind may be called only once.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class BloodSugraActivity_ViewBinding implements Unbinder {
  private BloodSugraActivity target;

  /**
   * csbLoginView, tvTime1View, deviceLLView and tvBView exist only so that unbind can reach the
   * four clickable views.
   */
  private View csbLoginView;

  private View tvTime1View;

  private View deviceLLView;

  private View tvBView;

  /**
   * The decor view is the search root, so the activity's content must be set before this runs.
   */
  public BloodSugraActivity_ViewBinding(BloodSugraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BloodSugraActivity_ViewBinding(final BloodSugraActivity target, View source) {
    this.target = target;

    View view;
    // Any ID that is absent or has another type raises IllegalStateException naming the quoted
    // field.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvMeasurementtime = Utils.findRequiredViewAsType(source, R.id.tv_measurementtime, "field 'tvMeasurementtime'", TextView.class);
    target.gvStatu = Utils.findRequiredViewAsType(source, R.id.gv_statu, "field 'gvStatu'", GridView.class);
    target.gvStatu2 = Utils.findRequiredViewAsType(source, R.id.gv_statu2, "field 'gvStatu2'", GridView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // Fetched as a plain View so it can be cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.csb_login, "field 'csbLogin' and method 'onViewClicked'");
    target.csbLogin = Utils.castView(view, R.id.csb_login, "field 'csbLogin'", CommonShapeButton.class);
    csbLoginView = view;
    // The debouncing listener drops further clicks until its re-enable post runs on the main
    // thread, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time1, "field 'tvTime1' and method 'onViewClicked'");
    target.tvTime1 = Utils.castView(view, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    tvTime1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.tvDeives = Utils.findRequiredViewAsType(source, R.id.tv_deives, "field 'tvDeives'", TextView.class);
    target.etRea = Utils.findRequiredViewAsType(source, R.id.et_rea, "field 'etRea'", EditText.class);
    // Unlike the input screen, iv_1 is bound here with no click listener.
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    target.tv_text1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tv_text1'", TextView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    // deviceLL is a clickable container; its clicks go to the shared onViewClicked like the other
    // three.
    view = Utils.findRequiredView(source, R.id.deviceLL, "field 'deviceLL' and method 'onViewClicked'");
    target.deviceLL = Utils.castView(view, R.id.deviceLL, "field 'deviceLL'", LinearLayout.class);
    deviceLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.rlA = Utils.findRequiredViewAsType(source, R.id.rl_a, "field 'rlA'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_b, "field 'tvB' and method 'onViewClicked'");
    target.tvB = Utils.castView(view, R.id.tv_b, "field 'tvB'", TextView.class);
    tvBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BloodSugraActivity target = this.target;
    // this.target is nulled just after this check, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to these views.
    target.tbv = null;
    target.tvNum = null;
    target.tvMeasurementtime = null;
    target.gvStatu = null;
    target.gvStatu2 = null;
    target.recycler = null;
    target.csbLogin = null;
    target.tvTime1 = null;
    target.ll1 = null;
    target.tvDeives = null;
    target.etRea = null;
    target.iv_1 = null;
    target.tv_text1 = null;
    target.rl1 = null;
    target.deviceLL = null;
    target.ivAd = null;
    target.rlA = null;
    target.tvB = null;

    // Listeners are removed through the kept views, since each anonymous listener still holds the
    // activity.
    csbLoginView.setOnClickListener(null);
    csbLoginView = null;
    tvTime1View.setOnClickListener(null);
    tvTime1View = null;
    deviceLLView.setOnClickListener(null);
    deviceLLView = null;
    tvBView.setOnClickListener(null);
    tvBView = null;
  }
}
