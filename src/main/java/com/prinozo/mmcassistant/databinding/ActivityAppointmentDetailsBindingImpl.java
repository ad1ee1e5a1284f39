package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

/**
 * Fills the appointment details screen from one AppointmentDetailsInfo. setApp and invalidateAll
 * set a bit in mDirtyFlags under the object's lock and request a rebind. executeBindings later
 * copies and clears those bits, reads six strings from the model and writes them into six text
 * views; all other views are only located, not bound. Bit 0x1 marks a new app value and bit 0x2 a
 * full invalidation, and either one triggers the same full update.
 */
public class ActivityAppointmentDetailsBindingImpl extends ActivityAppointmentDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views with ids are listed, in slots 7 to 17. Slots 1 to 6 hold the six bound text
        // views and slot 0 the root LinearLayout, so mapBindings gets an array size of 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbv, 7);
        sViewsWithIds.put(R.id.ll, 8);
        sViewsWithIds.put(R.id.iv_header, 9);
        sViewsWithIds.put(R.id.tv_2, 10);
        sViewsWithIds.put(R.id.tv_jzyy, 11);
        sViewsWithIds.put(R.id.tv_jzks, 12);
        sViewsWithIds.put(R.id.tv_jzys, 13);
        sViewsWithIds.put(R.id.tv_jzsj, 14);
        sViewsWithIds.put(R.id.tv_text, 15);
        sViewsWithIds.put(R.id.csb_qx, 16);
        sViewsWithIds.put(R.id.ll_0, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAppointmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityAppointmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order: tv1 comes from slot 1 and tv2
        // from slot 10. The bound views tvJzkst, tvJzsjt, tvJzyst, tvJzyyt and tvZy read slots 3,
        // 5, 4, 2 and 6.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[17]
            , (com.prinozo.mmcassistant.view.TitlebarView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Resets the tags of only the root and the six text views that receive bound values; the
        // views with ids are left as they are.
        this.tv1.setTag(null);
        this.tvJzkst.setTag(null);
        this.tvJzsjt.setTag(null);
        this.tvJzyst.setTag(null);
        this.tvJzyyt.setTag(null);
        this.tvZy.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass is scheduled only after every view field is assigned, even
        // though app is still null at that point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped. Nothing is lost,
                // because executeBindings tests both bits with the same 0x3 mask.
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
        // variable id 1 is "app"
        if (1 == variableId) {
            setApp((com.prinozo.mmcassistant.model.AppointmentDetailsInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setApp(@Nullable com.prinozo.mmcassistant.model.AppointmentDetailsInfo App) {
        // Stores the new model, marks bit 0x1, notifies listeners of property id 1, and schedules
        // a pass. No equality check is made, so passing the same object rebinds again.
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The model is not observed field by field, so changes inside the current
        // AppointmentDetailsInfo reach the views only when setApp or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setApp that arrives while the views
        // are being written sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mApp once into a local so the whole pass works from one model, even if setApp
        // replaces it in the meantime.
        com.prinozo.mmcassistant.model.AppointmentDetailsInfo app = mApp;
        java.lang.String AppReserve_date_time = null;
        java.lang.String AppDoc_name = null;
        java.lang.String AppHosp_name = null;
        java.lang.String AppUser_name = null;
        java.lang.String AppDept_name = null;
        java.lang.String AppNotice = null;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is 2, so this block
        // runs. With app still null, every string stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (app != null) {
                    // read app.reserve_date_time
                    AppReserve_date_time = app.getReserve_date_time();
                    // read app.doc_name
                    AppDoc_name = app.getDoc_name();
                    // read app.hosp_name
                    AppHosp_name = app.getHosp_name();
                    // read app.user_name
                    AppUser_name = app.getUser_name();
                    // read app.dept_name
                    AppDept_name = app.getDept_name();
                    // read app.notice
                    AppNotice = app.getNotice();
                }
        }
        // The same mask gates the writes, so a null app blanks all six views. A non-null app puts
        // user_name in tv1, dept_name in tvJzkst, reserve_date_time in tvJzsjt, doc_name in
        // tvJzyst, hosp_name in tvJzyyt and notice in tvZy.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv1, AppUser_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJzkst, AppDept_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJzsjt, AppReserve_date_time);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJzyst, AppDoc_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJzyyt, AppHosp_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvZy, AppNotice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): app
        flag 1 (0x2L): null
    flag mapping end*/
}
