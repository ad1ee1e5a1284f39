/*
 * Holder for one workroom row with a title, a horizontal list driven by
 * NonMMCYuyueRecyclerViewAdapter, a loading view and a no-data text. bind resets the row to
 * loading and requests the workroom's entries. updateUI then shows either the list or the no-data
 * text. mRequestSeq lets only the newest request's success or error reach updateUI, so a recycled
 * holder never shows another row's data. The title is also passed to the adapter, where it serves
 * as the hospital name.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.NonMMCYuyueInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.view.SmallLoadingView;

import java.util.List;

public class ViewHolderYuyueProjectNonMMCHasData extends RecyclerView.ViewHolder {
    private View mRootView;
    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private TextView mNoDataView;
    private SmallLoadingView mLoadingView;
    private NonMMCYuyueRecyclerViewAdapter mAdapter;
    private FragmentActivity mActivity;
    private String mTitle;
    /**
     * Incremented on every bind call. Callbacks compare their captured value against it to discard
     * stale responses.
     */
    private int mRequestSeq;

    public static ViewHolderYuyueProjectNonMMCHasData create(ViewGroup parent, FragmentActivity activity) {
        View childView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_yuyue_project_has_data,
                        parent, false);
        ViewHolderYuyueProjectNonMMCHasData viewHolderYuyueProjectNonMMCHasData = new ViewHolderYuyueProjectNonMMCHasData(childView, activity);
        return viewHolderYuyueProjectNonMMCHasData;
    }


    /**
     * The constructor leaves the row loading, with both the list and the no-data text hidden,
     * until bind's request finishes.
     */
    public ViewHolderYuyueProjectNonMMCHasData(@NonNull View itemView, FragmentActivity activity) {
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
        mAdapter = new NonMMCYuyueRecyclerViewAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void bind(String title, int workRoomId) {
        mTitle = title;
        mTitleView.setText(title);
        mLoadingView.start();
        mNoDataView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("workroom_id", workRoomId);
        // The request asks only for page 1 with page_size 90 and status 1. No later page is ever
        // requested.
        requestParams.addProperty("status", 1);
        requestParams.addProperty("page", 1);
        requestParams.addProperty("page_size", 90);
        // Example: bind for workroom A takes 1, and a rebind for B takes 2. A's response arrives
        // with 1, which no longer equals 2, so it is dropped.
        final int requestSeq = ++mRequestSeq;
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getWorkRoomNonMMCYuyueList(requestParams)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {if (requestSeq == mRequestSeq) updateUI(response.list, workRoomId);},
                        error -> {if (requestSeq == mRequestSeq) updateUI(null, 0);}
                );
    }

    /**
     * Stops the loading view in both outcomes. A null or empty list leaves the list hidden as bind
     * set it.
     */
    private void updateUI(List<NonMMCYuyueInfo> yuyueList, int workRoomId) {
        mLoadingView.stop();
        if (yuyueList == null || yuyueList.size() == 0) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // mTitle becomes the adapter's hospital name, which is shown in the booking dialog and
            // appended to the calendar event title.
            mAdapter.bind(yuyueList, workRoomId, mTitle);
        }
    }
}
