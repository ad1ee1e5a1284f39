/*
 * Gives typed access to the views of the hospital detail layout: a banner, a logo, name, address
 * and cell text, two shape containers, a folding text view, a tab layout, two list views and a
 * no-data view. inflate builds the tree from activity_hospital_detail, and bind wraps one that
 * already exists. Both return an instance with every field already pointing at its view. The
 * fields are final and are set only in the constructor.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.util.view.MyListView;
import com.prinozo.mmcassistant.util.view.SpannableFoldTextView;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityHospitalDetailBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final CommonShapeButton csbLevel;

  @NonNull
  public final CommonShapeLinearLayout cslCare;

  @NonNull
  public final CommonShapeLinearLayout cslCared;

  /**
   * Typed as a plain View, so any children under it get no fields here and must be looked up from
   * this view.
   */
  @NonNull
  public final View includeNodata;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MyListView listview;

  @NonNull
  public final MyListView listview2;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCell;

  @NonNull
  public final SpannableFoldTextView tvDesc;

  @NonNull
  public final TextView tvName;

  /**
   * The arguments come in alphabetical order of field name, not in layout order, so a subclass
   * must line up each view with its parameter by name.
   */
  protected ActivityHospitalDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, CommonShapeButton csbLevel,
      CommonShapeLinearLayout cslCare, CommonShapeLinearLayout cslCared, View includeNodata,
      ImageView ivLogo, MyListView listview, MyListView listview2, TabLayout tabLayout,
      TitlebarView tbv, TextView tvAddress, TextView tvCell, SpannableFoldTextView tvDesc,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.csbLevel = csbLevel;
    this.cslCare = cslCare;
    this.cslCared = cslCared;
    this.includeNodata = includeNodata;
    this.ivLogo = ivLogo;
    this.listview = listview;
    this.listview2 = listview2;
    this.tabLayout = tabLayout;
    this.tbv = tbv;
    this.tvAddress = tvAddress;
    this.tvCell = tvCell;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @NonNull
  public static ActivityHospitalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was set earlier.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHospitalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root, but the binding returned still wraps the
    // inflated layout root and not root itself.
    return ViewDataBinding.<ActivityHospitalDetailBinding>inflateInternal(inflater, R.layout.activity_hospital_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHospitalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHospitalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the layout root gets no layout parameters from a container until it is
    // added to one.
    return ViewDataBinding.<ActivityHospitalDetailBinding>inflateInternal(inflater, R.layout.activity_hospital_detail, null, false, component);
  }

  public static ActivityHospitalDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHospitalDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_hospital_detail.
    return (ActivityHospitalDetailBinding)bind(component, view, R.layout.activity_hospital_detail);
  }
}
