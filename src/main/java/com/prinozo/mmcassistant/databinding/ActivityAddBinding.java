/*
 * Holds typed references to the views of the activity_add layout and offers static ways to get a
 * binding, either by inflating that layout or by attaching to an existing view tree. Each overload
 * without a component argument fills in DataBindingUtil.getDefaultComponent() and delegates to its
 * deprecated twin, which calls ViewDataBinding with R.layout.activity_add. The view fields are set
 * once in the constructor and never change afterwards.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityAddBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbDel;

  @NonNull
  public final LinearLayout deviceLL;

  @NonNull
  public final GridView gvStatu;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvDeives;

  /**
   * Receives each view already resolved by the subclass. _localFieldCount, the number of
   * observable fields the binding tracks, is passed straight on to ViewDataBinding.
   */
  protected ActivityAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbDel, LinearLayout deviceLL, GridView gvStatu, LinearLayout ll1,
      LinearLayout ll2, TitlebarView tbv, TextView tv1, TextView tv2, TextView tvDeives) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbDel = csbDel;
    this.deviceLL = deviceLL;
    this.gvStatu = gvStatu;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.tbv = tbv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvDeives = tvDeives;
  }

  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddBinding>inflateInternal(inflater, R.layout.activity_add, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so no parent's layout params are applied
    // and the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityAddBinding>inflateInternal(inflater, R.layout.activity_add, null, false, component);
  }

  public static ActivityAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind to this type; the view is expected to be the root
    // of an activity_add layout.
    return (ActivityAddBinding)bind(component, view, R.layout.activity_add);
  }
}
