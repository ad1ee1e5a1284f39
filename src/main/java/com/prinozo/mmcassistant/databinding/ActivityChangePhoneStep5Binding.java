/*
 * Gives typed access to the five views with ids in the activity_change_phone_step5 layout: two
 * ImageViews and three TextViews. A subclass supplies the views through the protected constructor.
 * The static inflate and bind overloads produce an instance for a new or an existing view of that
 * layout, and all of them funnel into inflateInternal or bind with the same layout id.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public abstract class ActivityChangePhoneStep5Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTips;

  /**
   * Each view argument is assigned to the final field of the same name, so a subclass must pass
   * the views in this parameter order. Two ImageViews and three TextViews sit side by side, so
   * swapping same-typed views would still compile but wire the wrong view.
   */
  protected ActivityChangePhoneStep5Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLeft, ImageView ivStatus, TextView tvComplete, TextView tvStatus, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivStatus = ivStatus;
    this.tvComplete = tvComplete;
    this.tvStatus = tvStatus;
    this.tvTips = tvTips;
  }

  @NonNull
  public static ActivityChangePhoneStep5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePhoneStep5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePhoneStep5Binding>inflateInternal(inflater, R.layout.activity_change_phone_step5, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePhoneStep5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePhoneStep5Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent means the root's XML layout_ attributes are not applied until the root
    // is added to a container.
    return ViewDataBinding.<ActivityChangePhoneStep5Binding>inflateInternal(inflater, R.layout.activity_change_phone_step5, null, false, component);
  }

  public static ActivityChangePhoneStep5Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePhoneStep5Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChangePhoneStep5Binding)bind(component, view, R.layout.activity_change_phone_step5);
  }
}
