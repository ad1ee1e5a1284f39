/*
 * Concrete binding for activity_patient_detail. Its constructor has mapBindings walk the inflated
 * tree into a 21-slot array, then casts each slot to the type its field expects. It resets the
 * tags of the two views found without an id entry and schedules a first rebind. No variables or
 * observable fields exist, so binding work reduces to clearing one dirty bit.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ActivityPatientDetailBindingImpl extends ActivityPatientDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots start at 2 because slot 0 is the root LinearLayout and slot 1 is llNews, and neither
    // is listed here. The 19 ids plus those two give the 21 passed to mapBindings.
    sViewsWithIds.put(R.id.include_nodata, 2);
    sViewsWithIds.put(R.id.tbv, 3);
    sViewsWithIds.put(R.id.iv_logo, 4);
    sViewsWithIds.put(R.id.tv_name, 5);
    sViewsWithIds.put(R.id.tv_hosp, 6);
    sViewsWithIds.put(R.id.tv_dept, 7);
    sViewsWithIds.put(R.id.tv_level, 8);
    sViewsWithIds.put(R.id.csl_hosp, 9);
    sViewsWithIds.put(R.id.csl_care, 10);
    sViewsWithIds.put(R.id.csl_cared, 11);
    sViewsWithIds.put(R.id.csl_cant_care, 12);
    sViewsWithIds.put(R.id.tv_intro, 13);
    sViewsWithIds.put(R.id.ll_tro, 14);
    sViewsWithIds.put(R.id.tv_remark, 15);
    sViewsWithIds.put(R.id.tabLayout, 16);
    sViewsWithIds.put(R.id.ll_schedule, 17);
    sViewsWithIds.put(R.id.scrollable_panel, 18);
    sViewsWithIds.put(R.id.csb_all, 19);
    sViewsWithIds.put(R.id.listview, 20);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityPatientDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 21 must stay one above the largest slot, 20, or storing that slot would overrun the
    // array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private ActivityPatientDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[19]
        , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[12]
        , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[10]
        , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[11]
        , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[9]
        , (android.view.View) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (com.prinozo.mmcassistant.util.view.MyListView) bindings[20]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[14]
        , (com.kelin.scrollablepanel.library.ScrollablePanel) bindings[18]
        , (com.google.android.material.tabs.TabLayout) bindings[16]
        , (com.prinozo.mmcassistant.view.TitlebarView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[5]
        , (com.prinozo.mmcassistant.util.view.SpannableFoldTextView) bindings[15]
        );
    // llNews and the root are taken from slots that this id table does not list, and both of their
    // tags are reset to null here.
    this.llNews.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Records this binding on the root, so that a later bind on the same view can find it.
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
    // Accepts any variable id and reports it as set, though nothing is stored, since the layout
    // declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor passes a local field count of 0, so no observable field is ever registered
    // for this method to react to.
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
