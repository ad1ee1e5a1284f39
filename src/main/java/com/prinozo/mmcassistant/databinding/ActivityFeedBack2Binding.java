/*
 * Holds typed references to the views of activity_feed_back2: btn, clear, edit, phone, text1, the
 * two RecyclerViews recyclerView and rv1, and the title bar tbv. The static inflate and bind
 * methods are the only ways shown to obtain one. Each overload without a component adds
 * DataBindingUtil.getDefaultComponent() and forwards to the Object-component version. That version
 * calls inflateInternal or the base bind with R.layout.activity_feed_back2 and casts the result.
 * ActivityFeedBack2BindingImpl maps the views and passes them to the protected constructor.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityFeedBack2Binding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton btn;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView phone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rv1;

  @NonNull
  public final TitlebarView tbv;

  @NonNull
  public final TextView text1;

  /**
   * Parameters follow field order, not layout order, so the subclass must pass each mapped view in
   * exactly this sequence. _localFieldCount tells the base class how many observable fields it
   * watches.
   */
  protected ActivityFeedBack2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton btn, ImageView clear, EditText edit, TextView phone,
      RecyclerView recyclerView, RecyclerView rv1, TitlebarView tbv, TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.clear = clear;
    this.edit = edit;
    this.phone = phone;
    this.recyclerView = recyclerView;
    this.rv1 = rv1;
    this.tbv = tbv;
    this.text1 = text1;
  }

  @NonNull
  public static ActivityFeedBack2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added under root. When it is false, root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFeedBack2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding for this layout id.
    return (ActivityFeedBack2Binding)inflateInternal(inflater, R.layout.activity_feed_back2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedBack2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved, so the view returned by getRoot() is detached and the caller must
    // place it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityFeedBack2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means no container and no attaching.
    return (ActivityFeedBack2Binding)inflateInternal(inflater, R.layout.activity_feed_back2, null, false, component);
  }

  public static ActivityFeedBack2Binding bind(@NonNull View view) {
    // view must already be the root of an inflated activity_feed_back2 layout. This call builds a
    // binding around the existing views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent as type Object.
   *
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityFeedBack2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class pick the binding for this layout before the cast to this
    // type.
    return (ActivityFeedBack2Binding)bind(component, view, R.layout.activity_feed_back2);
  }
}
