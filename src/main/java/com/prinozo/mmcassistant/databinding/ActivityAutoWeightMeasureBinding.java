/*
 * Holds twenty final references to the views of the activity_auto_weight_measure layout, each
 * assigned once by the constructor. ActivityAutoWeightMeasureBindingImpl locates the views and
 * passes them in this constructor's parameter order. The static factories either inflate the
 * layout, with or without a parent, or wrap a tree that is already inflated. The overloads without
 * a component fill in DataBindingUtil's default component and delegate to the deprecated ones.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.MediumBoldTextView;

public abstract class ActivityAutoWeightMeasureBinding extends ViewDataBinding {
  /**
   * clRoot is the layout's root view itself, which the subclass reads from slot 0, so it is the
   * same LinearLayout that getRoot() returns.
   */
  @NonNull
  public final LinearLayout clRoot;

  /**
   * In the layout's id order the inputs and labels alternate as edit, text1, edit2, text2.
   */
  @NonNull
  public final EditText edit;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final ImageView imageviewBack;

  @NonNull
  public final ImageView ivWeightGif;

  @NonNull
  public final ImageView ivequ;

  @NonNull
  public final LinearLayout llLoadingdata;

  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final FrameLayout tbv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView textviewCeliangfangfa;

  @NonNull
  public final MediumBoldTextView textviewTitle;

  @NonNull
  public final TextView tvAutoMeasure;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvItp1;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final MediumBoldTextView tvSubmit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView view2;

  /**
   * Parameters are in alphabetical order of field name. A subclass must keep that order exactly,
   * since two EditTexts or ImageViews in swapped positions would still compile and bind the wrong
   * view.
   */
  protected ActivityAutoWeightMeasureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout clRoot, EditText edit, EditText edit2,
      ImageView imageviewBack, ImageView ivWeightGif, ImageView ivequ, LinearLayout llLoadingdata,
      LinearLayout llResult, FrameLayout tbv, TextView text1, TextView text2,
      TextView textviewCeliangfangfa, MediumBoldTextView textviewTitle, TextView tvAutoMeasure,
      TextView tvHistory, TextView tvItp1, TextView tvReminder, MediumBoldTextView tvSubmit,
      TextView tvTime, ImageView view2) {
    // _localFieldCount is the number of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.edit = edit;
    this.edit2 = edit2;
    this.imageviewBack = imageviewBack;
    this.ivWeightGif = ivWeightGif;
    this.ivequ = ivequ;
    this.llLoadingdata = llLoadingdata;
    this.llResult = llResult;
    this.tbv = tbv;
    this.text1 = text1;
    this.text2 = text2;
    this.textviewCeliangfangfa = textviewCeliangfangfa;
    this.textviewTitle = textviewTitle;
    this.tvAutoMeasure = tvAutoMeasure;
    this.tvHistory = tvHistory;
    this.tvItp1 = tvItp1;
    this.tvReminder = tvReminder;
    this.tvSubmit = tvSubmit;
    this.tvTime = tvTime;
    this.view2 = view2;
  }

  @NonNull
  public static ActivityAutoWeightMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; attachToRoot decides whether the new tree is added to root
    // or only takes root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAutoWeightMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_auto_weight_measure and returns the binding made
    // for it.
    return ViewDataBinding.<ActivityAutoWeightMeasureBinding>inflateInternal(inflater, R.layout.activity_auto_weight_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAutoWeightMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() somewhere itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAutoWeightMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAutoWeightMeasureBinding>inflateInternal(inflater, R.layout.activity_auto_weight_measure, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating a new tree.
   */
  public static ActivityAutoWeightMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutoWeightMeasureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the general ViewDataBinding returned for this layout id.
    return (ActivityAutoWeightMeasureBinding)bind(component, view, R.layout.activity_auto_weight_measure);
  }
}
