/*
 * Base binding type for the fragment_home layout. It exposes twenty-eight views as public final
 * fields and one nullable HomeAdAndLocation variable, home. The protected constructor receives
 * each view from a subclass and stores it once, so callers reach the views through the binding.
 * The static inflate and bind overloads all go through ViewDataBinding with
 * R.layout.fragment_home, using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.HomeAdAndLocation;
import com.prinozo.mmcassistant.ui.home.HomeHeaderMeasureView;
import com.prinozo.mmcassistant.ui.home.HomeTipView2;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Typed only as View, so code that needs a specific widget here has to cast it first.
   */
  @NonNull
  public final View clNetworkError;

  @NonNull
  public final CommonShapeLinearLayout cslSearch;

  @NonNull
  public final FrameLayout flHomeFb;

  /**
   * homeHeader and homeTipView are the app's own view classes. The binding only holds them and
   * calls nothing on them.
   */
  @NonNull
  public final HomeHeaderMeasureView homeHeader;

  @NonNull
  public final HomeTipView2 homeTipView;

  @NonNull
  public final AppCompatImageView imgCloseFb;

  @NonNull
  public final AppCompatImageView imgSuspendBall;

  @NonNull
  public final ImageView ivDoc;

  @NonNull
  public final ImageView ivHy;

  @NonNull
  public final ImageView ivTo;

  @NonNull
  public final LinearLayout llCHomeTab;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llTx;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Two RecyclerViews, recyclerView and rvHomeTab, are kept apart only by name. Nothing in this
   * class sets an adapter or layout manager on either, so the caller must set both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlHomeLink;

  @NonNull
  public final RecyclerView rvHomeTab;

  /**
   * Exposed without any refresh or load-more listener; the caller registers those.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final RelativeLayout topRL;

  @NonNull
  public final TextView tvCtont;

  @NonNull
  public final TextView tvLocation;

  /**
   * Despite its tv prefix, tvMessege is an ImageView, so TextView methods called on it will not
   * compile.
   */
  @NonNull
  public final ImageView tvMessege;

  @NonNull
  public final TextView tvTit;

  @NonNull
  public final TextView tvTits;

  @NonNull
  public final TextView tvYrz;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The home variable. It is null until the subclass's setHome stores a value, and getHome returns
   * the field as is.
   */
  @Nullable
  @Bindable
  protected HomeAdAndLocation mHome;

  /**
   * The order of parameters must match the order in which the subclass passes views. Neighbours of
   * the same type, such as recyclerView and rvHomeTab or the several TextViews, would be swapped
   * without any error if reordered.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, View clNetworkError, CommonShapeLinearLayout cslSearch, FrameLayout flHomeFb, HomeHeaderMeasureView homeHeader, HomeTipView2 homeTipView, AppCompatImageView imgCloseFb, AppCompatImageView imgSuspendBall, ImageView ivDoc, ImageView ivHy, ImageView ivTo, LinearLayout llCHomeTab, LinearLayout llLocation, LinearLayout llTx, NestedScrollView nestedScrollView, RecyclerView recyclerView, RelativeLayout rlHomeLink, RecyclerView rvHomeTab, SmartRefreshLayout smartRefreshLayout, TabLayout tabLayout, CollapsingToolbarLayout toolbarLayout, RelativeLayout topRL, TextView tvCtont, TextView tvLocation, ImageView tvMessege, TextView tvTit, TextView tvTits, TextView tvYrz, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNetworkError = clNetworkError;
    this.cslSearch = cslSearch;
    this.flHomeFb = flHomeFb;
    this.homeHeader = homeHeader;
    this.homeTipView = homeTipView;
    this.imgCloseFb = imgCloseFb;
    this.imgSuspendBall = imgSuspendBall;
    this.ivDoc = ivDoc;
    this.ivHy = ivHy;
    this.ivTo = ivTo;
    this.llCHomeTab = llCHomeTab;
    this.llLocation = llLocation;
    this.llTx = llTx;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.rlHomeLink = rlHomeLink;
    this.rvHomeTab = rvHomeTab;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tabLayout = tabLayout;
    this.toolbarLayout = toolbarLayout;
    this.topRL = topRL;
    this.tvCtont = tvCtont;
    this.tvLocation = tvLocation;
    this.tvMessege = tvMessege;
    this.tvTit = tvTit;
    this.tvTits = tvTits;
    this.tvYrz = tvYrz;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by the subclass, which decides whether storing home also marks bindings dirty and
   * requests a rebind.
   */
  public abstract void setHome(@Nullable HomeAdAndLocation home);

  @Nullable
  public HomeAdAndLocation getHome() {
    return mHome;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which is null unless the app has called
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overload for callers that pass their own component. The three-argument form
    // forwards here.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and its layout_* attributes are
    // not applied.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_home rather than inflating a new one.
   */
  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns this type for the fragment_home layout id.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
