/*
 * Exposes the 16 views of the activity_blood_sugar_input layout as final fields, including a
 * RuleView from com.zjun.widget, and provides inflate and bind factories keyed to
 * R.layout.activity_blood_sugar_input. Overloads without a component pass DataBindingUtil's
 * default component to the deprecated overloads that take one, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The concrete binding registered for
 * that layout id reads the views from the tree and supplies them to the protected constructor, the
 * only place the fields are set.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.zjun.widget.RuleView;

public abstract class ActivityBloodSugarInputBinding extends ViewDataBinding {
  /**
   * Names follow the layout ids with underscores removed, so gv_statu and gv_statu2 appear as
   * gvStatu and gvStatu2.
   */
  @NonNull
  public final CommonShapeButton csbLogin;

  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText etRea;

  @NonNull
  public final GridView gvStatu;

  @NonNull
  public final GridView gvStatu2;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llDei;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Typed as the library's RuleView, so the view in the layout must be that class, or a subclass
   * of it, for the assignment's cast to succeed.
   */
  @NonNull
  public final RuleView rvApp;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvDeives;

  @NonNull
  public final TextView tvMeasurementtime;

  @NonNull
  public final TextView tvTime1;

  /**
   * Parameters are in alphabetical field order. Types repeat (two GridViews, three ImageViews, two
   * EditTexts, three TextViews), so an argument in the wrong position would still compile and
   * silently bind the wrong view.
   */
  protected ActivityBloodSugarInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonShapeButton csbLogin, EditText et1, EditText etRea,
      GridView gvStatu, GridView gvStatu2, ImageView iv1, ImageView iv2, ImageView ivAd,
      LinearLayout ll1, LinearLayout llDei, RecyclerView recycler, RuleView rvApp, TitlebarView tbv,
      TextView tvDeives, TextView tvMeasurementtime, TextView tvTime1) {
    // The count passed here sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.csbLogin = csbLogin;
    this.et1 = et1;
    this.etRea = etRea;
    this.gvStatu = gvStatu;
    this.gvStatu2 = gvStatu2;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.ivAd = ivAd;
    this.ll1 = ll1;
    this.llDei = llDei;
    this.recycler = recycler;
    this.rvApp = rvApp;
    this.tbv = tbv;
    this.tvDeives = tvDeives;
    this.tvMeasurementtime = tvMeasurementtime;
    this.tvTime1 = tvTime1;
  }

  /**
   * Uses the default component. With attachToRoot false, root may be null or only supply layout
   * parameters.
   */
  @NonNull
  public static ActivityBloodSugarInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodSugarInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what selects the concrete class that builds and fills this binding.
    return ViewDataBinding.<ActivityBloodSugarInputBinding>inflateInternal(inflater, R.layout.activity_blood_sugar_input, root, attachToRoot, component);
  }

  /**
   * Inflates detached, through the overload below with a null parent.
   */
  @NonNull
  public static ActivityBloodSugarInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodSugarInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBloodSugarInputBinding>inflateInternal(inflater, R.layout.activity_blood_sugar_input, null, false, component);
  }

  /**
   * Binds a view tree already inflated from activity_blood_sugar_input instead of inflating a new
   * one.
   */
  public static ActivityBloodSugarInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBloodSugarInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base class's general result to this layout's binding type.
    return (ActivityBloodSugarInputBinding)bind(component, view, R.layout.activity_blood_sugar_input);
  }
}
