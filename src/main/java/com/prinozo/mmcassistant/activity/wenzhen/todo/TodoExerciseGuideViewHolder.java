package com.prinozo.mmcassistant.activity.wenzhen.todo;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.wenzhen.WenzhenTodoListFragment;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.todo.player.TodoSportVideoActivity;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;

// 运动指导
public class TodoExerciseGuideViewHolder extends TodoCommonViewHolder {
    /**
     * A LinearLayout, not a RecyclerView; its children are rebuilt by hand on every bind.
     */
    private LinearLayout mRecyclerView;

    public static TodoExerciseGuideViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_exercise_guide, parent, false);
        return new TodoExerciseGuideViewHolder(view, activity);
    }

    public TodoExerciseGuideViewHolder(View view, FragmentActivity activity) {
        super(view, activity);
        mRecyclerView = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void bind(TodoTaskInfo task, boolean isLastOne) {
        // The parent binding runs first, so mBindTask is already set when addViewsDynamically
        // reads it.
        super.bind(task, isLastOne);
        // 以下是设置运动指导列表
        if (task.exerciseGuidance == null || task.exerciseGuidance.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        }
        else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // The holder may be recycled with another task, so old rows must go; without this,
            // rows from earlier binds would pile up.
            mRecyclerView.removeAllViews();
            addViewsDynamically();
        }
    }

    private void addViewsDynamically() {
        // Builds one child per guidance entry, in list order, from the task just bound.
        for (int i = 0; i < mBindTask.exerciseGuidance.size(); i++) {
            // item的布局
            View childView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_todo_exercise_guide_single_item, mRecyclerView, false);
            // 各个item赋值数据
            bindData(childView, mBindTask.exerciseGuidance.get(i));
            // 设置layoutparams，主要是让两个item之间隔多一点。
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row, including the first, gets the 8 dp top margin. These new params replace
            // the inflated ones, so each child fills the width and wraps its height.
            layoutParams.topMargin = UiUtils.dip2px(8);
            childView.setLayoutParams(layoutParams);

            mRecyclerView.addView(childView);
        }
    }

    /**
     * Fills one inflated exercise row and wires its tap; here it is called from
     * addViewsDynamically.
     */
    public void bindData(View bindView, TodoTaskInfo.ExerciseGuide item) {
        ImageView imageView = bindView.findViewById(R.id.iv_image);
        TextView titleTv = bindView.findViewById(R.id.tv_name);
        ShapeTextView actionTv = bindView.findViewById(R.id.tv_goto);

        String imageUrl = PhotoUrlUtil.verifyUrl(item.videoCover);
        Glide.with(mActivity)
                .load(imageUrl)
                .into(imageView);

        titleTv.setText(item.videoTitle);

        if (TextUtils.isEmpty(item.buttonText)) {
            actionTv.setVisibility(View.GONE);
        } else {
            actionTv.setVisibility(View.VISIBLE);
            actionTv.setText(item.buttonText);
            // Same rule as the task button: status 1 counts as completed and any other value as
            // pending.
            if (item.status == 1) { //已完成
                actionTv.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FDD8BC"))
                        .intoBackground();
            }else { //未完成
                actionTv.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FC9547"))
                        .intoBackground();
            }
        }

        // The lambda captures this entry, so each row opens its own video. A tap on a row is
        // consumed here, so the item-level clickTask, with its logging and completion report, does
        // not run for it.
        bindView.setOnClickListener(v -> {
            if (FastCheckUtil.isFastClick()) return;
            // 运动的跳转播放器页面
            Intent intent = new Intent(mActivity, TodoSportVideoActivity.class);
            // The double videoTime is cast to int, dropping the fraction (125.9 becomes 125), and
            // exerciseCode is sent under the key startTab.
            intent.putExtra("url", item.videoUrl);
            intent.putExtra("cover", item.videoCover);
            intent.putExtra("title", item.videoTitle);
            intent.putExtra("bizId", item.bizId);
            // 时长
            intent.putExtra("time", (int)item.videoTime);
            // 运动类型，player页面用到
            intent.putExtra("startTab", item.exerciseCode);
            intent.putExtra("measureDate", item.measureDate);
            mActivity.startActivity(intent);

            // The id is stored only after startActivity, unlike in clickTask, where it is stored
            // before any navigation.
            WenzhenTodoListFragment.mClickTaskId = mBindTask.id;
        });
    }
}
