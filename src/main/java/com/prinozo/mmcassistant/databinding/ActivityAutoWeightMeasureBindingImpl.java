/*
 * Locates the views of activity_auto_weight_measure and passes them to
 * ActivityAutoWeightMeasureBinding. mapBindings fills a 20-slot array using the sViewsWithIds
 * table, and the private constructor casts each slot into the parent's parameter order. Here the
 * root LinearLayout is itself a public field (clRoot) instead of a private one. mDirtyFlags is set
 * by invalidateAll, read by hasPendingBindings and cleared by executeBindings, which writes
 * nothing to the views because the binding has no variables.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;

public class ActivityAutoWeightMeasureBindingImpl extends ActivityAutoWeightMeasureBinding {

    /**
     * No included layouts, so there are no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots begin at 1 because slot 0 holds the root, which the constructor passes on as
        // clRoot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbv, 1);
        sViewsWithIds.put(R.id.imageview_back, 2);
        sViewsWithIds.put(R.id.textview_title, 3);
        sViewsWithIds.put(R.id.textview_celiangfangfa, 4);
        sViewsWithIds.put(R.id.tv_auto_measure, 5);
        sViewsWithIds.put(R.id.ll_result, 6);
        sViewsWithIds.put(R.id.edit, 7);
        sViewsWithIds.put(R.id.text1, 8);
        sViewsWithIds.put(R.id.edit2, 9);
        sViewsWithIds.put(R.id.text2, 10);
        sViewsWithIds.put(R.id.tv_submit, 11);
        sViewsWithIds.put(R.id.ll_loadingdata, 12);
        sViewsWithIds.put(R.id.ivequ, 13);
        sViewsWithIds.put(R.id.iv_weight_gif, 14);
        sViewsWithIds.put(R.id.view2, 15);
        sViewsWithIds.put(R.id.tv_itp1, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.tv_history, 18);
        sViewsWithIds.put(R.id.tv_reminder, 19);
    }

    public ActivityAutoWeightMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root plus the 19 ids above, whose highest slot is 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityAutoWeightMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched by id, not position. For example, edit takes bindings[7] because
        // R.id.edit maps to 7, and edit2 takes bindings[9].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            );
        // Clears the root's tag through clRoot, which is the same view as root, before setRootTag
        // records this binding on it.
        this.clRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first, empty pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Shares its lock with hasPendingBindings and executeBindings; only bit 0 is used, so the
        // flag is assigned outright.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true until executeBindings runs after construction or invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every call reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
