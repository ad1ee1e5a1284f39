/*
 * Declares the typed view holder for the question-detail row layout, exposing each view with an id
 * as a final field and keeping one bindable slot for a detail list entry. The inflate methods
 * create a new row from R.layout.item_my_question_detail, and the bind methods wrap a view already
 * inflated from it; both hand off to ViewDataBinding to produce the concrete binding. The entry is
 * supplied through the abstract setQuestionListBean2, which a subclass implements.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.MyQuestionDetail;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public abstract class ItemMyQuestionDetailBinding extends ViewDataBinding {
  @NonNull
  public final CommonShapeButton csbW;

  @NonNull
  public final GridView gridView1;

  @NonNull
  public final LinearLayout llHf;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHfsj;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvShijian;

  @NonNull
  public final View view1;

  @Bindable
  protected MyQuestionDetail.DataBean.ListBean mQuestionListBean2;

  protected ItemMyQuestionDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonShapeButton csbW, GridView gridView1, LinearLayout llHf,
      RecyclerView recyclerView2, TextView reply, TextView tvContent, TextView tvHfsj,
      TextView tvReply, TextView tvShijian, View view1) {
    // Views are stored exactly as the subclass constructor hands them over; this class does no
    // lookup of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.csbW = csbW;
    this.gridView1 = gridView1;
    this.llHf = llHf;
    this.recyclerView2 = recyclerView2;
    this.reply = reply;
    this.tvContent = tvContent;
    this.tvHfsj = tvHfsj;
    this.tvReply = tvReply;
    this.tvShijian = tvShijian;
    this.view1 = view1;
  }

  public abstract void setQuestionListBean2(@Nullable MyQuestionDetail.DataBean.ListBean questionListBean2);

  @Nullable
  public MyQuestionDetail.DataBean.ListBean getQuestionListBean2() {
    return mQuestionListBean2;
  }

  @NonNull
  public static ItemMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the component-taking overload is deprecated but does
    // the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<ItemMyQuestionDetailBinding>inflateInternal(inflater, R.layout.item_my_question_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemMyQuestionDetailBinding>inflateInternal(inflater, R.layout.item_my_question_detail, null, false, component);
  }

  @NonNull
  public static ItemMyQuestionDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyQuestionDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from item_my_question_detail, since the lookup is by that
    // layout id.
    return (ItemMyQuestionDetailBinding)bind(component, view, R.layout.item_my_question_detail);
  }
}
