/*
 * Declares typed view handles for the activity_blood_sugra layout and the static entry points that
 * create them. Each public field is final and is filled once by the constructor, which a concrete
 * subclass calls with views already found in the inflated tree. The inflate overloads differ only
 * in whether a parent and an attach flag are given. The non-deprecated ones pass the default
 * binding component to the deprecated ones, which hand the layout id to
 * ViewDataBinding.inflateInternal. bind wraps a view that was already inflated from the same
 * layout.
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

public abstract class ActivityBloodSugraBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbLogin;

  /**
   * Named deviceLL rather than in the underscore style of the other fields because the layout id
   * itself is deviceLL, as the implementation's id table shows.
   */
  @NonNull
  public final LinearLayout deviceLL;

  @NonNull
  public final EditText etRea;

  @NonNull
  public final GridView gvStatu;

  @NonNull
  public final GridView gvStatu2;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlA;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView tvB;

  @NonNull
  public final TextView tvDeives;

  @NonNull
  public final TextView tvMeasurementtime;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvRw;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvTime1;

  /**
   * Parameter order is the contract with the subclass, which passes its cast views by position.
   * Reordering these parameters without changing that call would put views into the wrong fields
   * or fail a cast. _localFieldCount tells the base class how many observable fields to track.
   */
  protected ActivityBloodSugraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csbLogin, LinearLayout deviceLL, EditText etRea, GridView gvStatu,
      GridView gvStatu2, ImageView iv1, ImageView ivAd, LinearLayout ll1, RecyclerView recycler,
      RelativeLayout rl1, RelativeLayout rlA, TitlebarView tbv, TextView tvB, TextView tvDeives,
      TextView tvMeasurementtime, TextView tvNum, TextView tvRw, TextView tvText1, TextView tvTime1) {
    // The base class must be set up before the final fields are assigned. Java requires super to
    // come first anyway.
    super(_bindingComponent, _root, _localFieldCount);
    this.csbLogin = csbLogin;
    this.deviceLL = deviceLL;
    this.etRea = etRea;
    this.gvStatu = gvStatu;
    this.gvStatu2 = gvStatu2;
    this.iv1 = iv1;
    this.ivAd = ivAd;
    this.ll1 = ll1;
    this.recycler = recycler;
    this.rl1 = rl1;
    this.rlA = rlA;
    this.tbv = tbv;
    this.tvB = tvB;
    this.tvDeives = tvDeives;
    this.tvMeasurementtime = tvMeasurementtime;
    this.tvNum = tvNum;
    this.tvRw = tvRw;
    this.tvText1 = tvText1;
    this.tvTime1 = tvTime1;
  }

  @NonNull
  public static ActivityBloodSugraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the component registered through DataBindingUtil
    // as the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodSugraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityBloodSugraBinding>inflateInternal(inflater, R.layout.activity_blood_sugra, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBloodSugraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBloodSugraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view receives no layout parameters from a container.
    return ViewDataBinding.<ActivityBloodSugraBinding>inflateInternal(inflater, R.layout.activity_blood_sugra, null, false, component);
  }

  public static ActivityBloodSugraBinding bind(@NonNull View view) {
    // Uses the default component in the same way as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBloodSugraBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_blood_sugra, because the base bind
    // picks the binding class by layout id.
    return (ActivityBloodSugraBinding)bind(component, view, R.layout.activity_blood_sugra);
  }
}
