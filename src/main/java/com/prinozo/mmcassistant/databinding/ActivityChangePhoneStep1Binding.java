/*
 * Declares the views of the first phone-change step together with a bindable phone string. The
 * subclass implements setPhone to store the string and schedule a rebind, and getPhone reads the
 * stored value back. The static inflate and bind methods create the concrete binding for the
 * activity_change_phone_step1 layout, using the default component unless one is given.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityChangePhoneStep1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvChangePhone;

  @NonNull
  public final TextView tvPhone;

  @Bindable
  protected String mPhone;

  /**
   * View parameters are positional, so the subclass must pass them in exactly this order: ivTip,
   * tbv, tvChangePhone, tvPhone.
   */
  protected ActivityChangePhoneStep1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivTip, TitlebarView tbv, TextView tvChangePhone,
      TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTip = ivTip;
    this.tbv = tbv;
    this.tvChangePhone = tvChangePhone;
    this.tvPhone = tvPhone;
  }

  /**
   * getPhone reads mPhone directly, so an implementation has to store the value there for getPhone
   * to return it.
   */
  public abstract void setPhone(@Nullable String phone);

  @Nullable
  public String getPhone() {
    return mPhone;
  }

  @NonNull
  public static ActivityChangePhoneStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePhoneStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree joins root or only takes layout parameters
    // from it.
    return ViewDataBinding.<ActivityChangePhoneStep1Binding>inflateInternal(inflater, R.layout.activity_change_phone_step1, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePhoneStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePhoneStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container layout parameters are applied.
    return ViewDataBinding.<ActivityChangePhoneStep1Binding>inflateInternal(inflater, R.layout.activity_change_phone_step1, null, false, component);
  }

  public static ActivityChangePhoneStep1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePhoneStep1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_change_phone_step1, because the
    // binding class is chosen by layout id.
    return (ActivityChangePhoneStep1Binding)bind(component, view, R.layout.activity_change_phone_step1);
  }
}
