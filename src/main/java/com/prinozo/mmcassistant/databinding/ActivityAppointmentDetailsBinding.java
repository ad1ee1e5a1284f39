/*
 * Holds typed references to the views of the activity_appointment_details layout, plus the
 * AppointmentDetailsInfo variable that feeds their text. The subclass supplies every view in the
 * constructor and implements setApp, which stores the value in mApp and schedules a rebind; getApp
 * just reads it back. The static inflate and bind overloads come in pairs. The ones without a
 * component use DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which
 * call ViewDataBinding with R.layout.activity_appointment_details.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.AppointmentDetailsInfo;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityAppointmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbQx;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvJzks;

  @NonNull
  public final TextView tvJzkst;

  @NonNull
  public final TextView tvJzsj;

  @NonNull
  public final TextView tvJzsjt;

  @NonNull
  public final TextView tvJzys;

  @NonNull
  public final TextView tvJzyst;

  @NonNull
  public final TextView tvJzyy;

  @NonNull
  public final TextView tvJzyyt;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvZy;

  /**
   * Holds the last value given to setApp and is null until then. Null is allowed: the next pass
   * then writes null text into the bound views.
   */
  @Bindable
  protected AppointmentDetailsInfo mApp;

  protected ActivityAppointmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonShapeButton csbQx, ImageView ivHeader, LinearLayout ll,
      LinearLayout ll0, TitlebarView tbv, TextView tv1, TextView tv2, TextView tvJzks,
      TextView tvJzkst, TextView tvJzsj, TextView tvJzsjt, TextView tvJzys, TextView tvJzyst,
      TextView tvJzyy, TextView tvJzyyt, TextView tvText, TextView tvZy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbQx = csbQx;
    this.ivHeader = ivHeader;
    this.ll = ll;
    this.ll0 = ll0;
    this.tbv = tbv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvJzks = tvJzks;
    this.tvJzkst = tvJzkst;
    this.tvJzsj = tvJzsj;
    this.tvJzsjt = tvJzsjt;
    this.tvJzys = tvJzys;
    this.tvJzyst = tvJzyst;
    this.tvJzyy = tvJzyy;
    this.tvJzyyt = tvJzyyt;
    this.tvText = tvText;
    this.tvZy = tvZy;
  }

  /**
   * The implementation stores the value in mApp and marks the binding dirty so the six bound text
   * views refresh. It makes no equality check, so passing the same object again still schedules a
   * pass.
   */
  public abstract void setApp(@Nullable AppointmentDetailsInfo app);

  @Nullable
  public AppointmentDetailsInfo getApp() {
    return mApp;
  }

  @NonNull
  public static ActivityAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAppointmentDetailsBinding>inflateInternal(inflater, R.layout.activity_appointment_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false; the caller must attach the returned root.
    return ViewDataBinding.<ActivityAppointmentDetailsBinding>inflateInternal(inflater, R.layout.activity_appointment_details, null, false, component);
  }

  public static ActivityAppointmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppointmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind; the view is expected to be the root of this
    // layout.
    return (ActivityAppointmentDetailsBinding)bind(component, view, R.layout.activity_appointment_details);
  }
}
