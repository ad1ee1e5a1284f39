/*
 * Lets the user pick one of eight fixed measuring states before a blood sugar measurement, and
 * preselects one from DateUtils.getTimenum. The choice is kept in two places: the adapter's mPos,
 * which drives the highlight, and lastPos, which the footer's Next button reads. Next starts the
 * manual screen when the "type" extra is 0 and the automatic one otherwise, passing the label and
 * its index. initData must build the adapter before initListener attaches to it.
 */
package com.prinozo.mmcassistant.ui.home.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.AutoBloodSugarMeasureActivity;
import com.prinozo.mmcassistant.ui.home.measure.adapter.CheckMeasureStateAdapter;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.Arrays;
import java.util.List;

public class CheckMeasureStateActivity extends LayoutActivity {
    private TitlebarView tbvTitle;
    private RecyclerView rvTime;
    private int type;
    private CheckMeasureStateAdapter checkMeasureStateAdapter;
    /**
     * -1 means nothing is chosen; Next then shows a toast instead of starting a screen.
     */
    private int lastPos = -1;
    /**
     * Each label's index is sent as dining_status and is the index selectTime picks, so this order
     * must match its ranges.
     */
    private String[] states = {"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};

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
        tbvTitle = (TitlebarView) findViewById(R.id.tbv_title);
        rvTime = (RecyclerView) findViewById(R.id.rv_time);
    }

    private void initData() {
        List list = Arrays.asList(states);
        rvTime.setLayoutManager(new LinearLayoutManager(this));
        checkMeasureStateAdapter = new CheckMeasureStateAdapter(R.layout.item_measure_state, list);

        // 尾部布局
        View footView = View.inflate(this, R.layout.layout_footview_checkmeasure, null);
        footView.findViewById(R.id.tv_next).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (-1 != lastPos) {
                if (0 == type) {//手动测量
                    Intent intent = new Intent(this, ManualBloodSugarMeasureActivity.class);
                    intent.putExtra("state", (String) checkMeasureStateAdapter.getData().get(lastPos));
                    intent.putExtra("dining_status", lastPos);
                    startActivity(intent);
                } else {//自动测量
                    Intent intent = new Intent(this, AutoBloodSugarMeasureActivity.class);
                    intent.putExtra("state", (String) checkMeasureStateAdapter.getData().get(lastPos));
                    intent.putExtra("dining_status", lastPos);
                    startActivity(intent);
                }
            } else {
                ToastUtil.getInstance().showToast("请选择测量状态");
            }
        });
        checkMeasureStateAdapter.addFooterView(footView);
        rvTime.setAdapter(checkMeasureStateAdapter);
        // Runs after setAdapter so that the preselected row is redrawn as highlighted.
        selectTime(DateUtils.getTimenum());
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
        checkMeasureStateAdapter.setOnItemClickListener(((adapter, view, mPos) -> {
            // Tapping the row already chosen does nothing. Otherwise both the new and the previous
            // row are redrawn, so only one shows as chosen.
            if (lastPos != mPos) {
                checkMeasureStateAdapter.mPos = mPos;
                checkMeasureStateAdapter.notifyItemChanged(mPos);
                checkMeasureStateAdapter.notifyItemChanged(lastPos);
                lastPos = mPos;
            }
        }));
    }

    /**
     * 通过时间匹配状态
     */
    private void selectTime(int num) {
        // Upper bounds are exclusive: 915 lies in 830 to 999 and picks index 1, and 0 to 499 maps
        // to the last label, index 7. A value outside 0 to 2399 matches no branch and leaves mPos
        // unchanged.
        if (500 <= num && num < 830) {
            checkMeasureStateAdapter.mPos = 0;
        } else if (830 <= num && num < 1000) {
            checkMeasureStateAdapter.mPos = 1;
        } else if (1000 <= num && num < 1200) {
            checkMeasureStateAdapter.mPos = 2;
        } else if (1200 <= num && num < 1500) {
            checkMeasureStateAdapter.mPos = 3;
        } else if (1500 <= num && num < 1800) {
            checkMeasureStateAdapter.mPos = 4;
        } else if (1800 <= num && num < 2000) {
            checkMeasureStateAdapter.mPos = 5;
        } else if (2000 <= num && num < 2400) {
            checkMeasureStateAdapter.mPos = 6;
        } else if (0 <= num && num < 500) {
            checkMeasureStateAdapter.mPos = 7;
        }
        // Copies the preselection into lastPos so Next works without a tap, and a later tap on the
        // same row is ignored.
        lastPos = checkMeasureStateAdapter.mPos;
        checkMeasureStateAdapter.notifyItemChanged(checkMeasureStateAdapter.mPos);
    }
}
