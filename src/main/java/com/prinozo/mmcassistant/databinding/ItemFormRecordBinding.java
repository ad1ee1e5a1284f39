/*
 * Binds the item_form_record layout to one TableInfo.DataBean. The static inflate and bind methods
 * create a binding, or attach one to an inflated view, through ViewDataBinding. A concrete
 * subclass implements setDataBeanX to store the bean in mDataBeanX, and getDataBeanX reads it
 * back.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.TableInfo;

public abstract class ItemFormRecordBinding extends ViewDataBinding {
  /**
   * The layout's view with id view1, handed in by the subclass constructor; it is set for as long
   * as the binding exists.
   */
  @NonNull
  public final View view1;

  /**
   * Null until setDataBeanX stores a bean.
   */
  @Nullable
  @Bindable
  protected TableInfo.DataBean mDataBeanX;

  protected ItemFormRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.view1 = view1;
  }

  public abstract void setDataBeanX(@Nullable TableInfo.DataBean dataBeanX);

  @Nullable
  public TableInfo.DataBean getDataBeanX() {
    return mDataBeanX;
  }

  @NonNull
  public static ItemFormRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null; with attachToRoot false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFormRecordBinding>inflateInternal(inflater, R.layout.item_form_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFormRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets layout params only once
    // the caller adds it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemFormRecordBinding>inflateInternal(inflater, R.layout.item_form_record, null, false, component);
  }

  public static ItemFormRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFormRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_form_record; this deprecated overload takes
    // the component explicitly.
    return (ItemFormRecordBinding)bind(component, view, R.layout.item_form_record);
  }
}
