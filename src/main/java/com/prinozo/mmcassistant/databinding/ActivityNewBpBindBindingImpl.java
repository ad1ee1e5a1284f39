/*
 * Concrete binding for the activity_new_bp_bind layout. mapBindings walks the inflated tree once
 * and places each view whose id is in the static table at its slot. The private constructor then
 * casts the slots into the parent's field order. The binding has no variables or observed fields,
 * so its dirty flag only tracks the first rebind.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;

public class ActivityNewBpBindBindingImpl extends ActivityNewBpBindBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds slots 1 to 9 for views with ids; slot 0 is the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbv, 1);
        sViewsWithIds.put(R.id.csb_status, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.iv_equ, 4);
        sViewsWithIds.put(R.id.ll_success, 5);
        sViewsWithIds.put(R.id.tv_success, 6);
        sViewsWithIds.put(R.id.csr_desc, 7);
        sViewsWithIds.put(R.id.csr_start, 8);
        sViewsWithIds.put(R.id.tv_feedback, 9);
    }

    public ActivityNewBpBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 slots cover indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityNewBpBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes llMain. R.id.csr_start maps to 8, so bindings[8] becomes
        // csrStart, the third parameter.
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
        // Clears the root's tag before setRootTag links this binding to the root view.
        this.llMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks the pending rebind; executeBindings resets it to 0.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as accepted; nothing is stored.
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
            // There is nothing to bind, so only the flags are cleared.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
