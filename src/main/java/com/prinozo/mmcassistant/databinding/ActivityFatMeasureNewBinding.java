/*
 * Gives typed access to the title bar and the tvState text view of activity_fat_measure_new, and
 * offers the static methods that create or attach a binding for it. The component-free overloads
 * fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated Object-component
 * forms. Those pass R.layout.activity_fat_measure_new to inflateInternal or the base bind and cast
 * the result.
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

public abstract class ActivityFatMeasureNewBinding extends ViewDataBinding {
  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvState;

  /**
   * The views arrive already resolved from the mapped layout and are assigned once.
   * _localFieldCount sets how many observable fields the base class tracks.
   */
  protected ActivityFatMeasureNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitlebarView tbv, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tbv = tbv;
    this.tvState = tvState;
  }

  @NonNull
  public static ActivityFatMeasureNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether root becomes the parent. When it is false, root only shapes the
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFatMeasureNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because this layout id produces an ActivityFatMeasureNewBinding.
    return (ActivityFatMeasureNewBinding)inflateInternal(inflater, R.layout.activity_fat_measure_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFatMeasureNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFatMeasureNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false is the same as inflating a standalone view tree.
    return (ActivityFatMeasureNewBinding)inflateInternal(inflater, R.layout.activity_fat_measure_new, null, false, component);
  }

  public static ActivityFatMeasureNewBinding bind(@NonNull View view) {
    // For a view already inflated from activity_fat_measure_new: the binding wraps it rather than
    // creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityFatMeasureNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFatMeasureNewBinding)bind(component, view, R.layout.activity_fat_measure_new);
  }
}
