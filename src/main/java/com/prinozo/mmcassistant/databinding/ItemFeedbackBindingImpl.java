/*
 * Binds one feedback item: a ListBeanX value supplies two pairs of text and create-time strings
 * for four TextViews, plus a visibility for gridView2. A setter or invalidateAll raises a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears the bits under the
 * lock and, if either bit is set, pushes all five values at once. The root and the four text views
 * fill slots 0 to 4 from their layout tags, while the grids come from the id map.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.FeedBack;

public class ItemFeedbackBindingImpl extends ItemFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the grids are mapped by id, to slots 5 and 6. Slots 0 to 4 hold the root and the
        // four text views, so mapBindings needs 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gridView1, 5);
        sViewsWithIds.put(R.id.gridView2, 6);
    }
    /**
     * Private because only executeBindings writes to them. mboundView1 to mboundView4 receive
     * content, create time, list content and list create time, in that order.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public ItemFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GridView) bindings[5]
            , (GridView) bindings[6]
            );
        // Each setTag(null) clears the tag that mapBindings used to find the view, once the view
        // is stored in its field.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, so work is already
        // pending before invalidateAll narrows it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any pending bits are replaced by 0x2. That bit is inside the
                // 0x3 mask executeBindings tests, so every view is refreshed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this binding accepts. Any other id returns false and changes
        // nothing.
        if (1 == variableId) {
            setFeedBackList((FeedBack.ListBeanX) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFeedBackList(@Nullable FeedBack.ListBeanX feedBackList) {
        // The value is stored before the flag is raised, so the pass that the flag triggers reads
        // the new value.
        this.mFeedBackList = feedBackList;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll. Either bit makes the next pass rewrite
            // all five views.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 1 that setVariable accepts to notify property-change callbacks
        // registered on this binding, then requests the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the constructor declares zero local fields, so no observable is tracked.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // raises a fresh bit and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String feedBackListContent = null;
        java.lang.String feedBackListCreateAt = null;
        java.lang.String feedBackListListContent = null;
        java.lang.String feedBackListListCreateAt = null;
        int feedBackListVisibility = 0;
        com.prinozo.mmcassistant.model.FeedBack.ListBeanX feedBackList = mFeedBackList;
        // Example: after setFeedBackList alone the flags are 0x1, and 0x1 & 0x3 is 1, so the block
        // runs. With flags of 0 it is skipped and the views keep their current values.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item every string stays null and the visibility stays 0, which is
            // View.VISIBLE. The texts are cleared and gridView2 is shown.
            if (feedBackList != null) {
                feedBackListContent = feedBackList.content;
                feedBackListCreateAt = feedBackList.create_at;
                feedBackListListContent = feedBackList.getListContent();
                feedBackListListCreateAt = feedBackList.getListCreateAt();
                // The result goes to gridView2.setVisibility unchanged, so it is read as a View
                // visibility value.
                feedBackListVisibility = feedBackList.getVisibility();
            }
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so
            // rebinding the same item leaves those views untouched.
            TextViewBindingAdapter.setText(this.mboundView1, feedBackListContent);
            TextViewBindingAdapter.setText(this.mboundView2, feedBackListCreateAt);
            TextViewBindingAdapter.setText(this.mboundView3, feedBackListListContent);
            TextViewBindingAdapter.setText(this.mboundView4, feedBackListListCreateAt);
            this.gridView2.setVisibility(feedBackListVisibility);
        }
    }

    /**
     * Starts as all ones so that work is pending from construction on. The constructor's
     * invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
