/*
 * Declares the binding type for R.layout.item_question. It exposes dividingLine and rl1 and holds
 * a QuestionList.Question that the concrete subclass writes through setQuestionBean. Static
 * inflate and bind overloads create or attach the binding, and those without a component argument
 * pass DataBindingUtil's default component.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.QuestionList;

public abstract class ItemQuestionBinding extends androidx.databinding.ViewDataBinding {
    /**
     * This is read by getQuestionBean and assigned only by the subclass's setter.
     */
    @Nullable
    @Bindable
    protected QuestionList.Question mQuestionBean;

    public final ImageView dividingLine;
    public final RelativeLayout rl1;
    /**
     * The subclass passes the already located views, and _localFieldCount is forwarded unchanged.
     */
    protected ItemQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView dividingLine, RelativeLayout rl1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividingLine = dividingLine;
        this.rl1 = rl1;
    }
    public abstract void setQuestionBean(@Nullable QuestionList.Question questionBean);
    @Nullable
    public QuestionList.Question getQuestionBean() {
        return mQuestionBean;
    }
    @NonNull
    public static ItemQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates item_question into root, attaching only when attachToRoot is
        // true, and returns the binding typed as ItemQuestionBinding.
        return androidx.databinding.ViewDataBinding.<ItemQuestionBinding>inflateInternal(inflater, R.layout.item_question, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return androidx.databinding.ViewDataBinding.<ItemQuestionBinding>inflateInternal(inflater, R.layout.item_question, null, false, bindingComponent);
    }
    @NonNull
    public static ItemQuestionBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemQuestionBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view. The cast assumes the view was inflated from
        // item_question.
        return (ItemQuestionBinding)bind(bindingComponent, view, R.layout.item_question);
    }
}
