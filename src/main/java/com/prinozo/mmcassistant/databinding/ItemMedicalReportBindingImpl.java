/*
 * Binds one medical report to a list row: a hospital name text, a date text and a clickable layout
 * whose clicks go to the bound report's goActivity. setReport stores the report and marks bit 0x1
 * dirty, and invalidateAll marks bit 0x2. executeBindings later takes those bits under the lock
 * and touches only the views the set bits require. Text is refreshed for either bit, while the
 * click listener is attached only on a full invalidate, which the constructor triggers once.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMedicalReportBindingImpl extends ItemMedicalReportBinding implements com.prinozo.mmcassistant.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.prinozo.mmcassistant.view.CommonShapeLinearLayout clickLayout;
    @NonNull
    private final android.widget.TextView hospNameView;
    @NonNull
    private final android.widget.TextView dateView;
    // listeners
    private final android.view.View.OnClickListener callback;

    public ItemMedicalReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array, one slot per tagged view; with no included layouts and
        // no id-only views, both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMedicalReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are registered, so onFieldChange never has anything to react to and
        // always returns false.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each setTag(null) clears the tag by which mapBindings located that view, once the view
        // has been taken from the array.
        this.rootLayout.setTag(null);
        this.clickLayout = (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[1];
        this.clickLayout.setTag(null);
        this.hospNameView = (android.widget.TextView) bindings[2];
        this.hospNameView.setTag(null);
        this.dateView = (android.widget.TextView) bindings[3];
        this.dateView.setTag(null);
        setRootTag(root);
        // listeners
        callback = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 1);
        // Must run after every view field is assigned, since it schedules a pass that writes to
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; 0x2 still falls inside
                // the 0x3 mask, so both texts and the listener are rebound anyway.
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
        // Only id 19, the same id setReport announces, is handled; any other id returns false and
        // leaves state untouched.
        if (19 == variableId) {
            setReport((com.prinozo.mmcassistant.model.MedicalReport.Report) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReport(@Nullable com.prinozo.mmcassistant.model.MedicalReport.Report Report) {
        this.mReport = Report;
        synchronized(this) {
            // Bit 0x1 alone rebinds the two texts but not the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setReport arriving mid-pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String reportDate = null;
        java.lang.String reportHospName = null;
        com.prinozo.mmcassistant.model.MedicalReport.Report report = mReport;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null report both texts are set to null, which blanks the row.
                if (report != null) {
                    // read report.date
                    reportDate = report.date;
                    // read report.hosp_name
                    reportHospName = report.hosp_name;
                }
        }
        // Example: right after construction the flags are 0x2, so both this block and the text
        // block run; after a later setReport the flags are 0x1, so only the text block runs.
        if ((dirtyFlags & 0x2L) != 0) {
            this.clickLayout.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hospNameView, reportHospName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, reportDate);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // report != null
        boolean reportJavaLangObjectNull = false;
        // report
        com.prinozo.mmcassistant.model.MedicalReport.Report report = mReport;



        // The report is read at click time, so a click acts on whichever report is bound then;
        // with none bound the click does nothing. sourceId is not checked because only one
        // callback exists.
        reportJavaLangObjectNull = (report) != (null);
        if (reportJavaLangObjectNull) {


            report.goActivity(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): report
        flag 1 (0x2L): null
        flag 2 (0x3L): null
    flag mapping end*/
}
