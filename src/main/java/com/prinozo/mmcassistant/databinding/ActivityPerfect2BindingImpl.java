/*
 * Concrete binding for activity_perfect2. Five ids map to slots 1 to 5, and mapBindings fills a
 * six-slot array whose slot 0 is the root LinearLayout. The constructor casts the slots into the
 * base fields before scheduling a first rebind. Its only state is a dirty-flag long that
 * invalidateAll sets to 0x1 and executeBindings clears, as no variables or expressions are bound.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityPerfect2BindingImpl extends ActivityPerfect2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each put pairs a view id with the array slot the constructor reads; the cast types below
    // depend on these pairings.
    sViewsWithIds.put(R.id.tv_0, 1);
    sViewsWithIds.put(R.id.tv_nan, 2);
    sViewsWithIds.put(R.id.tv_nv, 3);
    // Slot 4 must still be the view cast to tvTime below, so the id has to stay in step with the
    // layout.
    sViewsWithIds.put(R.id.tv_time, 4);
    sViewsWithIds.put(R.id.csb_jx, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityPerfect2BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityPerfect2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root has no entry in the id table, and its tag is reset to null once it is stored.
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
    // Returns true for every id even though nothing is kept.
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
