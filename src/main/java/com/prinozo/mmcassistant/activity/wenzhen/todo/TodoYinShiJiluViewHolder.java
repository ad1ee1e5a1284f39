package com.prinozo.mmcassistant.activity.wenzhen.todo;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.todo.TodoYinshijiluRecyclerViewAdapter;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;

public class TodoYinShiJiluViewHolder extends TodoCommonViewHolder {

    private RecyclerView mRecyclerViewFood;
    private TodoYinshijiluRecyclerViewAdapter mAdapter;
    /**
     * This is in pixels. It is 0 only until the constructor reads the scaled slop from
     * ViewConfiguration.
     */
    private float TOUCH_SLOP = 0;
    private float mDownStartX;
    private float mDownStartY;

    public static TodoYinShiJiluViewHolder createViewHolder(ViewGroup parent, FragmentActivity fragmentActivity) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_yinshi_jilu, parent, false);
        return new TodoYinShiJiluViewHolder(view, fragmentActivity);
    }

    public TodoYinShiJiluViewHolder(View itemView, FragmentActivity fragmentActivity) {
        super(itemView, fragmentActivity);
        // The slop comes from the activity's configuration, so it is scaled to screen density.
        TOUCH_SLOP = ViewConfiguration.get(fragmentActivity).getScaledTouchSlop();
        mRecyclerViewFood = itemView.findViewById(R.id.recyclerview_food);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewFood.setLayoutManager(layoutManager);
        mAdapter = new TodoYinshijiluRecyclerViewAdapter(fragmentActivity);
        mRecyclerViewFood.setAdapter(mAdapter);
        mRecyclerViewFood.setNestedScrollingEnabled(false);
        // The listener returns true for down and up events, so the RecyclerView's own onTouchEvent
        // does not receive them. Other actions, such as moves, return false and go on to the
        // RecyclerView.
        mRecyclerViewFood.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownStartX = event.getX();
                    mDownStartY = event.getY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Both axes must stay within the slop. With a slop of 24 px and a down at
                    // (100,50), an up at (110,60) calls clickTask, while an up at (130,50) does
                    // not.
                    if (Math.abs(event.getX() - mDownStartX) <= TOUCH_SLOP && Math.abs(event.getY() - mDownStartY) <= TOUCH_SLOP) {
                        clickTask();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void bind(TodoTaskInfo item, boolean lastOne) {
        super.bind(item, lastOne);
        // The list is made visible again on every bind, and updateData receives the whole task
        // rather than a sub-list.
        mRecyclerViewFood.setVisibility(View.VISIBLE);
        mAdapter.updateData(item);
    }
}
