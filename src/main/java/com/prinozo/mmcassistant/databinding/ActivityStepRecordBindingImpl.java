/*
 * Fills the step-record binding. mapBindings walks the root into a 7-slot array, and the static
 * map sends btn, chooseTime, edit, lastText, time and tv_0 to slots 1 to 6. The constructor casts
 * those slots, in the same order, into the superclass. Slot 0 is the root, whose tag is cleared
 * before this binding is stored on it. With nothing to track, the rebind requested at construction
 * finds no work.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

/**
 * The binding of activity_step_record: its views by id.
 */
public class ActivityStepRecordBindingImpl extends ActivityStepRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn, 1);
        sViewsWithIds.put(R.id.chooseTime, 2);
        sViewsWithIds.put(R.id.edit, 3);
        sViewsWithIds.put(R.id.lastText, 4);
        sViewsWithIds.put(R.id.time, 5);
        // The id tv_0 fills the field tv0. The 6 here must match the bindings[6] that is cast to
        // TextView below.
        sViewsWithIds.put(R.id.tv_0, 6);
    }

    public ActivityStepRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityStepRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id, since this binding holds no variable to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
