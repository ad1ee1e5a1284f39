/*
 * Fills a question-list row from a question item: the question text, creation time, an optional
 * description, the answer time, and the answering doctor's name, rank and department.
 * setQuestionListBean stores the item and marks bit 0x1, and invalidateAll marks bit 0x2. If
 * either bit is set, executeBindings reads every value once and writes every bound view.
 * Visibility follows two tests. An answer id of -1 shows the answer label and the reply text and
 * hides the doctor block, and any other id does the reverse. A non-empty description shows the
 * description and its label. Each visibility change is also passed to VdsAgent.onSetViewVisibility
 * with the same view and value.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class ItemMyQuestionBindingImpl extends ItemMyQuestionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression get array slots 12 to 24, after the
        // bound views in slots 0 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view1, 12);
        sViewsWithIds.put(R.id.csr_h, 13);
        sViewsWithIds.put(R.id.csb, 14);
        sViewsWithIds.put(R.id.v, 15);
        sViewsWithIds.put(R.id.gridView1, 16);
        sViewsWithIds.put(R.id.recyclerView2, 17);
        sViewsWithIds.put(R.id.ll_1, 18);
        sViewsWithIds.put(R.id.tv_sta, 19);
        sViewsWithIds.put(R.id.csb_pj, 20);
        sViewsWithIds.put(R.id.rl_1, 21);
        sViewsWithIds.put(R.id.tv_zw, 22);
        sViewsWithIds.put(R.id.ratingbar_Small, 23);
        sViewsWithIds.put(R.id.tv_jg, 24);
    }
    // views
    @NonNull
    private final android.widget.TextView contentView;
    @NonNull
    private final android.widget.TextView deptNameView;
    @NonNull
    private final android.widget.TextView answeredAtView;
    @NonNull
    private final android.widget.TextView descriptionLabelView;
    @NonNull
    private final android.widget.TextView descriptionView;
    @NonNull
    private final android.widget.TextView createdAtView;
    @NonNull
    private final android.widget.TextView answerLabelView;
    @NonNull
    private final android.widget.LinearLayout docInfoLayout;
    @NonNull
    private final android.widget.TextView docNameView;
    @NonNull
    private final android.widget.TextView docRankView;

    public ItemMyQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots: 12 bound views plus the 13 id-only views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemMyQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, handed up as llH, and slot 5 is the reply text; the other slots
        // passed up are the id-only views.
        super(bindingComponent, root, 0
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[14]
            , (com.prinozo.mmcassistant.view.CommonShapeButton) bindings[20]
            , (com.prinozo.mmcassistant.view.CommonShapeRelativeLayout) bindings[13]
            , (android.widget.GridView) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[0]
            , (per.wsj.library.AndRatingBar) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[12]
            );
        // Tags are cleared on every bound view, including the two stored by the parent, once they
        // have been read out of the array.
        this.llH.setTag(null);
        this.contentView = (android.widget.TextView) bindings[1];
        this.contentView.setTag(null);
        this.deptNameView = (android.widget.TextView) bindings[10];
        this.deptNameView.setTag(null);
        this.answeredAtView = (android.widget.TextView) bindings[11];
        this.answeredAtView.setTag(null);
        this.descriptionLabelView = (android.widget.TextView) bindings[2];
        this.descriptionLabelView.setTag(null);
        this.descriptionView = (android.widget.TextView) bindings[3];
        this.descriptionView.setTag(null);
        this.createdAtView = (android.widget.TextView) bindings[4];
        this.createdAtView.setTag(null);
        this.answerLabelView = (android.widget.TextView) bindings[6];
        this.answerLabelView.setTag(null);
        this.docInfoLayout = (android.widget.LinearLayout) bindings[7];
        this.docInfoLayout.setTag(null);
        this.docNameView = (android.widget.TextView) bindings[8];
        this.docNameView.setTag(null);
        this.docRankView = (android.widget.TextView) bindings[9];
        this.docRankView.setTag(null);
        this.reply.setTag(null);
        setRootTag(root);
        // Schedules the first full bind only after every view field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x2 is inside the 0x3 mask, so a pending item
                // change is still drawn.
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
        // Only id 17, the id that setQuestionListBean announces, is accepted; other ids return
        // false.
        if (17 == variableId) {
            setQuestionListBean((com.prinozo.mmcassistant.model.MyQuestions.DataBean.ItemsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQuestionListBean(@Nullable com.prinozo.mmcassistant.model.MyQuestions.DataBean.ItemsBean QuestionListBean) {
        this.mQuestionListBean = QuestionListBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and resetting under the lock means changes made during the pass set
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when parts of the item are null: 0 for the answer id and
        // the description length, and null for every string.
        int answerIdInt = 0;
        java.lang.String jobRankNameDocInfoBeanGetJob_ra = null;
        java.lang.String name = null;
        int answerLabelViewersVisibleMAnswerBeanNullVISIBLEGONE = 0;
        int isShowDescVisible = 0;
        java.lang.String contentStr = null;
        java.lang.String description = null;
        int descLength = 0;
        java.lang.String docDeptName = null;
        java.lang.String answeredAt = null;
        com.prinozo.mmcassistant.model.MyQuestions.DataBean.ItemsBean.AnswerBean answer = null;
        boolean isShowDesc = false;
        int descriptionLabelViewVisiblityMAnswerEqualsTru = 0;
        com.prinozo.mmcassistant.model.MyQuestions.DataBean.ItemsBean.DocInfoBean docInfo = null;
        java.lang.String createdAt = null;
        com.prinozo.mmcassistant.model.MyQuestions.DataBean.ItemsBean questionListBean = mQuestionListBean;
        boolean reportMAnswerEqualsTrue = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // The nested objects are fetched once here and each is null-checked again below,
                // since an item can be present with no answer or no doctor info.
                if (questionListBean != null) {
                    // read questionListBean.content
                    contentStr = questionListBean.getContent();
                    // read questionListBean.created_at
                    createdAt = questionListBean.getCreated_at();
                    // read questionListBean.answer
                    answer = questionListBean.getAnswer();
                    // read questionListBean.docInfo
                    docInfo = questionListBean.getDocInfo();
                    // read questionListBean.description
                    description = questionListBean.description;
                }
                // With no answer, answerIdInt stays 0, which counts as not -1: the answer label
                // and reply are hidden and the doctor block is shown.
                if (answer != null) {
                    // read questionListBean.answer.id
                    answerIdInt = answer.getId();
                    // read questionListBean.answer.answered_at
                    answeredAt = answer.getAnswered_at();
                }
                if (docInfo != null) {
                    // read questionListBean.docInfo.job_rank_name
                    jobRankNameDocInfoBeanGetJob_ra = docInfo.getJob_rank_name();
                    // read questionListBean.docInfo.name
                    name = docInfo.getName();
                    // read questionListBean.docInfo.dept_name
                    docDeptName = docInfo.getDept_name();
                }


                // read questionListBean.answer.id == -1
                reportMAnswerEqualsTrue = (answerIdInt) == (-1);
            if((dirtyFlags & 0x3L) != 0) {
                if(reportMAnswerEqualsTrue) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // A null description and an empty one both give a length of 0, and both hide the
                // description views.
                if (description != null) {
                    // read questionListBean.description.length()
                    descLength = description.length();
                }


                // read questionListBean.description.length() > 0
                isShowDesc = (descLength) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(isShowDesc) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read questionListBean.answer.id == -1  ?  View.VISIBLE : View.GONE
                answerLabelViewersVisibleMAnswerBeanNullVISIBLEGONE = ((answerIdInt) == (-1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read questionListBean.answer.id == -1  ?  View.GONE : View.VISIBLE
                descriptionLabelViewVisiblityMAnswerEqualsTru = ((answerIdInt) == (-1)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read questionListBean.description.length() > 0  ?  View.VISIBLE : View.GONE
                isShowDescVisible = ((descLength) > (0)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Example: answer id -1 with description "abc" makes the answer label and reply VISIBLE,
        // the doctor block GONE, and both description views VISIBLE. Answer id 5 with an empty
        // description makes the answer label and reply GONE, the doctor block VISIBLE, and both
        // description views GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, contentStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deptNameView, docDeptName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.answeredAtView, answeredAt);
            // The description label follows the description's own visibility, not an answer-based
            // one.
            this.descriptionLabelView.setVisibility(isShowDescVisible);
            VdsAgent.onSetViewVisibility(this.descriptionLabelView, isShowDescVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, description);
            this.descriptionView.setVisibility(isShowDescVisible);
            VdsAgent.onSetViewVisibility(this.descriptionView, isShowDescVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createdAtView, createdAt);
            // The answer label and the reply share one value, which is VISIBLE only when the
            // answer id is -1.
            this.answerLabelView.setVisibility(answerLabelViewersVisibleMAnswerBeanNullVISIBLEGONE);
            VdsAgent.onSetViewVisibility(this.answerLabelView, answerLabelViewersVisibleMAnswerBeanNullVISIBLEGONE);
            // Despite its name, this value is GONE when the answer id is -1 and VISIBLE otherwise,
            // and it drives the doctor-info block.
            this.docInfoLayout.setVisibility(descriptionLabelViewVisiblityMAnswerEqualsTru);
            VdsAgent.onSetViewVisibility(this.docInfoLayout, descriptionLabelViewVisiblityMAnswerEqualsTru);
            // Name and rank are set even while the doctor block is hidden; with no doctor info,
            // both become null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.docNameView, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.docRankView, jobRankNameDocInfoBeanGetJob_ra);
            this.reply.setVisibility(answerLabelViewersVisibleMAnswerBeanNullVISIBLEGONE);
            VdsAgent.onSetViewVisibility(this.reply, answerLabelViewersVisibleMAnswerBeanNullVISIBLEGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (count 0), so there is never a field
        // change to handle.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): questionListBean
        flag 1 (0x2L): null
        flag 2 (0x3L): null
        flag 3 (0x4L): questionListBean.answer.id == -1  ?  View.GONE : View.VISIBLE
        flag 4 (0x8L): questionListBean.answer.id == -1  ?  View.VISIBLE : View.GONE
        flag 5 (0x10L): questionListBean.answer.id == -1  ?  View.VISIBLE : View.GONE
        flag 6 (0x20L): questionListBean.answer.id == -1  ?  View.GONE : View.VISIBLE
        flag 7 (0x40L): questionListBean.description.length() > 0  ?  View.VISIBLE : View.GONE
        flag 8 (0x80L): questionListBean.description.length() > 0  ?  View.VISIBLE : View.GONE
    flag mapping end*/
}
