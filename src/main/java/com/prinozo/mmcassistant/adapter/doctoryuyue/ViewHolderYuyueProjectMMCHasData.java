/*
 * Holder for one hospital department row: a title, a horizontal list driven by
 * MMCYuyueRecyclerViewAdapter, a loading view, a no-data text and a link that opens MMCActivity.
 * bindData resets the row to loading, requests data through MMCYuyueDataHelper.requestNew and then
 * shows either the list or the no-data text. mBindSeq makes sure results from earlier binds are
 * dropped once the holder has been recycled to another row.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.yuyuedengji.MMCActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.workroom.yuyue.MMCYuyueDataHelper;
import com.prinozo.mmcassistant.view.SmallLoadingView;

public class ViewHolderYuyueProjectMMCHasData extends RecyclerView.ViewHolder {
    private View mRootView;
    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private TextView mNoDataView;
    private SmallLoadingView mLoadingView;
    private MMCYuyueRecyclerViewAdapter mAdapter;
    private FragmentActivity mActivity;
    private String mHospName;
    private String mDeptName;
    /**
     * Incremented on every bindData call. A callback acts only if its captured value still equals
     * this field.
     */
    private int mBindSeq;

    public static ViewHolderYuyueProjectMMCHasData create(ViewGroup parent, FragmentActivity activity) {
        View childView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_yuyue_project_has_data,
                        parent, false);
        ViewHolderYuyueProjectMMCHasData viewHolderYuyueProjectMMCHasData = new ViewHolderYuyueProjectMMCHasData(childView, activity);
        return viewHolderYuyueProjectMMCHasData;
    }


    /**
     * The row starts in the loading state with both the list and the no-data text hidden until
     * bindData gets a result.
     */
    public ViewHolderYuyueProjectMMCHasData(@NonNull View itemView, FragmentActivity activity) {
        super(itemView);
        this.mRootView = itemView;
        this.mActivity = activity;
        mTitleView = itemView.findViewById(R.id.textview_title);
        mNoDataView = mRootView.findViewById(R.id.textview_no_yuyue);
        mRecyclerView = mRootView.findViewById(R.id.recyclerview_yuyue_list);
        mLoadingView = mRootView.findViewById(R.id.small_loading_view_yuyue);
        mLoadingView.start();
        mNoDataView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mAdapter = new MMCYuyueRecyclerViewAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRootView.findViewById(R.id.textview_goto_mmc).setVisibility(View.VISIBLE);
        // The link is always shown and opens MMCActivity from the supplied activity.
        mRootView.findViewById(R.id.textview_goto_mmc).setOnClickListener(view->{
            activity.startActivity(new Intent(activity, MMCActivity.class));
        });
    }

    public void bindData(String hospName, String deptName, int hospId) {
        mHospName = hospName;
        mDeptName = deptName;
        mTitleView.setText(deptName);
        mLoadingView.start();
        mNoDataView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        // Example: binding row A takes seq 1, and rebinding to row B takes seq 2. A's late result
        // carries 1, which no longer equals 2, so it is ignored.
        final int seq = ++mBindSeq;
        MMCYuyueDataHelper.requestNew(CurrentUserInfo.get().userId,
                hospId,
                result -> {
                    if (seq != mBindSeq) {
                        return;
                    }
                    mLoadingView.stop();
                    // For a null or empty result the list stays hidden because bindData already
                    // hid it.
                    if (result == null || result.list.size() == 0) {
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The adapter receives the hospital and department names stored by this
                        // bind together with the result.
                        mAdapter.updateData(result, mHospName, mDeptName);
                    }
                });
    }
}
