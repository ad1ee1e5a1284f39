/*
 * Declares the binding type for the activity_measurement layout; it has no view fields, so it
 * holds only what ViewDataBinding keeps for the root. Instances come from the inflate overloads,
 * which inflate R.layout.activity_measurement, or from bind on an existing tree. Overloads without
 * a component argument use DataBindingUtil's default component.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public abstract class ActivityMeasurementBinding extends ViewDataBinding {
  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes its observed-field listeners by it.
   */
  protected ActivityMeasurementBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityMeasurementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeasurementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMeasurementBinding>inflateInternal(inflater, R.layout.activity_measurement, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeasurementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMeasurementBinding>inflateInternal(inflater, R.layout.activity_measurement, null, false, component);
  }

  /**
   * Wraps a tree already inflated; the cast in the component overload assumes it came from
   * activity_measurement.
   */
  public static ActivityMeasurementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeasurementBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMeasurementBinding)bind(component, view, R.layout.activity_measurement);
  }
}
