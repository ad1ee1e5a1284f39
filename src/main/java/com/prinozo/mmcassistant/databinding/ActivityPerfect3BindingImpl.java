/*
 * Concrete binding for activity_perfect3. mapBindings fills a five-slot array, with slot 0 the
 * root and slots 1 to 4 taken from the id table, and the constructor casts the slots into the base
 * fields. A single dirty bit then tracks the pending rebind, which has no expressions to evaluate.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityPerfect3BindingImpl extends ActivityPerfect3Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // No slot is set aside for a separate root view here, because the root itself becomes ll1 in
    // slot 0.
    sViewsWithIds.put(R.id.tv_0, 1);
    sViewsWithIds.put(R.id.et_1, 2);
    sViewsWithIds.put(R.id.et_2, 3);
    sViewsWithIds.put(R.id.csb_kq, 4);
  }

  public ActivityPerfect3BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityPerfect3BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[4]
        , (android.widget.EditText) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    // ll1 is the root from slot 0, which has no id-table entry; its tag is reset to null here, and
    // this class keeps no separate root field.
    this.ll1.setTag(null);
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
