/*
 * Gives typed access to a CommonShapeButton and a TextView in the activity_perfect layout. The
 * binding is created by inflating that layout or by binding a view tree already inflated from it.
 * Overloads without a component forward with the default component to the deprecated ones, which
 * pass R.layout.activity_perfect to ViewDataBinding.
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
import com.prinozo.mmcassistant.view.CommonShapeButton;

public abstract class ActivityPerfectBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbReg;

  @NonNull
  public final TextView tv0;

  /**
   * Each field is assigned once here and is final, so pointing at different views needs a new
   * binding.
   */
  protected ActivityPerfectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbReg, TextView tv0) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbReg = csbReg;
    this.tv0 = tv0;
  }

  @NonNull
  public static ActivityPerfectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerfectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPerfectBinding>inflateInternal(inflater, R.layout.activity_perfect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPerfectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerfectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root is detached and its own layout parameters
    // are not applied.
    return ViewDataBinding.<ActivityPerfectBinding>inflateInternal(inflater, R.layout.activity_perfect, null, false, component);
  }

  public static ActivityPerfectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPerfectBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the base class returns for the activity_perfect layout id to this
    // type.
    return (ActivityPerfectBinding)bind(component, view, R.layout.activity_perfect);
  }
}
