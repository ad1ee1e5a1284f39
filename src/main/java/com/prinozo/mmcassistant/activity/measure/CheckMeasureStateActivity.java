/*
 * Lets the user pick one of eight fixed meal-related measuring states, preselects one from the
 * current time, and then opens a manual or automatic blood sugar measuring screen. onCreate reads
 * the "type" extra and then runs initView, initData and initListener in that order. initData needs
 * rvTime from initView and creates the adapter that initListener attaches to. The activity's
 * lastPos and the adapter's mPos together hold the current selection and are updated together
 * whenever it changes. The chosen label and its index go to the next screen as "state" and
 * "dining_status".
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.ui.home.measure.adapter.CheckMeasureStateAdapter;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.Arrays;
import java.util.List;

public class CheckMeasureStateActivity extends LayoutActivity {
    private TitlebarView tbvTitle;
    private RecyclerView rvTime;
    private CheckMeasureStateAdapter checkMeasureStateAdapter;
    /**
     * -1 means nothing is selected; the submit handler checks for it before it reads the list.
     */
    private int lastPos = -1;
    /**
     * 0, which is also the default when the extra is absent, leads to
     * ManualBloodSugarMeasureActivity; any other value leads to AutoBloodSugarMeasureActivity.
     */
    private int type;
    /**
     * Order matters: the index is sent as "dining_status", and selectTime maps its time ranges
     * onto these indexes.
     */
    private String[] states = new String[]{"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_measure_state);
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tbvTitle = findViewById(R.id.tbv_title);
        rvTime = findViewById(R.id.rv_time);
    }

    private void initData() {
        List<String> data = Arrays.asList(states);
        rvTime.setLayoutManager(new LinearLayoutManager(this));
        checkMeasureStateAdapter = new CheckMeasureStateAdapter(R.layout.item_measure_state, data);
        // The submit button sits in a footer added to the adapter, so it follows the last state
        // row in the list.
        View footView = View.inflate(this, R.layout.layout_footview_checkmeasure, null);
        footView.findViewById(R.id.submit).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // lastPos stays -1 only if selectTime matched no range.
            if (lastPos != -1) {
                if (type == 0) {
                    Intent intent = new Intent(CheckMeasureStateActivity.this, ManualBloodSugarMeasureActivity.class);
                    intent.putExtra("state",checkMeasureStateAdapter.getData().get(lastPos));
                    intent.putExtra("dining_status",lastPos);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CheckMeasureStateActivity.this, AutoBloodSugarMeasureActivity.class);
                    intent.putExtra("state",checkMeasureStateAdapter.getData().get(lastPos));
                    intent.putExtra("dining_status",lastPos);
                    startActivity(intent);
                }
            } else {
                ToastUtil.show("请选择测量状态");
            }
        });
        checkMeasureStateAdapter.addFooterView(footView);
        rvTime.setAdapter(checkMeasureStateAdapter);
        // selectTime compares the value against four-digit ranges; for example 845 falls in
        // 830..999 and selects index 1.
        selectTime(DateUtils.getTimenum());
    }


    /**
     * The ranges are half-open; for example 1430 matches 1200 <= time < 1500 and picks index 3. A
     * value outside 0..2399 matches no branch and leaves mPos as the adapter already holds it, and
     * that value is then copied into lastPos.
     */
    private void selectTime(int time) {
        //根据当前时间选择默认的测量状态
        if (500 <= time && time < 830) {
            checkMeasureStateAdapter.mPos = 0;
        } else if (830 <= time && time < 1000) {
            checkMeasureStateAdapter.mPos = 1;
        } else if (1000 <= time && time < 1200) {
            checkMeasureStateAdapter.mPos = 2;
        } else if (1200 <= time && time < 1500) {
            checkMeasureStateAdapter.mPos = 3;
        } else if (1500 <= time && time < 1800) {
            checkMeasureStateAdapter.mPos = 4;
        } else if (1800 <= time && time < 2000) {
            checkMeasureStateAdapter.mPos = 5;
        } else if (2000 <= time && time < 2400) {
            checkMeasureStateAdapter.mPos = 6;
        } else if (0 <= time && time < 500) {
            checkMeasureStateAdapter.mPos = 7;
        }
        lastPos = checkMeasureStateAdapter.mPos;
        // Only that row is redrawn so that it shows as selected.
        checkMeasureStateAdapter.notifyItemChanged(checkMeasureStateAdapter.mPos);
    }

    private void initListener() {
        tbvTitle.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        checkMeasureStateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the row that is already selected does nothing, so a selection can't be
            // cleared.
            if (lastPos == position) {
            } else {
                checkMeasureStateAdapter.mPos = position;
                // Both the new row and the old row are refreshed so the highlight moves. lastPos
                // is overwritten only afterwards, because the old index is still needed here.
                checkMeasureStateAdapter.notifyItemChanged(position);
                checkMeasureStateAdapter.notifyItemChanged(lastPos);
                lastPos = position;
            }

        });


    }


}
