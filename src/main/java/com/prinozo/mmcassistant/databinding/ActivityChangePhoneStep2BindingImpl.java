/*
 * Keeps tvTip2's text in step with the phone variable. setPhone stores the value, sets bit 0,
 * notifies observers and requests a rebind. executeBindings then takes and clears the flags, joins
 * a fixed label with the phone, and writes the result. invalidateAll uses bit 1 as a full refresh,
 * so the tip is filled once after construction even before any phone is set.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityChangePhoneStep2BindingImpl extends ActivityChangePhoneStep2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Numbering begins at 2 because slot 1 is tvTip2, which mapBindings finds through its binding
    // tag rather than through this table.
    sViewsWithIds.put(R.id.tbv, 2);
    sViewsWithIds.put(R.id.tv_tip1, 3);
    sViewsWithIds.put(R.id.vcv_code, 4);
    sViewsWithIds.put(R.id.tv_resend, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * All bits are set until the constructor's invalidateAll narrows them to bit 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityChangePhoneStep2BindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityChangePhoneStep2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order follows the parent constructor. tvTip2 is passed fourth although it lives in slot 1.
    super(bindingComponent, root, 0
        , (com.prinozo.mmcassistant.view.TitlebarView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (com.prinozo.mmcassistant.util.view.VerifyCodeView) bindings[4]
    );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // tvTip2 carries the binding, so its tag is cleared like the root's.
    this.tvTip2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 means refresh everything and does not collide with bit 0, which setPhone sets.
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
      // The cast throws ClassCastException if the value is not a String.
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
      // OR preserves a full-refresh bit that may still be pending.
      mDirtyFlags |= 0x1L;
    }
    // Observers are told about the property before the rebind is queued.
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
      // Taking and clearing the flags under the lock means a concurrent setPhone leaves new bits
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String Phone = mPhone;
    java.lang.String phoneText = null;

    // The 0x3 mask matches a phone change (0x1) or a full refresh (0x2). For example, flags of 0x1
    // give 0x1 & 0x3 = 1, so the tip is rebuilt. A null phone appears as the text "null" after the
    // label.
    if ((dirtyFlags & 0x3L) != 0) {
      phoneText = ("已发送至手机： +86" + Phone);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip2, phoneText);
    }
  }
}
