package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.todo.TodoFoodRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TodoJinRiShiPuViewHolder extends TodoCommonViewHolder {
    private TextView mTVShipuDate;
    private RecyclerView mRecyclerViewFood;
    private TodoFoodRecyclerViewAdapter mAdapter;

    public static TodoJinRiShiPuViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_jinri_shipu, parent, false);
        return new TodoJinRiShiPuViewHolder(itemView, activity);
    }

    public TodoJinRiShiPuViewHolder(@NonNull View itemView, FragmentActivity activity) {
        super(itemView, activity);
        mTVShipuDate = itemView.findViewById(R.id.tv_shipu_date);
        mRecyclerViewFood = itemView.findViewById(R.id.recyclerview_food);

        LinearLayoutManager layoutManager= new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerViewFood.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the horizontal list does not join nested scrolling
        // with its scrolling parent.
        mRecyclerViewFood.setNestedScrollingEnabled(false);
        mAdapter = new TodoFoodRecyclerViewAdapter(activity);
        mRecyclerViewFood.setAdapter(mAdapter);
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean isLastOne) {
        super.bind(todoTaskInfo, isLastOne);
        TodoTaskInfo.Meal meal = chooseMeal(todoTaskInfo);
        // With no meal both views are hidden, while the header drawn by the base class bind
        // remains.
        if (meal == null) {
            mTVShipuDate.setVisibility(View.GONE);
            mRecyclerViewFood.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(meal.dish_time_tips)) {
                mTVShipuDate.setVisibility(View.GONE);
            } else {
                mTVShipuDate.setVisibility(View.VISIBLE);
                mTVShipuDate.setText(meal.dish_time_tips);
            }

            if (meal.dish == null || meal.dish.size() == 0) {
                mRecyclerViewFood.setVisibility(View.GONE);
            } else {
                mRecyclerViewFood.setVisibility(View.VISIBLE);
                // The adapter receives the whole task along with the dishes, so its rows can use
                // task fields.
                mAdapter.updateData(meal.dish, todoTaskInfo);
            }
        }
    }
    
    /**
     * Returns null only when meals is null or empty. Otherwise it returns the first meal whose
     * judge window contains the current time, or the first meal if none does.
     */
    private TodoTaskInfo.Meal chooseMeal(TodoTaskInfo todoTaskInfo) {
        if (todoTaskInfo.meals == null || todoTaskInfo.meals.size() == 0) return null;

        // Zero-padded 24-hour "HH:mm" strings sort the same way as times, which makes plain string
        // comparison valid. The device's default time zone is used.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date());

        for (TodoTaskInfo.Meal meal : todoTaskInfo.meals) {
            // Both ends are inclusive, and judge times must use the same "HH:mm" form. For
            // example, at "07:30", a window of "06:00" to "09:00" matches because "07:30" falls
            // between them.
            if (time.compareTo(meal.judge_start_time) >= 0 && time.compareTo(meal.judge_end_time) <= 0) {
                return meal;
            }
        }

        return todoTaskInfo.meals.get(0);
    }
}
