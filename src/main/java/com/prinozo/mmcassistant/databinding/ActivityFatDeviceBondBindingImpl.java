/*
 * Connects the views of an inflated screen layout to the typed fields of its binding. The public
 * constructor has mapBindings walk the root into a ten-slot array, placing each view listed in
 * sViewsWithIds at its index. The private constructor then casts those slots and hands them to the
 * superclass in its parameter order. There are no variables or observed fields, so the rebind
 * cycle tracks only one dirty bit, which invalidateAll sets and executeBindings clears.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityFatDeviceBondBindingImpl extends ActivityFatDeviceBondBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the bindings array. Slot 0 is not listed here; it holds the
     * root, which the private constructor casts to LinearLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.tbv, 1);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.csb_status, 2);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.tv_name, 3);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.iv_equ, 4);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.ll_success, 5);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.tv_success, 6);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.csr_desc, 7);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.csr_start, 8);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.tv_feedback, 9);
    }

    public ActivityFatDeviceBondBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the root slot plus the nine ids above, so tv_feedback at index 9 is the
        // last slot. A new id needs both an entry above and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFatDeviceBondBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not in index order. The 0 means no
        // observable fields are watched.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[2]
            , (com.prinozo.mmcassistant.view.CommonShapeRelativeLayout) bindings[7]
            , (com.prinozo.mmcassistant.view.CommonShapeRelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (com.prinozo.mmcassistant.view.TitlebarView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.llMain.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, replacing the all-ones start value, and schedules the first
        // executeBindings.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
