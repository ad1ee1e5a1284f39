/*
 * Fills the question-detail binding from a walked view tree. The static map gives each view id an
 * array slot, and the constructor casts slots 1 to 6 into the superclass fields. The root in slot
 * 0 has its tag cleared before this binding is stored on it. After construction nothing is
 * tracked, so rebinds do no work and the question detail is only held for getQuestionDetail.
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
 * The binding of activity_question_detail: its views by id and the variable it holds (the layout binds no
 * expression to it).
 */
public class ActivityQuestionDetailBindingImpl extends ActivityQuestionDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because mapBindings keeps index 0 for the root. The array length of 7
        // passed below is the highest slot plus one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn1, 1);
        sViewsWithIds.put(R.id.btn2, 2);
        sViewsWithIds.put(R.id.dissImg, 3);
        sViewsWithIds.put(R.id.dissText, 4);
        sViewsWithIds.put(R.id.zanImg, 5);
        sViewsWithIds.put(R.id.zanText, 6);
    }

    public ActivityQuestionDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityQuestionDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[1]
            , (com.prinozo.mmcassistant.view.CommonShapeLinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setQuestionDetail(@Nullable com.prinozo.mmcassistant.model.QuestionDetail questionDetail) {
        // Only stores the value: no flag is set and no rebind is requested, so the views are not
        // updated from it.
        this.mQuestionDetail = questionDetail;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id, including the question detail, so a generic setVariable call
        // does not store it; setQuestionDetail is the way in.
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
