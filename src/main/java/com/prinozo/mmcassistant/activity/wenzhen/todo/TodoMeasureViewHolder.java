/*
 * Shows a measurement task's progress as "finish/total" text, a finish icon when the two counts
 * are equal, and a bar whose width is that fraction of 150 dp.
 */
package com.prinozo.mmcassistant.activity.wenzhen.todo;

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

public class TodoMeasureViewHolder extends TodoCommonViewHolder {

    private TextView mTVComplete;
    private TextView mTVStep;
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
    public void bind(TodoTaskInfo item, boolean lastOne) {
        super.bind(item, lastOne);
        mTVStep.setText("已完成：" + item.finish + "/" + item.total);
        // The test is equality, so a task with total 0 and finish 0 also shows the icon.
        if (item.finish == item.total) {
            mIVFinish.setVisibility(View.VISIBLE);
        } else {
            mIVFinish.setVisibility(View.GONE);
        }
        // The cast requires mTVComplete's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTVComplete.getLayoutParams();
        if (item.total != 0) {
            // The multiplication comes before the integer division. If dip2px(150) is 450 px, then
            // 2 of 3 gives 450*2/3 = 300 px.
            layoutParams.width = ScreenUtil.dip2px(150) * item.finish / item.total;
        } else {
            // When total is 0, the bar is drawn full width and no division by zero occurs.
            layoutParams.width = ScreenUtil.dip2px(150);
        }
        mTVComplete.setLayoutParams(layoutParams);
    }
}
