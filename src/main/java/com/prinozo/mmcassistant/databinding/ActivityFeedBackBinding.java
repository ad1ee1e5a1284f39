/*
 * Exposes thirteen views of activity_feed_back as typed fields: btn, clear, edit, the images img1
 * and img2, the containers linearLayout1, linearLayout2, rlt1 and rlt2, phone, recyclerView, tbv
 * and text1. Static inflate and bind methods create the binding. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated Object-component forms. Those call
 * inflateInternal or the base bind with R.layout.activity_feed_back and cast to this type. A
 * subclass maps the inflated tree and must pass the views to the protected constructor in its
 * parameter order.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public abstract class ActivityFeedBackBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton btn;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView phone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlt1;

  @NonNull
  public final RelativeLayout rlt2;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView text1;

  /**
   * Each of the thirteen views is assigned once and never replaced. Swapping two arguments of the
   * same type, such as rlt1 and rlt2, would compile but wire the wrong view. _localFieldCount
   * gives the number of observable fields the base class tracks.
   */
  protected ActivityFeedBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton btn, ImageView clear, EditText edit, ImageView img1, ImageView img2,
      LinearLayout linearLayout1, LinearLayout linearLayout2, TextView phone,
      RecyclerView recyclerView, RelativeLayout rlt1, RelativeLayout rlt2, TitlebarView tbv,
      TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.clear = clear;
    this.edit = edit;
    this.img1 = img1;
    this.img2 = img2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.phone = phone;
    this.recyclerView = recyclerView;
    this.rlt1 = rlt1;
    this.rlt2 = rlt2;
    this.tbv = tbv;
    this.text1 = text1;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the tree is added to root. When it is false, root only provides
    // layout parameters for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because this layout id yields an ActivityFeedBackBinding.
    return (ActivityFeedBackBinding)inflateInternal(inflater, R.layout.activity_feed_back, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root must be attached by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag give a detached tree whose top layout parameters are
    // not resolved against any container.
    return (ActivityFeedBackBinding)inflateInternal(inflater, R.layout.activity_feed_back, null, false, component);
  }

  public static ActivityFeedBackBinding bind(@NonNull View view) {
    // view must already be the inflated root of activity_feed_back. The binding wraps those views
    // and inflates nothing.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityFeedBackBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class pick the matching binding, which is then cast to this
    // type.
    return (ActivityFeedBackBinding)bind(component, view, R.layout.activity_feed_back);
  }
}
