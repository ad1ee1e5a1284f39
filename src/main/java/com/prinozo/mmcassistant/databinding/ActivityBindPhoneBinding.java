/*
 * Holds final references to the views of the activity_bind_phone layout and offers static
 * factories that build an instance, either by inflating that layout or by attaching to a view tree
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_bind_phone, so the concrete binding registered for
 * that layout id fills the fields through the protected constructor. Callers use the no-component
 * overloads, which supply DataBindingUtil's default component themselves.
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
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
  /**
   * Field names follow the layout ids with underscores dropped: et_0 becomes et0, iv_clear2
   * becomes ivClear2, and csb_bang becomes csbBang.
   */
  @NonNull
  public final CommonShapeButton csbBang;

  @NonNull
  public final EditText et0;

  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et2;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClear2;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tvVerification;

  /**
   * Views arrive in alphabetical field order, not layout order. A subclass must pass each view in
   * the matching position, because neighbouring parameters such as the three EditTexts share a
   * type, so a swap would still compile.
   */
  protected ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbBang, EditText et0, EditText et1, EditText et2, ImageView iv,
      ImageView ivClear, ImageView ivClear2, TitlebarView tbv, TextView tv0, TextView tvVerification) {
    // _localFieldCount sets how many observable slots the base class tracks; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.csbBang = csbBang;
    this.et0 = et0;
    this.et1 = et1;
    this.et2 = et2;
    this.iv = iv;
    this.ivClear = ivClear;
    this.ivClear2 = ivClear2;
    this.tbv = tbv;
    this.tv0 = tv0;
    this.tvVerification = tvVerification;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root. Otherwise root, which may be
   * null, only lends layout parameters to the new root view.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned view is detached and its own layout attributes have
   * no parent to resolve against until it is added somewhere.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, null, false, component);
  }

  /**
   * Wraps an existing view tree instead of inflating a new one. The cast assumes the layout id
   * resolves to this binding type.
   */
  public static ActivityBindPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBindPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBindPhoneBinding)bind(component, view, R.layout.activity_bind_phone);
  }
}
