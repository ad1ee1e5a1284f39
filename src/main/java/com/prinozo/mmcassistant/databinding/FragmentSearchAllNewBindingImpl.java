/*
 * Concrete binding for the all-new search layout. It maps ll_nodata and recyclerView by id, passes
 * them to the base constructor, tags the root and schedules one rebind. Every binding hook reports
 * no work, since the layout has no variables or expressions.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

/**
 * The binding of fragment_search_all_new: its views by id.
 */
public class FragmentSearchAllNewBindingImpl extends FragmentSearchAllNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 must agree with the casts in the private constructor. Slot 0 is the root,
        // so mapBindings is asked for 3 slots.
        sViewsWithIds.put(R.id.ll_nodata, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public FragmentSearchAllNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentSearchAllNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so that bind() on the same view finds it again. The
        // setTag(null) before it clears the root's layout tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false: with nothing bound, there is never work left for executePendingBindings.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id, because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
