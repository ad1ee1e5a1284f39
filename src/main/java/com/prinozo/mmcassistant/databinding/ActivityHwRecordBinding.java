/*
 * Gives typed access to the views of the activity_hw_record layout: a title bar, two text inputs
 * each beside a text view, further text views including one for time, two containers and a shape
 * button. The inflate methods build that tree and the bind methods wrap an existing one. Both hand
 * back an instance whose final fields point at those views from the start.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityHwRecordBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton btn;

  @NonNull
  public final TextView chooseTime;

  @NonNull
  public final EditText edit;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final TextView lastText;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final RelativeLayout rlt;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * time is the only view here that the binding writes to when bindings run; the other fields are
   * only looked up.
   */
  @NonNull
  public final TextView time;

  /**
   * The views arrive in alphabetical order of field name. A subclass must match each found view to
   * its parameter by that order, not by its place in the layout.
   */
  protected ActivityHwRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton btn, TextView chooseTime, EditText edit, EditText edit2, TextView lastText,
      LinearLayout linearLayout1, RelativeLayout rlt, TitlebarView tbv, TextView text1,
      TextView text2, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.chooseTime = chooseTime;
    this.edit = edit;
    this.edit2 = edit2;
    this.lastText = lastText;
    this.linearLayout1 = linearLayout1;
    this.rlt = rlt;
    this.tbv = tbv;
    this.text1 = text1;
    this.text2 = text2;
    this.time = time;
  }

  @NonNull
  public static ActivityHwRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHwRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false gives the new tree layout parameters without adding
    // it to root.
    return ViewDataBinding.<ActivityHwRecordBinding>inflateInternal(inflater, R.layout.activity_hw_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHwRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the tree stays detached until the caller places it somewhere.
    return ViewDataBinding.<ActivityHwRecordBinding>inflateInternal(inflater, R.layout.activity_hw_record, null, false, component);
  }

  public static ActivityHwRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting holds only when the view is the root of a tree from activity_hw_record.
    return (ActivityHwRecordBinding)bind(component, view, R.layout.activity_hw_record);
  }
}
