/*
 * Binds one TableInfo.DataBean to a row of ten views: a RelativeLayout root, a TextView for the
 * row's own date, and eight TextViews that each show one dining status entry's bg text and a color
 * code. setDataBeanX and invalidateAll set bits in mDirtyFlags under a lock and request a rebind.
 * executeBindings later takes and clears those bits, walks from the bean's items down to its eight
 * dining status beans, and writes every view in one pass. An entry whose date is null gets code
 * -1; otherwise its statistic_status becomes the code.
 */
package com.prinozo.mmcassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.BgFormData;
import com.prinozo.mmcassistant.model.TableInfo;

public class ItemFormRecordBindingImpl extends ItemFormRecordBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Sends the one view that has an id but no binding expression to slot 10 of the bindings
     * array; slots 0 to 9 hold the views that carry expressions and are found through their layout
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view1, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * mboundView1 receives the bean's own date; mboundView2 to mboundView9 each receive one dining
     * status entry's bg and color code. The mapping is not in entry order; executeBindings shows
     * which entry goes to which view.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;

    /**
     * mapBindings walks the inflated tree under root and fills an 11-slot array, placing tagged
     * views by their tag number and view1 by its sViewsWithIds entry; the private constructor then
     * unpacks that array.
     */
    public ItemFormRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemFormRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, which is why onFieldChange has nothing to handle, and
        // gives the id-only view from slot 10 to the base class.
        super(bindingComponent, root, 0
            , (View) bindings[10]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view; each bound view below is
        // treated the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view to this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // Sets flag 0x2 so the first executeBindings fills every view even before a bean is set;
        // with no bean, every text is null and every color code is -1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 on its own already makes the 0x3 test in
                // executeBindings pass, so an overwritten 0x1 bit is not needed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment setDataBeanX or invalidateAll sets a bit until executeBindings
            // clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted, the same id that setDataBeanX reports through
        // notifyPropertyChanged. Any other id returns false and changes nothing, and a value of
        // another type makes the cast throw ClassCastException.
        if (6 == variableId) {
            setDataBeanX((TableInfo.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDataBeanX(@Nullable TableInfo.DataBean DataBeanX) {
        // Only the flag update is done under the lock. A null bean is accepted and blanks the
        // whole row on the next bind.
        this.mDataBeanX = DataBeanX;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // Only schedules the rebind; views change when executeBindings runs. Several setDataBeanX
        // calls before that produce a single bind that uses the last bean.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing is handled here, and changes inside the
        // bean do not trigger a rebind by themselves.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. A setDataBeanX that arrives during the
        // bind therefore sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bean is read once into a local, and every later read in this pass works on that
        // snapshot.
        TableInfo.DataBean dataBeanX = mDataBeanX;
        // Every local starts as null, false or 0, and that is what the views get for any link in
        // the chain that is missing.
        TableInfo.DataBean.ItemsBean items = null;
        TableInfo.DataBean.ItemsBean.DiningStatus1Bean itemsDiningStatus1 = null;
        TableInfo.DataBean.ItemsBean.DiningStatus2Bean itemsDiningStatus2 = null;
        TableInfo.DataBean.ItemsBean.DiningStatus3Bean itemsDiningStatus3 = null;
        TableInfo.DataBean.ItemsBean.DiningStatus4Bean itemsDiningStatus4 = null;
        TableInfo.DataBean.ItemsBean.DiningStatus5Bean itemsDiningStatus5 = null;
        TableInfo.DataBean.ItemsBean.DiningStatus6Bean itemsDiningStatus6 = null;
        TableInfo.DataBean.ItemsBean.DiningStatus7Bean itemsDiningStatus7 = null;
        TableInfo.DataBean.ItemsBean.DiningStatus8Bean itemsDiningStatus8 = null;
        String date = null;
        String date1 = null;
        String date2 = null;
        String date3 = null;
        String date4 = null;
        String date5 = null;
        String date6 = null;
        String date7 = null;
        String date8 = null;
        String bg1 = null;
        String bg2 = null;
        String bg3 = null;
        String bg4 = null;
        String bg5 = null;
        String bg6 = null;
        String bg7 = null;
        String bg8 = null;
        boolean dateNull1 = false;
        boolean dateNull2 = false;
        boolean dateNull3 = false;
        boolean dateNull4 = false;
        boolean dateNull5 = false;
        boolean dateNull6 = false;
        boolean dateNull7 = false;
        boolean dateNull8 = false;
        int statisticStatus1 = 0;
        int statisticStatus2 = 0;
        int statisticStatus3 = 0;
        int statisticStatus4 = 0;
        int statisticStatus5 = 0;
        int statisticStatus6 = 0;
        int statisticStatus7 = 0;
        int statisticStatus8 = 0;
        int color1 = 0;
        int color2 = 0;
        int color3 = 0;
        int color4 = 0;
        int color5 = 0;
        int color6 = 0;
        int color7 = 0;
        int color8 = 0;

        // Runs for either flag: 0x1 from setDataBeanX or 0x2 from invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves date and items null, which in turn leaves all eight status
                // beans, their dates and their bg strings null.
                if (dataBeanX != null) {
                    // read dataBeanX.date
                    date = dataBeanX.getDate();
                    // read dataBeanX.items
                    items = dataBeanX.getItems();
                }


                if (items != null) {
                    // read items.diningStatus7
                    itemsDiningStatus7 = items.getDining_status_7();
                    // read items.diningStatus3
                    itemsDiningStatus3 = items.getDining_status_3();
                    // read items.diningStatus5
                    itemsDiningStatus5 = items.getDining_status_5();
                    // read items.diningStatus1
                    itemsDiningStatus1 = items.getDining_status_1();
                    // read items.diningStatus6
                    itemsDiningStatus6 = items.getDining_status_6();
                    // read items.diningStatus8
                    itemsDiningStatus8 = items.getDining_status_8();
                    // read items.diningStatus2
                    itemsDiningStatus2 = items.getDining_status_2();
                    // read items.diningStatus4
                    itemsDiningStatus4 = items.getDining_status_4();
                }


                // Each status bean is checked on its own, so a missing entry blanks only its own
                // cell.
                if (itemsDiningStatus7 != null) {
                    // read items.diningStatus7.date
                    date7 = itemsDiningStatus7.getDate();
                    // read items.diningStatus7.bg
                    bg7 = itemsDiningStatus7.getBg();
                }
                if (itemsDiningStatus3 != null) {
                    // read items.diningStatus3.bg
                    bg3 = itemsDiningStatus3.getBg();
                    // read items.diningStatus3.date
                    date3 = itemsDiningStatus3.getDate();
                }
                if (itemsDiningStatus5 != null) {
                    // read items.diningStatus5.date
                    date5 = itemsDiningStatus5.getDate();
                    // read items.diningStatus5.bg
                    bg5 = itemsDiningStatus5.getBg();
                }
                if (itemsDiningStatus1 != null) {
                    // read items.diningStatus1.date
                    date1 = itemsDiningStatus1.getDate();
                    // read items.diningStatus1.bg
                    bg1 = itemsDiningStatus1.getBg();
                }
                if (itemsDiningStatus6 != null) {
                    // read items.diningStatus6.date
                    date6 = itemsDiningStatus6.getDate();
                    // read items.diningStatus6.bg
                    bg6 = itemsDiningStatus6.getBg();
                }
                if (itemsDiningStatus8 != null) {
                    // read items.diningStatus8.bg
                    bg8 = itemsDiningStatus8.getBg();
                    // read items.diningStatus8.date
                    date8 = itemsDiningStatus8.getDate();
                }
                if (itemsDiningStatus2 != null) {
                    // read items.diningStatus2.bg
                    bg2 = itemsDiningStatus2.getBg();
                    // read items.diningStatus2.date
                    date2 = itemsDiningStatus2.getDate();
                }
                if (itemsDiningStatus4 != null) {
                    // read items.diningStatus4.date
                    date4 = itemsDiningStatus4.getDate();
                    // read items.diningStatus4.bg
                    bg4 = itemsDiningStatus4.getBg();
                }
                // read items.diningStatusN.date == null
                dateNull7 = date7 == null;
                dateNull3 = date3 == null;
                dateNull5 = date5 == null;
                dateNull1 = date1 == null;
                dateNull6 = date6 == null;
                dateNull8 = date8 == null;
                dateNull2 = date2 == null;
                dateNull4 = date4 == null;
            // Each block below sets one of two local bits per entry, a date-null bit or a
            // date-present bit; for entry 7 these are 0x2000 and 0x1000. Only the date-present bit
            // lets statistic_status be read further down. The bits exist only in the local copy
            // and are never written back to mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull7) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull3) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull5) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull6) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull8) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull2) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dateNull4) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }

        // statistic_status is read only for an entry that has a date. For a dateless entry it
        // stays 0, and that 0 is never shown because the entry's color is forced to -1.
        if ((dirtyFlags & 0x1000L) != 0) {
                if (itemsDiningStatus7 != null) {
                    // read items.diningStatus7.statistic_status
                    statisticStatus7 = itemsDiningStatus7.getStatistic_status();
                }
        }
        if ((dirtyFlags & 0x100L) != 0) {
                if (itemsDiningStatus3 != null) {
                    // read items.diningStatus3.statistic_status
                    statisticStatus3 = itemsDiningStatus3.getStatistic_status();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
                if (itemsDiningStatus8 != null) {
                    // read items.diningStatus8.statistic_status
                    statisticStatus8 = itemsDiningStatus8.getStatistic_status();
                }
        }
        if ((dirtyFlags & 0x10000L) != 0) {
                if (itemsDiningStatus4 != null) {
                    // read items.diningStatus4.statistic_status
                    statisticStatus4 = itemsDiningStatus4.getStatistic_status();
                }
        }
        if ((dirtyFlags & 0x400L) != 0) {
                if (itemsDiningStatus5 != null) {
                    // read items.diningStatus5.statistic_status
                    statisticStatus5 = itemsDiningStatus5.getStatistic_status();
                }
        }
        if ((dirtyFlags & 0x40L) != 0) {
                if (itemsDiningStatus1 != null) {
                    // read items.diningStatus1.statistic_status
                    statisticStatus1 = itemsDiningStatus1.getStatistic_status();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
                if (itemsDiningStatus6 != null) {
                    // read items.diningStatus6.statistic_status
                    statisticStatus6 = itemsDiningStatus6.getStatistic_status();
                }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
                if (itemsDiningStatus2 != null) {
                    // read items.diningStatus2.statistic_status
                    statisticStatus2 = itemsDiningStatus2.getStatistic_status();
                }
        }
        // Example: if date5 is non-null and statistic_status is 2, color5 becomes 2. If date5 is
        // null, color5 becomes -1 and getStatistic_status is never called. A present date can't
        // come with a null status bean, because the date is read from that bean.
        if ((dirtyFlags & 0x3L) != 0) {

                // -1 when the entry has no date, otherwise its statistic_status
                color8 = ((dateNull8) ? (-1) : (statisticStatus8));
                color6 = ((dateNull6) ? (-1) : (statisticStatus6));
                color1 = ((dateNull1) ? (-1) : (statisticStatus1));
                color3 = ((dateNull3) ? (-1) : (statisticStatus3));
                color5 = ((dateNull5) ? (-1) : (statisticStatus5));
                color7 = ((dateNull7) ? (-1) : (statisticStatus7));
                color2 = ((dateNull2) ? (-1) : (statisticStatus2));
                color4 = ((dateNull4) ? (-1) : (statisticStatus4));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The row date goes to mboundView1. The status cells follow the order entry 8, then
            // entries 1 to 7: mboundView2 shows entry 8, and mboundView3 to mboundView9 show
            // entries 1 to 7. Each cell's text is set before its color code is applied.
            TextViewBindingAdapter.setText(this.mboundView1, date);
            TextViewBindingAdapter.setText(this.mboundView2, bg8);
            // BgFormData.DataBeanX.setColor receives -1 for any entry without a date, which
            // includes every cell when the bean or its items are null.
            BgFormData.DataBeanX.setColor(this.mboundView2, color8);
            TextViewBindingAdapter.setText(this.mboundView3, bg1);
            BgFormData.DataBeanX.setColor(this.mboundView3, color1);
            TextViewBindingAdapter.setText(this.mboundView4, bg2);
            BgFormData.DataBeanX.setColor(this.mboundView4, color2);
            TextViewBindingAdapter.setText(this.mboundView5, bg3);
            BgFormData.DataBeanX.setColor(this.mboundView5, color3);
            TextViewBindingAdapter.setText(this.mboundView6, bg4);
            BgFormData.DataBeanX.setColor(this.mboundView6, color4);
            TextViewBindingAdapter.setText(this.mboundView7, bg5);
            BgFormData.DataBeanX.setColor(this.mboundView7, color5);
            TextViewBindingAdapter.setText(this.mboundView8, bg6);
            BgFormData.DataBeanX.setColor(this.mboundView8, color6);
            TextViewBindingAdapter.setText(this.mboundView9, bg7);
            BgFormData.DataBeanX.setColor(this.mboundView9, color7);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataBeanX
        flag 1 (0x2L): null
    flag mapping end*/
}
