/*
 * Fills in the housekeeper binding by scanning the inflated tree once and handing each view it
 * finds to the parent constructor. A static map from view id to slot index drives that scan, and
 * the constructor casts each slot to the type its field expects. No variables or observable fields
 * are bound, so the rebind cycle only tracks a dirty flag. invalidateAll sets that flag and asks
 * for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class FragmentHousekeeperBindingImpl extends FragmentHousekeeperBinding  {

    /**
     * Null because the layout has no included layouts that need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes into the bindings array. Slot 0 is kept
        // for the root, so the ids take 1 through 37. For example, R.id.banner maps to 11, and the
        // constructor passes bindings[11] as banner, so changing an index here means changing the
        // matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_network_error, 1);
        sViewsWithIds.put(R.id.nsv, 2);
        sViewsWithIds.put(R.id.ll_title_bg, 3);
        sViewsWithIds.put(R.id.ll_text, 4);
        sViewsWithIds.put(R.id.iv_icon, 5);
        sViewsWithIds.put(R.id.tv_vip, 6);
        sViewsWithIds.put(R.id.tv_vip_introduce_video, 7);
        sViewsWithIds.put(R.id.tv_shij, 8);
        sViewsWithIds.put(R.id.rl_1, 9);
        sViewsWithIds.put(R.id.smoothScrollLayout, 10);
        sViewsWithIds.put(R.id.banner, 11);
        sViewsWithIds.put(R.id.rv_menu, 12);
        sViewsWithIds.put(R.id.cl_couple_gift, 13);
        sViewsWithIds.put(R.id.tv_tip1, 14);
        sViewsWithIds.put(R.id.tv_rule, 15);
        sViewsWithIds.put(R.id.iv_gift, 16);
        sViewsWithIds.put(R.id.tv_gift_name, 17);
        sViewsWithIds.put(R.id.tv_express_way, 18);
        sViewsWithIds.put(R.id.group_unclaimed, 19);
        sViewsWithIds.put(R.id.barrier, 20);
        sViewsWithIds.put(R.id.tv_health_gold, 21);
        sViewsWithIds.put(R.id.group_exchange, 22);
        sViewsWithIds.put(R.id.tv_get_tip, 23);
        sViewsWithIds.put(R.id.tv_get_all_gold, 24);
        sViewsWithIds.put(R.id.iv_indicate, 25);
        sViewsWithIds.put(R.id.pb_progress, 26);
        sViewsWithIds.put(R.id.tv_exchange, 27);
        sViewsWithIds.put(R.id.tv_overdue_time, 28);
        sViewsWithIds.put(R.id.rl_control, 29);
        sViewsWithIds.put(R.id.tv_contral, 30);
        sViewsWithIds.put(R.id.cd_l, 31);
        sViewsWithIds.put(R.id.tv_text, 32);
        sViewsWithIds.put(R.id.csb_xin, 33);
        sViewsWithIds.put(R.id.lv_guanjia, 34);
        sViewsWithIds.put(R.id.ll_k, 35);
        sViewsWithIds.put(R.id.iv_hy, 36);
        sViewsWithIds.put(R.id.btn, 37);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentHousekeeperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 38 slots, which is the 37 mapped ids plus slot 0 for the root. A smaller count
        // would leave no room for the highest index, 37.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private FragmentHousekeeperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.ui.home.banner.bannerview.BannerViewPagerIndicationBelow) bindings[11]
            , (androidx.constraintlayout.widget.Barrier) bindings[20]
            , (android.widget.ImageView) bindings[37]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[1]
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[33]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (androidx.constraintlayout.widget.Group) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.ProgressBar) bindings[26]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.prinozo.mmcassistant.util.SmoothScrollLayout) bindings[10]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // The root must be a RelativeLayout, or this cast fails. Clearing its tag removes the
        // layout tag the view scan used, now that the views have been collected.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so it can be found later from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, which replaces the all-ones
        // starting value of the flag with 1.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is read and written under the instance lock in each method that touches
                // it, so a rebind request and a pending check see the same value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending: after construction the flag is 1 until
            // executeBindings runs and resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty flag. No view values are set here, because no expressions are
            // bound.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
