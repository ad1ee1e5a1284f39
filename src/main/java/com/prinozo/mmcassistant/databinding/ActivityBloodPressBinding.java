/*
 * Exposes the 18 views of the activity_blood_press layout as final fields and provides inflate and
 * bind factories that produce an instance for that layout. The four-argument inflate and the
 * two-argument inflate and bind take an explicit component; the other overloads forward
 * DataBindingUtil's default component to them. The concrete binding chosen for
 * R.layout.activity_blood_press reads the views from the tree and passes them to the protected
 * constructor, which is the only place the fields are assigned.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityBloodPressBinding extends ViewDataBinding {
  /**
   * Names follow the layout ids: tv_measurementtime becomes tvMeasurementtime, gv_statu2 becomes
   * gvStatu2, and deviceLL keeps its id unchanged.
   */
  @NonNull
  public final CommonShapeButton csbLogin;

  @NonNull
  public final LinearLayout deviceLL;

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
  public final ImageView iv1;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llH1;

  @NonNull
  public final LinearLayout llH2;

  /**
   * RecyclerView is the androidx class, unlike the android.widget types around it, so the view in
   * the layout must be that class for the subclass's cast to succeed.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvDeives;

  @NonNull
  public final TextView tvMeasurementtime;

  @NonNull
  public final TextView tvTime1;

  /**
   * Parameters follow alphabetical field order. Several types repeat (four EditTexts, three
   * LinearLayouts, three TextViews, two ImageViews), so the compiler cannot catch an argument
   * placed in the wrong position; only the index order in the subclass keeps each view on its own
   * field.
   */
  protected ActivityBloodPressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbLogin, LinearLayout deviceLL, EditText et1, EditText et2, EditText et3,
      EditText etRea, GridView gvStatu2, ImageView iv1, ImageView ivAd, LinearLayout ll1,
      LinearLayout llH1, LinearLayout llH2, RecyclerView recycler, RelativeLayout rl1,
      TitlebarView tbv, TextView tvDeives, TextView tvMeasurementtime, TextView tvTime1) {
    // The base class keeps the component and root view. The count passed here sizes its table of
    // observed objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.csbLogin = csbLogin;
    this.deviceLL = deviceLL;
    this.et1 = et1;
    this.et2 = et2;
    this.et3 = et3;
    this.etRea = etRea;
    this.gvStatu2 = gvStatu2;
    this.iv1 = iv1;
    this.ivAd = ivAd;
    this.ll1 = ll1;
    this.llH1 = llH1;
    this.llH2 = llH2;
    this.recycler = recycler;
    this.rl1 = rl1;
    this.tbv = tbv;
    this.tvDeives = tvDeives;
    this.tvMeasurementtime = tvMeasurementtime;
    this.tvTime1 = tvTime1;
  }

  /**
   * Inflates using the default component. With attachToRoot false, root only provides layout
   * parameters and the returned root view stays unattached.
   */
  @NonNull
  public static ActivityBloodPressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodPressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Routes through inflateInternal with the layout id, which selects the concrete class that
    // fills the fields.
    return ViewDataBinding.<ActivityBloodPressBinding>inflateInternal(inflater, R.layout.activity_blood_press, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false to the component overload below, so the result is always a
   * detached tree.
   */
  @NonNull
  public static ActivityBloodPressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodPressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBloodPressBinding>inflateInternal(inflater, R.layout.activity_blood_press, null, false, component);
  }

  /**
   * Builds the binding over a view that was already inflated from activity_blood_press rather than
   * inflating again.
   */
  public static ActivityBloodPressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBloodPressBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general binding type, so the result is cast to this layout's
    // binding.
    return (ActivityBloodPressBinding)bind(component, view, R.layout.activity_blood_press);
  }
}
