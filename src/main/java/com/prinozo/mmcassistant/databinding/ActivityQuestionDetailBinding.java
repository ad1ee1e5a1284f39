/*
 * Declares the binding type for activity_question_detail: six views fixed at construction and one
 * bindable QuestionDetail slot whose setter the subclass supplies. Views arrive through the
 * protected constructor in the order btn1, btn2, dissImg, dissText, zanImg, zanText. A subclass
 * must pass them in that order, since several share a type and a swap would still compile. The
 * static inflate and bind overloads all resolve R.layout.activity_question_detail through
 * ViewDataBinding, with the shorter forms adding DataBindingUtil's default component.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.QuestionDetail;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;

public abstract class ActivityQuestionDetailBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeLinearLayout btn1;

  @NonNull
  public final CommonShapeLinearLayout btn2;

  @NonNull
  public final ImageView dissImg;

  @NonNull
  public final TextView dissText;

  @NonNull
  public final ImageView zanImg;

  @NonNull
  public final TextView zanText;

  /**
   * Holds the last value given to setQuestionDetail. It is null until then, and getQuestionDetail
   * returns it as is.
   */
  @Nullable
  @Bindable
  protected QuestionDetail mQuestionDetail;

  protected ActivityQuestionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonShapeLinearLayout btn1, CommonShapeLinearLayout btn2, ImageView dissImg, TextView dissText, ImageView zanImg, TextView zanText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.dissImg = dissImg;
    this.dissText = dissText;
    this.zanImg = zanImg;
    this.zanText = zanText;
  }

  /**
   * Each subclass decides what storing the value involves; getQuestionDetail only reads the field
   * back.
   */
  public abstract void setQuestionDetail(@Nullable QuestionDetail questionDetail);

  @Nullable
  public QuestionDetail getQuestionDetail() {
    return mQuestionDetail;
  }

  @NonNull
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's root and attachToRoot go straight through, so with attachToRoot true the new
    // tree is added to root.
    return ViewDataBinding.<ActivityQuestionDetailBinding>inflateInternal(inflater, R.layout.activity_question_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityQuestionDetailBinding>inflateInternal(inflater, R.layout.activity_question_detail, null, false, component);
  }

  public static ActivityQuestionDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuestionDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityQuestionDetailBinding)bind(component, view, R.layout.activity_question_detail);
  }
}
