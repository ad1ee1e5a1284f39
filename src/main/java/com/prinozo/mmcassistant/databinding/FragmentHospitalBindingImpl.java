/*
 * Fills a hospital summary screen from a HospitalCollection: five text views show getShowText of
 * the model's measurement fields, text1 shows visit_name and hides itself when it is empty, and
 * two buttons hand clicks back to the model. setHospital stores the model, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears
 * mDirtyFlags under the lock, writes texts when either bit is set and attaches click listeners
 * only when 0x2 is set. The click handler reads mHospital at click time and passes the button's
 * source id to goWebPage.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class FragmentHospitalBindingImpl extends FragmentHospitalBinding implements com.prinozo.mmcassistant.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 9 to 14 are looked up by id; slots 0 to 8 hold the views that carry bindings or
     * listeners, and those are the ones whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.linearLayout1, 10);
        sViewsWithIds.put(R.id.linearLayout2, 11);
        sViewsWithIds.put(R.id.view002, 12);
        sViewsWithIds.put(R.id.recyclerView, 13);
        sViewsWithIds.put(R.id.noData, 14);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Both listeners are built once in the constructor and reused, so each full rebind attaches
     * the same objects again.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public FragmentHospitalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover indices 0 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentHospitalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This layout's root is the SmartRefreshLayout in slot 0, passed up as refreshLayout
        // instead of being kept in an mboundView0 field.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[3]
            , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (com.prinozo.mmcassistant.util.view.CircleProgressBar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[12]
            );
        this.btn1.setTag(null);
        this.btn2.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.refreshLayout.setTag(null);
        this.text1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 are the cases _internalCallbackOnClick switches on: 1 belongs to
        // btn1's listener and 2 to btn2's.
        mCallback16 = new com.prinozo.mmcassistant.generated.callback.OnClickListener(this, 2);
        // Comes after the listeners exist, because the first rebind attaches them under bit 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any bits, including 0x1, with 0x2; the texts still refresh because
                // executeBindings tests 0x3, which matches either bit.
                mDirtyFlags = 0x2L;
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
        // Only id 12 reaches setHospital; other ids return false, and a value of another type
        // fails the cast.
        if (12 == variableId) {
            setHospital((com.prinozo.mmcassistant.model.HospitalCollection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHospital(@Nullable com.prinozo.mmcassistant.model.HospitalCollection Hospital) {
        this.mHospital = Hospital;
        synchronized(this) {
            // Example: after the first rebind the flags are 0, so a later setHospital leaves them
            // at 0x1; the next pass updates the texts and text1's visibility but skips the 0x2
            // block, keeping the listeners set earlier.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setHospital during the pass sets 0x1
            // again and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hospitalMetabolise = null;
        java.lang.String hospitalGetShowTextHospitalBg = null;
        java.lang.String hospitalGetShowTextHospitalMetabolise = null;
        java.lang.String hospitalGetShowTextHospitalDtFpg = null;
        java.lang.String hospitalBg = null;
        int textViewVISIBLETextViewGONE = 0;
        java.lang.String hospitalDtPpg = null;
        java.lang.String hospitalDtFpg = null;
        java.lang.String hospitalVisitName = null;
        // Read once into a local, so every value in this pass comes from the same model even if
        // mHospital is replaced meanwhile.
        com.prinozo.mmcassistant.model.HospitalCollection hospital = mHospital;
        java.lang.String hospitalGetShowTextHospitalDtPpg = null;
        java.lang.String hospitalBmi = null;
        boolean hospitalVisitNameIsEmpty = false;
        java.lang.String hospitalGetShowTextHospitalBmi = null;

        // With a null model every string stays null, so all texts are set to null and text1 is
        // made visible.
        if ((dirtyFlags & 0x3L) != 0) {



                if (hospital != null) {
                    // read hospital.metabolise
                    hospitalMetabolise = hospital.metabolise;
                    // read hospital.visit_name
                    hospitalVisitName = hospital.visit_name;
                    // read hospital.bg
                    hospitalBg = hospital.bg;
                    // read hospital.dtPpg
                    hospitalDtPpg = hospital.dtPpg;
                    // read hospital.bmi
                    hospitalBmi = hospital.bmi;
                    // read hospital.dtFpg
                    hospitalDtFpg = hospital.dtFpg;
                }


                // getShowText is applied to each raw field, so what is displayed is whatever that
                // method makes of the value, null included.
                if (hospital != null) {
                    // read hospital.getShowText(hospital.metabolise)
                    hospitalGetShowTextHospitalMetabolise = hospital.getShowText(hospitalMetabolise);
                    // read hospital.getShowText(hospital.bg)
                    hospitalGetShowTextHospitalBg = hospital.getShowText(hospitalBg);
                    // read hospital.getShowText(hospital.dtPpg)
                    hospitalGetShowTextHospitalDtPpg = hospital.getShowText(hospitalDtPpg);
                    // read hospital.getShowText(hospital.bmi)
                    hospitalGetShowTextHospitalBmi = hospital.getShowText(hospitalBmi);
                    // read hospital.getShowText(hospital.dtFpg)
                    hospitalGetShowTextHospitalDtFpg = hospital.getShowText(hospitalDtFpg);
                }
            if((dirtyFlags & 0x3L) != 0) {
                // A null visit_name skips isEmpty and counts as not empty, so text1 stays visible
                // with no text; only an empty string hides it.
                if(hospitalVisitName != null) {
                    // read hospital.visit_name.isEmpty()
                    hospitalVisitNameIsEmpty = hospitalVisitName.isEmpty();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(hospitalVisitNameIsEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read hospital.visit_name.isEmpty() ? View.GONE : View.VISIBLE
                textViewVISIBLETextViewGONE = ((hospitalVisitNameIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers
        // before the first pass.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btn1.setOnClickListener(mCallback15);
            this.btn2.setOnClickListener(mCallback16);
        }
        // mboundView2 gets metabolise, mboundView5 bg, mboundView6 dtFpg, mboundView7 dtPpg and
        // mboundView8 bmi, each through getShowText; text1 gets visit_name as it is.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, hospitalGetShowTextHospitalMetabolise);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, hospitalGetShowTextHospitalBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, hospitalGetShowTextHospitalDtFpg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, hospitalGetShowTextHospitalDtPpg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, hospitalGetShowTextHospitalBmi);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, hospitalVisitName);
            this.text1.setVisibility(textViewVISIBLETextViewGONE);
            // The visibility just applied is also reported to VdsAgent.
            VdsAgent.onSetViewVisibility(this.text1, textViewVISIBLETextViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // hospital != null
        boolean hospitalJavaLangObjectNull = false;
        // hospital
        com.prinozo.mmcassistant.model.HospitalCollection hospital = mHospital;



        // With a null model a click does nothing. Example: a tap on btn2 arrives as sourceId 2 and
        // calls goWebPage with the clicked view and 2.
        switch(sourceId) {
            case 1: {
                // hospital != null
                hospitalJavaLangObjectNull = (hospital) != (null);
                if (hospitalJavaLangObjectNull) {



                    hospital.goWebPage(callbackArg_0, 1);
                }
                break;
            }
            case 2: {
                // hospital != null
                hospitalJavaLangObjectNull = (hospital) != (null);
                if (hospitalJavaLangObjectNull) {



                    hospital.goWebPage(callbackArg_0, 2);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
