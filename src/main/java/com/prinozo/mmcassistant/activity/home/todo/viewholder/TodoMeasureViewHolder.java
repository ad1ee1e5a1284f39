/*
 * Binds a to-do measurement task to a list row. The inherited bind fills the shared parts of the
 * row. This holder then writes a finished/total label and shows the finish icon only when the two
 * counts are equal. It also sizes the progress bar as a share of a 150dp track. createViewHolder
 * inflates the row layout and hands it to the constructor, which looks up the three views once so
 * every later bind reuses them.
 */
package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;

/**
 * 待办测量
 */
public class TodoMeasureViewHolder extends TodoCommonViewHolder {

    /**
     * 完成进度条
     */
    private TextView mTVComplete;

    /**
     * 完成进度文字
     */
    private TextView mTVStep;

    /**
     * 完成
     */
    private ImageView mIVFinish;

    public static TodoMeasureViewHolder createViewHolder(ViewGroup parent, FragmentActivity fragmentActivity) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_measure, parent, false);
        return new TodoMeasureViewHolder(view, fragmentActivity);
    }

    public TodoMeasureViewHolder(View itemView, FragmentActivity fragmentActivity) {
        super(itemView, fragmentActivity);

        mTVComplete = itemView.findViewById(R.id.view_complete);
        mTVStep = itemView.findViewById(R.id.tv_step);
        mIVFinish = itemView.findViewById(R.id.iv_finish);
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean isLastOne) {
        super.bind(todoTaskInfo, isLastOne);
        mTVStep.setText("已完成：" + todoTaskInfo.finish + "/" + todoTaskInfo.total);
        // Equal counts show the icon, including 0 of 0; otherwise it is set to GONE so a recycled
        // row does not keep an earlier task's icon.
        if (todoTaskInfo.finish == todoTaskInfo.total) {
            mIVFinish.setVisibility(View.VISIBLE);
        } else {
            mIVFinish.setVisibility(View.GONE);
        }
        // The cast requires the bar's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTVComplete.getLayoutParams();
        if (todoTaskInfo.total != 0) {
            // Integer math gives finish/total of the track: if dip2px(150) gave 450, then 2 of 3
            // gives 450*2/3 = 300. A zero total skips the division and draws the full width.
            layoutParams.width = ScreenUtil.dip2px(150) * todoTaskInfo.finish / todoTaskInfo.total;
        } else {
            layoutParams.width = ScreenUtil.dip2px(150);
        }
        mTVComplete.setLayoutParams(layoutParams);
    }
}
