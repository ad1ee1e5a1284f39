/*
 * Manages measurement reminders: it shows the reminder list from MeasurementViewModel in a
 * RecyclerView and lets a switch turn reminders on or off on the server. Loading goes through
 * Get_Clock, called from initEventAndData and again from every onResume. Each result redraws the
 * switch, the list and the empty hint. A switch tap shows the progress dialog and posts the new
 * state, and a successful post emits on objectMutableLiveData, which triggers another Get_Clock to
 * refresh the screen.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.ReminderAdapter;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityMeasurementBinding;
import com.prinozo.mmcassistant.model.MeasureInfo;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementActivity extends ModelActivity<ActivityMeasurementBinding> {
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.switchView1)
    SwitchView switchView1;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.ll_not)
    LinearLayout llNot;
    MeasurementViewModel measurementViewModel;
    ReminderAdapter adapter;


    @Override
    public int getContentView() {
        return R.layout.activity_measurement;
    }

    List<MeasureInfo.ListBean> listBeans = new ArrayList<>();


    @Override
    public void initEventAndData() {
        tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                MeasurementActivity.this.finish();
            }

            @Override
            public void rightClick() {
                // AddActivity opens on top; when it closes, onResume reloads the list so new
                // entries show.
                startActivity(new Intent(MeasurementActivity.this, AddActivity.class));
            }
        });
        // Created with new and handed the shared dialog, which its callbacks cancel.
        measurementViewModel = new MeasurementViewModel(progressDialog);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // The adapter keeps listBeans by reference, so the observer below refills that same list
        // in place.
        adapter = new ReminderAdapter(this, listBeans);
        recycler.setAdapter(adapter);
        measurementViewModel.Get_Clock();
        measurementViewModel.clockLiveData.observe(this, new Observer<MeasureInfo>() {
            @Override
            public void onChanged(MeasureInfo measureInfo) {
                // Rows are shown only when the switch flag equals 1; any other value turns the
                // switch off and empties the list, even if the server sent entries.
                if (measureInfo.getSwitchX() == 1) {
                    switchView1.setOpened(true);
                    listBeans.clear();
                    if (measureInfo.getList() != null) {
                        listBeans.addAll(measureInfo.getList());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    switchView1.setOpened(false);
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                // The empty hint depends only on whether the list is null, not on the switch, so
                // with the switch off and a non-null list the hint stays hidden over an empty
                // list.
                if (measureInfo.getList() == null) {
                    llNot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llNot, View.VISIBLE);
                } else {
                    llNot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llNot, View.GONE);
                }
            }
        });
        measurementViewModel.objectMutableLiveData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                measurementViewModel.Get_Clock();
            }
        });
        // One map is reused for every tap; switch_on is overwritten each time, so only the current
        // state is sent.
        Map<String, String> map = new HashMap<>();
        switchView1.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressDialog.show();
            VdsAgent.showDialog((Dialog) progressDialog);
            // The value posted follows isOpened() as read inside the click handler: true sends 1,
            // false sends 0.
            if (switchView1.isOpened()) {
                map.put("switch_on", "1");
                measurementViewModel.Post_Clock(map);
            } else {
                map.put("switch_on", "0");
                measurementViewModel.Post_Clock(map);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, on top of the call made in initEventAndData.
        measurementViewModel.Get_Clock();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through MeasurementActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
