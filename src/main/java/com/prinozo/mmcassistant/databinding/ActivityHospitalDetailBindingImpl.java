/*
 * Fills in the hospital detail binding from one walk of the inflated tree. Slot 0 holds the root
 * LinearLayout, and slot 1 holds a RelativeLayout with no id entry, which is kept only in a
 * private field. Slots 2 through 15 come from the id table and go to the parent's public fields.
 * The layout has no variables, so the dirty flag only tracks that a rebind was requested, and
 * executeBindings just clears it.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.util.view.MyListView;
import com.prinozo.mmcassistant.util.view.SpannableFoldTextView;
import com.prinozo.mmcassistant.view.TitlebarView;

public class ActivityHospitalDetailBindingImpl extends ActivityHospitalDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 2 because slots 0 and 1 are taken by the root and the inner
        // container, neither of which has an entry here.
        sViewsWithIds.put(R.id.include_nodata, 2);
        sViewsWithIds.put(R.id.tbv, 3);
        sViewsWithIds.put(R.id.banner, 4);
        sViewsWithIds.put(R.id.iv_logo, 5);
        sViewsWithIds.put(R.id.csb_level, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.tv_address, 8);
        sViewsWithIds.put(R.id.tv_cell, 9);
        sViewsWithIds.put(R.id.csl_care, 10);
        sViewsWithIds.put(R.id.csl_cared, 11);
        sViewsWithIds.put(R.id.tv_desc, 12);
        sViewsWithIds.put(R.id.tabLayout, 13);
        sViewsWithIds.put(R.id.listview, 14);
        sViewsWithIds.put(R.id.listview2, 15);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout contentLayout;
    private long mDirtyFlags = -1L;

    public ActivityHospitalDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the two containers plus the fourteen ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityHospitalDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the id table; for example, R.id.tv_name is slot 7, and bindings[7] ends
        // up as tvName, the last parameter.
        super(bindingComponent, root, 0
            , (Banner) bindings[4]
            , (CommonShapeButton) bindings[6]
            , (CommonShapeLinearLayout) bindings[10]
            , (CommonShapeLinearLayout) bindings[11]
            , (View) bindings[2]
            , (ImageView) bindings[5]
            , (MyListView) bindings[14]
            , (MyListView) bindings[15]
            , (TabLayout) bindings[13]
            , (TitlebarView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (SpannableFoldTextView) bindings[12]
            , (TextView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        // Both containers carried tags only so mapBindings could find them. Clearing the tags
        // leaves no lookup marker on those views.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses. Setting it and then calling
                // requestRebind makes a later executeBindings run.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so a
            // change made on another thread is seen.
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
}
