/*
 * Fills ItemHistoryBgListBinding from one HistoryBgListData.ListBean. The bean's deviation text
 * and deviation_status go to a CommonShapeButton, and its bg, time and dinner_status_desc go to
 * three TextViews. setDataBgBean and invalidateAll set bits in mDirtyFlags under a lock and
 * request a rebind. executeBindings takes and clears those bits, reads the bean once and updates
 * all four views together. Views that have ids but no expressions are only looked up and handed to
 * the base class fields.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class ItemHistoryBgListBindingImpl extends ItemHistoryBgListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Puts the twelve id-only views in slots 5 to 16, after the five tagged views in slots 0 to 4,
     * which gives the 17-slot array that mapBindings is asked for.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.linearLayout1, 6);
        sViewsWithIds.put(R.id.iv_edit, 7);
        sViewsWithIds.put(R.id.img3, 8);
        sViewsWithIds.put(R.id.tv_remark, 9);
        sViewsWithIds.put(R.id.bottom, 10);
        sViewsWithIds.put(R.id.text1, 11);
        sViewsWithIds.put(R.id.text2, 12);
        sViewsWithIds.put(R.id.linearLayout3, 13);
        sViewsWithIds.put(R.id.text3, 14);
        sViewsWithIds.put(R.id.text4, 15);
        sViewsWithIds.put(R.id.gridView, 16);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CommonShapeButton mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public ItemHistoryBgListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ItemHistoryBgListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers are not in field order: bottom comes from slot 10, gridView from 16 and
        // header from 5. This argument list and sViewsWithIds must agree.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.GridView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the view; each bound view below is handled
        // the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 so the first bind runs even without a bean. In that case every text is
        // null and setBgStatus receives deviation_status 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone already satisfies the 0x3 test in
                // executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only id 7 is accepted, the id that setDataBgBean notifies with. Other ids return false,
        // and a value that is not a ListBean makes the cast throw ClassCastException.
        if (7 == variableId) {
            setDataBgBean((com.prinozo.mmcassistant.model.HistoryBgListData.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDataBgBean(@Nullable com.prinozo.mmcassistant.model.HistoryBgListData.ListBean DataBgBean) {
        this.mDataBgBean = DataBgBean;
        synchronized(this) {
            // Only the flag update is done under the lock. A null bean is accepted and clears the
            // row on the next bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // Leaves the view update to executeBindings, so several sets before a bind collapse into
        // one pass that uses the last bean.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed to the base is 0), so changes
        // inside the bean are never seen; a new bean has to be set to refresh the views.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a set that arrives during the bind
        // schedules a new pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prinozo.mmcassistant.model.HistoryBgListData.ListBean dataBgBean = mDataBgBean;
        java.lang.String stringGetDeviation = null;
        java.lang.String stringGetBg = null;
        java.lang.String dataBgBeanTime = null;
        java.lang.String stringGetDinner_status_desc = null;
        int deviation_status = 0;

        // Only the two flags exist here, because no value below depends on a nested object.
        if ((dirtyFlags & 0x3L) != 0) {



                // deviation, deviation_status, bg and dinner_status_desc are read as fields, and
                // only time is read through a getter. With a null bean, all four strings stay null
                // and deviation_status stays 0.
                if (dataBgBean != null) {
                    // read dataBgBean.deviation
                    stringGetDeviation = dataBgBean.deviation;
                    // read dataBgBean.time
                    dataBgBeanTime = dataBgBean.getTime();
                    // read dataBgBean.deviation_status
                    deviation_status = dataBgBean.deviation_status;
                    // read dataBgBean.bg
                    stringGetBg = dataBgBean.bg;
                    // read dataBgBean.dinner_status_desc
                    stringGetDinner_status_desc = dataBgBean.dinner_status_desc;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The button's text is set first, and then setBgStatus receives deviation_status for
            // that same button.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringGetDeviation);
            com.prinozo.mmcassistant.model.HistoryBgListData.ListBean.setBgStatus(this.mboundView1, deviation_status);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringGetBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataBgBeanTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stringGetDinner_status_desc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataBgBean
        flag 1 (0x2L): null
    flag mapping end*/
}
