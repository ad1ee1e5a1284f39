/*
 * Wraps the activity_choose_sport layout and holds no view fields, so an instance is only good for
 * getRoot() and the base binding methods. The inflate overloads create one from a fresh inflation,
 * with or without a parent and attachment, and the bind overloads wrap an existing view. Each
 * overload passes R.layout.activity_choose_sport.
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

public abstract class ActivityChooseSportBinding extends ViewDataBinding {
  /**
   * Only the base state is set up; ActivityChooseSportBindingImpl passes 0 observed fields.
   */
  protected ActivityChooseSportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityChooseSportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only takes effect when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseSportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChooseSportBinding>inflateInternal(inflater, R.layout.activity_choose_sport, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseSportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChooseSportBinding>inflateInternal(inflater, R.layout.activity_choose_sport, null, false, component);
  }

  public static ActivityChooseSportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChooseSportBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChooseSportBinding)bind(component, view, R.layout.activity_choose_sport);
  }
}
