/*
 * Holds typed references to the views of the activity_bushu_measure layout, each final and
 * assigned once by the constructor. A subclass locates the views and passes them in the
 * constructor's parameter order. Several fields have library or app view types rather than plain
 * widgets: tbv is a TitlebarView, llSportName is a ShapeLinearLayout and tvSubmit is a
 * MediumBoldTextView, so callers reach them without casting. The factories inflate the layout or
 * wrap an inflated tree, and those without a component argument supply DataBindingUtil's default
 * one.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.MediumBoldTextView;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityBushuMeasureBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clRoot;

  @NonNull
  public final EditText edit;

  @NonNull
  public final EditText etHeartPeak;

  @NonNull
  public final EditText etSportHeartPeak;

  @NonNull
  public final ImageView ivSportChoose;

  @NonNull
  public final LinearLayout llFeeling;

  @NonNull
  public final LinearLayout llInputHeart;

  @NonNull
  public final ShapeLinearLayout llSportName;

  /**
   * Typed as TitlebarView here, while the other two layouts expose a view named tbv as a
   * FrameLayout, so code written for those cannot be reused on this field unchanged.
   */
  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvFeeling;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvItp1;

  @NonNull
  public final TextView tvSportName;

  @NonNull
  public final TextView tvSportUnit;

  @NonNull
  public final MediumBoldTextView tvSubmit;

  @NonNull
  public final TextView tvSyncWechat;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTodoSportName;

  @NonNull
  public final ImageView view2;

  /**
   * Parameters are alphabetical by field name. A subclass must keep that order, since the four
   * EditText and LinearLayout runs and the many TextViews would still compile if two of them were
   * swapped.
   */
  protected ActivityBushuMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clRoot, EditText edit, EditText etHeartPeak, EditText etSportHeartPeak,
      ImageView ivSportChoose, LinearLayout llFeeling, LinearLayout llInputHeart,
      ShapeLinearLayout llSportName, TitlebarView tbv, TextView tvFeeling, TextView tvHistory,
      TextView tvItp1, TextView tvSportName, TextView tvSportUnit, MediumBoldTextView tvSubmit,
      TextView tvSyncWechat, TextView tvTime, TextView tvTodoSportName, ImageView view2) {
    // _localFieldCount gives the number of observed fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.edit = edit;
    this.etHeartPeak = etHeartPeak;
    this.etSportHeartPeak = etSportHeartPeak;
    this.ivSportChoose = ivSportChoose;
    this.llFeeling = llFeeling;
    this.llInputHeart = llInputHeart;
    this.llSportName = llSportName;
    this.tbv = tbv;
    this.tvFeeling = tvFeeling;
    this.tvHistory = tvHistory;
    this.tvItp1 = tvItp1;
    this.tvSportName = tvSportName;
    this.tvSportUnit = tvSportUnit;
    this.tvSubmit = tvSubmit;
    this.tvSyncWechat = tvSyncWechat;
    this.tvTime = tvTime;
    this.tvTodoSportName = tvTodoSportName;
    this.view2 = view2;
  }

  @NonNull
  public static ActivityBushuMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; attachToRoot decides whether root becomes the new tree's
    // parent or only provides its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBushuMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_bushu_measure and returns the binding that ViewDataBinding
    // creates for it.
    return ViewDataBinding.<ActivityBushuMeasureBinding>inflateInternal(inflater, R.layout.activity_bushu_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBushuMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller adds getRoot() to a view tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBushuMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBushuMeasureBinding>inflateInternal(inflater, R.layout.activity_bushu_measure, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating again.
   */
  public static ActivityBushuMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBushuMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding found for this layout id to this type.
    return (ActivityBushuMeasureBinding)bind(component, view, R.layout.activity_bushu_measure);
  }
}
