/*
 * Gives typed access to the views of the hospital list layout: a title bar, a city text view with
 * an image, a LinearLayout holding two text views, a tab layout, a SmartRefreshLayout and a list
 * view. The inflate methods build the tree from activity_hospital_list, and the bind methods wrap
 * an existing one. Either way, the caller gets back an instance whose final fields already point
 * at those views.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityHospitalListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvTop;

  /**
   * A subclass must supply each view already cast to the listed type. A view of the wrong type
   * fails at the subclass's cast, before this constructor runs.
   */
  protected ActivityHospitalListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv1, ListView listview, LinearLayout llAll, SmartRefreshLayout smartRefreshLayout,
      TabLayout tabLayout, TitlebarView tbv, TextView tvBottom, TextView tvCity, TextView tvTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv1 = iv1;
    this.listview = listview;
    this.llAll = llAll;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tabLayout = tabLayout;
    this.tbv = tbv;
    this.tvBottom = tvBottom;
    this.tvCity = tvCity;
    this.tvTop = tvTop;
  }

  @NonNull
  public static ActivityHospitalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component, which stays null unless one was set beforehand.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHospitalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root, yet the binding returned wraps the
    // inflated layout root, not the container.
    return ViewDataBinding.<ActivityHospitalListBinding>inflateInternal(inflater, R.layout.activity_hospital_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHospitalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHospitalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with no parent and no attach leaves the new root unattached, so the caller must
    // add it to a container itself.
    return ViewDataBinding.<ActivityHospitalListBinding>inflateInternal(inflater, R.layout.activity_hospital_list, null, false, component);
  }

  public static ActivityHospitalListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHospitalListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view given must be the root of a tree inflated from activity_hospital_list for this cast
    // to hold.
    return (ActivityHospitalListBinding)bind(component, view, R.layout.activity_hospital_list);
  }
}
