/*
 * Base binding type for the fragment_search_all_new layout, giving typed access to a LinearLayout
 * named llNodata and a RecyclerView. It declares no variables, so it has no getters or setters. It
 * carries only the view fields and the static inflate and bind overloads, each ending in
 * ViewDataBinding with R.layout.fragment_search_all_new.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

public abstract class FragmentSearchAllNewBinding extends ViewDataBinding {
  /**
   * Field names are the view ids in camel case: the layout's ll_nodata becomes llNodata. The field
   * is set once in the constructor.
   */
  @NonNull
  public final LinearLayout llNodata;

  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentSearchAllNewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llNodata, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llNodata = llNodata;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentSearchAllNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot true the new root is added to root
    // before it is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchAllNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchAllNewBinding>inflateInternal(inflater, R.layout.fragment_search_all_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchAllNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchAllNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, LayoutInflater drops the root's layout_* attributes, so the caller sets
    // layout params when adding the view.
    return ViewDataBinding.<FragmentSearchAllNewBinding>inflateInternal(inflater, R.layout.fragment_search_all_new, null, false, component);
  }

  /**
   * Use this on a view already inflated from this layout. The cast in the two-argument form
   * assumes the library returns this type for fragment_search_all_new.
   */
  public static FragmentSearchAllNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchAllNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchAllNewBinding)bind(component, view, R.layout.fragment_search_all_new);
  }
}
