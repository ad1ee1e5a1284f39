/*
 * Locates the views of activity_auto_measure and hands them to ActivityAutoMeasureBinding, while
 * keeping the rebind bookkeeping that ViewDataBinding expects. The public constructor runs
 * mapBindings over the root with the sViewsWithIds table to fill a 31-slot array, and the private
 * constructor then casts each slot to its field type. mDirtyFlags is the only mutable state:
 * invalidateAll sets it and schedules a rebind, hasPendingBindings reads it, and executeBindings
 * clears it. Clearing the flag writes nothing to any view, because this binding has no variables
 * or expressions to apply.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;

public class ActivityAutoMeasureBindingImpl extends ActivityAutoMeasureBinding {

    /**
     * No included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is absent because it holds
        // the root, which the constructor reads as bindings[0], so the ids run from 1 to 30.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.tbv, 2);
        sViewsWithIds.put(R.id.imageview_back, 3);
        sViewsWithIds.put(R.id.textview_title, 4);
        sViewsWithIds.put(R.id.textview_celiangfangfa, 5);
        sViewsWithIds.put(R.id.tv_auto_measure, 6);
        sViewsWithIds.put(R.id.ll_heart_hint, 7);
        sViewsWithIds.put(R.id.framelayout_standard_bp, 8);
        sViewsWithIds.put(R.id.loadingdata1, 9);
        sViewsWithIds.put(R.id.tv_one_1, 10);
        sViewsWithIds.put(R.id.tv_one_2, 11);
        sViewsWithIds.put(R.id.tv_one_3, 12);
        sViewsWithIds.put(R.id.ll_heart_one, 13);
        sViewsWithIds.put(R.id.tv_heart_one, 14);
        sViewsWithIds.put(R.id.loadingdata2, 15);
        sViewsWithIds.put(R.id.tv_two_1, 16);
        sViewsWithIds.put(R.id.tv_two_2, 17);
        sViewsWithIds.put(R.id.tv_two_3, 18);
        sViewsWithIds.put(R.id.ll_heart_two, 19);
        sViewsWithIds.put(R.id.tv_heart_two, 20);
        sViewsWithIds.put(R.id.loadingdata3, 21);
        sViewsWithIds.put(R.id.tv_three_1, 22);
        sViewsWithIds.put(R.id.tv_three_2, 23);
        sViewsWithIds.put(R.id.tv_three_3, 24);
        sViewsWithIds.put(R.id.ll_heart_three, 25);
        sViewsWithIds.put(R.id.tv_heart_three, 26);
        sViewsWithIds.put(R.id.recyclerView, 27);
        sViewsWithIds.put(R.id.tv_submit, 28);
        sViewsWithIds.put(R.id.tv_history, 29);
        sViewsWithIds.put(R.id.tv_reminder, 30);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * 31 is one more than the highest slot in sViewsWithIds (30). Adding an id to the table
     * without raising this count would place it outside the array.
     */
    public ActivityAutoMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityAutoMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is the slot that sViewsWithIds gives that view. For example,
        // framelayoutStandardBp takes bindings[8] because R.id.framelayout_standard_bp maps to 8.
        // Arguments follow the parent's parameter order, not slot order, and the 0 is the count of
        // observed fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[29]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[10]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[11]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[28]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[22]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[23]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[24]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[16]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[17]
            , (com.prinozo.mmcassistant.view.MediumBoldTextView) bindings[18]
            );
        // The root ScrollView has no public field in the parent, so it is kept here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // mapBindings has already walked the tree by this point; setRootTag records this binding
        // on the root so a later bind on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass; until that pass runs,
        // hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock is the same one taken in executeBindings and hasPendingBindings, so a reset
        // and a read cannot interleave. Bit 0 is the only bit used, so the flag is assigned rather
        // than ORed.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction or invalidateAll until executeBindings clears the flag; there
     * are no child bindings to consult.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any variable id and stores nothing, so the call changes no view.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered (the local field count is 0), and every call reports no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag; with no variables there is nothing to write into the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
