/*
 * Binds a to-do walking task to a list row, on top of the shared fields that the inherited bind
 * sets. Without walking data, the target, the progress group and the time are all hidden. With
 * walking data, the row shows either today's step count alone (zero goal) or a goal, a step/goal
 * label and a progress bar. The bar width depends on the track's laid-out width, so bind posts
 * updateFinish instead of sizing the bar itself. Each visibility change is also passed to VdsAgent
 * with the same value.
 */
package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;

/**
 * 待办步行
 */
public class TodoWalkstepViewHolder extends TodoCommonViewHolder {

    /**
     * 完成
     */
    private TextView mTVComplete;

    /**
     * Track behind the progress bar; its laid-out width stands for a fully reached goal.
     */
    private TextView mTvBk;

    private TextView mTVStep;

    /**
     * target
     */
    private TextView mTvTarget;

    /**
     * Shows the walking data's lastTime text as given, and is hidden when that text is empty.
     */
    private TextView mTvTime;

    /**
     * Group holding the step label and bar; shown only when the goal is nonzero.
     */
    private ViewGroup mVgStep;

    public static TodoWalkstepViewHolder createViewHolder(ViewGroup parent, FragmentActivity fragmentActivity) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_walkstep, parent, false);
        return new TodoWalkstepViewHolder(view, fragmentActivity);
    }

    public TodoWalkstepViewHolder(View itemView, FragmentActivity activity) {
        super(itemView, activity);

        mTVComplete = itemView.findViewById(R.id.view_complete);
        mTvBk = itemView.findViewById(R.id.view_bk);
        mTVStep = itemView.findViewById(R.id.tv_step);
        mTvTarget = itemView.findViewById(R.id.tv_target);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mVgStep = itemView.findViewById(R.id.ll_step_finish);
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean isLastOne) {
        super.bind(todoTaskInfo, isLastOne);
        // No walking data hides all three optional views, so a recycled row keeps none of a
        // previous task's values.
        if (todoTaskInfo.exerciseWalking == null) {
            mTvTarget.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvTarget, View.GONE);
            mVgStep.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVgStep, View.GONE);
            mTvTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvTime, View.GONE);
        } else {
            mTvTarget.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvTarget, View.VISIBLE);
            // A zero goal cannot be used as a divisor, so the progress group is hidden and only
            // the raw step count is shown.
            if (todoTaskInfo.exerciseWalking.goal == 0) {
                mVgStep.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mVgStep, View.GONE);
                String text = "今日已经步行：" + todoTaskInfo.exerciseWalking.step + "步";
                SpannableString spannable = new SpannableString(text);
                // The three spans colour the 7-character prefix, the step digits from index 7 up
                // to the last character, and the final unit character. The indices hold only while
                // the prefix stays exactly 7 characters long.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FC9547")), 7, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTarget.setText(spannable);
            } else {
                mTvTarget.setText("今日目标：" + todoTaskInfo.exerciseWalking.goal + "步");
                mVgStep.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mVgStep, View.VISIBLE);
                mTVStep.setText("已完成：" + todoTaskInfo.exerciseWalking.step + "/" + todoTaskInfo.exerciseWalking.goal);
                // Posted rather than called directly because mTvBk reports a width of 0 until the
                // row has been laid out.
                mTvBk.post(this::updateFinish);
            }

            if (TextUtils.isEmpty(todoTaskInfo.exerciseWalking.lastTime)) {
                mTvTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvTime, View.GONE);
            } else {
                mTvTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvTime, View.VISIBLE);
                mTvTime.setText(todoTaskInfo.exerciseWalking.lastTime);
            }
        }
    }

    /**
     * Reads mBindTask when it runs, not when posted, so it uses whatever task is bound at that
     * moment; it returns early if that task has no walking data or a zero goal.
     */
    private void updateFinish() {
        if (mBindTask.exerciseWalking == null || mBindTask.exerciseWalking.goal == 0) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTVComplete.getLayoutParams();
        // Integer share of the track width: with a 600px track, 4500 of 6000 steps gives 450; 9000
        // steps gives 900, which the next line caps to 600.
        int left = mTvBk.getWidth() * mBindTask.exerciseWalking.step / mBindTask.exerciseWalking.goal;
        if (left > mTvBk.getWidth()) left = mTvBk.getWidth();
        layoutParams.width = left;
        mTVComplete.setLayoutParams(layoutParams);
        mTVComplete.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTVComplete, View.VISIBLE);
    }
}
