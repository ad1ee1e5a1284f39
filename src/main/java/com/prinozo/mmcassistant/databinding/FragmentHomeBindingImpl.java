/*
 * Binds the home fragment layout's views to typed fields and keeps a dirty flag that never leads
 * to a view update. The public constructor lets mapBindings fill a 29-slot array from the root
 * view, and the private constructor hands those slots to the superclass fields. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the binding's own lock:
 * invalidation sets it and schedules a rebind, and the rebind only clears it.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root
     * RelativeLayout, so these 28 ids fill slots 1 to 28.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cl_network_error, 1);
        sViewsWithIds.put(R.id.topRL, 2);
        sViewsWithIds.put(R.id.ll_location, 3);
        sViewsWithIds.put(R.id.tv_location, 4);
        sViewsWithIds.put(R.id.csl_search, 5);
        sViewsWithIds.put(R.id.tv_messege, 6);
        sViewsWithIds.put(R.id.smartRefreshLayout, 7);
        sViewsWithIds.put(R.id.toolbar_layout, 8);
        sViewsWithIds.put(R.id.homeHeader, 9);
        sViewsWithIds.put(R.id.ll_c_home_tab, 10);
        sViewsWithIds.put(R.id.rv_home_tab, 11);
        sViewsWithIds.put(R.id.homeTipView, 12);
        sViewsWithIds.put(R.id.ll_tx, 13);
        sViewsWithIds.put(R.id.tv_tit, 14);
        sViewsWithIds.put(R.id.tv_tits, 15);
        sViewsWithIds.put(R.id.iv_doc, 16);
        sViewsWithIds.put(R.id.tv_yrz, 17);
        sViewsWithIds.put(R.id.tv_ctont, 18);
        sViewsWithIds.put(R.id.iv_to, 19);
        sViewsWithIds.put(R.id.iv_hy, 20);
        sViewsWithIds.put(R.id.recyclerView, 21);
        sViewsWithIds.put(R.id.tabLayout, 22);
        sViewsWithIds.put(R.id.nestedScrollView, 23);
        sViewsWithIds.put(R.id.viewPager, 24);
        sViewsWithIds.put(R.id.fl_home_fb, 25);
        sViewsWithIds.put(R.id.rl_home_link, 26);
        sViewsWithIds.put(R.id.img_suspend_ball, 27);
        sViewsWithIds.put(R.id.img_close_fb, 28);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is one more than the highest slot, 28, so every index the private constructor reads
        // exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: bindings[1] comes
        // first, bindings[5] second. Each cast throws ClassCastException if the layout holds
        // another view type under that id, and the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[25]
            , (com.prinozo.mmcassistant.ui.home.HomeHeaderMeasureView) bindings[9]
            , (com.prinozo.mmcassistant.ui.home.HomeTipView2) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[22]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (androidx.viewpager.widget.ViewPager) bindings[24]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // By now the all-ones initializer of mDirtyFlags has run; this call replaces it with 0x2
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still owed; only executeBindings sets the flags back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 11 is handled; any other id returns false with nothing changed, and a value that
        // is not a HomeAdAndLocation fails the cast.
        if (11 == variableId) {
            setHome((com.prinozo.mmcassistant.model.HomeAdAndLocation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHome(@Nullable com.prinozo.mmcassistant.model.HomeAdAndLocation Home) {
        // No dirty bit is set and no rebind is requested, since executeBindings reads nothing from
        // the model.
        this.mHome = Home;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole rebind here, after which hasPendingBindings returns
        // false; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
