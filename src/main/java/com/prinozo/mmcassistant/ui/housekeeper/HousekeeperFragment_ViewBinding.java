/*
 * Binds the views of a HousekeeperFragment layout to the fragment's fields and wires three
 * clickable views to the fragment's onViewClicked handler. The constructor does every lookup at
 * once against the given root view, and unbind undoes all of it. Each binding object therefore has
 * a one-way life: construct it once per inflated view, then call unbind exactly once when that
 * view is torn down. The fragment's fields are only valid between those two calls.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.ui.home.banner.bannerview.BannerViewPagerIndicationBelow;
import com.prinozo.mmcassistant.util.SmoothScrollLayout;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class HousekeeperFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind, so a null here is how a second
   * unbind call is detected.
   */
  private HousekeeperFragment target;

  /**
   * Keeps the raw clicked View apart from target.llK, so unbind can still detach its listener
   * after the fragment's fields have been nulled; cdLView and rlControlView do the same for their
   * views.
   */
  private View llKView;

  private View cdLView;

  private View rlControlView;

  /**
   * Every lookup is "required": if an id is missing from source, or the view has a different
   * class, the ButterKnife Utils call throws and names the field in its message. Binding stops at
   * the first failure, so fields later in the list stay unset.
   */
  public HousekeeperFragment_ViewBinding(final HousekeeperFragment target, View source) {
    this.target = target;

    View view;
    // Looks the id up under source and casts the result to the given class in one step; the quoted
    // string is only used in the exception message.
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    target.lvGuanjia = Utils.findRequiredViewAsType(source, R.id.lv_guanjia, "field 'lvGuanjia'", RecyclerView.class);
    target.smoothScrollLayout = Utils.findRequiredViewAsType(source, R.id.smoothScrollLayout, "field 'smoothScrollLayout'", SmoothScrollLayout.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", ImageView.class);
    target.ivHy = Utils.findRequiredViewAsType(source, R.id.iv_hy, "field 'ivHy'", ImageView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    // Clickable views are found untyped first, so the same View can be both cast into the field
    // and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_k, "field 'llK' and method 'onViewClicked'");
    target.llK = Utils.castView(view, R.id.ll_k, "field 'llK'", LinearLayout.class);
    llKView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled
    // on the main loop, so rapid double taps reach onViewClicked once. The clicked view is passed
    // along so the one handler can tell ll_k, cd_l and rl_control apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    // The field tvTip is filled from the tv_vip id, so renaming either the field or the layout id
    // must keep this pairing.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvTip'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivIndicate = Utils.findRequiredViewAsType(source, R.id.iv_indicate, "field 'ivIndicate'", ImageView.class);
    target.csbXin = Utils.findRequiredViewAsType(source, R.id.csb_xin, "field 'csbXin'", CommonShapeButton.class);
    target.llTitleBg = Utils.findRequiredViewAsType(source, R.id.ll_title_bg, "field 'llTitleBg'", LinearLayout.class);
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerViewPager'", BannerViewPagerIndicationBelow.class);
    // Same pattern as ll_k: the view is cast to CardView, kept in cdLView and routed to the shared
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.cd_l, "field 'cdL' and method 'onViewClicked'");
    target.cdL = Utils.castView(view, R.id.cd_l, "field 'cdL'", CardView.class);
    cdLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Third clickable view, routed to the same handler as ll_k and cd_l.
    view = Utils.findRequiredView(source, R.id.rl_control, "field 'rlControl' and method 'onViewClicked'");
    target.rlControl = Utils.castView(view, R.id.rl_control, "field 'rlControl'", RelativeLayout.class);
    rlControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.clNetworkError = Utils.findRequiredViewAsType(source, R.id.cl_network_error, "field 'clNetworkError'", ConstraintLayout.class);
    target.tvContral = Utils.findRequiredViewAsType(source, R.id.tv_contral, "field 'tvContral'", TextView.class);
    target.tvVipIntroduceVideo = Utils.findRequiredViewAsType(source, R.id.tv_vip_introduce_video, "field 'tvVipIntroduceVideo'", TextView.class);
    target.groupUnclaimed = Utils.findRequiredViewAsType(source, R.id.group_unclaimed, "field 'groupUnclaimed'", Group.class);
    target.groupExchange = Utils.findRequiredViewAsType(source, R.id.group_exchange, "field 'groupExchange'", Group.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvHealthGold = Utils.findRequiredViewAsType(source, R.id.tv_health_gold, "field 'tvHealthGold'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    target.tvOverdueTime = Utils.findRequiredViewAsType(source, R.id.tv_overdue_time, "field 'tvOverdueTime'", TextView.class);
    target.tvGetAllGold = Utils.findRequiredViewAsType(source, R.id.tv_get_all_gold, "field 'tvGetAllGold'", TextView.class);
    // clGift is filled from the cl_couple_gift id, not from an id that matches its name.
    target.clGift = Utils.findRequiredViewAsType(source, R.id.cl_couple_gift, "field 'clGift'", ConstraintLayout.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
  }

  @Override
  public void unbind() {
    HousekeeperFragment target = this.target;
    // A second unbind fails loudly instead of dereferencing the already-cleared click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views of a layout that has been
    // torn down.
    target.rl1 = null;
    target.lvGuanjia = null;
    target.smoothScrollLayout = null;
    target.btn = null;
    target.ivHy = null;
    target.nsv = null;
    target.llK = null;
    target.tvText = null;
    target.tvTip = null;
    target.ivIcon = null;
    target.ivIndicate = null;
    target.csbXin = null;
    target.llTitleBg = null;
    target.bannerViewPager = null;
    target.cdL = null;
    target.rlControl = null;
    target.rvMenu = null;
    target.clNetworkError = null;
    target.tvContral = null;
    target.tvVipIntroduceVideo = null;
    target.groupUnclaimed = null;
    target.groupExchange = null;
    target.ivGift = null;
    target.tvGiftName = null;
    target.tvHealthGold = null;
    target.pbProgress = null;
    target.tvExchange = null;
    target.tvOverdueTime = null;
    target.tvGetAllGold = null;
    target.clGift = null;
    target.tvRule = null;

    // Listeners are removed because each one captures target. Without this, the old views would
    // keep the fragment reachable after unbind.
    llKView.setOnClickListener(null);
    llKView = null;
    cdLView.setOnClickListener(null);
    cdLView = null;
    rlControlView.setOnClickListener(null);
    rlControlView = null;
  }
}
