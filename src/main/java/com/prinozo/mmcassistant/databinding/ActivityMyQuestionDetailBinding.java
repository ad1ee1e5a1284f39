/*
 * Gives typed access to the two views of the activity_my_question_detail layout, a RecyclerView
 * and a TitlebarView. The object is created either by inflating that layout or by binding to a
 * view tree already inflated from it. Each inflate and bind overload without a component argument
 * fetches DataBindingUtil's default component and forwards to the overload that takes one. That
 * overload hands the work to ViewDataBinding with the layout's resource id. The subclass locates
 * the views and passes them to the protected constructor.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityMyQuestionDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitlebarView titleBar;

  protected ActivityMyQuestionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TitlebarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root at once; with false, root only
    // supplies layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyQuestionDetailBinding>inflateInternal(inflater, R.layout.activity_my_question_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyQuestionDetailBinding>inflateInternal(inflater, R.layout.activity_my_question_detail, null, false, component);
  }

  public static ActivityMyQuestionDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyQuestionDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMyQuestionDetailBinding)bind(component, view, R.layout.activity_my_question_detail);
  }
}
