/*
 * Declares the typed view holder for the question-list row layout. Every view with an id is
 * exposed as a final field, and one bindable slot holds the question item that the concrete
 * subclass draws from. The static inflate methods create a new row from R.layout.item_my_question,
 * and the bind methods wrap a view already inflated from that layout; both paths end in
 * ViewDataBinding, which supplies the concrete instance. Callers set the item through
 * setQuestionListBean, which a subclass implements to schedule a rebind.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.MyQuestions;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;

import per.wsj.library.AndRatingBar;

public abstract class ItemMyQuestionBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csb;

  @NonNull
  public final CommonShapeButton csbPj;

  @NonNull
  public final CommonShapeRelativeLayout csrH;

  @NonNull
  public final GridView gridView1;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llH;

  @NonNull
  public final AndRatingBar ratingbarSmall;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final TextView reply;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView tvJg;

  @NonNull
  public final TextView tvSta;

  @NonNull
  public final TextView tvZw;

  @NonNull
  public final View v;

  @NonNull
  public final View view1;

  @Bindable
  protected MyQuestions.DataBean.ItemsBean mQuestionListBean;

  /**
   * Receives views already located by the subclass; _localFieldCount is passed through to
   * ViewDataBinding unchanged.
   */
  protected ItemMyQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonShapeButton csb, CommonShapeButton csbPj, CommonShapeRelativeLayout csrH,
      GridView gridView1, LinearLayout ll1, LinearLayout llH, AndRatingBar ratingbarSmall,
      RecyclerView recyclerView2, TextView reply, RelativeLayout rl1, TextView tvJg,
      TextView tvSta, TextView tvZw, View v, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csb = csb;
    this.csbPj = csbPj;
    this.csrH = csrH;
    this.gridView1 = gridView1;
    this.ll1 = ll1;
    this.llH = llH;
    this.ratingbarSmall = ratingbarSmall;
    this.recyclerView2 = recyclerView2;
    this.reply = reply;
    this.rl1 = rl1;
    this.tvJg = tvJg;
    this.tvSta = tvSta;
    this.tvZw = tvZw;
    this.v = v;
    this.view1 = view1;
  }

  public abstract void setQuestionListBean(@Nullable MyQuestions.DataBean.ItemsBean questionListBean);

  @Nullable
  public MyQuestions.DataBean.ItemsBean getQuestionListBean() {
    // Returns whatever was last set, or null if nothing has been set yet.
    return mQuestionListBean;
  }

  @NonNull
  public static ItemMyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the row is not added
    // to it.
    return ViewDataBinding.<ItemMyQuestionBinding>inflateInternal(inflater, R.layout.item_my_question, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is inflated without container layout parameters and is not
    // attached; the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMyQuestionBinding>inflateInternal(inflater, R.layout.item_my_question, null, false, component);
  }

  @NonNull
  public static ItemMyQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_my_question, since the lookup is by that layout id; the result
    // is cast to this abstract type.
    return (ItemMyQuestionBinding)bind(component, view, R.layout.item_my_question);
  }
}
