/*
 * Lists the user's measurement tasks in a RecyclerView backed by ExpandableAdapter2, reloading
 * them from the measure-list endpoint on every onResume. Each successful response replaces the
 * adapter's groups and writes the reward score into the summary line.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.ExpandableAdapter2;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.model.TaskInfo;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;

public class MeasurementTaskActivity extends LayoutActivity {


    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.tv_rw)
    TextView tvRw;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.expand_list)
    RecyclerView expandList;

    ExpandableAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_task);
        ButterKnife.bind(this);


        // The layout manager is set before the adapter, so the list can lay out rows once data
        // arrives.
        expandList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ExpandableAdapter2(this);

        adapter.setOnHeaderClickListener((adapter, holder, group) -> {
        });


        expandList.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this serves as both the first load and the refresh
        // when the user returns from another screen.
        getMeasure();
    }

    void getMeasure(){
        ViseHttp.GET("api/mission/v1/user/mission/measure/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .request(new MyACallBack<TaskInfo>() {
                    @Override
                    public void onResponse(TaskInfo baseModel) {
                        // The old groups are cleared and the response's list becomes the adapter's
                        // group list; the raw cast requires getList() to return an ArrayList at
                        // runtime, or a ClassCastException follows.
                        adapter.mGroups.clear();
                        adapter.mGroups = (ArrayList) baseModel.getData().getList();
                        // A full notifyDataSetChanged redraws every row, since the whole group
                        // list was swapped.
                        adapter.notifyDataSetChanged();
                        // The score is concatenated into the weekly-completion message, so the
                        // text changes with each response.
                        tvRw.setText("周测量任务全部完成，可获得"+baseModel.getData().getScore()+"健康金");
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Errors go only to the base callback; the list and summary keep whatever
                        // the last successful load showed.
                        super.onMyError(code, msg);
                    }
                });
    }
}
