/*
 * Typed handle to the views of the fragment_new_hospital layout, with one public final field per
 * view that has an id. The protected constructor sets each field once. Callers obtain an instance
 * through the inflate or bind factories, which pass the layout resource to the data binding
 * runtime and cast what it returns to this type.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public abstract class FragmentNewHospitalBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvJk;

  @NonNull
  public final CardView cvSp;

  @NonNull
  public final CardView cvYyhz;

  @NonNull
  public final ImageView ivG;

  @NonNull
  public final ImageView ivRen;

  @NonNull
  public final LinearLayout llGx;

  @NonNull
  public final LinearLayout llLc;

  @NonNull
  public final VideoView player;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tvMmc;

  @NonNull
  public final TextView tvPh;

  @NonNull
  public final TextView tvTe;

  /**
   * Parameters come in the same alphabetical order as the field declarations. Several parameters
   * share a type, so a subclass that swaps two arguments still compiles but points fields at the
   * wrong views.
   */
  protected FragmentNewHospitalBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       CardView cvJk, CardView cvSp, CardView cvYyhz, ImageView ivG, ImageView ivRen,
                                       LinearLayout llGx, LinearLayout llLc, VideoView player, RecyclerView rvList,
                                       SmartRefreshLayout smartRefreshLayout, TextView tv0, TextView tv1, TextView tv11,
                                       TextView tvMmc, TextView tvPh, TextView tvTe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvJk = cvJk;
    this.cvSp = cvSp;
    this.cvYyhz = cvYyhz;
    this.ivG = ivG;
    this.ivRen = ivRen;
    this.llGx = llGx;
    this.llLc = llLc;
    this.player = player;
    this.rvList = rvList;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv11 = tv11;
    this.tvMmc = tvMmc;
    this.tvPh = tvPh;
    this.tvTe = tvTe;
  }

  /**
   * Uses the default component registered with DataBindingUtil. With attachToRoot false, a
   * non-null root only supplies layout params to the inflated view; with true, the view is also
   * added to root.
   */
  @NonNull
  public static FragmentNewHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewHospitalBinding>inflateInternal(inflater, R.layout.fragment_new_hospital, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new view gets no parent layout params and is attached nowhere.
   */
  @NonNull
  public static FragmentNewHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewHospitalBinding>inflateInternal(inflater, R.layout.fragment_new_hospital, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_new_hospital instead of inflating a new one,
   * passing the same default component that inflate uses.
   */
  public static FragmentNewHospitalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewHospitalBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding to build for this view; the result is cast to
    // this type.
    return (FragmentNewHospitalBinding)bind(component, view, R.layout.fragment_new_hospital);
  }
}
