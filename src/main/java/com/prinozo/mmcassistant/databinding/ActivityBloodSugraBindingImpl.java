/*
 * Fills ActivityBloodSugraBinding's nineteen view fields from one scan of the inflated tree into a
 * 20-slot array, then tags the root view with this binding. The class holds no variables and
 * observes no fields. Its dirty flags therefore only mark a pending full refresh, which
 * executeBindings clears without touching any view.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityBloodSugraBindingImpl extends ActivityBloodSugraBinding {

  /**
   * Null because this layout has no included layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers are the positions in the array built by mapBindings. Slot 0 is the root, so ids
    // take slots 1 to 19, and the size of 20 passed below must stay one more than the highest
    // slot.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tbv, 1);
    sViewsWithIds.put(R.id.iv_ad, 2);
    sViewsWithIds.put(R.id.rl_1, 3);
    sViewsWithIds.put(R.id.iv_1, 4);
    sViewsWithIds.put(R.id.tv_num, 5);
    sViewsWithIds.put(R.id.tv_text1, 6);
    sViewsWithIds.put(R.id.tv_measurementtime, 7);
    sViewsWithIds.put(R.id.rl_a, 8);
    sViewsWithIds.put(R.id.tv_rw, 9);
    sViewsWithIds.put(R.id.gv_statu, 10);
    sViewsWithIds.put(R.id.tv_time1, 11);
    sViewsWithIds.put(R.id.deviceLL, 12);
    sViewsWithIds.put(R.id.tv_deives, 13);
    sViewsWithIds.put(R.id.ll_1, 14);
    sViewsWithIds.put(R.id.gv_statu2, 15);
    sViewsWithIds.put(R.id.et_rea, 16);
    sViewsWithIds.put(R.id.recycler, 17);
    sViewsWithIds.put(R.id.csb_login, 18);
    sViewsWithIds.put(R.id.tv_b, 19);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  /**
   * All bits are set until the constructor's invalidateAll replaces them with bit 0.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityBloodSugraBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private ActivityBloodSugraBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each argument is cast from the slot its id was given above, in the parent constructor's
    // order. For example, tv_b has slot 19 and comes first among the TextViews because the parent
    // lists tvB before tvDeives. The 0 is the number of observed local fields.
    super(bindingComponent, root, 0
        , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[18]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.EditText) bindings[16]
        , (android.widget.GridView) bindings[10]
        , (android.widget.GridView) bindings[15]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[14]
        , (androidx.recyclerview.widget.RecyclerView) bindings[17]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[8]
        , (com.prinozo.mmcassistant.view.TitlebarView) bindings[1]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[11]
    );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // The root's tag is cleared before setRootTag records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0 is the only flag in use. requestRebind then schedules executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit, including the initial all-ones value, counts as pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Observes no fields, so it never reports a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The only work is resetting the flags, so after a rebind hasPendingBindings returns false
    // until invalidateAll runs again.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
