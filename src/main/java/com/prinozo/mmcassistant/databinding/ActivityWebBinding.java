/*
 * Declares the binding type for activity_web, holding seven views as final fields: a
 * CommonShapeButton, a LinearLayout, a RelativeLayout, a TitlebarView, two TextViews and a
 * WebView. The protected constructor stores them once in the order btn, ll, rlRoot, tbv, text,
 * text1, webView. A subclass must follow that order, above all for the two TextViews, which a swap
 * would exchange without a compile error. Static inflate overloads build a tree from
 * R.layout.activity_web and bind overloads wrap an existing one; the short forms supply
 * DataBindingUtil's default component.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton btn;

  @NonNull
  public final LinearLayout ll;

  /**
   * When built by ActivityWebBindingImpl, this is the layout's root, the same view getRoot
   * returns, not a child of it.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final WebView webView;

  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonShapeButton btn, LinearLayout ll, RelativeLayout rlRoot, TitlebarView tbv, TextView text, TextView text1, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.ll = ll;
    this.rlRoot = rlRoot;
    this.tbv = tbv;
    this.text = text;
    this.text1 = text1;
    this.webView = webView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the tree comes back detached.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
