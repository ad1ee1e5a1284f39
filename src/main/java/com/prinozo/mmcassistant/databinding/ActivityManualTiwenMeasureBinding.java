/*
 * Declares the binding type for the activity_manual_tiwen_measure layout, exposing a temperature
 * EditText, an ImageView, a RecyclerView and two TextViews as final fields. The inflate overloads
 * inflate R.layout.activity_manual_tiwen_measure with or without a parent, and bind wraps a tree
 * already inflated from it. Overloads lacking a component argument pass DataBindingUtil's default
 * component to the deprecated forms that take one.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

public abstract class ActivityManualTiwenMeasureBinding extends ViewDataBinding {
  @NonNull
  public final EditText editTemperature;

  @NonNull
  public final ImageView imageviewBack;

  @NonNull
  public final RecyclerView recyclerviewTab;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTime;

  /**
   * Receives the five views already found in the layout; _localFieldCount goes to ViewDataBinding
   * to size its observed-field listeners.
   */
  protected ActivityManualTiwenMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText editTemperature, ImageView imageviewBack, RecyclerView recyclerviewTab, TextView tvHint, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTemperature = editTemperature;
    this.imageviewBack = imageviewBack;
    this.recyclerviewTab = recyclerviewTab;
    this.tvHint = tvHint;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityManualTiwenMeasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualTiwenMeasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding typed as this class.
    return ViewDataBinding.<ActivityManualTiwenMeasureBinding>inflateInternal(inflater, R.layout.activity_manual_tiwen_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManualTiwenMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualTiwenMeasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityManualTiwenMeasureBinding>inflateInternal(inflater, R.layout.activity_manual_tiwen_measure, null, false, component);
  }

  /**
   * Wraps an existing tree; the cast in the component overload relies on the view coming from
   * activity_manual_tiwen_measure.
   */
  public static ActivityManualTiwenMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManualTiwenMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityManualTiwenMeasureBinding)bind(component, view, R.layout.activity_manual_tiwen_measure);
  }
}
