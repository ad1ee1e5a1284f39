/*
 * Holds typed references to the views of the activity_manual_weight_measure layout, two EditText
 * inputs among them, and provides static factories to create or attach the binding. Inflation goes
 * through ViewDataBinding.inflateInternal and attaching goes through ViewDataBinding.bind, both
 * keyed by R.layout.activity_manual_weight_measure. The shorter overloads add
 * DataBindingUtil.getDefaultComponent() as the component. The fields are filled once by a subclass
 * through the protected constructor.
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

public abstract class ActivityManualWeightMeasureBinding extends ViewDataBinding {

    /**
     * All fields are final and NonNull, so each of these views must exist in the bound layout.
     */
    @NonNull
    public final LinearLayout clRoot;
    @NonNull
    public final EditText edit;
    @NonNull
    public final EditText edit2;
    @NonNull
    public final ImageView imageviewBack;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final FrameLayout tbv;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView textviewCeliangfangfa;
    @NonNull
    public final MediumBoldTextView textviewTitle;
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
     * The parameter order is fixed, and the subclass's casts must follow it. _localFieldCount is
     * how many observed fields the base class tracks.
     */
    protected ActivityManualWeightMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout clRoot, EditText edit, EditText edit2, ImageView imageviewBack, LinearLayout linearLayout1,
        FrameLayout tbv, TextView text1, TextView text2, TextView textviewCeliangfangfa,
        MediumBoldTextView textviewTitle, TextView tvHistory, TextView tvItp1, TextView tvReminder,
        MediumBoldTextView tvSubmit, TextView tvTime, ImageView view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.edit = edit;
        this.edit2 = edit2;
        this.imageviewBack = imageviewBack;
        this.linearLayout1 = linearLayout1;
        this.tbv = tbv;
        this.text1 = text1;
        this.text2 = text2;
        this.textviewCeliangfangfa = textviewCeliangfangfa;
        this.textviewTitle = textviewTitle;
        this.tvHistory = tvHistory;
        this.tvItp1 = tvItp1;
        this.tvReminder = tvReminder;
        this.tvSubmit = tvSubmit;
        this.tvTime = tvTime;
        this.view2 = view2;
    }

    @NonNull
    public static ActivityManualWeightMeasureBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManualWeightMeasureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passing null and false returns a root with no parent; the caller adds getRoot() to the
        // screen itself.
        return (ActivityManualWeightMeasureBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.activity_manual_weight_measure, null, false, component);
    }

    @NonNull
    public static ActivityManualWeightMeasureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps the caller's parent and attach flag and adds the default component.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManualWeightMeasureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // If attachToParent is true, the root is added to parent during inflation; a non-null
        // parent also supplies the root's layout parameters.
        return (ActivityManualWeightMeasureBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.activity_manual_weight_measure, parent, attachToParent, component);
    }

    @NonNull
    public static ActivityManualWeightMeasureBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityManualWeightMeasureBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The base bind builds the binding for this layout id, and the cast fails with
        // ClassCastException if it is another type.
        return (ActivityManualWeightMeasureBinding) bind(component, view, R.layout.activity_manual_weight_measure);
    }
}
