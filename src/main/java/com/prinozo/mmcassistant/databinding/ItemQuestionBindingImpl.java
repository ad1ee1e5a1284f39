/*
 * Binds a QuestionList.Question to the item_question layout. It stores the bean through
 * setQuestionBean or setVariable with id 15, raises dirty bits and requests a rebind.
 * executeBindings then passes the title to QuestionList.Question.setTitleColor with tvTitle. Dirty
 * bits are shared under a lock on this, and invalidateAll forces a full pass at construction.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;

public class ItemQuestionBindingImpl extends ItemQuestionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // dividingLine is found by id at slot 2, matching the cast in the private constructor.
        sViewsWithIds.put(R.id.dividingLine, 2);
    }
    // views
    @NonNull
    private final android.widget.TextView tvTitle;

    public ItemQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root RelativeLayout at 0, tvTitle at 1 and dividingLine at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.rl1.setTag(null);
        setRootTag(root);
        // Forces an initial bind, so setTitleColor is called with a null title until a bean
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 mask, so the next pass runs even with no bean set.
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
        // 15 is the binding id of questionBean
        if (15 == variableId) {
            setQuestionBean((com.prinozo.mmcassistant.model.QuestionList.Question) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuestionBean(@Nullable com.prinozo.mmcassistant.model.QuestionList.Question QuestionBean) {
        // Stores the bean, raises bit 0x1, notifies observers of property 15 and schedules
        // executeBindings.
        this.mQuestionBean = QuestionBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps a concurrent setter's bit for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String questionBeanTitle = null;
        com.prinozo.mmcassistant.model.QuestionList.Question questionBean = mQuestionBean;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves questionBeanTitle null.
                if (questionBean != null) {
                    // read questionBean.title
                    questionBeanTitle = questionBean.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // tvTitle is updated only through QuestionList.Question.setTitleColor, which receives
            // the view and a title that may be null.
            com.prinozo.mmcassistant.model.QuestionList.Question.setTitleColor(this.tvTitle, questionBeanTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): questionBean
        flag 1 (0x2L): null
    flag mapping end*/
}
