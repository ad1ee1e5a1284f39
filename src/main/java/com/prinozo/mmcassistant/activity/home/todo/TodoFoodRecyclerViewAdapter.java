/*
 * Lists the dishes of one to-do task as tappable cards. updateData swaps in the dish list and the
 * task that owns it, then refreshes everything; each card shows the dish image, name and weight. A
 * tap that isn't dropped as a fast repeat logs a click_task event with the task type and the
 * current user's department, sends a finish request with status 1, and hands the dish's jump
 * target to JumpHandler when it has one. All cards share the single task object held by the
 * adapter.
 */
package com.prinozo.mmcassistant.activity.home.todo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodoFoodRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity mContext;
    /**
     * Null until updateData is called; getItemCount treats null as an empty list.
     */
    private List<TodoTaskInfo.Dish> mDishList;
    private TodoTaskInfo mTaskInfo;

    public TodoFoodRecyclerViewAdapter(FragmentActivity context) {
        mContext = context;
    }

    /**
     * Both values are replaced together and the whole list is redrawn, because positions may not
     * line up with the previous list.
     */
    public void updateData(List<TodoTaskInfo.Dish> list, TodoTaskInfo taskInfo) {
        mDishList = list;
        mTaskInfo = taskInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_food, parent, false);
        return new FoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FoodViewHolder) {
            // Only reached for positions below getItemCount, so mDishList is non-null here.
            TodoTaskInfo.Dish data = mDishList.get(position);
            ((FoodViewHolder) holder).bindData(data, mTaskInfo);
        }
    }

    @Override
    public int getItemCount() {
        if (mDishList == null) {
            return 0;
        }
        return mDishList.size();
    }

    /**
     * Inner rather than static, so binding can use the adapter's activity for Glide and for
     * navigation.
     */
    class FoodViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImage;
        private TextView mTextViewName;
        private TextView mTextViewWeight;
        private View mRootView;

        public FoodViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mImage = itemView.findViewById(R.id.iv_image);
            mTextViewName = mRootView.findViewById(R.id.tv_name);
            mTextViewWeight = mRootView.findViewById(R.id.tv_weight);
        }

        public void bindData(TodoTaskInfo.Dish dish, TodoTaskInfo taskInfo) {
            String url = PhotoUrlUtil.verifyUrl(dish.image);
            Glide.with(mContext).load(url).into(mImage);
            mTextViewName.setText(dish.dish_name);
            mTextViewWeight.setText(dish.weight);

            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // A rapid repeat tap is ignored completely: no log, no request and no navigation.
                if (FastCheckUtil.isFastClick()) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("task_type", "" + taskInfo.taskType);
                params.put("depart_id", "" + CurrentUserInfo.get().deptId);
                params.put("depart_name", CurrentUserInfo.get().deptName);
                LogTracker.log("click_task", params);

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", taskInfo.id);
                // A null bizId or taskDate is sent as an empty string rather than left out.
                jsonObject.addProperty("bizId", taskInfo.bizId == null ? "" : taskInfo.bizId);
                jsonObject.addProperty("userId", taskInfo.userId);
                jsonObject.addProperty("deptId", taskInfo.deptId);
                jsonObject.addProperty("taskType", taskInfo.taskType);
                jsonObject.addProperty("taskDate", taskInfo.taskDate == null ? "" : taskInfo.taskDate);
                // Status 1 is sent on every tap, whatever the task's current state.
                jsonObject.addProperty("status", 1);
                // Fire and forget: the success and error handlers are empty, and the jump below
                // runs right away without waiting for the reply.
                RetrofitServiceManager.getInstance().create(TodoTaskService.class).submitFinish(jsonObject)
                        .compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(response -> {
                        }, throwable -> {
                        });
                // Dishes without a jump target still send the finish request but don't navigate.
                if (dish.jump != null) {
                    JumpHandler.jump(mContext, dish.jump);
                }
            });
        }
    }

}
