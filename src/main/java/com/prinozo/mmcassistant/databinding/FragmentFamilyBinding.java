/*
 * Wraps the fragment_family layout in a typed object: final fields for its views, from buttons and
 * image slots to a pull-to-refresh container and a circular progress bar, plus a bindable
 * FamilyCollection. The protected constructor receives all views from a subclass and stores each
 * in the field of the same name. The subclass must implement setFamily; getFamily only reads
 * mFamily. Static inflate and bind overloads all go through ViewDataBinding with
 * R.layout.fragment_family, and those without a component use
 * DataBindingUtil.getDefaultComponent().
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.FamilyCollection;
import com.prinozo.mmcassistant.util.view.CircleProgressBar;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;

public abstract class FragmentFamilyBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeLinearLayout btn1;

  @NonNull
  public final CommonShapeLinearLayout btn2;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayoutCompat linearLayout5;

  /**
   * A custom circular progress view from the app's util package rather than an Android widget.
   */
  @NonNull
  public final CircleProgressBar progressBar;

  /**
   * SmartRefreshLayout container that provides pull-to-refresh around its content.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView showText;

  @NonNull
  public final CommonShapeButton statusBtn1;

  @NonNull
  public final CommonShapeButton statusBtn2;

  @NonNull
  public final CommonShapeButton statusBtn3;

  @NonNull
  public final TextView text01;

  @NonNull
  public final TextView text02;

  @NonNull
  public final TextView text03;

  @NonNull
  public final TextView text1;

  @NonNull
  public final View view002;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @Bindable
  @Nullable
  protected FamilyCollection mFamily;

  /**
   * Parameter order must match the order in which the subclass passes views from its mapped array,
   * or views land in the wrong fields.
   */
  protected FragmentFamilyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeLinearLayout btn1, CommonShapeLinearLayout btn2, ImageView image1,
      ImageView image2, ImageView image3, ImageView image4, LinearLayout linearLayout1,
      LinearLayout linearLayout2, LinearLayoutCompat linearLayout5, CircleProgressBar progressBar,
      SmartRefreshLayout refreshLayout, TextView showText, CommonShapeButton statusBtn1,
      CommonShapeButton statusBtn2, CommonShapeButton statusBtn3, TextView text01, TextView text02,
      TextView text03, TextView text1, View view002, View view1, View view2, View view3,
      View view4) {
    // _localFieldCount sizes the parent's tracking of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout5 = linearLayout5;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.showText = showText;
    this.statusBtn1 = statusBtn1;
    this.statusBtn2 = statusBtn2;
    this.statusBtn3 = statusBtn3;
    this.text01 = text01;
    this.text02 = text02;
    this.text03 = text03;
    this.text1 = text1;
    this.view002 = view002;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  /**
   * This class never writes mFamily, so a subclass's setFamily is the only shown way for getFamily
   * to return something other than null.
   */
  public abstract void setFamily(@Nullable FamilyCollection Family);

  @Nullable
  public FamilyCollection getFamily() {
    return mFamily;
  }

  @NonNull
  public static FragmentFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, giving the same result as the deprecated overload
    // called with getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding matches fragment_family; root and attachToRoot are passed to the
    // inflation as given.
    return ViewDataBinding.<FragmentFamilyBinding>inflateInternal(inflater, R.layout.fragment_family, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated view unattached; the caller must add it to a
    // hierarchy.
    return ViewDataBinding.<FragmentFamilyBinding>inflateInternal(inflater, R.layout.fragment_family, null, false, component);
  }

  public static FragmentFamilyBinding bind(@NonNull View view) {
    // Resolves the binding with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentFamilyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view came from fragment_family, because the binding is looked up by
    // that layout id.
    return (FragmentFamilyBinding)bind(component, view, R.layout.fragment_family);
  }
}
