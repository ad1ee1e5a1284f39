/*
 * Shows study tasks as a grouped list: each ItemsBean group has a header with its mission date,
 * and each of its data entries is an article-task row. A row shows the title, read and answer
 * point labels with status icons, and a button that offers "去阅读" or "去答题" or turns into a
 * completed label. Tapping the button passes the group and child positions to
 * OnCompleteClickListener. Rows are counted and bound from the public mGroups list, which starts
 * empty.
 */
package com.prinozo.mmcassistant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.callback.OnCompleteClickListener;
import com.prinozo.mmcassistant.model.StudyResponseData;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;

import java.util.ArrayList;

public class StudyTaskAdapter extends GroupedRecyclerViewAdapter {
    Context context;
    private OnCompleteClickListener completeClickListener;
    private ArrayList<StudyResponseData.DataBeanX.ItemsBean> groups;

    public void setOnCompleteClickListener(OnCompleteClickListener completeClickListener){
        this.completeClickListener = completeClickListener;
    }

    public StudyTaskAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public StudyTaskAdapter(Context context, ArrayList<StudyResponseData.DataBeanX.ItemsBean> groups) {
        super(context);
        this.groups = groups;
    }

    /**
     * Callers fill this list and refresh the adapter; every count and bind reads from it.
     */
    public ArrayList<StudyResponseData.DataBeanX.ItemsBean> mGroups = new ArrayList<>();

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getData must return an ArrayList instance, or the cast throws. A null list counts as
        // zero children.
        ArrayList<StudyResponseData.DataBeanX.ItemsBean.DataBean> group = (ArrayList) mGroups.get(groupPosition).getData();
        return group == null ? 0 : group.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_study_task_time;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_article;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        TextView tvTime = (TextView) holder.get(R.id.tv_time);
        tvTime.setText(mGroups.get(groupPosition).getMission_date());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        StudyResponseData.DataBeanX.ItemsBean.DataBean child = (StudyResponseData.DataBeanX.ItemsBean.DataBean) mGroups.get(groupPosition).getData().get(childPosition);
        View view1 = (View) holder.get(R.id.view1);
        TextView tv_content = (TextView) holder.get(R.id.tv_content);
        TextView tv_read_grade = (TextView) holder.get(R.id.tv_read_grade);
        TextView tv_answer = (TextView) holder.get(R.id.tv_answer);
        TextView tv_complete_task = (TextView) holder.get(R.id.tv_complete_task);
        TextView tv_completed_task = (TextView) holder.get(R.id.tv_completed_task);
        CommonShapeLinearLayout btnLL = (CommonShapeLinearLayout) holder.get(R.id.btnLL);


        tv_content.setText(child.getTitle());
        // Hides the separator line above the first child of each group.
        int lineVisibility = childPosition == 0 ? View.GONE : View.VISIBLE;
        view1.setVisibility(lineVisibility);
        VdsAgent.onSetViewVisibility(view1, lineVisibility);
        // getQuestions must not be null. The answer label appears only when the task has at least
        // one question.
        int answerVisibility = child.getQuestions().size() > 0 ? View.VISIBLE : View.GONE;
        tv_answer.setVisibility(answerVisibility);
        VdsAgent.onSetViewVisibility(tv_answer, answerVisibility);
        tv_read_grade.setText("阅读+" + child.getRead_points());
        tv_answer.setText("答题+" + child.getAnswer_points());
        changeReadOrAnswerState(child.getRead_points(), child.isRead_status(), tv_read_grade);
        changeReadOrAnswerState(child.getAnswer_points(), child.isAnswer_status(), tv_answer);
        // A task counts as done only when both its read and answer statuses are true, even when it
        // has no questions. Done tasks show the completed label instead of the action button.
        int completeVisibility = (child.isAnswer_status() && child.isRead_status()) ? View.GONE : View.VISIBLE;
        tv_complete_task.setVisibility(completeVisibility);
        VdsAgent.onSetViewVisibility(tv_complete_task, completeVisibility);
        int completedVisibility = (child.isAnswer_status() && child.isRead_status()) ? View.VISIBLE : View.GONE;
        tv_completed_task.setVisibility(completedVisibility);
        VdsAgent.onSetViewVisibility(tv_completed_task, completedVisibility);
        // With questions, the button reads "去阅读" until the task is read and "去答题" after that.
        // Without questions, it reads "去阅读" until read.
        if(child.getQuestions().size()>0){
            if (!child.isRead_status() || !child.isAnswer_status()) {
                tv_complete_task.setText(child.isRead_status() ? "去答题" : "去阅读");
            }
        }else{
            if (!child.isRead_status()) {
                tv_complete_task.setText("去阅读");
            }
        }
        // The button stays active while any step the task needs is still pending. Done tasks get
        // the same colour for both ends of the gradient, giving a solid fill, while pending tasks
        // get a two-colour gradient.
        if(child.getQuestions().size()>0){
            btnLL.setActiveEnable(!child.isRead_status() || !child.isAnswer_status());
            btnLL.setGradientColor(child.isRead_status() && child.isAnswer_status() ? 0xFFFFCE93 : 0XFFFF8100, child.isRead_status() && child.isAnswer_status() ? 0xFFFFCE93 : 0XFFFD9A57);
        }else{
            btnLL.setActiveEnable(!child.isRead_status());
            btnLL.setGradientColor(child.isRead_status() ? 0xFFFFCE93 : 0XFFFF8100, child.isRead_status() ? 0xFFFFCE93 : 0XFFFD9A57);
        }

        btnLL.redraw();
        // The group and child positions are the ones captured at bind time. The listener is not
        // null-checked, so setOnCompleteClickListener must run before any tap.
        btnLL.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            completeClickListener.onComplete(groupPosition,childPosition);
        });
    }

    /**
     * Puts xuanze1 at the end of the label when the status is true and xuanze2 when it is false.
     * setCompoundDrawables draws a drawable only if its bounds are set, and both icons take the
     * first icon's minimum size.
     */
    private void changeReadOrAnswerState(int points, boolean status, TextView textView) {
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = textView.getContext().getResources().getDrawable(R.mipmap.xuanze1);
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable2 = textView.getContext().getResources().getDrawable(R.mipmap.xuanze2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, status ? drawable : drawable2, null);
    }
}
