/*
 * Shows the appointment list that the user's workroom has open, or a panel explaining why there is
 * none. onCreateView binds the views and branches on CurrentUserInfo.get().workRoomId. A zero id
 * shows the no-department message at once. Any other id sets up a vertical list, starts
 * requestWorkRoomYuyueData and keeps the list hidden until a reply arrives. The request handlers
 * then switch between the data panel and the no-data panel and hide the progress overlay on both
 * success and error. Each setVisibility call is followed by the matching
 * VdsAgent.onSetViewVisibility call.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;

public class BenYuanFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private YuyueRecyclerViewAdapter mAdapter;
    /**
     * Loading overlay: the request shows it when it starts, and both the success and error
     * handlers hide it.
     */
    private FrameLayout mProgressDialog;
    private LinearLayout mllNoData;
    private LinearLayout mllYuyueData;
    private TextView mNodataReason;

    public BenYuanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yuyuedengji_benyuan, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mllNoData = view.findViewById(R.id.ll_no_yuyue);
        mllYuyueData = view.findViewById(R.id.ll_yuyue_data);
        mProgressDialog = view.findViewById(R.id.dialog_progress_loading);
        mNodataReason = view.findViewById(R.id.tv_nodata_reason);
        // The no-data panel starts hidden. Later, either the zero-id branch or a request handler
        // shows it.
        mllNoData.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mllNoData, View.GONE);
        // A workRoomId of 0 counts as not belonging to any department, so no request is sent and
        // the list is never set up.
        if (CurrentUserInfo.get().workRoomId != 0) {
            TextView hospitalName = view.findViewById(R.id.textview_title);
            hospitalName.setText(CurrentUserInfo.get().hospName);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new YuyueRecyclerViewAdapter(getActivity());
            mRecyclerView.setAdapter(mAdapter);
            requestWorkRoomYuyueData();
            // INVISIBLE keeps the list laid out but unseen until the success handler gets a
            // non-empty list and makes it visible.
            mRecyclerView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mRecyclerView, View.INVISIBLE);
        } else {
            mProgressDialog.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mProgressDialog, View.GONE);
            mllNoData.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mllNoData, View.VISIBLE);
            mNodataReason.setText("未加入科室");
            mllYuyueData.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mllYuyueData, View.GONE);
        }
        return view;
    }

    /**
     * Builds a JSON body with func_config_id 35 and the user's workroom id. It passes the reply
     * through ResponseTransformer.handleResult and the provider's schedulers, then picks which
     * panel to show.
     */
    private void requestWorkRoomYuyueData() {
        mProgressDialog.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mProgressDialog, View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("func_config_id", 35);
        jsonObject.addProperty("dept_workroom_id", CurrentUserInfo.get().workRoomId);
        RetrofitServiceManager
                .getInstance()
                .create(WorkRoomService.class)
                .getWorkRoomOpenYuyueList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mProgressDialog.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mProgressDialog, View.GONE);
                    // A null list and an empty list are handled alike. For example, a reply with
                    // list of size 0 hides the data panel and shows the not-yet-open message.
                    if (response.list != null && response.list.size() > 0) {
                        mllYuyueData.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mllYuyueData, View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mRecyclerView, View.VISIBLE);
                        mllNoData.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mllNoData, View.GONE);
                        // Only this path hands rows to the adapter. Every other path just changes
                        // panels.
                        mAdapter.updateUI(response.list);
                    } else {
                        mllYuyueData.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mllYuyueData, View.GONE);
                        mllNoData.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mllNoData, View.VISIBLE);
                        mNodataReason.setText("抱歉，医院还没有开放预约");
                    }
                }, error -> {
                    // Any error ends with the same panels and the same message as an empty list,
                    // so the user sees no difference between the two.
                    mProgressDialog.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mProgressDialog, View.GONE);
                    mllYuyueData.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mllYuyueData, View.GONE);
                    mllNoData.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mllNoData, View.VISIBLE);
                    mNodataReason.setText("抱歉，医院还没有开放预约");
                });
    }
}
