package com.prinozo.mmcassistant.activity.wenzhen.todo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.todo.TodoFoodRecyclerViewAdapter;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TodoJinRiShiPuViewHolder extends TodoCommonViewHolder {

    private TextView mTVShipuDate;
    private TodoFoodRecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerViewFood;

    public static TodoJinRiShiPuViewHolder createViewHolder(ViewGroup parent, FragmentActivity fragmentActivity) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_jinri_shipu, parent, false);
        return new TodoJinRiShiPuViewHolder(view, fragmentActivity);
    }

    public TodoJinRiShiPuViewHolder(View itemView, FragmentActivity fragmentActivity) {
        super(itemView, fragmentActivity);
        mTVShipuDate = itemView.findViewById(R.id.tv_shipu_date);
        mRecyclerViewFood = itemView.findViewById(R.id.recyclerview_food);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewFood.setLayoutManager(layoutManager);
        mRecyclerViewFood.setNestedScrollingEnabled(false);
        // One adapter serves the holder for its whole life. bind pushes new dishes into it with
        // updateData instead of replacing it.
        mAdapter = new TodoFoodRecyclerViewAdapter(fragmentActivity);
        mRecyclerViewFood.setAdapter(mAdapter);
    }

    @Override
    public void bind(TodoTaskInfo item, boolean lastOne) {
        super.bind(item, lastOne);
        TodoTaskInfo.Meal meal = chooseMeal(item);
        // With no meals, bind hides both views and returns before it reaches the adapter, so the
        // adapter keeps its previous data while hidden.
        if (meal == null) {
            mTVShipuDate.setVisibility(View.GONE);
            mRecyclerViewFood.setVisibility(View.GONE);
            return;
        }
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
            // updateData receives the whole task as well as the dish list.
            mAdapter.updateData(meal.dish, item);
        }
    }

    private TodoTaskInfo.Meal chooseMeal(TodoTaskInfo item) {
        if (item.meals == null || item.meals.size() == 0) {
            return null;
        }
        // "HH:mm" gives zero-padded 24-hour text, so string compareTo orders times correctly,
        // provided judge_start_time and judge_end_time use the same format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String hourAndMin = simpleDateFormat.format(new Date());
        for (TodoTaskInfo.Meal meal : item.meals) {
            // Both bounds are inclusive. At 11:30 a meal with the window 11:00 to 13:00 matches,
            // and the first matching meal in list order wins.
            if (hourAndMin.compareTo(meal.judge_start_time) >= 0 && hourAndMin.compareTo(meal.judge_end_time) <= 0) {
                return meal;
            }
        }
        // When no window contains the current time, the first meal is used.
        return item.meals.get(0);
    }
}
