/*
 * Gives typed access to the views of the fragment_housekeeper layout and the static ways to get
 * that access, either by inflating the layout or by binding a view tree that is already inflated.
 * Each inflate overload that takes no component passes DataBindingUtil.getDefaultComponent() to
 * its counterpart that does. That counterpart hands the layout id to
 * ViewDataBinding.inflateInternal, which builds the concrete binding, and that binding passes the
 * found views into the protected constructor. The bind path works the same way through
 * ViewDataBinding.bind with the same layout id. The view fields are final, so they keep pointing
 * at the views they were given for the life of the binding.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.ui.home.banner.bannerview.BannerViewPagerIndicationBelow;
import com.prinozo.mmcassistant.util.SmoothScrollLayout;
import com.prinozo.mmcassistant.view.CommonShapeButton;

/**
 * Callers get instances through the static factories rather than a constructor, because the
 * concrete subclass that fills the fields is picked from the layout id.
 */
public abstract class FragmentHousekeeperBinding extends ViewDataBinding {
  @NonNull
  public final BannerViewPagerIndicationBelow banner;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView btn;

  @NonNull
  public final CardView cdL;

  @NonNull
  public final ConstraintLayout clCoupleGift;

  /**
   * Typed only as View, so anything beyond the base View methods needs a cast at the call site.
   */
  @NonNull
  public final View clNetworkError;

  @NonNull
  public final CommonShapeButton csbXin;

  /**
   * A ConstraintLayout Group: setting its visibility sets the visibility of every view it
   * references, so toggling it shows or hides those views together.
   */
  @NonNull
  public final Group groupExchange;

  @NonNull
  public final Group groupUnclaimed;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivHy;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIndicate;

  @NonNull
  public final LinearLayout llK;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final LinearLayout llTitleBg;

  @NonNull
  public final RecyclerView lvGuanjia;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlControl;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final SmoothScrollLayout smoothScrollLayout;

  @NonNull
  public final TextView tvContral;

  @NonNull
  public final TextView tvExchange;

  @NonNull
  public final TextView tvExpressWay;

  @NonNull
  public final TextView tvGetAllGold;

  @NonNull
  public final TextView tvGetTip;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final TextView tvHealthGold;

  @NonNull
  public final TextView tvOverdueTime;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvShij;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvVip;

  @NonNull
  public final TextView tvVipIntroduceVideo;

  /**
   * Arguments arrive in the same order as the fields and are copied straight across, so the
   * subclass call must list the views in exactly this order. Many parameters share a type, such as
   * TextView, so swapping two of them still compiles but wires the wrong view to a field.
   */
  protected FragmentHousekeeperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerViewPagerIndicationBelow banner, Barrier barrier, ImageView btn, CardView cdL,
      ConstraintLayout clCoupleGift, View clNetworkError, CommonShapeButton csbXin,
      Group groupExchange, Group groupUnclaimed, ImageView ivGift, ImageView ivHy, ImageView ivIcon,
      ImageView ivIndicate, LinearLayout llK, LinearLayout llText, LinearLayout llTitleBg,
      RecyclerView lvGuanjia, NestedScrollView nsv, ProgressBar pbProgress, RelativeLayout rl1,
      RelativeLayout rlControl, RecyclerView rvMenu, SmoothScrollLayout smoothScrollLayout,
      TextView tvContral, TextView tvExchange, TextView tvExpressWay, TextView tvGetAllGold,
      TextView tvGetTip, TextView tvGiftName, TextView tvHealthGold, TextView tvOverdueTime,
      TextView tvRule, TextView tvShij, TextView tvText, TextView tvTip1, TextView tvVip,
      TextView tvVipIntroduceVideo) {
    // The component, root and local field count go to ViewDataBinding first, and the view fields
    // are only assigned after that base state is set up.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.barrier = barrier;
    this.btn = btn;
    this.cdL = cdL;
    this.clCoupleGift = clCoupleGift;
    this.clNetworkError = clNetworkError;
    this.csbXin = csbXin;
    this.groupExchange = groupExchange;
    this.groupUnclaimed = groupUnclaimed;
    this.ivGift = ivGift;
    this.ivHy = ivHy;
    this.ivIcon = ivIcon;
    this.ivIndicate = ivIndicate;
    this.llK = llK;
    this.llText = llText;
    this.llTitleBg = llTitleBg;
    this.lvGuanjia = lvGuanjia;
    this.nsv = nsv;
    this.pbProgress = pbProgress;
    this.rl1 = rl1;
    this.rlControl = rlControl;
    this.rvMenu = rvMenu;
    this.smoothScrollLayout = smoothScrollLayout;
    this.tvContral = tvContral;
    this.tvExchange = tvExchange;
    this.tvExpressWay = tvExpressWay;
    this.tvGetAllGold = tvGetAllGold;
    this.tvGetTip = tvGetTip;
    this.tvGiftName = tvGiftName;
    this.tvHealthGold = tvHealthGold;
    this.tvOverdueTime = tvOverdueTime;
    this.tvRule = tvRule;
    this.tvShij = tvShij;
    this.tvText = tvText;
    this.tvTip1 = tvTip1;
    this.tvVip = tvVip;
    this.tvVipIntroduceVideo = tvVipIntroduceVideo;
  }

  @NonNull
  public static FragmentHousekeeperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component, which is the form callers
    // should use.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHousekeeperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is fixed to R.layout.fragment_housekeeper. Under LayoutInflater rules, a non-null
    // root with attachToRoot true adds the new view to root, while root with false is only used
    // for layout params.
    return ViewDataBinding.<FragmentHousekeeperBinding>inflateInternal(inflater, R.layout.fragment_housekeeper, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHousekeeperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHousekeeperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so no parent layout params apply and the inflated root is
    // left detached until the caller adds it.
    return ViewDataBinding.<FragmentHousekeeperBinding>inflateInternal(inflater, R.layout.fragment_housekeeper, null, false, component);
  }

  public static FragmentHousekeeperBinding bind(@NonNull View view) {
    // Binds an existing view tree with the default component, so no new inflation happens.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHousekeeperBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view belonging to fragment_housekeeper, since the lookup is made with
    // that layout id.
    return (FragmentHousekeeperBinding)bind(component, view, R.layout.fragment_housekeeper);
  }
}
