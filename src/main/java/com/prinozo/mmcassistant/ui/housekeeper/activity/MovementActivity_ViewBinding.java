/*
 * Connects MovementActivity's view fields to views found by id under a root view. It routes clicks
 * on two of those views, tv_0 and csb_ksyd, through debounced listeners to the activity's onclik
 * method. unbind clears every field and detaches those two listeners.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.view.CircleBarView;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class MovementActivity_ViewBinding implements Unbinder {
  private MovementActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View viewTv0;

  private View viewCsbKsyd;

  public MovementActivity_ViewBinding(MovementActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MovementActivity_ViewBinding(final MovementActivity target, View source) {
    this.target = target;

    View view;
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cb1'", CircleBarView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    // Views that also get a click handler are found untyped first and cast separately; the error
    // text names both the field and the onclik method.
    view = Utils.findRequiredView(source, R.id.tv_0, "field 'tv0' and method 'onclik'");
    target.tv0 = Utils.castView(view, R.id.tv_0, "field 'tv0'", TextView.class);
    viewTv0 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, which suppresses rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same onclik, which receives the clicked view and must tell
        // the two apart by it.
        target.onclik(p0);
      }
    });
    target.tvPj = Utils.findRequiredViewAsType(source, R.id.tv_pj, "field 'tvPj'", TextView.class);
    target.tvZj = Utils.findRequiredViewAsType(source, R.id.tv_zj, "field 'tvZj'", TextView.class);
    target.vpMap = Utils.findRequiredViewAsType(source, R.id.vp_map, "field 'vpMap'", ViewPager.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivW = Utils.findRequiredViewAsType(source, R.id.iv_w, "field 'ivW'", ImageView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.tvBc = Utils.findRequiredViewAsType(source, R.id.tv_bc, "field 'tvBc'", TextView.class);
    target.tvBcs = Utils.findRequiredViewAsType(source, R.id.tv_bcs, "field 'tvBcs'", TextView.class);
    target.ll11 = Utils.findRequiredViewAsType(source, R.id.ll_11, "field 'll11'", LinearLayout.class);
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.csb_ksyd, "field 'csbKsyd' and method 'onclik'");
    target.csbKsyd = Utils.castView(view, R.id.csb_ksyd, "field 'csbKsyd'", CommonShapeButton.class);
    viewCsbKsyd = view;
    // Same debounced routing as tv_0; a quick tap on one view right after the other can also be
    // dropped, because ButterKnife's debounce covers all its debounced listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.rlBc = Utils.findRequiredViewAsType(source, R.id.rl_bc, "field 'rlBc'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MovementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws instead of repeating the cleanup.
    this.target = null;

    target.tbv = null;
    target.cb1 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv0 = null;
    target.tvPj = null;
    target.tvZj = null;
    target.vpMap = null;
    target.rvList = null;
    target.ivW = null;
    target.rl1 = null;
    target.rg = null;
    target.tvBc = null;
    target.tvBcs = null;
    target.ll11 = null;
    target.rl3 = null;
    target.csbKsyd = null;
    target.rlBc = null;

    // The listeners capture target, so detaching them stops the views from keeping the activity
    // reachable after unbind.
    viewTv0.setOnClickListener(null);
    viewTv0 = null;
    viewCsbKsyd.setOnClickListener(null);
    viewCsbKsyd = null;
  }
}
