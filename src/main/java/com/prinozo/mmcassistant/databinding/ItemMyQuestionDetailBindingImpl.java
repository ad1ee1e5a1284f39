/*
 * Binds one ListBean entry of MyQuestionDetail to a detail-row layout. setQuestionListBean2 (or
 * setVariable with id 18) stores the bean, raises dirty bit 0x1 and requests a rebind;
 * invalidateAll raises bit 0x2 instead. executeBindings later takes and clears the dirty bits
 * under a lock on this. It then reads the bean's content, description, timestamps, answer and
 * docInfo and writes text and visibility to the views. An answer id of -1 switches between the
 * llHf block and the reply/tvReply views, and an empty description hides tvContent and
 * tvContentLabel.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class ItemMyQuestionDetailBindingImpl extends ItemMyQuestionDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These views are located by id, and the value is each view's slot in the 16-slot bindings
        // array. The casts in the private constructor must use the same indices (12 to 15).
        sViewsWithIds.put(R.id.view1, 12);
        sViewsWithIds.put(R.id.csb_w, 13);
        sViewsWithIds.put(R.id.gridView1, 14);
        sViewsWithIds.put(R.id.recyclerView2, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout llRoot;
    /**
     * These views exist only in this subclass: tvText shows the question content, and tvDeptName,
     * tvName and tvJobRank show the docInfo fields.
     */
    @NonNull
    private final android.widget.TextView tvText;
    @NonNull
    private final android.widget.TextView tvDeptName;
    @NonNull
    private final android.widget.TextView tvContentLabel;
    @NonNull
    private final android.widget.TextView tvName;
    @NonNull
    private final android.widget.TextView tvJobRank;

    public ItemMyQuestionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills slots 0 to 15, so the count 16 must cover the highest
        // index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemMyQuestionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go to the superclass in its fixed parameter order. The 0 is the local field
        // count, since no observable fields are tracked here.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[13]
            , (android.widget.GridView) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[12]
            );
        // Clears the tag on each bound view. setRootTag then associates this binding with root.
        this.llHf.setTag(null);
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvText = (android.widget.TextView) bindings[1];
        this.tvText.setTag(null);
        this.tvDeptName = (android.widget.TextView) bindings[10];
        this.tvDeptName.setTag(null);
        this.tvContentLabel = (android.widget.TextView) bindings[2];
        this.tvContentLabel.setTag(null);
        this.tvName = (android.widget.TextView) bindings[8];
        this.tvName.setTag(null);
        this.tvJobRank = (android.widget.TextView) bindings[9];
        this.tvJobRank.setTag(null);
        this.reply.setTag(null);
        this.tvContent.setTag(null);
        this.tvHfsj.setTag(null);
        this.tvReply.setTag(null);
        this.tvShijian.setTag(null);
        setRootTag(root);
        // Raises bit 0x2 so the first executeBindings updates every view even before a bean is
        // set. With no bean, all texts become null, llHf is VISIBLE, reply and tvReply are GONE,
        // and both description views are GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, and 0x2 alone still passes the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a bean change not yet bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 18 is accepted. Any other id returns false without touching state, while a value
        // of the wrong type for id 18 fails at the cast.
        boolean variableSet = true;
        // 18 is the binding id of questionListBean2
        if (18 == variableId) {
            setQuestionListBean2((com.prinozo.mmcassistant.model.MyQuestionDetail.DataBean.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuestionListBean2(@Nullable com.prinozo.mmcassistant.model.MyQuestionDetail.DataBean.ListBean QuestionListBean2) {
        // The bean is stored before the bit is raised, so a rebind triggered by requestRebind sees
        // the new value.
        this.mQuestionListBean2 = QuestionListBean2;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means field changes never trigger a rebind; no observable fields are
        // registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter call that arrives during binding sets
        // fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prinozo.mmcassistant.model.MyQuestionDetail.DataBean.ListBean questionListBean2 = mQuestionListBean2;
        java.lang.String questionListBean2Content = null;
        java.lang.String questionListBean2CreatedAt = null;
        java.lang.String questionListBean2Description = null;
        java.lang.String questionListBean2AnswerCreatedAt = null;
        java.lang.String questionListBean2DocInfoName = null;
        java.lang.String questionListBean2DocInfoDeptName = null;
        java.lang.String questionListBean2DocInfoJobRankName = null;
        int llHfVisibility = 0;
        int descriptionVisibility = 0;
        int replyVisibility = 0;

        // Mask 0x3 covers both a bean change (0x1) and invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
                com.prinozo.mmcassistant.model.MyQuestionDetail.DataBean.ListBean.AnswerBean questionListBean2Answer = null;
                com.prinozo.mmcassistant.model.MyQuestionDetail.DataBean.ListBean.DocInfoBean questionListBean2DocInfo = null;
                int questionListBean2AnswerId = 0;
                int questionListBean2DescriptionLength = 0;
                boolean questionListBean2AnswerIdEqualsMinus1 = false;
                boolean questionListBean2DescriptionLengthGreater0 = false;

                // A null bean leaves every string null, so the bound texts are cleared.
                if (questionListBean2 != null) {
                    // read questionListBean2.created_at
                    questionListBean2CreatedAt = questionListBean2.getCreated_at();
                    // read questionListBean2.answer
                    questionListBean2Answer = questionListBean2.getAnswer();
                    // read questionListBean2.description
                    questionListBean2Description = questionListBean2.description;
                    // read questionListBean2.content
                    questionListBean2Content = questionListBean2.getContent();
                    // read questionListBean2.docInfo
                    questionListBean2DocInfo = questionListBean2.getDocInfo();
                }


                // A null answer leaves the id at 0. Only an answer whose id is exactly -1 takes
                // the -1 path; a missing answer gets the same visibilities as an answered one.
                if (questionListBean2Answer != null) {
                    // read questionListBean2.answer.created_at
                    questionListBean2AnswerCreatedAt = questionListBean2Answer.getCreated_at();
                    // read questionListBean2.answer.id
                    questionListBean2AnswerId = questionListBean2Answer.getId();
                }

                // read questionListBean2.description.length()
            questionListBean2DescriptionLength = ((questionListBean2Description) != null) ? questionListBean2Description.length() : 0;


                // A null docInfo leaves name, department and job rank null.
                if (questionListBean2DocInfo != null) {
                    // read questionListBean2.docInfo.dept_name
                    questionListBean2DocInfoDeptName = questionListBean2DocInfo.getDept_name();
                    // read questionListBean2.docInfo.job_rank_name
                    questionListBean2DocInfoJobRankName = questionListBean2DocInfo.getJob_rank_name();
                    // read questionListBean2.docInfo.name
                    questionListBean2DocInfoName = questionListBean2DocInfo.getName();
                }

                // read questionListBean2.answer.id == -1
            questionListBean2AnswerIdEqualsMinus1 = questionListBean2AnswerId == -1;
                // read questionListBean2.description.length() > 0
            questionListBean2DescriptionLengthGreater0 = (questionListBean2DescriptionLength) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(questionListBean2AnswerIdEqualsMinus1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(questionListBean2DescriptionLengthGreater0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read questionListBean2.answer.id == -1 ? GONE : VISIBLE
            llHfVisibility = ((questionListBean2AnswerIdEqualsMinus1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read questionListBean2.description.length() > 0 ? VISIBLE : GONE
            descriptionVisibility = ((questionListBean2DescriptionLengthGreater0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read questionListBean2.answer.id == -1 ? VISIBLE : GONE
            replyVisibility = ((questionListBean2AnswerIdEqualsMinus1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Worked case: an answer id of -1 gives llHf GONE and reply and tvReply VISIBLE, while
            // an id of 42 gives the reverse. A description of "abc" (length 3) shows tvContent and
            // tvContentLabel, and null or "" hides both. Each setVisibility is followed by
            // VdsAgent.onSetViewVisibility with the same view and value.
            this.llHf.setVisibility(llHfVisibility);
            VdsAgent.onSetViewVisibility(this.llHf, llHfVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvText, questionListBean2Content);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeptName, questionListBean2DocInfoDeptName);
            this.tvContentLabel.setVisibility(descriptionVisibility);
            VdsAgent.onSetViewVisibility(this.tvContentLabel, descriptionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, questionListBean2DocInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJobRank, questionListBean2DocInfoJobRankName);
            this.reply.setVisibility(replyVisibility);
            VdsAgent.onSetViewVisibility(this.reply, replyVisibility);
            // tvContent shows the description and shares descriptionVisibility with
            // tvContentLabel.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, questionListBean2Description);
            this.tvContent.setVisibility(descriptionVisibility);
            VdsAgent.onSetViewVisibility(this.tvContent, descriptionVisibility);
            // tvHfsj gets the answer's created_at, and tvShijian below gets the question's own
            // created_at.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHfsj, questionListBean2AnswerCreatedAt);
            this.tvReply.setVisibility(replyVisibility);
            VdsAgent.onSetViewVisibility(this.tvReply, replyVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShijian, questionListBean2CreatedAt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): questionListBean2
        flag 1 (0x2L): null
    flag mapping end*/
}
