/*
 * Declares the binding type for the activity_manual_hip_measure layout, exposing two EditTexts, an
 * ImageView and a TextView as final fields. Instances come from the inflate overloads, which
 * inflate R.layout.activity_manual_hip_measure, or from bind on an already inflated tree. The
 * overloads without a component argument supply DataBindingUtil's default component.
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

import com.prinozo.mmcassistant.R;

public abstract class ActivityManualHipMeasureBinding extends ViewDataBinding {
  @NonNull
  public final EditText edit;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final ImageView imageviewBack;

  @NonNull
  public final TextView tvTime;

  /**
   * The four views are already resolved when this runs; _localFieldCount sizes ViewDataBinding's
   * observed-field listeners.
   */
  protected ActivityManualHipMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText edit, EditText edit2, ImageView imageviewBack, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edit = edit;
    this.edit2 = edit2;
    this.imageviewBack = imageviewBack;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityManualHipMeasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualHipMeasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and hands back its binding typed as this class.
    return ViewDataBinding.<ActivityManualHipMeasureBinding>inflateInternal(inflater, R.layout.activity_manual_hip_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManualHipMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualHipMeasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityManualHipMeasureBinding>inflateInternal(inflater, R.layout.activity_manual_hip_measure, null, false, component);
  }

  /**
   * Wraps an existing tree; the cast in the component overload assumes it was inflated from
   * activity_manual_hip_measure.
   */
  public static ActivityManualHipMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManualHipMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityManualHipMeasureBinding)bind(component, view, R.layout.activity_manual_hip_measure);
  }
}
