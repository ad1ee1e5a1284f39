/*
 * Fills a row of item_history_bp_list from one ListBean. The constructor locates every view, the
 * setter records a change as a dirty bit, and executeBindings later copies bean values into the
 * root's four bound views that have no id. The bits in mDirtyFlags are shared by setDataBpBean,
 * invalidateAll, hasPendingBindings and executeBindings, and each of them reads or writes the bits
 * under the instance lock. A set or invalidate call only requests a rebind; the views change when
 * executeBindings runs and reads the bean held at that moment. Several sets before that pass
 * therefore produce one update, using the last bean.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ItemHistoryBpListBindingImpl extends ItemHistoryBpListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view that has an id to its slot in the bindings array; slots 5 to 17 become
        // the public fields, while slots 0 to 4 hold the root and the views that receive bean
        // values, which are found without ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.rlt2, 6);
        sViewsWithIds.put(R.id.linearLayout2, 7);
        sViewsWithIds.put(R.id.iv_edit, 8);
        sViewsWithIds.put(R.id.img, 9);
        sViewsWithIds.put(R.id.tv_remark, 10);
        sViewsWithIds.put(R.id.bottom, 11);
        sViewsWithIds.put(R.id.text1, 12);
        sViewsWithIds.put(R.id.text2, 13);
        sViewsWithIds.put(R.id.linearLayout3, 14);
        sViewsWithIds.put(R.id.text3, 15);
        sViewsWithIds.put(R.id.text4, 16);
        sViewsWithIds.put(R.id.gridView, 17);
    }
    /**
     * The root and the four value-bearing views have no id, so only these private fields reach
     * them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.prinozo.mmcassistant.view.CommonShapeButton mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemHistoryBpListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots cover indices 0 through 17: five views found without ids plus the thirteen ids
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemHistoryBpListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because nothing observable is watched; each slot is cast to the type
        // its parent field expects, for example slot 11 becomes the RelativeLayout bottom and slot
        // 17 the GridView.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.GridView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root so a later bind on the same root view returns this
        // instance.
        setRootTag(root);
        // Forces a first pass even if no bean is ever set; the bean is then null and the views
        // receive null text and status 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops the all-ones start value and any pending bean
                // bit; 0x2 alone still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after any setter or invalidateAll call, until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is handled; any other id changes nothing and returns false, so the
        // caller knows the variable was not accepted.
        if (8 == variableId) {
            setDataBpBean((com.prinozo.mmcassistant.model.HistoryBpListData.ItemsBean.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDataBpBean(@Nullable com.prinozo.mmcassistant.model.HistoryBpListData.ItemsBean.ListBean DataBpBean) {
        this.mDataBpBean = DataBpBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable accepts, so listeners hear of the new bean before the
        // rebind is scheduled.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no field change can ever mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataBpBeanBpStatusText = null;
        java.lang.String dataBpBeanPulse = null;
        java.lang.String dataBpBeanBsp = null;
        int dataBpBeanBpStatus = 0;
        java.lang.String dataBpBeanMeasureTime = null;
        // Read once into a local, so every view in this pass comes from the same bean.
        com.prinozo.mmcassistant.model.HistoryBpListData.ItemsBean.ListBean dataBpBean = mDataBpBean;

        // 0x3 matches either the bean bit or the invalidate bit; after only setDataBpBean the
        // flags are 0x1, and 0x1 & 0x3 = 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the four strings stay null and the status stays 0, and those
                // defaults are what the views receive below.
                if (dataBpBean != null) {
                    dataBpBeanBpStatusText = dataBpBean.bp_status_text;
                    dataBpBeanBsp = dataBpBean.getBsp();
                    dataBpBeanPulse = dataBpBean.pulse;
                    dataBpBeanMeasureTime = dataBpBean.measure_time;
                    dataBpBeanBpStatus = dataBpBean.bp_status;
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The button gets both the status text and, through ListBean.setBpStatus, the numeric
            // status; bsp, pulse and measure time each go to their own TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataBpBeanBpStatusText);
            com.prinozo.mmcassistant.model.HistoryBpListData.ItemsBean.ListBean.setBpStatus(this.mboundView1, dataBpBeanBpStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataBpBeanBsp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataBpBeanPulse);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataBpBeanMeasureTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataBpBean
        flag 1 (0x2L): null
    flag mapping end*/
}
