/*
 * Binds the blood-pressure screen's layout by collecting its 18 id'd views and the root
 * RelativeLayout into a 19-slot array, then casting each slot into the matching superclass field.
 * The static table decides which slot each view id lands in, and the private constructor reads
 * those same indexes, so the table and the casts must change together. A single long dirty flag
 * tracks whether a binding pass is pending: construction sets it through invalidateAll, and
 * executeBindings clears it.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityBloodPressBindingImpl extends ActivityBloodPressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 1 because slot 0 holds the root. The last entry, 18, makes the array
        // 19 long.
        sViewsWithIds.put(R.id.tbv, 1);
        sViewsWithIds.put(R.id.iv_ad, 2);
        sViewsWithIds.put(R.id.ll_h1, 3);
        sViewsWithIds.put(R.id.rl_1, 4);
        sViewsWithIds.put(R.id.iv_1, 5);
        sViewsWithIds.put(R.id.ll_h2, 6);
        sViewsWithIds.put(R.id.et_1, 7);
        sViewsWithIds.put(R.id.et_2, 8);
        sViewsWithIds.put(R.id.et_3, 9);
        sViewsWithIds.put(R.id.tv_measurementtime, 10);
        sViewsWithIds.put(R.id.tv_time1, 11);
        sViewsWithIds.put(R.id.deviceLL, 12);
        sViewsWithIds.put(R.id.tv_deives, 13);
        sViewsWithIds.put(R.id.ll_1, 14);
        sViewsWithIds.put(R.id.gv_statu2, 15);
        sViewsWithIds.put(R.id.et_rea, 16);
        sViewsWithIds.put(R.id.recycler, 17);
        sViewsWithIds.put(R.id.csb_login, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityBloodPressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 must exceed the highest slot in sViewsWithIds, or mapBindings would have no
        // room for csb_login at index 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityBloodPressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, so the slot indexes jump
        // around. For example, bindings[18] comes first as csbLogin, and et_rea, mapped to 16, is
        // passed fourth-from-the-EditTexts as etRea.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[16]
            , (android.widget.GridView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.prinozo.mmcassistant.view.TitlebarView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // The root is a RelativeLayout here; it fills slot 0 and is not exposed to callers.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind or lookup on that view returns
        // this instance.
        setRootTag(root);
        // Called after all fields are set, since it may trigger a binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes 1 under the lock. The field's all-bits-set start value and this 1 both count as
        // pending, because only non-zero is tested.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requests the pass outside the synchronized block.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks the same monitor that guards every write to the flag, so this read sees the latest
        // reset or invalidation.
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
