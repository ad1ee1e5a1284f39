/*
 * Exposes the title bar and a state TextView from activity_fat_measure as typed fields, and
 * provides static ways to obtain a binding for that layout. The inflate and bind methods without a
 * component pass DataBindingUtil.getDefaultComponent() to the Object-component versions. Those
 * call inflateInternal or the base bind with R.layout.activity_fat_measure and cast the result to
 * this type.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityFatMeasureBinding extends ViewDataBinding {
  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvState;

  /**
   * Only the two id'd views are stored. The subclass passes them in after mapping, and they stay
   * fixed for the binding's life.
   */
  protected ActivityFatMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitlebarView tbv, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tbv = tbv;
    this.tvState = tvState;
  }

  @NonNull
  public static ActivityFatMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFatMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because this layout id yields an ActivityFatMeasureBinding.
    return (ActivityFatMeasureBinding)inflateInternal(inflater, R.layout.activity_fat_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFatMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFatMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the view comes back unattached, with its
    // top-level layout parameters left unresolved.
    return (ActivityFatMeasureBinding)inflateInternal(inflater, R.layout.activity_fat_measure, null, false, component);
  }

  public static ActivityFatMeasureBinding bind(@NonNull View view) {
    // The view must already be the inflated root of activity_fat_measure. This call wraps it and
    // inflates nothing.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityFatMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFatMeasureBinding)bind(component, view, R.layout.activity_fat_measure);
  }
}
