/*
 * Gives typed access to the views of the activity_new_bp_bind layout, among them a TitlebarView, a
 * CommonShapeButton and two CommonShapeRelativeLayout views. It offers static factories to inflate
 * the layout or to attach to an existing view. All factories pass R.layout.activity_new_bp_bind to
 * ViewDataBinding, and the overloads lacking a component use
 * DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

public abstract class ActivityNewBpBindBinding extends ViewDataBinding {

    /**
     * Every field is final and NonNull and is set once by the subclass through the constructor.
     */
    @NonNull
    public final CommonShapeButton csbStatus;
    @NonNull
    public final CommonShapeRelativeLayout csrDesc;
    @NonNull
    public final CommonShapeRelativeLayout csrStart;
    @NonNull
    public final ImageView ivEqu;
    @NonNull
    public final LinearLayout llMain;
    @NonNull
    public final LinearLayout llSuccess;
    @NonNull
    public final TitlebarView tbv;
    @NonNull
    public final TextView tvFeedback;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSuccess;

    /**
     * The subclass must pass the views in this order. _localFieldCount is the number of observed
     * fields the base class tracks.
     */
    protected ActivityNewBpBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CommonShapeButton csbStatus, CommonShapeRelativeLayout csrDesc, CommonShapeRelativeLayout csrStart,
        ImageView ivEqu, LinearLayout llMain, LinearLayout llSuccess, TitlebarView tbv, TextView tvFeedback,
        TextView tvName, TextView tvSuccess) {
        super(_bindingComponent, _root, _localFieldCount);
        this.csbStatus = csbStatus;
        this.csrDesc = csrDesc;
        this.csrStart = csrStart;
        this.ivEqu = ivEqu;
        this.llMain = llMain;
        this.llSuccess = llSuccess;
        this.tbv = tbv;
        this.tvFeedback = tvFeedback;
        this.tvName = tvName;
        this.tvSuccess = tvSuccess;
    }

    @NonNull
    public static ActivityNewBpBindBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, with the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityNewBpBindBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent, the root gets no layout parameters from a container, and the caller must
        // attach getRoot() itself.
        return (ActivityNewBpBindBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_bp_bind,
            null, false, component);
    }

    @NonNull
    public static ActivityNewBpBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Forwards the parent and attach flag with the default component.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityNewBpBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true, the root is added to parent while inflating.
        return (ActivityNewBpBindBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_bp_bind,
            parent, attachToParent, component);
    }

    @NonNull
    public static ActivityNewBpBindBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from this layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityNewBpBindBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The base bind keys on the layout id; the cast throws ClassCastException if the result is
        // another type.
        return (ActivityNewBpBindBinding) bind(component, view, R.layout.activity_new_bp_bind);
    }
}
