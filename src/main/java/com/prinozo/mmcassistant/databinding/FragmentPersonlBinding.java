/*
 * Typed holder for the views of the fragment_personl layout plus one bindable variable, an
 * AuthUserInfo. The protected constructor stores each view once in a public final field. The
 * inflate and bind overloads pass the layout resource to the data binding runtime and cast the
 * result to this type. The variable is written through the abstract setAuthUserInfo, which a
 * subclass implements, and read back with getAuthUserInfo.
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
import com.prinozo.mmcassistant.model.AuthUserInfo;

public abstract class FragmentPersonlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivMesg;

  @NonNull
  public final ImageView ivOpenServer;

  @NonNull
  public final ImageView ivSeting;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll10;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout ll5;

  @NonNull
  public final LinearLayout ll6;

  @NonNull
  public final LinearLayout ll7;

  @NonNull
  public final LinearLayout ll8;

  @NonNull
  public final LinearLayout ll9;

  @NonNull
  public final LinearLayout llBarcode;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llShejian;

  @NonNull
  public final LinearLayout llYuyue;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTipCode;

  @NonNull
  public final TextView tvTipLogin;

  @NonNull
  public final TextView tvYy;

  /**
   * Marked bindable so the runtime treats it as a layout variable. This class never writes it, so
   * it stays null unless a subclass's setAuthUserInfo assigns it.
   */
  @Bindable
  protected AuthUserInfo mAuthUserInfo;

  /**
   * Parameters follow alphabetical field order, which puts ll10 between ll1 and ll2. Most views
   * share a type, so a misplaced argument compiles but binds a field to the wrong view.
   */
  protected FragmentPersonlBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView ivCode, ImageView ivHeader, ImageView ivIcon,
                                   ImageView ivMesg, ImageView ivOpenServer, ImageView ivSeting, LinearLayout ll0,
                                   LinearLayout ll1, LinearLayout ll10, LinearLayout ll2, LinearLayout ll3,
                                   LinearLayout ll4, LinearLayout ll5, LinearLayout ll6, LinearLayout ll7,
                                   LinearLayout ll8, LinearLayout ll9, LinearLayout llBarcode, LinearLayout llHeader,
                                   LinearLayout llRoot, LinearLayout llShejian, LinearLayout llYuyue, TextView tvCode,
                                   TextView tvName, TextView tvTime, TextView tvTipCode, TextView tvTipLogin,
                                   TextView tvYy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCode = ivCode;
    this.ivHeader = ivHeader;
    this.ivIcon = ivIcon;
    this.ivMesg = ivMesg;
    this.ivOpenServer = ivOpenServer;
    this.ivSeting = ivSeting;
    this.ll0 = ll0;
    this.ll1 = ll1;
    this.ll10 = ll10;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll5 = ll5;
    this.ll6 = ll6;
    this.ll7 = ll7;
    this.ll8 = ll8;
    this.ll9 = ll9;
    this.llBarcode = llBarcode;
    this.llHeader = llHeader;
    this.llRoot = llRoot;
    this.llShejian = llShejian;
    this.llYuyue = llYuyue;
    this.tvCode = tvCode;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTipCode = tvTipCode;
    this.tvTipLogin = tvTipLogin;
    this.tvYy = tvYy;
  }

  /**
   * Abstract, so whatever the subclass does with the value decides how the views react to it.
   */
  public abstract void setAuthUserInfo(@Nullable AuthUserInfo authUserInfo);

  @Nullable
  public AuthUserInfo getAuthUserInfo() {
    return mAuthUserInfo;
  }

  /**
   * Uses the default component. A non-null root supplies layout params, and attachToRoot decides
   * whether the inflated view is also added to it.
   */
  @NonNull
  public static FragmentPersonlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPersonlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPersonlBinding>inflateInternal(inflater, R.layout.fragment_personl, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, using the default component.
   */
  @NonNull
  public static FragmentPersonlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPersonlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPersonlBinding>inflateInternal(inflater, R.layout.fragment_personl, null, false, component);
  }

  /**
   * Wraps an already inflated fragment_personl view instead of inflating a new one.
   */
  public static FragmentPersonlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPersonlBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the runtime pick the binding for the view; the result is cast to this
    // type.
    return (FragmentPersonlBinding)bind(component, view, R.layout.fragment_personl);
  }
}
