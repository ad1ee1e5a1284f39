/*
 * Fills in the hw record binding and, unlike a view-only binding, writes one value when it
 * rebinds: the time text view gets the string from StringsUtil.formatYYMMDD. invalidateAll sets
 * bit 0x1 and requests a rebind. executeBindings then copies and clears the flags under the lock
 * and sets the text outside it when that bit was set.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class ActivityHwRecordBindingImpl extends ActivityHwRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // time has no entry here. It sits in slot 1 and is found through the tag the layout gives
        // it, not by id, which is why numbering starts at 2.
        sViewsWithIds.put(R.id.tbv, 2);
        sViewsWithIds.put(R.id.rlt, 3);
        sViewsWithIds.put(R.id.linearLayout1, 4);
        sViewsWithIds.put(R.id.edit, 5);
        sViewsWithIds.put(R.id.text1, 6);
        sViewsWithIds.put(R.id.edit2, 7);
        sViewsWithIds.put(R.id.text2, 8);
        sViewsWithIds.put(R.id.lastText, 9);
        sViewsWithIds.put(R.id.chooseTime, 10);
        sViewsWithIds.put(R.id.btn, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActivityHwRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root, time and the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityHwRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CommonShapeButton) bindings[11]
            , (TextView) bindings[10]
            , (EditText) bindings[5]
            , (EditText) bindings[7]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TitlebarView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the lookup tag on time, as with the root, so the view keeps no marker once it is
        // found.
        this.time.setTag(null);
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
        // Copying and then clearing inside the lock means an invalidateAll that arrives during the
        // text update sets the flag again and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // flag 0x1: show today's date in the time field
        if ((dirtyFlags & 0x1L) != 0) {
            // Traced: the constructor's invalidateAll leaves the flags at 0x1, so the first pass
            // sets the text. A later pass with no new invalidation sees 0 and leaves the text as
            // it is. Even the starting value -1 would pass this test, since -1 & 0x1 is 1.
            TextViewBindingAdapter.setText(this.time, StringsUtil.formatYYMMDD());
        }
    }
}
