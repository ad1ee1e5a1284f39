/*
 * Exposes the hospital layout's views as final typed fields and a bindable HospitalCollection,
 * with static inflate and bind factories tied to R.layout.fragment_hospital.
 * FragmentHospitalBindingImpl fills the fields through the protected constructor and implements
 * setHospital so that a new model refreshes the views. getHospital reads back whatever was last
 * set, null before that. The overloads taking a component let callers pick one, and the shorter
 * ones pass DataBindingUtil's default.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.HospitalCollection;
import com.prinozo.mmcassistant.util.view.CircleProgressBar;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;

public abstract class FragmentHospitalBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeLinearLayout btn1;

  @NonNull
  public final CommonShapeLinearLayout btn2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final TextView noData;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final View view002;

  /**
   * The concrete setHospital writes it, and both the text bindings and the click handling read it,
   * so it is the single source of the screen's values.
   */
  @Bindable
  protected HospitalCollection mHospital;

  /**
   * The ten views arrive in the order of these parameters and are stored once; the fields are
   * final, so they cannot be swapped later.
   */
  protected FragmentHospitalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeLinearLayout btn1, CommonShapeLinearLayout btn2, LinearLayout linearLayout1,
      LinearLayoutCompat linearLayout2, TextView noData, CircleProgressBar progressBar,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView text1, View view002) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.noData = noData;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.text1 = text1;
    this.view002 = view002;
  }

  public abstract void setHospital(@Nullable HospitalCollection Hospital);

  @Nullable
  public HospitalCollection getHospital() {
    return mHospital;
  }

  @NonNull
  public static FragmentHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding made for it; attachToRoot
    // decides whether the new tree is added to root or only given layout params from it.
    return ViewDataBinding.<FragmentHospitalBinding>inflateInternal(inflater, R.layout.fragment_hospital, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root view's XML layout params are not applied, so the caller attaches
    // and sizes the view.
    return ViewDataBinding.<FragmentHospitalBinding>inflateInternal(inflater, R.layout.fragment_hospital, null, false, component);
  }

  public static FragmentHospitalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHospitalBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding to create for a view inflated from fragment_hospital, and
    // the cast relies on that match.
    return (FragmentHospitalBinding)bind(component, view, R.layout.fragment_hospital);
  }
}
