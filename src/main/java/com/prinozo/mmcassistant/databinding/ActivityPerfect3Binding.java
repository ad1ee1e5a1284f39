/*
 * Wraps activity_perfect3 with typed fields for a CommonShapeButton, two EditTexts, a LinearLayout
 * and a TextView. The binding is created by inflating that layout or by binding a tree already
 * inflated from it. Component-free overloads forward with DataBindingUtil's default component to
 * the deprecated overloads, which pass R.layout.activity_perfect3 to ViewDataBinding. The subclass
 * supplies the located views to the constructor.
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

public abstract class ActivityPerfect3Binding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbKq;

  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et2;

  /**
   * The subclass fills this from slot 0, the root of the layout, so it is the same view as
   * getRoot() rather than a nested container.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView tv0;

  protected ActivityPerfect3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbKq, EditText et1, EditText et2, LinearLayout ll1, TextView tv0) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbKq = csbKq;
    this.et1 = et1;
    this.et2 = et2;
    this.ll1 = ll1;
    this.tv0 = tv0;
  }

  @NonNull
  public static ActivityPerfect3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root at once; with false, attaching is
    // left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerfect3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPerfect3Binding>inflateInternal(inflater, R.layout.activity_perfect3, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPerfect3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerfect3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPerfect3Binding>inflateInternal(inflater, R.layout.activity_perfect3, null, false, component);
  }

  public static ActivityPerfect3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPerfect3Binding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for a view inflated from activity_perfect3 and casts it to this type.
    return (ActivityPerfect3Binding)bind(component, view, R.layout.activity_perfect3);
  }
}
