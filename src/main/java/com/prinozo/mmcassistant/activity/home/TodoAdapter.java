package com.prinozo.mmcassistant.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoBgCardViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoCommonViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoDrinkWaterViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoExerciseGuideViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoJianKangKepuViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoJinRiShiPuViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoMeasureViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoWalkstepViewHolder;
import com.prinozo.mmcassistant.activity.home.todo.viewholder.TodoYinShiJiluNewViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are read by position from both lists: getItemCount uses the task list's size while
 * getItemViewType indexes the type list, so the two must have equal length and matching order or a
 * lookup throws IndexOutOfBoundsException.
 */
public class TodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TodoTaskInfo> mTodoTaskList = new ArrayList<>();
    private List<Integer> mCellTypeList = new ArrayList<>();
    private FragmentActivity mActivity;



    public TodoAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Keeps references to the caller's own lists rather than copies, so later changes the caller
     * makes to them show through here. notifyDataSetChanged redraws every row because no finer
     * change information is given.
     */
    public void update(List<TodoTaskInfo> todoTaskInfoList, List<Integer> cellTypeList, int deptID, String date) {
        this.mTodoTaskList = todoTaskInfoList;
        this.mCellTypeList = cellTypeList;
        this.mDeptId = deptID;
        this.mDate = date;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CELL_TYPE_HEADER_LABEL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_header, parent, false);
            // The header holder is an inner class, so it can read this adapter's mDate and mDeptId
            // and set mChooseDateDialog.
            return new TodoAdapter.TodoHeaderViewHolder(view, mActivity);
        } else if (viewType == CELL_TYPE_FINISH_LABEL) {
            return TodoAdapter.TodoDateFinishViewHolder.createViewHolder(parent);
        } else if (viewType == CELL_TYPE_NO_DATA_ERROR) {
            return TodoAdapter.TodoNoDataViewHolder.createViewHolder(parent);
        } else if (viewType == CELL_TYPE_NETWORK_ERROR) {
            return TodoAdapter.TodoNoNetworkViewHolder.createViewHolder(parent);
        } else if (viewType == CELL_TYPE_JINRISHIPU) {
            return TodoJinRiShiPuViewHolder.createViewHolder(parent, mActivity);
        } else if (viewType == CELL_TYPE_JIANKANGKEPU) {
            return TodoJianKangKepuViewHolder.createViewHolder(parent, mActivity);
        } else if (viewType == CELL_TYPE_MEASURE) {
            return TodoMeasureViewHolder.createViewHolder(parent, mActivity);
        } else if (viewType == CELL_TYPE_YINSHIJILU) {
            return TodoYinShiJiluNewViewHolder.createViewHolder(parent, mActivity);
        } else if (viewType == CELL_TYPE_WALKSTEP) {
            return TodoWalkstepViewHolder.createViewHolder(parent, mActivity);
        } else if (viewType == CELL_TYPE_EXERCISEGUIDE) {
            return TodoExerciseGuideViewHolder.createViewHolder(parent, mActivity);
        } else if (viewType == CELL_TYPE_DRINK) {
            return TodoDrinkWaterViewHolder.createViewHolder(parent, mActivity);
        } else if (viewType == CELL_TYPE_BG_CARD) {
            return TodoBgCardViewHolder.createViewHolder(parent, mActivity);
        } else {
            return TodoCommonViewHolder.createViewHolder(parent, mActivity);
        }
    }

    /**
     * Set only by update; copied onto every bound task and used by the header's date dialog.
     */
    private int mDeptId;
    private String mDate;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TodoTaskInfo todoTaskInfo = mTodoTaskList.get(position);
        int count = mTodoTaskList.size();
        // Example: with 5 rows, only position 4 gets isLast true.
        boolean isLast = (position == count - 1);
        // This writes into the task object itself, which is the same object the caller keeps in
        // its list.
        todoTaskInfo.mealCheckInDeptId = mDeptId;
        todoTaskInfo.mealCheckInDate = mDate;
        // Holders matching neither branch, such as the no-network, no-data and finish-label rows,
        // get no binding; they only show their inflated layout.
        if (holder instanceof TodoHeaderViewHolder) {
            ((TodoHeaderViewHolder) holder).bind(todoTaskInfo);
        } else if (holder instanceof TodoCommonViewHolder) {
            ((TodoCommonViewHolder) holder).bind(todoTaskInfo, isLast);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mCellTypeList.get(position);
    }

    @Override
    public int getItemCount() {
        return mTodoTaskList.size();
    }

    /**
     * The three static holders only inflate a fixed layout and hold no views or data.
     */
    static class TodoNoNetworkViewHolder extends RecyclerView.ViewHolder {

        public static TodoNoNetworkViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_no_network, parent, false);
            return new TodoNoNetworkViewHolder(view);
        }

        public TodoNoNetworkViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class TodoNoDataViewHolder extends RecyclerView.ViewHolder {

        public static TodoNoDataViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_no_data, parent, false);
            return new TodoNoDataViewHolder(view);
        }

        public TodoNoDataViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class TodoDateFinishViewHolder extends RecyclerView.ViewHolder {

        public static TodoDateFinishViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_date_finish, parent, false);
            return new TodoDateFinishViewHolder(view);
        }

        public TodoDateFinishViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Non-static so that its click handler can use the adapter's date, department id and dialog
     * field.
     */
    class TodoHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvDate;
        private TextView mTvtext;
        private ViewGroup mVgDate;
        private FragmentActivity mActivity;


        public TodoHeaderViewHolder(@NonNull View itemView, FragmentActivity fragmentActivity) {
            super(itemView);
            mActivity = fragmentActivity;
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvtext = itemView.findViewById(R.id.tv_text);
            mVgDate = itemView.findViewById(R.id.ll_todo_date);
        }

        /**
         * Sets the label and date text, then replaces the click listener on every bind so the
         * dialog always uses the adapter's current values.
         */
        public void bind(TodoTaskInfo todoTaskInfo) {
            mTvtext.setText(todoTaskInfo.content);
            mTvDate.setText(todoTaskInfo.dateString);

            mVgDate.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Closes any dialog still open before creating another, so the field refers to at
                // most one dialog.
                if (mChooseDateDialog != null) {
                    mChooseDateDialog.dismiss();
                }
                // The dialog takes the adapter's mDate and mDeptId, not the bound task's fields.
                // Its onDismiss callback clears the shared reference.
                mChooseDateDialog = new ChooseTodoDateDialog(mDate, mDeptId, new ChooseTodoDateDialog.Callback() {
                    @Override
                    public void onDismiss() {
                        mChooseDateDialog = null;
                    }
                });
                mChooseDateDialog.showDialog(mActivity.getSupportFragmentManager());
            });

        }
    }

    /**
     * Public so the activity can dismiss and null it once a new date is chosen.
     */
    public ChooseTodoDateDialog mChooseDateDialog;

    /**
     * Cell type values: the activity writes these into the type list, and onCreateViewHolder
     * compares against them.
     */
    public static final int CELL_TYPE_HEADER_LABEL = 0;
    public static final int CELL_TYPE_FINISH_LABEL = 1;
    public static final int CELL_TYPE_COMMON = 2;
    public static final int CELL_TYPE_JIANKANGKEPU = 3;
    public static final int CELL_TYPE_JINRISHIPU = 4;
    public static final int CELL_TYPE_MEASURE = 5;
    public static final int CELL_TYPE_YINSHIJILU = 6;
    public static final int CELL_TYPE_WALKSTEP = 7;
    public static final int CELL_TYPE_EXERCISEGUIDE = 8;
    public static final int CELL_TYPE_DRINK = 9;
    public static final int CELL_TYPE_BG_CARD = 10;

    /**
     * Error-state rows, set apart from the task card types.
     */
    public static final int CELL_TYPE_NETWORK_ERROR = 30;
    public static final int CELL_TYPE_NO_DATA_ERROR = 31;

}
