/*
 * Gives typed access to the views of the fragment_new_family layout, exposed as public final
 * fields, plus static factories that inflate the layout or bind an existing view. Overloads
 * without a component use DataBindingUtil.getDefaultComponent() and forward to the overloads that
 * take one. Those pass the fragment_new_family layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The concrete binding created there collects the views and passes them into
 * the protected constructor, which stores each one exactly once.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

/**
 * Callers get instances from inflate or bind, not from a constructor. The fields cannot be
 * reassigned, so a view that is replaced at runtime is not reflected here.
 */
public abstract class FragmentNewFamilyBinding extends ViewDataBinding {
  @NonNull
  public final CardView cdKong;

  @NonNull
  public final ImageView ivG;

  @NonNull
  public final ImageView ivKong;

  @NonNull
  public final ImageView ivRen;

  @NonNull
  public final ImageView ivS;

  @NonNull
  public final ImageView ivXt;

  @NonNull
  public final ImageView ivXy;

  /**
   * Differs from ivG only by letter case. Java treats them as separate fields, each holding its
   * own view.
   */
  @NonNull
  public final ImageView ivg;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout ll5;

  @NonNull
  public final LinearLayout ll6;

  @NonNull
  public final LinearLayout llJy;

  @NonNull
  public final LinearLayout llRq;

  @NonNull
  public final LinearLayout llSta;

  @NonNull
  public final LinearLayout llTong;

  @NonNull
  public final LinearLayout llTz;

  /**
   * Declared as an ImageView, so only ImageView and View methods are available on it without a
   * cast.
   */
  @NonNull
  public final ImageView llWh;

  @NonNull
  public final LinearLayout llXt;

  @NonNull
  public final LinearLayout llXtbg;

  @NonNull
  public final LinearLayout llXy;

  @NonNull
  public final LinearLayout llXybg;

  @NonNull
  public final LinearLayout llZt;

  /**
   * A SmartRefreshLayout from the com.scwang library, the only field whose type does not come from
   * the Android or AndroidX packages.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tvC;

  @NonNull
  public final TextView tvC2;

  @NonNull
  public final TextView tvCz;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvM;

  @NonNull
  public final TextView tvM2;

  @NonNull
  public final TextView tvRq;

  @NonNull
  public final TextView tvS;

  @NonNull
  public final TextView tvSt;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTextkong;

  @NonNull
  public final TextView tvTexty;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimey;

  @NonNull
  public final TextView tvTimez;

  @NonNull
  public final TextView tvTit;

  @NonNull
  public final TextView tvTs;

  @NonNull
  public final TextView tvTz;

  @NonNull
  public final TextView tvV;

  @NonNull
  public final TextView tvXlz;

  @NonNull
  public final TextView tvXttext;

  @NonNull
  public final TextView tvXys;

  @NonNull
  public final TextView tvXytext;

  @NonNull
  public final TextView tvXyz;

  @NonNull
  public final TextView tvZ;

  @NonNull
  public final TextView tvZ1;

  @NonNull
  public final TextView tvZ2;

  @NonNull
  public final TextView tvZ3;

  @NonNull
  public final TextView tvZ4;

  @NonNull
  public final TextView tvZb;

  /**
   * Every view parameter lines up with the field of the same name, in declaration order. Most
   * parameters are TextView or LinearLayout, so a swapped pair in the subclass call still compiles
   * but quietly binds the wrong view, and only a type mismatch would fail, as a ClassCastException
   * when the subclass casts.
   */
  protected FragmentNewFamilyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cdKong, ImageView ivG, ImageView ivKong, ImageView ivRen, ImageView ivS,
      ImageView ivXt, ImageView ivXy, ImageView ivg, LinearLayout ll0, LinearLayout ll1,
      LinearLayout ll3, LinearLayout ll4, LinearLayout ll5, LinearLayout ll6, LinearLayout llJy,
      LinearLayout llRq, LinearLayout llSta, LinearLayout llTong, LinearLayout llTz,
      ImageView llWh, LinearLayout llXt, LinearLayout llXtbg, LinearLayout llXy,
      LinearLayout llXybg, LinearLayout llZt, SmartRefreshLayout smartRefreshLayout, TextView tv0,
      TextView tv2, TextView tv5, TextView tv6, TextView tv8, TextView tvC, TextView tvC2,
      TextView tvCz, TextView tvH, TextView tvM, TextView tvM2, TextView tvRq, TextView tvS,
      TextView tvSt, TextView tvText, TextView tvTextkong, TextView tvTexty, TextView tvTime,
      TextView tvTimey, TextView tvTimez, TextView tvTit, TextView tvTs, TextView tvTz, TextView tvV,
      TextView tvXlz, TextView tvXttext, TextView tvXys, TextView tvXytext, TextView tvXyz,
      TextView tvZ, TextView tvZ1, TextView tvZ2, TextView tvZ3, TextView tvZ4, TextView tvZb) {
    // The base class receives the component, root and local field count before any view field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cdKong = cdKong;
    this.ivG = ivG;
    this.ivKong = ivKong;
    this.ivRen = ivRen;
    this.ivS = ivS;
    this.ivXt = ivXt;
    this.ivXy = ivXy;
    this.ivg = ivg;
    this.ll0 = ll0;
    this.ll1 = ll1;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll5 = ll5;
    this.ll6 = ll6;
    this.llJy = llJy;
    this.llRq = llRq;
    this.llSta = llSta;
    this.llTong = llTong;
    this.llTz = llTz;
    this.llWh = llWh;
    this.llXt = llXt;
    this.llXtbg = llXtbg;
    this.llXy = llXy;
    this.llXybg = llXybg;
    this.llZt = llZt;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tv0 = tv0;
    this.tv2 = tv2;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv8 = tv8;
    this.tvC = tvC;
    this.tvC2 = tvC2;
    this.tvCz = tvCz;
    this.tvH = tvH;
    this.tvM = tvM;
    this.tvM2 = tvM2;
    this.tvRq = tvRq;
    this.tvS = tvS;
    this.tvSt = tvSt;
    this.tvText = tvText;
    this.tvTextkong = tvTextkong;
    this.tvTexty = tvTexty;
    this.tvTime = tvTime;
    this.tvTimey = tvTimey;
    this.tvTimez = tvTimez;
    this.tvTit = tvTit;
    this.tvTs = tvTs;
    this.tvTz = tvTz;
    this.tvV = tvV;
    this.tvXlz = tvXlz;
    this.tvXttext = tvXttext;
    this.tvXys = tvXys;
    this.tvXytext = tvXytext;
    this.tvXyz = tvXyz;
    this.tvZ = tvZ;
    this.tvZ1 = tvZ1;
    this.tvZ2 = tvZ2;
    this.tvZ3 = tvZ3;
    this.tvZ4 = tvZ4;
    this.tvZb = tvZb;
  }

  @NonNull
  public static FragmentNewFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component. Under LayoutInflater rules, a non-null root with
    // attachToRoot true adds the result to root, while false only uses root for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to R.layout.fragment_new_family, so the returned binding always
    // describes this layout's views.
    return ViewDataBinding.<FragmentNewFamilyBinding>inflateInternal(inflater, R.layout.fragment_new_family, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back detached with no parent layout params
    // applied.
    return ViewDataBinding.<FragmentNewFamilyBinding>inflateInternal(inflater, R.layout.fragment_new_family, null, false, component);
  }

  public static FragmentNewFamilyBinding bind(@NonNull View view) {
    // Binds an already-inflated tree with the default component, without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewFamilyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_new_family, because the
    // lookup is made with that layout id.
    return (FragmentNewFamilyBinding)bind(component, view, R.layout.fragment_new_family);
  }
}
