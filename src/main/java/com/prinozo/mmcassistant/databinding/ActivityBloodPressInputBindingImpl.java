/*
 * Builds the blood-pressure input binding by having mapBindings sort the root and 15 id'd views
 * into a 16-slot array, then casting each slot into the superclass constructor in that
 * constructor's parameter order. The static table and the index used for each cast must agree;
 * changing one without the other puts a view on the wrong field or fails the cast. A single dirty
 * flag, set by invalidateAll during construction and reset by executeBindings, is the only binding
 * state.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityBloodPressInputBindingImpl extends ActivityBloodPressInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers begin at 1 because mapBindings places the root in slot 0. The top value,
        // 15, needs an array of 16.
        sViewsWithIds.put(R.id.tbv, 1);
        sViewsWithIds.put(R.id.iv_ad, 2);
        sViewsWithIds.put(R.id.ll_header, 3);
        sViewsWithIds.put(R.id.et_1, 4);
        sViewsWithIds.put(R.id.et_2, 5);
        sViewsWithIds.put(R.id.et_3, 6);
        sViewsWithIds.put(R.id.tv_measurementtime, 7);
        sViewsWithIds.put(R.id.tv_time1, 8);
        sViewsWithIds.put(R.id.ll_dei, 9);
        sViewsWithIds.put(R.id.tv_deives, 10);
        sViewsWithIds.put(R.id.ll_1, 11);
        sViewsWithIds.put(R.id.gv_statu2, 12);
        sViewsWithIds.put(R.id.et_rea, 13);
        sViewsWithIds.put(R.id.recycler, 14);
        sViewsWithIds.put(R.id.csb_login, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityBloodPressInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one more than the largest slot, so csb_login at index 15 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityBloodPressInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: csbLogin, first alphabetically, reads bindings[15], then et1, et2 and et3 read
        // slots 4, 5 and 6 as their ids were mapped above.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[15]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[13]
            , (android.widget.GridView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.prinozo.mmcassistant.view.TitlebarView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Slot 0 holds the root RelativeLayout, which has no id entry and stays private.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so later lookups on that view return it.
        setRootTag(root);
        // Must follow the field assignments, since it leads to a binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the flag to 1 while holding the monitor. Only a zero or non-zero test is made
        // anywhere, so the all-bits-set start value and 1 mean the same thing.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The rebind request is issued after the lock has been released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Shares the monitor with every write to the flag.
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
