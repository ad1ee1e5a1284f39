/*
 * Binds the bushu measure screen's layout. The constructor finds the root LinearLayout and
 * nineteen views with ids, hands them to the parent class as typed fields, and marks everything
 * dirty so a rebind is scheduled. There are no binding expressions here, so a rebind only clears
 * mDirtyFlags. That flag word, guarded by this object's lock, is the only state kept besides the
 * views.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.MediumBoldTextView;
import com.prinozo.mmcassistant.view.TitlebarView;

public class ActivityBushuMeasureBindingImpl extends ActivityBushuMeasureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for
        // the root, so ids start at 1, and the slot decides which cast and parent field the view
        // lands in: R.id.tv_submit goes to slot 15 and becomes the MediumBoldTextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_root, 1);
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.et_heart_peak, 3);
        sViewsWithIds.put(R.id.et_sport_heart_peak, 4);
        sViewsWithIds.put(R.id.ivSportChoose, 5);
        sViewsWithIds.put(R.id.ll_feeling, 6);
        sViewsWithIds.put(R.id.ll_input_heart, 7);
        sViewsWithIds.put(R.id.ll_sport_name, 8);
        sViewsWithIds.put(R.id.tbv, 9);
        sViewsWithIds.put(R.id.tv_feeling, 10);
        sViewsWithIds.put(R.id.tv_history, 11);
        sViewsWithIds.put(R.id.tv_itp1, 12);
        sViewsWithIds.put(R.id.tv_sport_name, 13);
        sViewsWithIds.put(R.id.tv_sport_unit, 14);
        sViewsWithIds.put(R.id.tv_submit, 15);
        sViewsWithIds.put(R.id.tv_sync_wechat, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.tv_todo_sport_name, 18);
        sViewsWithIds.put(R.id.view2, 19);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityBushuMeasureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 20 is the root plus the nineteen mapped ids, and it must cover the highest
        // slot, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityBushuMeasureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers in sViewsWithIds, so if a view's type changes in the
        // layout, its cast here must change too, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (ShapeLinearLayout) bindings[8]
            , (TitlebarView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (MediumBoldTextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (ImageView) bindings[19]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings read on the root, leaving the tag free for app
        // code; setRootTag then stores this binding on the root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, but this initializer runs right after super() returns, and the
     * constructor body's invalidateAll call then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
