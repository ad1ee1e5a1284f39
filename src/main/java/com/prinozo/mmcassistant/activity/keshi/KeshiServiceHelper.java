/*
 * Shows a horizontal row of quick-entry items for a department, inside a root view supplied by the
 * caller. init looks up the RecyclerView and gives it a horizontal layout and an adapter once.
 * update then either passes the work room's flags and the exam project data to that adapter and
 * shows the row, or hides the row when there is no work room info.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.workroom.DeptExamProject;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;

public class KeshiServiceHelper {
    private FragmentActivity mActivity;

    /**
     * Must run before update, because update uses the RecyclerView and adapter that are set up
     * here and would hit null fields otherwise.
     */
    public void init(View rootView, FragmentActivity activity) {
        mRootView = rootView;
        mActivity = activity;
        // 内层（快速入口）
        mRecyclerViewJinGang = rootView.findViewById(R.id.recyclerView_keshi_service);
        initJinGangArea();
    }

    private void initJinGangArea() {
        // 只设置一次
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewJinGang.setLayoutManager(layoutManager);
        mJinGangAdapter = new KeshiJinGangRecyclerViewAdapter(mActivity);
        mRecyclerViewJinGang.setAdapter(mJinGangAdapter);
    }

    public void update(WorkRoomInfo workRoomInfo, DeptExamProject deptExamProject, boolean isClinicLive) {
        if (workRoomInfo != null) {
            // Both flags are written to the adapter before updateData, so they are already in
            // place when the adapter takes the new data.
            mJinGangAdapter.mIsClinicLive = isClinicLive;
            mJinGangAdapter.mJoinMMC = workRoomInfo.mmc;
            mJinGangAdapter.updateData(deptExamProject);
            mRecyclerViewJinGang.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRecyclerViewJinGang, View.VISIBLE);
        } else {
            // A null workRoomInfo hides the row with GONE, so it takes no layout space, and
            // deptExamProject is ignored in this case.
            mRecyclerViewJinGang.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRecyclerViewJinGang, View.GONE);
        }
    }


    private View mRootView;

    // 内层（快速入口）
    private RecyclerView mRecyclerViewJinGang;
    private KeshiJinGangRecyclerViewAdapter mJinGangAdapter;
}
