/*
 * Declares the binding type for activity_step_record, holding six views as final fields set once
 * by the protected constructor: a CommonShapeButton, a LinearLayout, an EditText and three
 * TextViews. Because lastText, time and tv0 share the TextView type, a subclass that passes them
 * out of order still compiles yet wires the wrong views, so parameter order is the contract. The
 * inflate overloads create a tree from R.layout.activity_step_record and the bind overloads attach
 * to an existing one. Those without a component use DataBindingUtil's default.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public abstract class ActivityStepRecordBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton btn;

  @NonNull
  public final LinearLayout chooseTime;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView lastText;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tv0;

  /**
   * The order is btn, chooseTime, edit, lastText, time, tv0. Each value is stored unchecked, so
   * whatever the subclass casts from its array lands here.
   */
  protected ActivityStepRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonShapeButton btn, LinearLayout chooseTime, EditText edit, TextView lastText, TextView time, TextView tv0) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.chooseTime = chooseTime;
    this.edit = edit;
    this.lastText = lastText;
    this.time = time;
    this.tv0 = tv0;
  }

  @NonNull
  public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStepRecordBinding>inflateInternal(inflater, R.layout.activity_step_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false means the returned root has no parent, leaving the caller to add
    // it.
    return ViewDataBinding.<ActivityStepRecordBinding>inflateInternal(inflater, R.layout.activity_step_record, null, false, component);
  }

  public static ActivityStepRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStepRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStepRecordBinding)bind(component, view, R.layout.activity_step_record);
  }
}
