/*
 * Shows a walking task in one of three ways. With no walking data, the target, step group and time
 * are hidden. With goal 0, only the day's step count appears, in colored text. Otherwise the goal
 * text and "step/goal" text appear, and a progress bar is filled a second later by updateFinish.
 * The delayed callback sizes the bar against the measured width of the track view mTvBk. The time
 * label shows whenever lastTime is non-empty.
 */
package com.prinozo.mmcassistant.activity.wenzhen.todo;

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

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.util.HandlerUtil;

public class TodoWalkstepViewHolder extends TodoCommonViewHolder {

    /**
     * mTVComplete is the fill of the bar, and mTvBk is the track whose measured width is the full
     * scale.
     */
    private TextView mTVComplete;
    private TextView mTvBk;
    private TextView mTVStep;
    private TextView mTvTarget;
    private TextView mTvTime;
    private ViewGroup mVgStep;

    public static TodoWalkstepViewHolder createViewHolder(ViewGroup parent, FragmentActivity fragmentActivity) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_walkstep, parent, false);
        return new TodoWalkstepViewHolder(view, fragmentActivity);
    }

    public TodoWalkstepViewHolder(View itemView, FragmentActivity fragmentActivity) {
        super(itemView, fragmentActivity);
        mTVComplete = itemView.findViewById(R.id.view_complete);
        mTvBk = itemView.findViewById(R.id.view_bk);
        mTVStep = itemView.findViewById(R.id.tv_step);
        mTvTarget = itemView.findViewById(R.id.tv_target);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mVgStep = itemView.findViewById(R.id.ll_step_finish);
    }

    @Override
    public void bind(TodoTaskInfo item, boolean lastOne) {
        super.bind(item, lastOne);
        if (item.exerciseWalking == null) {
            // The bar's own visibility is not changed on this path, only the enclosing step
            // group's.
            mTvTarget.setVisibility(View.GONE);
            mVgStep.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
        } else {
            mTvTarget.setVisibility(View.VISIBLE);
            if (item.exerciseWalking.goal == 0) {//无目标
                mVgStep.setVisibility(View.GONE);
                //今日已经步行：123
                String text = "今日已经步行：" + item.exerciseWalking.step + "步";
                // For step 123 the text is "今日已经步行：123步" (11 characters). Characters 0 to 7 are
                // dark gray, the digits from 7 to 10 are orange, and the final character is dark
                // gray again.
                SpannableString spannableString = new SpannableString(text);
                int start1 = 0;
                int end1 = "今日已经步行：".length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start2 = end1;
                // length - 1 isolates the digits only because the suffix is the single character
                // "步". Changing the suffix would shift the colors.
                int end2 = text.length() - 1;
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC9547")), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start3 = end2;
                int end3 = text.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTarget.setText(spannableString);
            } else {
                mTvTarget.setText("今日目标：" + item.exerciseWalking.goal + "步");
                mVgStep.setVisibility(View.VISIBLE);
                mTVStep.setText("已完成：" + item.exerciseWalking.step + "/" + item.exerciseWalking.goal);
                // The bar stays hidden until updateFinish has set its width, so the old width
                // never flashes on screen.
                mTVComplete.setVisibility(View.GONE);
                // mTvBk.getWidth() is 0 until the view has been laid out, so sizing runs in a
                // UI-thread callback 1000 ms later. The callback is not cancelled when the holder
                // is rebound.
                HandlerUtil.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        updateFinish();
                    }
                }, 1000);
            }
            // An empty or null lastTime hides the time label. Otherwise it shows the text as
            // given.
            if (TextUtils.isEmpty(item.exerciseWalking.lastTime)) {
                mTvTime.setVisibility(View.GONE);
            } else {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(item.exerciseWalking.lastTime);
            }
        }
    }

    private void updateFinish() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTVComplete.getLayoutParams();
        // Reads the task bound at the time this runs, not the one that posted the callback. A
        // later rebind to a task with no walking data or goal 0 leaves the bar untouched. The
        // multiplication is done before the division so the integer result is not truncated to 0.
        if (mBindTask.exerciseWalking == null || mBindTask.exerciseWalking.goal == 0) {
            return;
        }
        // With a 600 px track, 4000 of 8000 steps gives 300 px. 10000 steps gives 750 px, which
        // the next line clamps to 600.
        int width = mTvBk.getWidth() * mBindTask.exerciseWalking.step / mBindTask.exerciseWalking.goal;
        layoutParams.width = width > mTvBk.getWidth() ? mTvBk.getWidth() : width;
        mTVComplete.setLayoutParams(layoutParams);
        mTVComplete.setVisibility(View.VISIBLE);
    }
}
