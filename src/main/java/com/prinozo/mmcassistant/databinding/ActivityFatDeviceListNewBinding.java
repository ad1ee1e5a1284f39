/*
 * Declares typed fields for the two measure buttons, the two device images and the title bar of
 * activity_fat_device_list_new, along with the static ways to obtain a binding for that layout.
 * Each inflate or bind overload without a component passes DataBindingUtil.getDefaultComponent()
 * to its Object-component twin. That twin calls inflateInternal or the base bind with
 * R.layout.activity_fat_device_list_new and casts the result. ActivityFatDeviceListNewBindingImpl
 * supplies the views through the protected constructor once it has mapped them from the inflated
 * tree.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityFatDeviceListNewBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton btnMeasure1;

  @NonNull
  public final CommonShapeButton btnMeasure2;

  @NonNull
  public final ImageView imgDevice1;

  @NonNull
  public final ImageView imgDevice2;

  @NonNull
  public final TitlebarView tbv;

  /**
   * Each field is final and set once from the mapped views. _localFieldCount tells the base class
   * how many observable fields it must watch.
   */
  protected ActivityFatDeviceListNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonShapeButton btnMeasure1, CommonShapeButton btnMeasure2,
      ImageView imgDevice1, ImageView imgDevice2, TitlebarView tbv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMeasure1 = btnMeasure1;
    this.btnMeasure2 = btnMeasure2;
    this.imgDevice1 = imgDevice1;
    this.imgDevice2 = imgDevice2;
    this.tbv = tbv;
  }

  @NonNull
  public static ActivityFatDeviceListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new view is added to root. When it is false, root only
    // supplies layout parameters for the layout's top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFatDeviceListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding registered for this layout id.
    return (ActivityFatDeviceListNewBinding)inflateInternal(inflater, R.layout.activity_fat_device_list_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFatDeviceListNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned view is unattached and its top-level layout parameters
    // are not resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFatDeviceListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityFatDeviceListNewBinding)inflateInternal(inflater, R.layout.activity_fat_device_list_new, null, false, component);
  }

  public static ActivityFatDeviceListNewBinding bind(@NonNull View view) {
    // view must already be the root of an inflated activity_fat_device_list_new layout. A binding
    // is built for it and nothing is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityFatDeviceListNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the base class choose the binding for this layout, and the cast narrows
    // the result to this type.
    return (ActivityFatDeviceListNewBinding)bind(component, view, R.layout.activity_fat_device_list_new);
  }
}
