/*
 * Exposes the views of the activity_manual_tizhi_measure layout as typed final fields. It also
 * offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_manual_tizhi_measure. The overloads without a component argument first fetch
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the view references through the
 * protected constructor, so callers can read fields like editHeight right after inflation without
 * looking views up by id.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.MediumBoldTextView;

public abstract class ActivityManualTizhiMeasureBinding extends ViewDataBinding {

    /**
     * Each field is final and NonNull and is set once in the constructor, so every one of these
     * views must be present in the layout when it is bound.
     */
    @NonNull
    public final LinearLayout clRoot;
    @NonNull
    public final EditText editHeight;
    @NonNull
    public final EditText editJirou;
    @NonNull
    public final EditText editTizhong;
    @NonNull
    public final EditText editZhifang;
    @NonNull
    public final ImageView imageviewBack;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final FrameLayout tbv;
    @NonNull
    public final TextView textviewCeliangfangfa;
    @NonNull
    public final MediumBoldTextView textviewTitle;
    @NonNull
    public final TextView tvAutoMeasure;
    @NonNull
    public final TextView tvHistory;
    @NonNull
    public final TextView tvItp1;
    @NonNull
    public final TextView tvReminder;
    @NonNull
    public final MediumBoldTextView tvSubmit;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final ImageView view2;

    /**
     * The subclass must pass the views in exactly this parameter order. _localFieldCount is the
     * number of observed fields the base class tracks, and the subclass shown passes 0.
     */
    protected ActivityManualTizhiMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout clRoot, EditText editHeight, EditText editJirou, EditText editTizhong, EditText editZhifang,
        ImageView imageviewBack, LinearLayout linearLayout1, LinearLayout linearLayout2, FrameLayout tbv,
        TextView textviewCeliangfangfa, MediumBoldTextView textviewTitle, TextView tvAutoMeasure, TextView tvHistory,
        TextView tvItp1, TextView tvReminder, MediumBoldTextView tvSubmit, TextView tvTime, ImageView view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.editHeight = editHeight;
        this.editJirou = editJirou;
        this.editTizhong = editTizhong;
        this.editZhifang = editZhifang;
        this.imageviewBack = imageviewBack;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.tbv = tbv;
        this.textviewCeliangfangfa = textviewCeliangfangfa;
        this.textviewTitle = textviewTitle;
        this.tvAutoMeasure = tvAutoMeasure;
        this.tvHistory = tvHistory;
        this.tvItp1 = tvItp1;
        this.tvReminder = tvReminder;
        this.tvSubmit = tvSubmit;
        this.tvTime = tvTime;
        this.view2 = view2;
    }

    @NonNull
    public static ActivityManualTizhiMeasureBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default component and inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManualTizhiMeasureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and attachToParent false, the returned root is detached, so the
        // caller must place getRoot() itself, for example via setContentView.
        return (ActivityManualTizhiMeasureBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.activity_manual_tizhi_measure, null, false, component);
    }

    @NonNull
    public static ActivityManualTizhiMeasureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards the parent and attach flag; when attachToParent is true, the root is added to
        // parent during inflation.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManualTizhiMeasureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast assumes the binding built for this layout id is this type; otherwise a
        // ClassCastException is thrown.
        return (ActivityManualTizhiMeasureBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.activity_manual_tizhi_measure, parent, attachToParent, component);
    }

    @NonNull
    public static ActivityManualTizhiMeasureBinding bind(@NonNull View view) {
        // Attaches to an already inflated view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManualTizhiMeasureBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Passing the layout id lets the base class build the binding that matches this layout
        // before it is cast here.
        return (ActivityManualTizhiMeasureBinding) bind(component, view, R.layout.activity_manual_tizhi_measure);
    }
}
