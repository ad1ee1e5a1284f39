/*
 * Fills the five view fields from an inflated layout. mapBindings collects the root and the ids in
 * sViewsWithIds into a six-slot array, and the private constructor casts each slot to its field
 * type. The root LinearLayout has no public field and is kept in mboundView0. With no variables or
 * observed fields, the dirty flag only tracks whether one rebind pass is pending.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityFatDeviceListNewBindingImpl extends ActivityFatDeviceListNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Indices 1 to 5 must match the slots read in the private constructor. Index 0 is left for
        // the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.tbv, 1);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.img_device1, 2);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.btn_measure1, 3);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.img_device2, 4);
        sViewsWithIds.put(com.prinozo.mmcassistant.R.id.btn_measure2, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFatDeviceListNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the root slot plus the five ids, so btn_measure2 at index 5 is the last
        // slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFatDeviceListNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[3]
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.prinozo.mmcassistant.view.TitlebarView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag the root carried for mapping. setRootTag then records this binding
        // on the root so later lookups from the view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store, so every id is answered with true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is reset under the same lock that invalidateAll uses, so a pending check on
        // another thread sees either the old value or the new one, never a partial write.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
