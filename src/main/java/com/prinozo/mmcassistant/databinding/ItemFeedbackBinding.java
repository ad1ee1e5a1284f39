/*
 * Base binding type for the item_feedback layout. It exposes two GridViews and one nullable
 * FeedBack.ListBeanX variable, feedBackList. The subclass receives the grids through the protected
 * constructor and implements setFeedBackList, whose value later fills text views inside the item.
 * Every inflate and bind overload reaches ViewDataBinding with R.layout.item_feedback, with
 * DataBindingUtil.getDefaultComponent() standing in when no component is given.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.FeedBack;

public abstract class ItemFeedbackBinding extends ViewDataBinding {
  /**
   * gridView1 and gridView2 are found by id. The subclass also sets gridView2's visibility from
   * the bound value, so a visibility set directly on it can be overwritten on the next rebind.
   */
  @NonNull
  public final GridView gridView1;

  @NonNull
  public final GridView gridView2;

  /**
   * Written through setFeedBackList, which in the subclass also marks it dirty and requests a
   * rebind. A null value binds null text.
   */
  @Nullable
  @Bindable
  protected FeedBack.ListBeanX mFeedBackList;

  protected ItemFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, GridView gridView1, GridView gridView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridView1 = gridView1;
    this.gridView2 = gridView2;
  }

  /**
   * Abstract so that the subclass can pair storing the value with its dirty-flag bookkeeping.
   */
  public abstract void setFeedBackList(@Nullable FeedBack.ListBeanX feedBackList);

  @Nullable
  public FeedBack.ListBeanX getFeedBackList() {
    return mFeedBackList;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedbackBinding>inflateInternal(inflater, R.layout.item_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent. The returned root is detached and its layout_* attributes are
    // ignored until it is added with params.
    return ViewDataBinding.<ItemFeedbackBinding>inflateInternal(inflater, R.layout.item_feedback, null, false, component);
  }

  public static ItemFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_feedback. The cast assumes the library returns this
    // type for that layout.
    return (ItemFeedbackBinding)bind(component, view, R.layout.item_feedback);
  }
}
