/*
 * Shows a task's meal check-in photos, where the first item is always an add-record tile followed
 * by one cell per image URL. updateData stores the task and redraws. getItemViewType maps position
 * 0 to type 0 and every other position to type 1, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder shifts positions by one to index the image list.
 */
package com.prinozo.mmcassistant.activity.home.todo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

public class TodoYinshijiluRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity mContext;
    private TodoTaskInfo mTaskInfo;

    public TodoYinshijiluRecyclerViewAdapter(FragmentActivity context) {
        mContext = context;
    }

    public void updateData(TodoTaskInfo taskInfo) {
        mTaskInfo = taskInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is a photo cell; any other type, which here can only be 0, becomes the add tile.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_food_record, parent, false);
            return new FoodRecordViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_add_food_record, parent, false);
            return new AddRecordViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FoodRecordViewHolder) {
            // Position 0 is the add tile, so position p shows image p - 1: with three images,
            // positions 1 to 3 show indices 0 to 2.
            String data = mTaskInfo.mealCheckinImages.get(position - 1);
            ((FoodRecordViewHolder) holder).bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        // With no task or no image list, the list still holds the single add tile.
        if (mTaskInfo == null || mTaskInfo.mealCheckinImages == null) {
            return 1;
        }
        return mTaskInfo.mealCheckinImages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class FoodRecordViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImage;
        private View mRootView;

        public FoodRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mImage = itemView.findViewById(R.id.iv_image);
        }

        /**
         * The URL goes through PhotoUrlUtil.verifyUrl before Glide loads it into the cell.
         */
        public void bindData(String imageUrl) {
            String url = PhotoUrlUtil.verifyUrl(imageUrl);
            Glide.with(mContext).load(url).into(mImage);
        }
    }

    /**
     * Binds no data; the tile's content comes entirely from its layout.
     */
    class AddRecordViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;

        public AddRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
        }
    }

}
