/*
 * Holds sixteen views of the activity_auto_7361t_measure layout in typed fields that a screen can
 * use without lookups, and offers static inflate and bind entry points. Overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads.
 * Those pass R.layout.activity_auto_7361t_measure to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. All view fields are final and assigned once in the protected constructor,
 * which ActivityAuto7361tMeasureBindingImpl calls with the views it mapped from the tree.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.MediumBoldTextView;

public abstract class ActivityAuto7361tMeasureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageviewBack;

  /**
   * Root of the layout: the Impl fills it from slot 0 of its mapped array, which is the root view
   * itself rather than a child found by id.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout loadingdata;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Declared as a FrameLayout here, and the Impl casts slot 1, the view with R.id.tbv, to that
   * type. A change of view type in the layout must therefore be matched here.
   */
  @NonNull
  public final FrameLayout tbv;

  @NonNull
  public final TextView textviewCeliangfangfa;

  @NonNull
  public final MediumBoldTextView textviewTitle;

  @NonNull
  public final TextView tvAutoMeasure;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeleteAll;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final MediumBoldTextView tvSubmit;

  /**
   * Parameters follow field-name order, not slot order; the Impl does the slot-to-parameter
   * matching, so adding a view means changing both lists together.
   */
  protected ActivityAuto7361tMeasureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageviewBack, LinearLayout llMain, LinearLayout loadingdata,
      RecyclerView recyclerView, FrameLayout tbv, TextView textviewCeliangfangfa,
      MediumBoldTextView textviewTitle, TextView tvAutoMeasure, TextView tvCancel, TextView tvCount,
      TextView tvDelete, TextView tvDeleteAll, TextView tvHistory, TextView tvReminder,
      TextView tvSelectAll, MediumBoldTextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewBack = imageviewBack;
    this.llMain = llMain;
    this.loadingdata = loadingdata;
    this.recyclerView = recyclerView;
    this.tbv = tbv;
    this.textviewCeliangfangfa = textviewCeliangfangfa;
    this.textviewTitle = textviewTitle;
    this.tvAutoMeasure = tvAutoMeasure;
    this.tvCancel = tvCancel;
    this.tvCount = tvCount;
    this.tvDelete = tvDelete;
    this.tvDeleteAll = tvDeleteAll;
    this.tvHistory = tvHistory;
    this.tvReminder = tvReminder;
    this.tvSelectAll = tvSelectAll;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ActivityAuto7361tMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ActivityAuto7361tMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; false only borrows root's layout parameters.
    return ViewDataBinding.<ActivityAuto7361tMeasureBinding>inflateInternal(inflater, R.layout.activity_auto_7361t_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuto7361tMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ActivityAuto7361tMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned root unattached, so the caller places it, for
    // example with setContentView.
    return ViewDataBinding.<ActivityAuto7361tMeasureBinding>inflateInternal(inflater, R.layout.activity_auto_7361t_measure, null, false, component);
  }

  public static ActivityAuto7361tMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  public static ActivityAuto7361tMeasureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view that is the root of an inflated
    // activity_auto_7361t_measure tree, because ViewDataBinding.bind picks the binding by that
    // layout id.
    return (ActivityAuto7361tMeasureBinding)bind(component, view, R.layout.activity_auto_7361t_measure);
  }
}
