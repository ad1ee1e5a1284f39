package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;

public class TodoDrinkWaterViewHolder extends TodoCommonViewHolder {
    private TextView mTvBk; // 进度条背景
    private TextView mTVComplete; // 已完成进度
    private TextView mTVDrink; // 已完成数量
    private TextView mTvTarget; // 目标
    private TextView mTvTime; // 上次饮水时间
    private ViewGroup mVgDrink; // 用于显示完成进度

    public static TodoDrinkWaterViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_drink, parent,
                false);
        return new TodoDrinkWaterViewHolder(view, activity);
    }

    public TodoDrinkWaterViewHolder(View itemView, FragmentActivity activity) {
        super(itemView, activity);

        mTVComplete = itemView.findViewById(R.id.view_complete);
        mTvBk = itemView.findViewById(R.id.view_bk);
        mTVDrink = itemView.findViewById(R.id.tv_drink);
        mTvTarget = itemView.findViewById(R.id.tv_target);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mVgDrink = itemView.findViewById(R.id.ll_drink_finish);
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean lastOne){
        super.bind(todoTaskInfo, lastOne);
        // Without water data all three parts are hidden and the bar width is not touched.
        if(todoTaskInfo.drinkingWater == null){
            mTvTarget.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvTarget, View.GONE);
            mVgDrink.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVgDrink, View.GONE);
            mTvTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvTime, View.GONE);
        }else {
            mTvTarget.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvTarget, View.VISIBLE);
            // A goal of 0 shows only the intake and its unit and hides the progress group, so
            // updateFinish is not posted and never divides by that zero.
            if(todoTaskInfo.drinkingWater.goal == 0){
                mVgDrink.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mVgDrink, View.GONE);
                String content = "今日饮水量："+todoTaskInfo.drinkingWater.intake+todoTaskInfo.drinkingWater.unit;
                mTvTarget.setText(content);
            }else{
                String target = "今日目标："+todoTaskInfo.drinkingWater.goal+todoTaskInfo.drinkingWater.unit;
                mTvTarget.setText(target);

                mVgDrink.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mVgDrink, View.VISIBLE);
                mTVDrink.setText("已完成："+todoTaskInfo.drinkingWater.intake+"/"+todoTaskInfo.drinkingWater.goal);

                // Posted because mTvBk reports a width of 0 until it has been laid out, and the
                // bar is sized from that width.
                mTvBk.post(this::updateFinish);
            }

            // lastTime is shown exactly as received.
            if(TextUtils.isEmpty(todoTaskInfo.drinkingWater.lastTime)){
                mTvTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvTime, View.GONE);
            }else{
                mTvTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvTime, View.VISIBLE);
                mTvTime.setText(todoTaskInfo.drinkingWater.lastTime);
            }
        }
    }

    private void updateFinish(){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTVComplete.getLayoutParams();
        // Reads mBindTask when the posted call runs, so it uses whatever task is bound at that
        // moment, and does nothing if that task has no water data or a goal of 0.
        if(mBindTask.drinkingWater == null || mBindTask.drinkingWater.goal == 0){
            return;
        }
        // The bar width is the background width scaled by intake/goal and capped at the full
        // width. For example, with a 600 px background and a goal of 1500, an intake of 750 gives
        // 300 px, and an intake of 2000 gives 800, which is cut to 600.
        int finish = mTvBk.getWidth()*mBindTask.drinkingWater.intake/mBindTask.drinkingWater.goal;
        lp.width = finish > mTvBk.getWidth() ? mTvBk.getWidth() : finish;
        mTVComplete.setLayoutParams(lp);
        mTVComplete.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTVComplete, View.VISIBLE);
    }
}
