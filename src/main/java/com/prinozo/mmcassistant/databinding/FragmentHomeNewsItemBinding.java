/*
 * Declares typed fields for the news item layout's views plus a bindable HomeNewsList, and offers
 * static factories that either inflate R.layout.fragment_home_news_item or attach to a view
 * already inflated from it. The view fields are set once in the protected constructor and never
 * reassigned. Storing the news model is left to subclasses through setNews, while getNews only
 * reads it back.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.HomeNewsList;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.util.view.MyListView;

public abstract class FragmentHomeNewsItemBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbCare;

  @NonNull
  public final LinearLayout llColumn;

  @NonNull
  public final LinearLayout llRecommendHospital;

  @NonNull
  public final MyListView mlvHospital;

  @NonNull
  public final RecyclerView rvColumn;

  @NonNull
  public final SmartRefreshLayout srlColumn;

  @NonNull
  public final TextView tvNodata;

  /**
   * Written by the subclass in setNews; getNews returns null until a model has been set.
   */
  @Bindable
  protected HomeNewsList mNews;

  /**
   * Receives views already located in the inflated tree; _localFieldCount tells the base class how
   * many observable fields to track.
   */
  protected FragmentHomeNewsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbCare, LinearLayout llColumn, LinearLayout llRecommendHospital,
      MyListView mlvHospital, RecyclerView rvColumn, SmartRefreshLayout srlColumn,
      TextView tvNodata) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbCare = csbCare;
    this.llColumn = llColumn;
    this.llRecommendHospital = llRecommendHospital;
    this.mlvHospital = mlvHospital;
    this.rvColumn = rvColumn;
    this.srlColumn = srlColumn;
    this.tvNodata = tvNodata;
  }

  public abstract void setNews(@Nullable HomeNewsList News);

  @Nullable
  public HomeNewsList getNews() {
    return mNews;
  }

  @NonNull
  public static FragmentHomeNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null when none was configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params for the new root view; with
    // true the inflated tree is also added to it.
    return ViewDataBinding.<FragmentHomeNewsItemBinding>inflateInternal(inflater, R.layout.fragment_home_news_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout params are not resolved against any container
    // and the caller must add the view itself.
    return ViewDataBinding.<FragmentHomeNewsItemBinding>inflateInternal(inflater, R.layout.fragment_home_news_item, null, false, component);
  }

  public static FragmentHomeNewsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeNewsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the cast assumes the view was
    // inflated from fragment_home_news_item.
    return (FragmentHomeNewsItemBinding)bind(component, view, R.layout.fragment_home_news_item);
  }
}
