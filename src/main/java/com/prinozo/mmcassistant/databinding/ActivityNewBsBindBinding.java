/*
 * Declares the binding type for the activity_new_bs_bind layout; it declares no view fields, so
 * only the root is tracked through ViewDataBinding. Instances come from the inflate overloads,
 * with or without a parent, or from bind on a tree already inflated from
 * R.layout.activity_new_bs_bind. Overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated forms.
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

public abstract class ActivityNewBsBindBinding extends ViewDataBinding {
  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its observed-field listeners by it.
   */
  protected ActivityNewBsBindBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityNewBsBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewBsBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewBsBindBinding>inflateInternal(inflater, R.layout.activity_new_bs_bind, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewBsBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewBsBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewBsBindBinding>inflateInternal(inflater, R.layout.activity_new_bs_bind, null, false, component);
  }

  /**
   * Wraps an existing tree; the cast in the component overload assumes it came from
   * activity_new_bs_bind.
   */
  public static ActivityNewBsBindBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewBsBindBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewBsBindBinding)bind(component, view, R.layout.activity_new_bs_bind);
  }
}
