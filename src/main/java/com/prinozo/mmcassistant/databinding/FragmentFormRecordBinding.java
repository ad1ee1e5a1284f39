/*
 * Base binding type for the fragment_form_record layout, holding one nullable BgRule variable and
 * no view fields. Every static factory ends in ViewDataBinding with R.layout.fragment_form_record.
 * The overloads that take no component pass DataBindingUtil.getDefaultComponent(), which is null
 * unless the app has set one. The data binding library, not this class, chooses the concrete
 * subclass that is returned.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.BgRule;

public abstract class FragmentFormRecordBinding extends ViewDataBinding {
  /**
   * The subclass's setBgRuleTwo writes this field. It stays null until that setter runs, and
   * getBgRuleTwo returns it as is.
   */
  @Nullable
  @Bindable
  protected BgRule mBgRuleTwo;

  protected FragmentFormRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBgRuleTwo(@Nullable BgRule bgRuleTwo);

  @Nullable
  public BgRule getBgRuleTwo() {
    return mBgRuleTwo;
  }

  @NonNull
  public static FragmentFormRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the new root is added to root; with
    // false, root is used only to resolve layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFormRecordBinding>inflateInternal(inflater, R.layout.fragment_form_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFormRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentFormRecordBinding>inflateInternal(inflater, R.layout.fragment_form_record, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_form_record instead of inflating a new
   * one.
   */
  public static FragmentFormRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns this type for the fragment_form_record layout id.
    return (FragmentFormRecordBinding)bind(component, view, R.layout.fragment_form_record);
  }
}
