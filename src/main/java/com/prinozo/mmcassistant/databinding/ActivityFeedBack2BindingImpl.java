/*
 * Wires the eight view fields of the feedback binding from an inflated tree. mapBindings fills a
 * nine-slot array using the id-to-index table in sViewsWithIds, with slot 0 for the root
 * LinearLayout, which is kept privately in mboundView0. The private constructor casts the slots
 * and passes them in the superclass's parameter order. Because there are no variables or observed
 * fields, the dirty-flag methods only mark and clear one pending rebind.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityFeedBack2BindingImpl extends ActivityFeedBack2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The indices here must line up with the casts in the private constructor. For example,
        // btn is at 8 and clear is at 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.tbv, 1);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.rv_1, 2);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.text1, 3);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.edit, 4);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.clear, 5);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.recyclerView, 6);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.phone, 7);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.btn, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFeedBack2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the root slot plus eight ids, with btn at index 8 as the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFeedBack2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is btn, clear, edit, phone, recyclerView, rv1, tbv, text1, which reads slots
        // 8, 5, 4, 7, 6, 2, 1, 3. The leading 0 means no observable fields.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.prinozo.mmcassistant.view.TitlebarView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the mapping tag on the root before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with the single bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means invalidateAll has run since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist here, so every id is answered with true and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no change notification can arrive that needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no bound expressions, so the pass only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
