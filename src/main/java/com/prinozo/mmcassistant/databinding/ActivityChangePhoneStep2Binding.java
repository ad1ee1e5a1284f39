/*
 * Declares the views of the second phone-change step, where a code is entered, together with a
 * bindable phone string. The subclass implements setPhone to store the value and schedule a rebind
 * that updates the tip text. getPhone returns the stored value. The static inflate and bind
 * methods produce the concrete binding for activity_change_phone_step2.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.util.view.VerifyCodeView;

public abstract class ActivityChangePhoneStep2Binding extends ViewDataBinding {
  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final VerifyCodeView vcvCode;

  @Bindable
  protected String mPhone;

  /**
   * The subclass passes its views by position, so this order (tbv, tvResend, tvTip1, tvTip2,
   * vcvCode) must match its call exactly.
   */
  protected ActivityChangePhoneStep2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TitlebarView tbv, TextView tvResend, TextView tvTip1, TextView tvTip2,
      VerifyCodeView vcvCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tbv = tbv;
    this.tvResend = tvResend;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.vcvCode = vcvCode;
  }

  /**
   * getPhone returns mPhone as stored, so an implementation has to write the value into that
   * field.
   */
  public abstract void setPhone(@Nullable String phone);

  @Nullable
  public String getPhone() {
    return mPhone;
  }

  @NonNull
  public static ActivityChangePhoneStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePhoneStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root. With false, root only provides layout parameters.
    return ViewDataBinding.<ActivityChangePhoneStep2Binding>inflateInternal(inflater, R.layout.activity_change_phone_step2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePhoneStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePhoneStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container layout parameters apply.
    return ViewDataBinding.<ActivityChangePhoneStep2Binding>inflateInternal(inflater, R.layout.activity_change_phone_step2, null, false, component);
  }

  public static ActivityChangePhoneStep2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePhoneStep2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from activity_change_phone_step2, because the base
    // bind selects the binding class by layout id.
    return (ActivityChangePhoneStep2Binding)bind(component, view, R.layout.activity_change_phone_step2);
  }
}
