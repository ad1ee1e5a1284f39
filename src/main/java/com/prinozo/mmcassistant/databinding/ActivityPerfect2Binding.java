/*
 * Holds the five views of activity_perfect2, a CommonShapeButton and four TextViews, as final
 * fields. The binding is created by inflating that layout or by attaching to a tree already
 * inflated from it. Overloads without a component forward with the default component to the
 * deprecated overloads. Those call ViewDataBinding with R.layout.activity_perfect2 and, for bind,
 * cast the result to this type.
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

public abstract class ActivityPerfect2Binding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbJx;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tvNan;

  @NonNull
  public final TextView tvNv;

  @NonNull
  public final TextView tvTime;

  /**
   * The subclass passes views in this parameter order, which is alphabetical by field and differs
   * from slot order: csbJx comes first although it sits in slot 5.
   */
  protected ActivityPerfect2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbJx, TextView tv0, TextView tvNan, TextView tvNv, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbJx = csbJx;
    this.tv0 = tv0;
    this.tvNan = tvNan;
    this.tvNv = tvNv;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityPerfect2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerfect2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPerfect2Binding>inflateInternal(inflater, R.layout.activity_perfect2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPerfect2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerfect2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout parameters declared on the root of activity_perfect2 are not applied
    // until the caller adds the view somewhere.
    return ViewDataBinding.<ActivityPerfect2Binding>inflateInternal(inflater, R.layout.activity_perfect2, null, false, component);
  }

  public static ActivityPerfect2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPerfect2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPerfect2Binding)bind(component, view, R.layout.activity_perfect2);
  }
}
