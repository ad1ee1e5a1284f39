/*
 * Binds the item_medical_report layout to one MedicalReport.Report. The static inflate and bind
 * methods create a binding, or attach one to an inflated view, through ViewDataBinding. A concrete
 * subclass implements setReport to store the report in mReport, which getReport returns.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.MedicalReport;

public abstract class ItemMedicalReportBinding extends ViewDataBinding {
  /**
   * Null until setReport stores a report.
   */
  @Nullable
  @Bindable
  protected MedicalReport.Report mReport;

  protected ItemMedicalReportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setReport(@Nullable MedicalReport.Report report);

  @Nullable
  public MedicalReport.Report getReport() {
    return mReport;
  }

  @NonNull
  public static ItemMedicalReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null, with the given parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMedicalReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMedicalReportBinding>inflateInternal(inflater, R.layout.item_medical_report, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMedicalReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMedicalReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The deprecated overloads take the component explicitly; the others pass the default one.
    return ViewDataBinding.<ItemMedicalReportBinding>inflateInternal(inflater, R.layout.item_medical_report, null, false, component);
  }

  public static ItemMedicalReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMedicalReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_medical_report.
    return (ItemMedicalReportBinding)bind(component, view, R.layout.item_medical_report);
  }
}
