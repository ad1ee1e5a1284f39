/*
 * Binds one FamilyCollection model onto a family health dashboard layout. Its measurement strings
 * go into text views, and null checks on four "normal text" fields switch pairs of views between
 * VISIBLE and GONE. Twelve clickable views pass taps to the model's goActivity or goWebPage.
 * setFamily stores the model, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * bit 0x2. executeBindings later takes and clears those bits under the object lock and writes the
 * views. All click listeners share one dispatcher, _internalCallbackOnClick, which reads the model
 * current at click time.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

/**
 * Implementing the Listener interface lets each OnClickListener built in the constructor call back
 * into _internalCallbackOnClick with its own source id.
 */
public class FragmentFamilyBindingImpl extends FragmentFamilyBinding implements com.prinozo.mmcassistant.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that have no binding expression to their slots in the bindings
     * array, so mapBindings can place them by id rather than by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 42 to 54 sit above the tagged views in slots 0 to 41, which is why mapBindings is
        // asked for 55 slots in total.
        sViewsWithIds.put(R.id.progressBar, 42);
        sViewsWithIds.put(R.id.linearLayout1, 43);
        sViewsWithIds.put(R.id.linearLayout5, 44);
        sViewsWithIds.put(R.id.view002, 45);
        sViewsWithIds.put(R.id.image1, 46);
        sViewsWithIds.put(R.id.view1, 47);
        sViewsWithIds.put(R.id.image2, 48);
        sViewsWithIds.put(R.id.view2, 49);
        sViewsWithIds.put(R.id.image3, 50);
        sViewsWithIds.put(R.id.linearLayout2, 51);
        sViewsWithIds.put(R.id.view3, 52);
        sViewsWithIds.put(R.id.image4, 53);
        sViewsWithIds.put(R.id.view4, 54);
    }

    /**
     * Views with no id that are still written by executeBindings or given a click listener; each
     * holds the bindings slot that matches its numeric suffix.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView15;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView16;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView24;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView25;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView26;
    @NonNull
    private final android.widget.TextView mboundView27;
    @NonNull
    private final android.widget.TextView mboundView28;
    @NonNull
    private final android.widget.RelativeLayout mboundView29;
    @NonNull
    private final android.widget.TextView mboundView30;
    @NonNull
    private final android.widget.TextView mboundView31;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView34;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView35;
    @NonNull
    private final android.widget.TextView mboundView36;
    @NonNull
    private final android.widget.TextView mboundView37;
    @NonNull
    private final android.widget.LinearLayout mboundView38;
    @NonNull
    private final android.widget.TextView mboundView39;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView40;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView41;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Each listener is built once in the constructor and carries a fixed source id, which is two
     * less than its field suffix, for example mCallback3 has id 1 and mCallback14 has id 12.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Bit 0x1 means the family variable changed and bit 0x2 means a full rebind is needed. Several
     * higher bits are set only on a local copy inside executeBindings. The all-ones start value is
     * replaced by invalidateAll before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Public entry point: walks the inflated view tree once to fill a 55-slot array, then hands
     * that array to the private constructor.
     */
    public FragmentFamilyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * The array indices here must match the slot numbers used by mapBindings and sViewsWithIds; a
     * mismatch would cast the wrong view and fail with ClassCastException.
     */
    private FragmentFamilyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, says no observable fields are tracked, which is why onFieldChange
        // never has anything to handle.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[3]
            , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[51]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[44]
            , (com.prinozo.mmcassistant.util.view.CircleProgressBar) bindings[42]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[19]
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[13]
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[22]
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[32]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[47]
            , (android.view.View) bindings[49]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[54]
            );
        // Clears the tag that mapBindings used to find this view, once the view is held in a
        // field.
        this.btn1.setTag(null);
        this.btn2.setTag(null);
        // Stores each remaining view in its private field, then clears its tag as above.
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView24 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.RelativeLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (android.widget.TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (android.widget.TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView34 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView35 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (android.widget.TextView) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView37 = (android.widget.TextView) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView38 = (android.widget.LinearLayout) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (android.widget.TextView) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView40 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView41 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // The named views passed to the superclass have their tags cleared as well, once super has
        // stored them.
        this.refreshLayout.setTag(null);
        this.showText.setTag(null);
        this.statusBtn1.setTag(null);
        this.statusBtn2.setTag(null);
        this.statusBtn3.setTag(null);
        this.text01.setTag(null);
        this.text02.setTag(null);
        this.text03.setTag(null);
        this.text1.setTag(null);
        // Lets the binding be found again later from the root view.
        setRootTag(root);
        // listeners
        mCallback11 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 9);
        // The second argument is the source id that _internalCallbackOnClick switches on; these
        // ids run 1 to 12 with none repeated.
        mCallback6 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 10);
        mCallback9 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 7);
        mCallback5 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 11);
        mCallback8 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 2);
        mCallback14 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 12);
        mCallback10 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 8);
        mCallback7 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 1);
        // Forces the first executeBindings to attach the listeners and write every view, even
        // before any family has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing it also drops any pending 0x1. That is harmless
                // because bit 0x2 falls inside the 0x3 mask that triggers the full value
                // recompute.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still waiting for executeBindings to take and clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 9, the family variable, is accepted. A value of another type fails the cast
     * with ClassCastException, and any other id returns false so the caller knows it was not
     * taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setFamily((com.prinozo.mmcassistant.model.FamilyCollection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFamily(@Nullable com.prinozo.mmcassistant.model.FamilyCollection Family) {
        // The field is written before the lock is taken; only the dirty bit update is guarded.
        this.mFamily = Family;
        synchronized(this) {
            // Bit 0x1 alone makes the next pass rewrite the texts and visibilities but not
            // re-attach the click listeners, which only bit 0x2 triggers.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of variable id 9, the same id setVariable accepts, and then schedules
        // the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields were registered, so no field change ever calls
     * for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs the rebind on the values found now; bits set by setFamily after the snapshot below stay
     * in mDirtyFlags and cause one more pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the same lock as setFamily and invalidateAll means no dirty
        // bit is lost between reading and clearing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local so the whole pass uses one consistent object even if
        // setFamily runs during it.
        com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;
        // Every value starts as null, false or 0, so a null family leaves all texts null and the
        // visibility choices follow the null branches below.
        java.lang.String familyHeight = null;
        java.lang.String familyBpNormalText = null;
        java.lang.String familyMotionSteps = null;
        java.lang.String familyBmiNormalText = null;
        java.lang.String familyWeight = null;
        java.lang.String familyBp = null;
        java.lang.String familyBmi = null;
        java.lang.String familyHwMeasureAtText = null;
        java.lang.String familyBpMeasureAtText = null;
        java.lang.String familyBgStatusText = null;
        java.lang.String familyBgNormalText = null;
        java.lang.String familyBgMeasureAtText = null;
        java.lang.String familyMotionMeasureAtText = null;
        java.lang.String familyVisitName = null;
        java.lang.String familyHr = null;
        java.lang.String familyBg = null;
        java.lang.String familyMetabolise = null;
        java.lang.String familyGetShowTextFamilyMotionSteps = null;
        java.lang.String familyGetShowTextFamilyBp = null;
        java.lang.String familyGetShowTextFamilyBmi = null;
        java.lang.String familyGetShowTextFamilyBg = null;
        java.lang.String familyGetShowTextFamilyMetabolise = null;
        // These four flags are true when the matching "normal text" is null, including when the
        // whole family is null.
        boolean familyBpNormalTextJavaLangObjectNull = false;
        boolean familyBmiNormalTextJavaLangObjectNull = false;
        boolean familyBgNormalTextJavaLangObjectNull = false;
        boolean familyMotionMeasureAtTextJavaLangObjectNull = false;
        boolean familyVisitNameIsEmpty = false;
        // Each "normal text" null flag produces two opposite visibility values, so exactly one
        // view of each pair is shown.
        int familyBpNormalTextNullVisibleGone = 0;
        int familyBpNormalTextNullGoneVisible = 0;
        int familyBmiNormalTextNullGoneVisible = 0;
        int familyBmiNormalTextNullVisibleGone = 0;
        int familyBgNormalTextNullVisibleGone = 0;
        int familyBgNormalTextNullGoneVisible = 0;
        int familyMotionMeasureAtTextNullGoneVisible = 0;
        int familyVisitNameIsEmptyGoneVisible = 0;
        int familyMotionMeasureAtTextNullVisibleGone = 0;

        // The whole computation block runs only when bit 0x1 or 0x2 is set. Its closing brace
        // comes after the visibility ternaries, so the getShowText calls and the visit-name check
        // are inside it too.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null family none of these reads happen, and the strings keep their null
                // defaults.
                if (family != null) {
                    familyHeight = family.height;
                    familyBpNormalText = family.bp_normal_text;
                    familyMotionSteps = family.motion_steps;
                    familyBmiNormalText = family.bmi_normal_text;
                    familyWeight = family.weight;
                    familyBp = family.bp;
                    familyBmi = family.bmi;
                    familyHwMeasureAtText = family.hw_measure_at_text;
                    familyBpMeasureAtText = family.bp_measure_at_text;
                    familyBgStatusText = family.bg_status_text;
                    familyBgNormalText = family.bg_normal_text;
                    familyBgMeasureAtText = family.bg_measure_at_text;
                    familyMotionMeasureAtText = family.motion_measure_at_text;
                    familyVisitName = family.visit_name;
                    familyHr = family.hr;
                    familyBg = family.bg;
                    familyMetabolise = family.metabolise;
                }
            // Example: bp_normal_text of "Normal" makes this false, which later shows mboundView20
            // and hides showText; a null value reverses both.
            familyBpNormalTextJavaLangObjectNull = (familyBpNormalText) == (null);
            familyBmiNormalTextJavaLangObjectNull = (familyBmiNormalText) == (null);
            familyBgNormalTextJavaLangObjectNull = (familyBgNormalText) == (null);
            familyMotionMeasureAtTextJavaLangObjectNull = (familyMotionMeasureAtText) == (null);

        if((dirtyFlags & 0x3L) != 0) {
            if(familyBpNormalTextJavaLangObjectNull) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(familyBmiNormalTextJavaLangObjectNull) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(familyBgNormalTextJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x40000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(familyMotionMeasureAtTextJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
            }
        }

                // getShowText formats the five values that get a second, formatted display; it is
                // called only on a present family, though the value passed in may itself be null.
                if (family != null) {
                    familyGetShowTextFamilyMotionSteps = family.getShowText(familyMotionSteps);
                    familyGetShowTextFamilyBp = family.getShowText(familyBp);
                    familyGetShowTextFamilyBmi = family.getShowText(familyBmi);
                    familyGetShowTextFamilyBg = family.getShowText(familyBg);
                    familyGetShowTextFamilyMetabolise = family.getShowText(familyMetabolise);
                }

                // A null visit name leaves the flag false, so text1 stays VISIBLE with null text;
                // only a non-null empty string hides it.
                if (familyVisitName != null) {
                    familyVisitNameIsEmpty = familyVisitName.isEmpty();
                }
        if((dirtyFlags & 0x3L) != 0) {
            if(familyVisitNameIsEmpty) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }

                // Blood pressure pair: showText takes the first value and mboundView20 the second.
                familyBpNormalTextNullVisibleGone = ((familyBpNormalTextJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                familyBpNormalTextNullGoneVisible = ((familyBpNormalTextJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // Body mass index pair: mboundView29 takes the GONE-when-null value and
                // mboundView28 the VISIBLE-when-null one.
                familyBmiNormalTextNullGoneVisible = ((familyBmiNormalTextJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                familyBmiNormalTextNullVisibleGone = ((familyBmiNormalTextJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Blood glucose pair: mboundView10 is shown when bg_normal_text is null, and
                // mboundView11 when it is present.
                familyBgNormalTextNullVisibleGone = ((familyBgNormalTextJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                familyBgNormalTextNullGoneVisible = ((familyBgNormalTextJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // Motion pair: mboundView38 is shown when the motion measure time exists,
                // otherwise mboundView37.
                familyMotionMeasureAtTextNullGoneVisible = ((familyMotionMeasureAtTextJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // Example: visit_name "" gives GONE, "Clinic" gives VISIBLE, and null gives
                // VISIBLE because the empty flag stays false.
                familyVisitNameIsEmptyGoneVisible = ((familyVisitNameIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                familyMotionMeasureAtTextNullVisibleGone = ((familyMotionMeasureAtTextJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
        // Listeners are attached only on a full invalidation; a later setFamily does not need them
        // again because each click reads mFamily when it happens.
        if ((dirtyFlags & 0x2L) != 0) {

            // btn1 and btn2 use source ids 1 and 2, which lead to goWebPage; the other ten views
            // lead to goActivity.
            this.btn1.setOnClickListener(mCallback3);
            this.btn2.setOnClickListener(mCallback4);
            // mboundView15, 16 and 17 get ids 3, 4 and 5, which call goActivity with 1, 2 and 3.
            this.mboundView15.setOnClickListener(mCallback5);
            this.mboundView16.setOnClickListener(mCallback6);
            this.mboundView17.setOnClickListener(mCallback7);
            // mboundView24, 25 and 26 get ids 6, 7 and 8, which call goActivity with 4, 5 and 6.
            this.mboundView24.setOnClickListener(mCallback8);
            this.mboundView25.setOnClickListener(mCallback9);
            this.mboundView26.setOnClickListener(mCallback10);
            // mboundView34, 35, 40 and 41 get ids 9 to 12, which call goActivity with 7 to 10.
            this.mboundView34.setOnClickListener(mCallback11);
            this.mboundView35.setOnClickListener(mCallback12);
            this.mboundView40.setOnClickListener(mCallback13);
            this.mboundView41.setOnClickListener(mCallback14);
        }

            // Writes run only when 0x1 or 0x2 was set; every view in this block is written each
            // time, with no comparison against what it shows now.
            if ((dirtyFlags & 0x3L) != 0) {
                // each visibility change is also reported to the GrowingIO tracker

                this.mboundView10.setVisibility(familyBgNormalTextNullVisibleGone);
                // The visibility value passed to the tracker is the same one just applied, so the
                // two always agree.
                VdsAgent.onSetViewVisibility(this.mboundView10, familyBgNormalTextNullVisibleGone);
                this.mboundView11.setVisibility(familyBgNormalTextNullGoneVisible);
                VdsAgent.onSetViewVisibility(this.mboundView11, familyBgNormalTextNullGoneVisible);
                // The blood glucose status text goes to mboundView12 without a null check on the
                // status itself; a null value is passed straight to setText.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, familyBgStatusText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, familyBpMeasureAtText);
                // mboundView2 shows the formatted metabolise value; the raw value is not shown
                // anywhere in this layout.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, familyGetShowTextFamilyMetabolise);
                this.mboundView20.setVisibility(familyBpNormalTextNullGoneVisible);
                VdsAgent.onSetViewVisibility(this.mboundView20, familyBpNormalTextNullGoneVisible);
                // Heart rate is shown raw, with no getShowText formatting.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, familyHr);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView27, familyHwMeasureAtText);
                this.mboundView28.setVisibility(familyBmiNormalTextNullVisibleGone);
                VdsAgent.onSetViewVisibility(this.mboundView28, familyBmiNormalTextNullVisibleGone);
                this.mboundView29.setVisibility(familyBmiNormalTextNullGoneVisible);
                VdsAgent.onSetViewVisibility(this.mboundView29, familyBmiNormalTextNullGoneVisible);
                // Height and weight are written raw; only their shared measure time goes to
                // mboundView27 above.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView30, familyHeight);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView31, familyWeight);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView36, familyMotionMeasureAtText);
                this.mboundView37.setVisibility(familyMotionMeasureAtTextNullVisibleGone);
                VdsAgent.onSetViewVisibility(this.mboundView37, familyMotionMeasureAtTextNullVisibleGone);
                this.mboundView38.setVisibility(familyMotionMeasureAtTextNullGoneVisible);
                VdsAgent.onSetViewVisibility(this.mboundView38, familyMotionMeasureAtTextNullGoneVisible);
                // Raw step count goes to mboundView39, while mboundView8 below gets the
                // getShowText form of the same value.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView39, familyMotionSteps);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, familyGetShowTextFamilyBg);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, familyGetShowTextFamilyBp);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, familyGetShowTextFamilyBmi);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, familyGetShowTextFamilyMotionSteps);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, familyBgMeasureAtText);
                // showText is visible only when bp_normal_text is null, the opposite of
                // mboundView20 above.
                this.showText.setVisibility(familyBpNormalTextNullVisibleGone);
                VdsAgent.onSetViewVisibility(this.showText, familyBpNormalTextNullVisibleGone);
                // The three status buttons show the "normal text" values themselves; when a value
                // is null, its paired views above have already switched to the other state.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusBtn1, familyBgNormalText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusBtn2, familyBpNormalText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusBtn3, familyBmiNormalText);
                // text01 to text03 show the raw glucose, pressure and BMI strings, while
                // mboundView5 to 7 show the getShowText versions.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text01, familyBg);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text02, familyBp);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text03, familyBmi);
                // The text is set before the visibility, so a view that becomes visible already
                // holds the new name.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, familyVisitName);
                this.text1.setVisibility(familyVisitNameIsEmptyGoneVisible);
                VdsAgent.onSetViewVisibility(this.text1, familyVisitNameIsEmptyGoneVisible);
            }
        }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mFamily at click time and does nothing when no family is set, so taps
        // made before setFamily are ignored. Source ids 1 and 2 call goWebPage with the same
        // number, and ids 3 to 12 call goActivity with the id minus 2.
        switch(sourceId) {
            // Source 9 belongs to mboundView34.
            case 9: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                // Despite its name, this flag is true when a family is present.
                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    // Example: a tap on mboundView34 reaches here with id 9 and opens target 7.
                    family.goActivity(callbackArg_0, 7);
                }
                break;
            }
            // Source 6 belongs to mboundView24 and opens target 4.
            case 6: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 4);
                }
                break;
            }
            // Source 12 belongs to mboundView41 and opens target 10, the highest goActivity value
            // used.
            case 12: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 10);
                }
                break;
            }
            // Source 3 belongs to mboundView15 and opens target 1, the lowest goActivity value
            // used.
            case 3: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 1);
                }
                break;
            }
            // Source 8 belongs to mboundView26 and opens target 6.
            case 8: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 6);
                }
                break;
            }
            // Source 2 belongs to btn2 and is one of only two cases that open a web page instead
            // of an activity.
            case 2: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goWebPage(callbackArg_0, 2);
                }
                break;
            }
            // Source 11 belongs to mboundView40 and opens target 9.
            case 11: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 9);
                }
                break;
            }
            // Source 7 belongs to mboundView25 and opens target 5.
            case 7: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 5);
                }
                break;
            }
            // Source 4 belongs to mboundView16 and opens target 2; goActivity and goWebPage use
            // separate numberings, so target 2 here is not the same as goWebPage's 2.
            case 4: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 2);
                }
                break;
            }
            // Source 1 belongs to btn1 and passes 1 to goWebPage.
            case 1: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goWebPage(callbackArg_0, 1);
                }
                break;
            }
            // Source 10 belongs to mboundView35 and opens target 8.
            case 10: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 8);
                }
                break;
            }
            // Source 5 belongs to mboundView17 and opens target 3; an id outside 1 to 12 matches
            // no case and is ignored.
            case 5: {
                // localize variables for thread safety
                // family != null
                boolean familyJavaLangObjectNull = false;
                // family
                com.prinozo.mmcassistant.model.FamilyCollection family = mFamily;


                familyJavaLangObjectNull = (family) != (null);
                if (familyJavaLangObjectNull) {




                    family.goActivity(callbackArg_0, 3);
                }
                break;
            }
        }
    }

}
