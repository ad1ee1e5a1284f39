/*
 * Connects a NewFamilyFragment to the views in its layout. The constructor looks up each view by
 * id, stores it in the matching target field, and attaches a click listener to eight of them.
 * unbind reverses this by nulling the same fields and detaching those listeners. The constructor
 * must run once with the inflated root as source. unbind must then be called exactly once, since a
 * second call throws. Every registered click is forwarded to the single
 * target.onViewClicked(View), which has to tell the views apart by the clicked view.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public class NewFamilyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null value marks the bindings as already
   * released.
   */
  private NewFamilyFragment target;

  /**
   * Each clickable view is kept here as well as in the target field, so unbind can still detach
   * its listener after the target fields have been nulled.
   */
  private View llTongClick;
  private View llXtClick;
  private View llTzClick;
  private View llXyClick;
  private View llWhClick;
  private View tvZbClick;
  private View llXtbgClick;
  private View llXybgClick;

  /**
   * source must be the inflated root containing every id below. If any lookup fails, construction
   * stops with an exception and the target is left partly filled.
   */
  public NewFamilyFragment_ViewBinding(final NewFamilyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class. The
    // quoted text names the field in that error.
    target.ivRen = Utils.findRequiredViewAsType(source, R.id.iv_ren, "field 'ivRen'", ImageView.class);
    target.tvH = Utils.findRequiredViewAsType(source, R.id.tv_h, "field 'tvH'", TextView.class);
    target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'tv0'", TextView.class);
    target.tvTit = Utils.findRequiredViewAsType(source, R.id.tv_tit, "field 'tvTit'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tvM = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tvM'", TextView.class);
    target.tvC = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'tvC'", TextView.class);
    target.tvM2 = Utils.findRequiredViewAsType(source, R.id.tv_m2, "field 'tvM2'", TextView.class);
    target.tvC2 = Utils.findRequiredViewAsType(source, R.id.tv_c2, "field 'tvC2'", TextView.class);
    target.tvZ1 = Utils.findRequiredViewAsType(source, R.id.tv_z1, "field 'tvZ1'", TextView.class);
    target.ll0 = Utils.findRequiredViewAsType(source, R.id.ll_0, "field 'll0'", LinearLayout.class);
    target.tvZ2 = Utils.findRequiredViewAsType(source, R.id.tv_z2, "field 'tvZ2'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.tvZ3 = Utils.findRequiredViewAsType(source, R.id.tv_z3, "field 'tvZ3'", TextView.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
    target.tvZ4 = Utils.findRequiredViewAsType(source, R.id.tv_z4, "field 'tvZ4'", TextView.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll4'", LinearLayout.class);
    target.ivS = Utils.findRequiredViewAsType(source, R.id.iv_s, "field 'ivS'", ImageView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'll5'", LinearLayout.class);
    target.ivG = Utils.findRequiredViewAsType(source, R.id.iv_g, "field 'ivG'", ImageView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
    target.ll6 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'll6'", LinearLayout.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv_8, "field 'tv8'", TextView.class);
    // For clickable views, the lookup and the cast are separate steps, so the same View reference
    // can be stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_tong, "field 'llTong' and method 'onViewClicked'");
    target.llTong = Utils.castView(view, R.id.ll_tong, "field 'llTong'", LinearLayout.class);
    llTongClick = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled. This stops a double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target parameter, so the view keeps the fragment
        // reachable until unbind clears the listener.
        target.onViewClicked(p0);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvZ = Utils.findRequiredViewAsType(source, R.id.tv_z, "field 'tvZ'", TextView.class);
    target.tvSt = Utils.findRequiredViewAsType(source, R.id.tv_st, "field 'tvSt'", TextView.class);
    target.tvS = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'tvS'", TextView.class);
    // Same pattern as ll_tong: store the view, cast it for the field, route clicks to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_xt, "field 'llXt' and method 'onViewClicked'");
    target.llXt = Utils.castView(view, R.id.ll_xt, "field 'llXt'", LinearLayout.class);
    llXtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTexty = Utils.findRequiredViewAsType(source, R.id.tv_texty, "field 'tvTexty'", TextView.class);
    target.tvTimey = Utils.findRequiredViewAsType(source, R.id.tv_timey, "field 'tvTimey'", TextView.class);
    target.tvXyz = Utils.findRequiredViewAsType(source, R.id.tv_xyz, "field 'tvXyz'", TextView.class);
    target.tvXlz = Utils.findRequiredViewAsType(source, R.id.tv_xlz, "field 'tvXlz'", TextView.class);
    target.tvXys = Utils.findRequiredViewAsType(source, R.id.tv_xys, "field 'tvXys'", TextView.class);
    target.tvTimez = Utils.findRequiredViewAsType(source, R.id.tv_timez, "field 'tvTimez'", TextView.class);
    target.tvTz = Utils.findRequiredViewAsType(source, R.id.tv_tz, "field 'tvTz'", TextView.class);
    target.tvTs = Utils.findRequiredViewAsType(source, R.id.tv_ts, "field 'tvTs'", TextView.class);
    // ll_tz and ll_xy below also share onViewClicked, so that method has to branch on the id of
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.ll_tz, "field 'llTz' and method 'onViewClicked'");
    target.llTz = Utils.castView(view, R.id.ll_tz, "field 'llTz'", LinearLayout.class);
    llTzClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xy, "field 'llXy' and method 'onViewClicked'");
    target.llXy = Utils.castView(view, R.id.ll_xy, "field 'llXy'", LinearLayout.class);
    llXyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCz = Utils.findRequiredViewAsType(source, R.id.tv_cz, "field 'tvCz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wh, "field 'llWh' and method 'onViewClicked'");
    // Despite the ll prefix, this id is cast to ImageView. If the layout uses another view class
    // at ll_wh, the cast throws.
    target.llWh = Utils.castView(view, R.id.ll_wh, "field 'llWh'", ImageView.class);
    llWhClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRq = Utils.findRequiredViewAsType(source, R.id.tv_rq, "field 'tvRq'", TextView.class);
    target.llRq = Utils.findRequiredViewAsType(source, R.id.ll_rq, "field 'llRq'", LinearLayout.class);
    // tv_zb is a TextView that is also clickable, so it follows the click-binding pattern rather
    // than a plain lookup.
    view = Utils.findRequiredView(source, R.id.tv_zb, "field 'tvZb' and method 'onViewClicked'");
    target.tvZb = Utils.castView(view, R.id.tv_zb, "field 'tvZb'", TextView.class);
    tvZbClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llZt = Utils.findRequiredViewAsType(source, R.id.ll_zt, "field 'llZt'", LinearLayout.class);
    target.ivKong = Utils.findRequiredViewAsType(source, R.id.iv_kong, "field 'ivKong'", ImageView.class);
    target.tvTextkong = Utils.findRequiredViewAsType(source, R.id.tv_textkong, "field 'tvTextkong'", TextView.class);
    target.tvV = Utils.findRequiredViewAsType(source, R.id.tv_v, "field 'tvV'", TextView.class);
    // cdKong is a CardView from androidx.cardview, so the layout must use that class at cd_kong.
    target.cdKong = Utils.findRequiredViewAsType(source, R.id.cd_kong, "field 'cdKong'", CardView.class);
    target.llSta = Utils.findRequiredViewAsType(source, R.id.ll_sta, "field 'llSta'", LinearLayout.class);
    target.ivXt = Utils.findRequiredViewAsType(source, R.id.iv_xt, "field 'ivXt'", ImageView.class);
    target.tvXttext = Utils.findRequiredViewAsType(source, R.id.tv_xttext, "field 'tvXttext'", TextView.class);
    target.tvXytext = Utils.findRequiredViewAsType(source, R.id.tv_xytext, "field 'tvXytext'", TextView.class);
    target.ivXy = Utils.findRequiredViewAsType(source, R.id.iv_xy, "field 'ivXy'", ImageView.class);
    target.ivg = Utils.findRequiredViewAsType(source, R.id.ivg, "field 'ivg'", ImageView.class);
    // ll_xtbg and ll_xybg are the last two of the eight views wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_xtbg, "field 'llXtbg' and method 'onViewClicked'");
    target.llXtbg = Utils.castView(view, R.id.ll_xtbg, "field 'llXtbg'", LinearLayout.class);
    llXtbgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xybg, "field 'llXybg' and method 'onViewClicked'");
    target.llXybg = Utils.castView(view, R.id.ll_xybg, "field 'llXybg'", LinearLayout.class);
    llXybgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llJy = Utils.findRequiredViewAsType(source, R.id.ll_jy, "field 'llJy'", LinearLayout.class);
    // smartRefreshLayout must be a SmartRefreshLayout; the type check fails for a plain layout.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Releases every reference taken by the constructor. Call it when the fragment's view is
   * destroyed, so neither side keeps the other's views or listeners alive.
   */
  @Override
  public void unbind() {
    NewFamilyFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so even if a later step fails, another call is still
    // refused.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added there must be added
    // here too, or the fragment keeps a stale view.
    target.ivRen = null;
    target.tvH = null;
    target.tv0 = null;
    target.tvTit = null;
    target.tv2 = null;
    target.tvM = null;
    target.tvC = null;
    target.tvM2 = null;
    target.tvC2 = null;
    target.tvZ1 = null;
    target.ll0 = null;
    target.tvZ2 = null;
    target.ll1 = null;
    target.tvZ3 = null;
    target.ll3 = null;
    target.tvZ4 = null;
    target.ll4 = null;
    target.ivS = null;
    target.tv5 = null;
    target.ll5 = null;
    target.ivG = null;
    target.tv6 = null;
    target.ll6 = null;
    target.tv8 = null;
    target.llTong = null;
    target.tvText = null;
    target.tvTime = null;
    target.tvZ = null;
    target.tvSt = null;
    target.tvS = null;
    target.llXt = null;
    target.tvTexty = null;
    target.tvTimey = null;
    target.tvXyz = null;
    target.tvXlz = null;
    target.tvXys = null;
    target.tvTimez = null;
    target.tvTz = null;
    target.tvTs = null;
    target.llTz = null;
    target.llXy = null;
    target.tvCz = null;
    target.llWh = null;
    target.tvRq = null;
    target.llRq = null;
    target.tvZb = null;
    target.llZt = null;
    target.ivKong = null;
    target.tvTextkong = null;
    target.tvV = null;
    target.cdKong = null;
    target.llSta = null;
    target.ivXt = null;
    target.tvXttext = null;
    target.tvXytext = null;
    target.ivXy = null;
    target.ivg = null;
    target.llXtbg = null;
    target.llXybg = null;
    target.llJy = null;
    target.smartRefreshLayout = null;

    // Removing each listener breaks the path from the view to the captured target. Nulling the
    // stored reference then releases the view from this binding.
    llTongClick.setOnClickListener(null);
    llTongClick = null;
    llXtClick.setOnClickListener(null);
    llXtClick = null;
    llTzClick.setOnClickListener(null);
    llTzClick = null;
    llXyClick.setOnClickListener(null);
    llXyClick = null;
    llWhClick.setOnClickListener(null);
    llWhClick = null;
    tvZbClick.setOnClickListener(null);
    tvZbClick = null;
    llXtbgClick.setOnClickListener(null);
    llXtbgClick = null;
    llXybgClick.setOnClickListener(null);
    // After this point, the object holds no views and no target.
    llXybgClick = null;
  }
}
