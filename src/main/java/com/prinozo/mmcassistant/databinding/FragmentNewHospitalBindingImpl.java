/*
 * Fills FragmentNewHospitalBinding's view fields for the hospital layout. A static id table gives
 * each view a slot, mapBindings fills a 16-slot array from the root, and the constructor casts the
 * slots into the parent's parameter order. With no variables to bind, the rebind cycle only sets
 * and clears a dirty flag.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class FragmentNewHospitalBindingImpl extends FragmentNewHospitalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 1 to 15 are listed. Slot 0 is the root, which the constructor passes in as
        // the refresh layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_11, 1);
        sViewsWithIds.put(R.id.tv_1, 2);
        sViewsWithIds.put(R.id.tv_0, 3);
        sViewsWithIds.put(R.id.iv_ren, 4);
        sViewsWithIds.put(R.id.cv_sp, 5);
        sViewsWithIds.put(R.id.player, 6);
        sViewsWithIds.put(R.id.tv_mmc, 7);
        sViewsWithIds.put(R.id.cv_yyhz, 8);
        sViewsWithIds.put(R.id.ll_gx, 9);
        sViewsWithIds.put(R.id.iv_g, 10);
        sViewsWithIds.put(R.id.tv_te, 11);
        sViewsWithIds.put(R.id.cv_jk, 12);
        sViewsWithIds.put(R.id.ll_lc, 13);
        sViewsWithIds.put(R.id.tv_ph, 14);
        sViewsWithIds.put(R.id.rv_list, 15);
    }

    public FragmentNewHospitalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one more than the highest slot, 15, and must grow along with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentNewHospitalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ. For example, the first argument, cvJk, takes slot
        // 12, while slot 1 (tv_11) goes to the tv11 parameter near the end.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (com.dueeeke.videoplayer.player.VideoView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            );
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        // Leaves the flag at 0x1 and schedules the first rebind.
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
