/*
 * Backs a list of booking projects, with a special case for an empty result. updateData takes the
 * list and triggers a full rebind, and getItemCount turns null into no rows and an empty list into
 * a single row. Each row inflates a holder that wraps a nested list, a loading view and a
 * no-project message. The holder's bindData switches those views to the empty-message state.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.workroom.OpenYuyue;
import com.prinozo.mmcassistant.view.SmallLoadingView;

import java.util.List;

/**
 * 预约项目
 */
public class YuyueProjectRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity mActivity;

    /**
     * Stays null until updateData is first called, which is how getItemCount tells "not loaded"
     * apart from "loaded but empty".
     */
    private List<OpenYuyue> mOpenYuyueList = null;
    private boolean mHasNoProject = false;

    public YuyueProjectRecyclerViewAdapter(FragmentActivity activity) {
        super();
        mActivity = activity;
    }

    /**
     * The list must not be null, because its size is read here; mHasNoProject records whether it
     * is empty.
     */
    public void updateData(List<OpenYuyue> openYuyueList){
        mOpenYuyueList = openYuyueList;
        if(openYuyueList.size() == 0){
            mHasNoProject = true;
        }else{
            mHasNoProject = false;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_yuyue, parent, false);
        RecyclerView.ViewHolder viewHolder = new YuyueProjectViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YuyueProjectViewHolder yuyueProjectViewHolder = (YuyueProjectViewHolder)holder;
    }

    @Override
    public int getItemCount() {
        // Null gives no rows, an empty list gives one row, and otherwise there is one row per
        // entry, so three entries give three rows.
        if(mOpenYuyueList == null){
            return 0;
        }
        if(mOpenYuyueList.size() == 0){
            return 1;
        }
        return mOpenYuyueList.size();
    }

    class YuyueProjectViewHolder extends RecyclerView.ViewHolder{

        private View mRootView;
        private RecyclerView mRecyclerView;
        private TextView mTextViewNoProject;
        private SmallLoadingView mLoading;

        public YuyueProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextViewNoProject = mRootView.findViewById(R.id.textview_no_yuyue);

            mLoading = mRootView.findViewById(R.id.small_loading_view_yuyue);
            mRecyclerView = mRootView.findViewById(R.id.recyclerview_yuyue_list);
        }

        /**
         * With hasData false it shows the no-project text and hides the loading view and nested
         * list; true leaves every visibility as it was.
         */
        public void bindData(boolean hasData){
            if(!hasData){
                mTextViewNoProject.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }
}
