/*
 * Holds the ten views with ids from activity_fat_device_bond as typed final fields, including the
 * app's own CommonShapeButton, CommonShapeRelativeLayout and TitlebarView types. A subclass hands
 * the views in through the protected constructor. Callers get an instance from the inflate
 * overloads, which inflate the layout with or without a parent, or from bind, which wraps a view
 * already inflated from it. Every path passes R.layout.activity_fat_device_bond, with
 * DataBindingUtil's default component where none is given.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityFatDeviceBondBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbStatus;

  @NonNull
  public final CommonShapeRelativeLayout csrDesc;

  @NonNull
  public final CommonShapeRelativeLayout csrStart;

  @NonNull
  public final ImageView ivEqu;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSuccess;

  /**
   * Each argument goes straight into the field of the same name, so a subclass must supply the
   * views in this order. csrDesc and csrStart share a type, as do tvFeedback, tvName and
   * tvSuccess, so a swap among them compiles but binds the wrong view.
   */
  protected ActivityFatDeviceBondBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonShapeButton csbStatus, CommonShapeRelativeLayout csrDesc, CommonShapeRelativeLayout csrStart, ImageView ivEqu, LinearLayout llMain, LinearLayout llSuccess, TitlebarView tbv, TextView tvFeedback, TextView tvName, TextView tvSuccess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbStatus = csbStatus;
    this.csrDesc = csrDesc;
    this.csrStart = csrStart;
    this.ivEqu = ivEqu;
    this.llMain = llMain;
    this.llSuccess = llSuccess;
    this.tbv = tbv;
    this.tvFeedback = tvFeedback;
    this.tvName = tvName;
    this.tvSuccess = tvSuccess;
  }

  @NonNull
  public static ActivityFatDeviceBondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFatDeviceBondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFatDeviceBondBinding>inflateInternal(inflater, R.layout.activity_fat_device_bond, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFatDeviceBondBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFatDeviceBondBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFatDeviceBondBinding>inflateInternal(inflater, R.layout.activity_fat_device_bond, null, false, component);
  }

  public static ActivityFatDeviceBondBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFatDeviceBondBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from activity_fat_device_bond.
    return (ActivityFatDeviceBondBinding)bind(component, view, R.layout.activity_fat_device_bond);
  }
}
