/*
 * Keeps tvPhone's text in step with the phone variable. setPhone stores the value, sets bit 0,
 * notifies observers and requests a rebind. executeBindings later reads and clears the flags,
 * builds the label and writes it. Bit 1 stands for a full refresh and is set by invalidateAll, so
 * the label is written once after construction even if setPhone is never called.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityChangePhoneStep1BindingImpl extends ActivityChangePhoneStep1Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Numbering starts at 2 because slot 1 holds tvPhone, which mapBindings locates through its
    // binding tag rather than through this id table.
    sViewsWithIds.put(R.id.tbv, 2);
    sViewsWithIds.put(R.id.iv_tip, 3);
    sViewsWithIds.put(R.id.tv_change_phone, 4);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * All bits are set until the constructor's invalidateAll replaces them with bit 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityChangePhoneStep1BindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityChangePhoneStep1BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the parent constructor's order. tvPhone comes last even though it
    // occupies slot 1.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.prinozo.mmcassistant.view.TitlebarView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
    );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // tvPhone is the bound view, so its tag is cleared along with the root's.
    this.tvPhone.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 is the full-refresh flag, kept apart from bit 0, which setPhone uses.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 14 is the binding id of the phone variable
    if (14 == variableId) {
      // A value that is not a String makes this cast throw ClassCastException.
      setPhone((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPhone(@Nullable String Phone) {
    this.mPhone = Phone;
    synchronized (this) {
      // OR keeps a pending full-refresh bit instead of overwriting it.
      mDirtyFlags |= 0x1L;
    }
    // Tells property observers about the change before the rebind is queued.
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so a setPhone call made while the views
      // are updated sets new bits and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read once, so the text is built from a single value.
    String Phone = mPhone;
    java.lang.String phoneText = null;

    // The 0x3 mask matches either a phone change or a full refresh. After construction the flags
    // are 0x2, and 0x2 & 0x3 = 2, so the label is built. A null phone is joined as the text "null"
    // by Java string concatenation.
    if ((dirtyFlags & 0x3L) != 0) {
      phoneText = ("你的手机号： " + Phone);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, phoneText);
    }
  }
}
