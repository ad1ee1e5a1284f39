/*
 * Exposes twenty views of the activity_patient_detail layout as typed final fields, among them
 * text views, shaped buttons and layouts, a list view, a tab layout and a ScrollablePanel. The
 * object is built either by inflating that layout or by binding a view tree already inflated from
 * it. Overloads without a component fetch the default component and forward to the deprecated
 * overloads, which pass R.layout.activity_patient_detail to ViewDataBinding. The subclass locates
 * each view and passes it to the protected constructor in a fixed parameter order.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.util.view.MyListView;
import com.prinozo.mmcassistant.util.view.SpannableFoldTextView;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityPatientDetailBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbAll;

  @NonNull
  public final CommonShapeLinearLayout cslCantCare;

  @NonNull
  public final CommonShapeLinearLayout cslCare;

  @NonNull
  public final CommonShapeLinearLayout cslCared;

  @NonNull
  public final CommonShapeLinearLayout cslHosp;

  /**
   * Typed only as View, so callers must cast it or use View methods; the subclass fills it from
   * the slot mapped to R.id.include_nodata.
   */
  @NonNull
  public final View includeNodata;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MyListView listview;

  /**
   * Unlike most fields, this one has no entry in the subclass's id table: the subclass takes it
   * from slot 1 and resets its tag to null.
   */
  @NonNull
  public final RelativeLayout llNews;

  @NonNull
  public final LinearLayout llSchedule;

  @NonNull
  public final LinearLayout llTro;

  @NonNull
  public final ScrollablePanel scrollablePanel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvDept;

  @NonNull
  public final TextView tvHosp;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final SpannableFoldTextView tvRemark;

  /**
   * Parameters follow the alphabetical order of the field names, not the layout order, so each
   * view must be matched to its parameter by name. _localFieldCount is the number of observable
   * fields the base class tracks; the subclass passes 0.
   */
  protected ActivityPatientDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonShapeButton csbAll, CommonShapeLinearLayout cslCantCare,
      CommonShapeLinearLayout cslCare, CommonShapeLinearLayout cslCared,
      CommonShapeLinearLayout cslHosp, View includeNodata, ImageView ivLogo, MyListView listview,
      RelativeLayout llNews, LinearLayout llSchedule, LinearLayout llTro,
      ScrollablePanel scrollablePanel, TabLayout tabLayout, TitlebarView tbv, TextView tvDept,
      TextView tvHosp, TextView tvIntro, TextView tvLevel, TextView tvName,
      SpannableFoldTextView tvRemark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csbAll = csbAll;
    this.cslCantCare = cslCantCare;
    this.cslCare = cslCare;
    this.cslCared = cslCared;
    this.cslHosp = cslHosp;
    this.includeNodata = includeNodata;
    this.ivLogo = ivLogo;
    this.listview = listview;
    this.llNews = llNews;
    this.llSchedule = llSchedule;
    this.llTro = llTro;
    this.scrollablePanel = scrollablePanel;
    this.tabLayout = tabLayout;
    this.tbv = tbv;
    this.tvDept = tvDept;
    this.tvHosp = tvHosp;
    this.tvIntro = tvIntro;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvRemark = tvRemark;
  }

  @NonNull
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as its default; with attachToRoot false the
    // parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPatientDetailBinding>inflateInternal(inflater, R.layout.activity_patient_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPatientDetailBinding>inflateInternal(inflater, R.layout.activity_patient_detail, null, false, component);
  }

  public static ActivityPatientDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPatientDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base class resolves for the activity_patient_detail layout id to
    // this type.
    return (ActivityPatientDetailBinding)bind(component, view, R.layout.activity_patient_detail);
  }
}
