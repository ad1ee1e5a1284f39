/*
 * Base binding type for the fragment_history layout, exposing two LinearLayouts found by id and
 * one nullable BgRule variable. The subclass fills the view fields through the protected
 * constructor and implements setBgRule. All inflate and bind overloads reach ViewDataBinding with
 * R.layout.fragment_history. The short forms substitute DataBindingUtil.getDefaultComponent() for
 * the component argument.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.BgRule;

public abstract class FragmentHistoryBinding extends ViewDataBinding {
  /**
   * linearLayout1 and noData are final. They are set once in the constructor from the views the
   * subclass maps by id and are never reassigned.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout noData;

  /**
   * Null until setBgRule runs; getBgRule returns it unchanged.
   */
  @Nullable
  @Bindable
  protected BgRule mBgRule;

  protected FragmentHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout1, LinearLayout noData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout1 = linearLayout1;
    this.noData = noData;
  }

  public abstract void setBgRule(@Nullable BgRule bgRule);

  @Nullable
  public BgRule getBgRule() {
    return mBgRule;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overload that takes an explicit component. The three-argument form forwards here
    // with the default component.
    return ViewDataBinding.<FragmentHistoryBinding>inflateInternal(inflater, R.layout.fragment_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent. LayoutInflater then ignores the root's layout_* attributes, so the
    // caller supplies layout params when adding the view.
    return ViewDataBinding.<FragmentHistoryBinding>inflateInternal(inflater, R.layout.fragment_history, null, false, component);
  }

  public static FragmentHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated fragment_history view. The cast relies on the library returning
    // this type for that layout.
    return (FragmentHistoryBinding)bind(component, view, R.layout.fragment_history);
  }
}
