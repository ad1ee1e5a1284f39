/*
 * Declares the binding type for the activity_press_result layout and gives the static ways to get
 * one: inflate a new view tree or bind an existing one. Every inflate overload ends in
 * inflateInternal with R.layout.activity_press_result, and the forms without a component argument
 * supply the default component from DataBindingUtil. Both bind overloads end in
 * ViewDataBinding.bind with the same layout id. It declares no view fields, so callers reach views
 * only through getRoot.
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

public abstract class ActivityPressResultBinding extends ViewDataBinding {
  protected ActivityPressResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityPressResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPressResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPressResultBinding>inflateInternal(inflater, R.layout.activity_press_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPressResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPressResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the inflated tree comes back unattached. For example,
    // inflate(inflater) reaches here with the default component.
    return ViewDataBinding.<ActivityPressResultBinding>inflateInternal(inflater, R.layout.activity_press_result, null, false, component);
  }

  public static ActivityPressResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPressResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPressResultBinding)bind(component, view, R.layout.activity_press_result);
  }
}
