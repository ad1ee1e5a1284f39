/*
 * Exposes sixteen views of the activity_auto_9601_measure layout as typed final fields, and
 * supplies the static inflate and bind methods that build the binding. Each method without a
 * component argument adds DataBindingUtil.getDefaultComponent() and calls the matching deprecated
 * method. That method hands R.layout.activity_auto_9601_measure to ViewDataBinding.inflateInternal
 * or to ViewDataBinding.bind. The protected constructor assigns every field once;
 * ActivityAuto9601MeasureBindingImpl calls it with the views found in the inflated tree.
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

public abstract class ActivityAuto9601MeasureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageviewBack;

  /**
   * The layout's root view: ActivityAuto9601MeasureBindingImpl passes slot 0 of its mapped array
   * here, the root itself, since sViewsWithIds lists no id for it.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout loadingdata;

  /**
   * Taken from slot 11 of the Impl's array, the slot assigned to R.id.recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A FrameLayout here; the Impl casts the R.id.tbv view to this type, so the layout's element
   * type and this field must agree or the cast fails.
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
   * Parameters run in field-name order while the Impl's array runs in slot order; a new view needs
   * a field, a parameter and a matching cast in the Impl.
   */
  protected ActivityAuto9601MeasureBinding(Object _bindingComponent, View _root,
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
  public static ActivityAuto9601MeasureBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityAuto9601MeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned view stays
    // detached.
    return ViewDataBinding.<ActivityAuto9601MeasureBinding>inflateInternal(inflater, R.layout.activity_auto_9601_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuto9601MeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ActivityAuto9601MeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityAuto9601MeasureBinding>inflateInternal(inflater, R.layout.activity_auto_9601_measure, null, false, component);
  }

  public static ActivityAuto9601MeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  public static ActivityAuto9601MeasureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only on the root of an inflated activity_auto_9601_measure tree; ViewDataBinding.bind
    // picks the binding by that layout id, which the cast relies on.
    return (ActivityAuto9601MeasureBinding)bind(component, view, R.layout.activity_auto_9601_measure);
  }
}
