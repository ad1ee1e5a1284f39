/*
 * Holds the cancel screen's button and WebView as typed fields and offers the ways to get an
 * instance: inflate the activity_cancel layout, with or without a parent, or bind an existing view
 * of that layout. Every overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_cancel, and the overloads without a component pass DataBindingUtil's default
 * one.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public abstract class ActivityCancelBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton btn;

  @NonNull
  public final WebView webView;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * ActivityCancelBindingImpl passes 0.
   */
  protected ActivityCancelBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonShapeButton btn, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.webView = webView;
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCancelBinding>inflateInternal(inflater, R.layout.activity_cancel, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root comes back detached and its XML
    // layout_ attributes are not turned into layout params.
    return ViewDataBinding.<ActivityCancelBinding>inflateInternal(inflater, R.layout.activity_cancel, null, false, component);
  }

  public static ActivityCancelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCancelBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view through the layout id; the cast relies on view having come
    // from activity_cancel.
    return (ActivityCancelBinding)bind(component, view, R.layout.activity_cancel);
  }
}
