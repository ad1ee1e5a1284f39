/*
 * Wraps the fragment_experts layout in a typed object that exposes its RecyclerView. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_experts, and every bind
 * overload ends in ViewDataBinding.bind with that same layout id. Overloads that take no component
 * pass DataBindingUtil.getDefaultComponent() to their component-taking twin. A concrete subclass
 * hands in the views through the protected constructor.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

public abstract class FragmentExpertsBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; the subclass takes it from the view mapped to R.id.rv_1.
   */
  @NonNull
  public final RecyclerView rv1;

  protected FragmentExpertsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv1 = rv1;
  }

  @NonNull
  public static FragmentExpertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so this overload gives the same result as the deprecated one
    // called with getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentExpertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding is for fragment_experts; root and attachToRoot go to the inflation
    // unchanged.
    return ViewDataBinding.<FragmentExpertsBinding>inflateInternal(inflater, R.layout.fragment_experts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExpertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentExpertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the new view is attached to nothing and the caller must add
    // it to a hierarchy.
    return ViewDataBinding.<FragmentExpertsBinding>inflateInternal(inflater, R.layout.fragment_experts, null, false, component);
  }

  public static FragmentExpertsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentExpertsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from fragment_experts, since the lookup uses that
    // layout id.
    return (FragmentExpertsBinding)bind(component, view, R.layout.fragment_experts);
  }
}
