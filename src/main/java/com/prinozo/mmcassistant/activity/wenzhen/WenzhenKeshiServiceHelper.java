/*
 * Shows a horizontal row of department services through KeshiJinGangRecyclerViewAdapter. init
 * finds the list and attaches the layout manager and adapter once, and it must run before update.
 * update hands the work room's mmc value and the exam project to that adapter and shows the row,
 * or hides the row when there is no work room.
 */
package com.prinozo.mmcassistant.activity.wenzhen;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.keshi.KeshiJinGangRecyclerViewAdapter;
import com.prinozo.mmcassistant.network.workroom.DeptExamProject;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;

public class WenzhenKeshiServiceHelper {

    private FragmentActivity mActivity;

    private View mRootView;
    private RecyclerView mRecyclerViewJinGang;
    private KeshiJinGangRecyclerViewAdapter mJinGangAdapter;

    public void init(View rootView, FragmentActivity activity) {
        mRootView = rootView;
        mActivity = activity;

        mRecyclerViewJinGang = rootView.findViewById(R.id.recyclerView_keshi_service);
        initJinGangArea();
    }

    private void initJinGangArea() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewJinGang.setLayoutManager(linearLayoutManager);
        mJinGangAdapter = new KeshiJinGangRecyclerViewAdapter(mActivity);
        mRecyclerViewJinGang.setAdapter(mJinGangAdapter);
    }

    public void update(WorkRoomInfo workRoomInfo, DeptExamProject deptExamProject) {
        if (workRoomInfo != null) {
            // Set before updateData so the adapter already holds the current value when it
            // receives the new project.
            mJinGangAdapter.mJoinMMC = workRoomInfo.mmc;
            mJinGangAdapter.updateData(deptExamProject);
            mRecyclerViewJinGang.setVisibility(View.VISIBLE);
        } else {
            // Without a work room the adapter keeps its previous data; only the visibility
            // changes.
            mRecyclerViewJinGang.setVisibility(View.GONE);
        }
    }
}
