/*
 * Connects the inflated family-screen layout to the typed view fields of FragmentNewFamilyBinding.
 * A static table gives each view id in the layout a slot number. mapBindings walks the root view
 * once and fills a 61-slot array, and the private constructor casts each slot to the type the
 * parent constructor expects, in the parent's parameter order. The layout binds no variables or
 * expressions, so the rebind cycle comes down to one dirty flag: invalidateAll sets it and asks
 * for a rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class FragmentNewFamilyBindingImpl extends FragmentNewFamilyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is not listed here because mapBindings puts the root view there. Listed ids take
        // slots 1 to 60, and any new id needs an unused slot below the array size passed in the
        // public constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_ren, 1);
        sViewsWithIds.put(R.id.tv_h, 2);
        sViewsWithIds.put(R.id.tv_0, 3);
        sViewsWithIds.put(R.id.ll_wh, 4);
        sViewsWithIds.put(R.id.ll_rq, 5);
        sViewsWithIds.put(R.id.tv_rq, 6);
        sViewsWithIds.put(R.id.tv_zb, 7);
        sViewsWithIds.put(R.id.ll_zt, 8);
        sViewsWithIds.put(R.id.ll_sta, 9);
        sViewsWithIds.put(R.id.tv_tit, 10);
        sViewsWithIds.put(R.id.tv_2, 11);
        sViewsWithIds.put(R.id.ll_xtbg, 12);
        sViewsWithIds.put(R.id.iv_xt, 13);
        sViewsWithIds.put(R.id.tv_xttext, 14);
        sViewsWithIds.put(R.id.tv_m, 15);
        sViewsWithIds.put(R.id.tv_c, 16);
        sViewsWithIds.put(R.id.ll_xybg, 17);
        sViewsWithIds.put(R.id.iv_xy, 18);
        sViewsWithIds.put(R.id.tv_xytext, 19);
        sViewsWithIds.put(R.id.tv_m2, 20);
        sViewsWithIds.put(R.id.tv_c2, 21);
        sViewsWithIds.put(R.id.ll_0, 22);
        sViewsWithIds.put(R.id.tv_z1, 23);
        sViewsWithIds.put(R.id.ll_1, 24);
        sViewsWithIds.put(R.id.tv_z2, 25);
        sViewsWithIds.put(R.id.ll_3, 26);
        sViewsWithIds.put(R.id.tv_z3, 27);
        sViewsWithIds.put(R.id.ll_4, 28);
        sViewsWithIds.put(R.id.tv_z4, 29);
        sViewsWithIds.put(R.id.ll_jy, 30);
        sViewsWithIds.put(R.id.ll_5, 31);
        sViewsWithIds.put(R.id.iv_s, 32);
        sViewsWithIds.put(R.id.tv_5, 33);
        sViewsWithIds.put(R.id.ll_6, 34);
        sViewsWithIds.put(R.id.iv_g, 35);
        sViewsWithIds.put(R.id.tv_6, 36);
        sViewsWithIds.put(R.id.cd_kong, 37);
        sViewsWithIds.put(R.id.iv_kong, 38);
        sViewsWithIds.put(R.id.tv_textkong, 39);
        sViewsWithIds.put(R.id.tv_v, 40);
        sViewsWithIds.put(R.id.ivg, 41);
        sViewsWithIds.put(R.id.ll_tong, 42);
        sViewsWithIds.put(R.id.tv_8, 43);
        sViewsWithIds.put(R.id.ll_xt, 44);
        sViewsWithIds.put(R.id.tv_text, 45);
        sViewsWithIds.put(R.id.rv_list, 46);
        sViewsWithIds.put(R.id.tv_z, 47);
        sViewsWithIds.put(R.id.tv_st, 48);
        sViewsWithIds.put(R.id.tv_s, 49);
        sViewsWithIds.put(R.id.ll_xy, 50);
        sViewsWithIds.put(R.id.tv_texty, 51);
        sViewsWithIds.put(R.id.tv_timey, 52);
        sViewsWithIds.put(R.id.tv_xyz, 53);
        sViewsWithIds.put(R.id.tv_xlz, 54);
        sViewsWithIds.put(R.id.tv_xys, 55);
        sViewsWithIds.put(R.id.ll_tz, 56);
        sViewsWithIds.put(R.id.tv_timez, 57);
        sViewsWithIds.put(R.id.tv_tz, 58);
        sViewsWithIds.put(R.id.tv_ts, 59);
        sViewsWithIds.put(R.id.tv_cz, 60);
    }

    /**
     * The array size 61 is one past the highest slot, 60. It has to grow whenever a slot above 60
     * is added to the table, or that view has no place in the array.
     */
    public FragmentNewFamilyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    /**
     * Argument position follows the parent constructor's parameters, not slot order. For example,
     * the first view argument is slot 37 (the id registered as cd_kong), while slot 0, the root,
     * is passed as the refresh layout. The 0 after root means this binding watches no observable
     * fields.
     */
    private FragmentNewFamilyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[37]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[8]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag the inflated root carried. setRootTag then links the root back to this
        // binding, so a later lookup by view finds it.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings stays true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written only under this object's lock, so a set from one thread and
        // a clear during a rebind cannot interleave.
        synchronized(this) {
                // One bit is enough because there are no variables to track separately; any
                // non-zero value means a rebind is pending.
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
