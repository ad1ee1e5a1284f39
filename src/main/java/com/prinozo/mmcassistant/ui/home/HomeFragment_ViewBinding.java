/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up each required child of
 * source by id, casts it, and stores it in the matching fragment field. Three views also get
 * debounced click listeners that all forward to target.onClick. unbind reverses this exactly once,
 * clearing the fields and detaching the listeners, and it throws on a second call.
 */
package com.prinozo.mmcassistant.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. That null is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * This field and the two below hold the views that carry click listeners, so unbind can detach
   * them. Two of those views have no fragment field of their own.
   */
  private View view7f090676;

  private View view7f090369;

  private View view7f09015a;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw if an id is missing from source or the
   * view has another type. The quoted field or method name goes into that error message, so a
   * layout change surfaces here on the first bind.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused as a scratch reference for each of the three clickable views in turn.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.topRL = Utils.findRequiredViewAsType(source, R.id.topRL, "field 'topRL'", RelativeLayout.class);
    target.homeHeader = Utils.findRequiredViewAsType(source, R.id.homeHeader, "field 'homeHeader'", HomeHeaderMeasureView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.homeTipView = Utils.findRequiredViewAsType(source, R.id.homeTipView, "field 'homeTipView'", HomeTipView2.class);
    // tv_messege is the only view both stored in a field and wired for clicks, which is why its
    // description names both.
    view = Utils.findRequiredView(source, R.id.tv_messege, "field 'tvMessege' and method 'onClick'");
    target.tvMessege = Utils.castView(view, R.id.tv_messege, "field 'tvMessege'", ImageView.class);
    view7f090676 = view;
    // DebouncingOnClickListener drops a repeated tap that lands before its debounce resets on the
    // next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same target.onClick. That method has to tell the views
        // apart by the View it receives.
        target.onClick(p0);
      }
    });
    target.clNetworkError = Utils.findRequiredViewAsType(source, R.id.cl_network_error, "field 'clNetworkError'", ConstraintLayout.class);
    target.llTx = Utils.findRequiredViewAsType(source, R.id.ll_tx, "field 'llTx'", LinearLayout.class);
    target.tvTit = Utils.findRequiredViewAsType(source, R.id.tv_tit, "field 'tvTit'", TextView.class);
    target.tvTits = Utils.findRequiredViewAsType(source, R.id.tv_tits, "field 'tvTits'", TextView.class);
    target.ivDoc = Utils.findRequiredViewAsType(source, R.id.iv_doc, "field 'ivDoc'", ImageView.class);
    target.tvYrz = Utils.findRequiredViewAsType(source, R.id.tv_yrz, "field 'tvYrz'", TextView.class);
    target.tvCtont = Utils.findRequiredViewAsType(source, R.id.tv_ctont, "field 'tvCtont'", TextView.class);
    target.ll_c_home_tab = Utils.findRequiredViewAsType(source, R.id.ll_c_home_tab, "field 'll_c_home_tab'", LinearLayout.class);
    target.rvHomeTab = Utils.findRequiredViewAsType(source, R.id.rv_home_tab, "field 'rvHomeTab'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.flHomedFb = Utils.findRequiredViewAsType(source, R.id.fl_home_fb, "field 'flHomedFb'", FrameLayout.class);
    target.imgCloseFb = Utils.findRequiredViewAsType(source, R.id.img_close_fb, "field 'imgCloseFb'", AppCompatImageView.class);
    target.rlHomeLink = Utils.findRequiredViewAsType(source, R.id.rl_home_link, "field 'rlHomeLink'", RelativeLayout.class);
    target.imgSuspendBall = Utils.findRequiredViewAsType(source, R.id.img_suspend_ball, "field 'imgSuspendBall'", AppCompatImageView.class);
    // ll_location and csl_search are bound only for clicks; the fragment gets no field for either.
    view = Utils.findRequiredView(source, R.id.ll_location, "method 'onClick'");
    view7f090369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_search, "method 'onClick'");
    view7f09015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind has no target left and fails here instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field keeps the fragment from holding onto a view hierarchy it no longer
    // shows.
    target.recyclerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tv_location = null;
    target.topRL = null;
    target.homeHeader = null;
    target.smartRefreshLayout = null;
    target.homeTipView = null;
    target.tvMessege = null;
    target.clNetworkError = null;
    target.llTx = null;
    target.tvTit = null;
    target.tvTits = null;
    target.ivDoc = null;
    target.tvYrz = null;
    target.tvCtont = null;
    target.ll_c_home_tab = null;
    target.rvHomeTab = null;
    target.nestedScrollView = null;
    target.flHomedFb = null;
    target.imgCloseFb = null;
    target.rlHomeLink = null;
    target.imgSuspendBall = null;

    // The anonymous listeners capture target, so detaching them stops these views from holding the
    // fragment.
    view7f090676.setOnClickListener(null);
    view7f090676 = null;
    view7f090369.setOnClickListener(null);
    view7f090369 = null;
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
  }
}
