/*
 * Concrete binding for the tizhi measure layout: it finds all its views in one pass and hands
 * them, typed, to the abstract parent. A static table maps view ids to slot numbers, and
 * mapBindings fills an array indexed by those slots. The private constructor then casts each slot
 * in the parent's parameter order. With no variables or observed fields, the dirty flag only
 * records whether the first rebind has run.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;

public class ActivityManualTizhiMeasureBindingImpl extends ActivityManualTizhiMeasureBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; slot 0 is absent because mapBindings puts the
     * layout root there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbv, 1);
        sViewsWithIds.put(R.id.imageview_back, 2);
        sViewsWithIds.put(R.id.textview_title, 3);
        sViewsWithIds.put(R.id.textview_celiangfangfa, 4);
        sViewsWithIds.put(R.id.tv_auto_measure, 5);
        sViewsWithIds.put(R.id.linearLayout2, 6);
        sViewsWithIds.put(R.id.editHeight, 7);
        sViewsWithIds.put(R.id.editTizhong, 8);
        sViewsWithIds.put(R.id.linearLayout1, 9);
        sViewsWithIds.put(R.id.editZhifang, 10);
        sViewsWithIds.put(R.id.editJirou, 11);
        sViewsWithIds.put(2131298531, 12);
        sViewsWithIds.put(R.id.view2, 13);
        sViewsWithIds.put(R.id.tv_itp1, 14);
        sViewsWithIds.put(2131298548, 15);
        sViewsWithIds.put(2131298390, 16);
        sViewsWithIds.put(R.id.tv_reminder, 17);
    }

    public ActivityManualTizhiMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 18 covers slots 0 through 17, the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityManualTizhiMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes clRoot. R.id.editHeight maps to 7, so bindings[7] becomes
        // editHeight. A view whose class does not match its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            );
        // Clears the root view's tag; setRootTag then stores this binding on the root so the view
        // can later be mapped back to it.
        this.clRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables; any nonzero value means a
                // rebind is pending.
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

    /**
     * No variables exist: every id is reported as accepted and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // There is nothing to write, so running the bindings only clears the flags. The field
            // starts with every bit set, which also counts as pending until this runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
