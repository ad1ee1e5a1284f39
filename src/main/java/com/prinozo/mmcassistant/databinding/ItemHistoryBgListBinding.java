/*
 * Declares the binding for the item_history_bg_list layout: public fields for the views that have
 * ids, the bindable HistoryBgListData.ListBean slot, and static factories that inflate that layout
 * or attach to an existing view of it. ItemHistoryBgListBindingImpl fills the view fields through
 * the constructor and implements setDataBgBean to store the bean and schedule a rebind.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.HistoryBgListData;

public abstract class ItemHistoryBgListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView tvRemark;

  /**
   * Holds the bean last passed to setDataBgBean. getDataBgBean returns it, and the binding reads
   * it when it binds. It stays null until a bean is set.
   */
  @Bindable
  protected HistoryBgListData.ListBean mDataBgBean;

  /**
   * Stores the views exactly as given. The caller decides which mapped slot goes to which field,
   * and _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected ItemHistoryBgListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottom, GridView gridView, TextView header, ImageView img3, ImageView ivEdit,
      LinearLayout linearLayout1, LinearLayout linearLayout3, TextView text1, TextView text2,
      TextView text3, TextView text4, TextView tvRemark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.gridView = gridView;
    this.header = header;
    this.img3 = img3;
    this.ivEdit = ivEdit;
    this.linearLayout1 = linearLayout1;
    this.linearLayout3 = linearLayout3;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.tvRemark = tvRemark;
  }

  public abstract void setDataBgBean(@Nullable HistoryBgListData.ListBean dataBgBean);

  @Nullable
  public HistoryBgListData.ListBean getDataBgBean() {
    return mDataBgBean;
  }

  @NonNull
  public static ItemHistoryBgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent; the overload below accepts an explicit
    // component instead.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryBgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_history_bg_list into root, attaching it only when
    // attachToRoot is true, and returns the binding created for it.
    return ViewDataBinding.<ItemHistoryBgListBinding>inflateInternal(inflater, R.layout.item_history_bg_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistoryBgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryBgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching the result.
    return ViewDataBinding.<ItemHistoryBgListBinding>inflateInternal(inflater, R.layout.item_history_bg_list, null, false, component);
  }

  public static ItemHistoryBgListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHistoryBgListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated from this layout instead of inflating a new one.
    return (ItemHistoryBgListBinding)bind(component, view, R.layout.item_history_bg_list);
  }
}
