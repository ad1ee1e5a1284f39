/*
 * Exposes the 15 views of the activity_blood_press_input layout as final, non-null fields and
 * offers static factories to build an instance by inflating that layout or by binding an existing
 * tree. Each factory finally calls inflateInternal or bind with
 * R.layout.activity_blood_press_input, so the binding class registered for that id creates the
 * instance and hands the views to the protected constructor. The overloads without a component
 * argument supply DataBindingUtil's default component.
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

public abstract class ActivityBloodPressInputBinding extends ViewDataBinding {
  /**
   * Names track the layout ids: ll_dei becomes llDei, ll_header becomes llHeader, and et_rea
   * becomes etRea.
   */
  @NonNull
  public final CommonShapeButton csbLogin;

  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et2;

  @NonNull
  public final EditText et3;

  @NonNull
  public final EditText etRea;

  @NonNull
  public final GridView gvStatu2;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llDei;

  @NonNull
  public final LinearLayout llHeader;

  /**
   * This is the androidx RecyclerView, so the matching view in the layout must be that class for
   * the cast in the implementation to hold.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvDeives;

  @NonNull
  public final TextView tvMeasurementtime;

  @NonNull
  public final TextView tvTime1;

  /**
   * Views come in alphabetical field order. Four EditTexts, three LinearLayouts and three
   * TextViews share types, so a misplaced argument compiles; correctness rests on the subclass
   * reading the right slot for each position.
   */
  protected ActivityBloodPressInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonShapeButton csbLogin, EditText et1, EditText et2, EditText et3,
      EditText etRea, GridView gvStatu2, ImageView ivAd, LinearLayout ll1, LinearLayout llDei,
      LinearLayout llHeader, RecyclerView recycler, TitlebarView tbv, TextView tvDeives,
      TextView tvMeasurementtime, TextView tvTime1) {
    // The subclass passes 0 as the count of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.csbLogin = csbLogin;
    this.et1 = et1;
    this.et2 = et2;
    this.et3 = et3;
    this.etRea = etRea;
    this.gvStatu2 = gvStatu2;
    this.ivAd = ivAd;
    this.ll1 = ll1;
    this.llDei = llDei;
    this.llHeader = llHeader;
    this.recycler = recycler;
    this.tbv = tbv;
    this.tvDeives = tvDeives;
    this.tvMeasurementtime = tvMeasurementtime;
    this.tvTime1 = tvTime1;
  }

  /**
   * Uses the default component. attachToRoot decides whether the new tree is added to root or root
   * only lends layout parameters.
   */
  @NonNull
  public static ActivityBloodPressInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodPressInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here is what picks the concrete class that assigns the fields.
    return ViewDataBinding.<ActivityBloodPressInputBinding>inflateInternal(inflater, R.layout.activity_blood_press_input, root, attachToRoot, component);
  }

  /**
   * Always inflates detached, with a null parent and attachToRoot false.
   */
  @NonNull
  public static ActivityBloodPressInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodPressInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBloodPressInputBinding>inflateInternal(inflater, R.layout.activity_blood_press_input, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_blood_press_input instead of creating a new one.
   */
  public static ActivityBloodPressInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBloodPressInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base result to this layout's binding type.
    return (ActivityBloodPressInputBinding)bind(component, view, R.layout.activity_blood_press_input);
  }
}
