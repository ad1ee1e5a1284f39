/*
 * Gives typed access to the views of the activity_equipment layout: two text inputs, a list, a
 * title bar and a shape button. The static inflate methods build the view tree from that layout,
 * and the bind methods wrap a tree already built. Each returns an instance whose final fields
 * point at the views found in that tree, so the fields stay the same for the life of the binding.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbLogin;

  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et2;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TitlebarView tbv;

  /**
   * A subclass finds the views and passes them in. The int is the number of observable fields it
   * watches, and the base class sizes its listener storage from it.
   */
  protected ActivityEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbLogin, EditText et1, EditText et2, RecyclerView recycler,
      TitlebarView tbv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbLogin = csbLogin;
    this.et1 = et1;
    this.et2 = et2;
    this.recycler = recycler;
    this.tbv = tbv;
  }

  @NonNull
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false still lends its layout parameters, but the new tree
    // is not added to it.
    return ViewDataBinding.<ActivityEquipmentBinding>inflateInternal(inflater, R.layout.activity_equipment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes on the default component; if none was ever set, that is null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEquipmentBinding>inflateInternal(inflater, R.layout.activity_equipment, null, false, component);
  }

  public static ActivityEquipmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEquipmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_equipment, because the layout id
    // decides which binding is made for it.
    return (ActivityEquipmentBinding)bind(component, view, R.layout.activity_equipment);
  }
}
