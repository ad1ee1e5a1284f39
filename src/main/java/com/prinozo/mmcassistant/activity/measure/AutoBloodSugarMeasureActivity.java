/*
 * Drives one automatic blood-glucose reading from a Bluetooth meter to the server. onCreate builds
 * the dining-status tabs, then hands an ISensBgDevice the bound device id. Its callbacks
 * onConnect, getData and completeData move the screen from waiting to result through showWaiting
 * and showRecord. mRecord and mDiningStatus are the shared state: the first gates submit and the
 * disconnect message, the second is set from the clock, then from the record's time, and by any
 * tab the user taps. submit posts the record with BgSave and opens the web result page on success.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ble.isens.GlucoseRecord;
import com.prinozo.mmcassistant.util.ble.isens.ISensBgDevice;
import com.prinozo.mmcassistant.util.ble.isens.ISensInterface;
import com.prinozo.mmcassistant.view.tab.TabRecyclerViewAdapter;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动测血糖: connects to the bound iSens meter (DeviceConfig bsDeviceId), reads its newest record,
 * shows it under the dining status of its time (which the user may change), and saves it.
 */
public class AutoBloodSugarMeasureActivity extends BaseActivity {
    /**
     * Views filled by ButterKnife.bind in onCreate; they are null before that call, so nothing may
     * touch them earlier.
     */
    TextView csr_tip;
    LinearLayout ll_main;
    ImageView backImageView;
    TextView gotoManual;
    RecyclerView recyclerViewTab;
    ViewGroup loadingDataViewGroup;
    LinearLayout ll_isense;
    ImageView iv_gif;
    ImageView iv_other;
    ViewGroup resultViewGroup;
    TextView valueTextView;
    TextView hintTextView;
    TextView submitTextView;
    TextView tvTime;

    /** The dining statuses, in the order of the server's dining_status (1-based). */
    private static final List<String> TABS = Arrays.asList("空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨");

    /**
     * Null when the phone has no Bluetooth adapter, which is why onDestroy checks it before use.
     */
    private ISensBgDevice mDevice;
    /**
     * The last record the meter delivered; null until completeData runs, and submit refuses to
     * send while it is null.
     */
    private GlucoseRecord mRecord;
    /**
     * 0-based index into TABS; submit adds one to match the server's 1-based dining_status.
     */
    private int mDiningStatus;
    private TabRecyclerViewAdapter mTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_blood_sugar_measure);
        ButterKnife.bind(this);
        backImageView.setOnClickListener(v -> finish());
        gotoManual.setOnClickListener(v -> {
            startActivity(new Intent(this, ManualBloodSugarMeasureActivity.class));
            finish();
        });
        submitTextView.setOnClickListener(v -> submit());
        // Shows the iSens instruction view and hides the one for other meters.
        ll_isense.setVisibility(View.VISIBLE);
        iv_other.setVisibility(View.GONE);
        showWaiting("请打开血糖仪，正在连接…");

        recyclerViewTab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTabAdapter = new TabRecyclerViewAdapter(this);
        recyclerViewTab.setAdapter(mTabAdapter);
        // Until a record arrives the tab follows the current time; the callback lets a tap replace
        // it.
        mDiningStatus = diningStatusOf(new Date());
        mTabAdapter.updateTextData(TABS, mDiningStatus, index -> mDiningStatus = index);

        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // Without an adapter the screen stays in the waiting state with the unsupported message,
        // and no device is created.
        if (adapter == null) {
            showWaiting(getString(R.string.device_nonsupport_ble));
            return;
        }
        mDevice = new ISensBgDevice(this, adapter, manager);
        mDevice.setISensInterface(new ISensInterface() {
            @Override
            public void onConnect() {
                runOnUiThread(() -> showWaiting("已连接血糖仪，正在读取数据…"));
                // Asks the meter for its record count once notifications are on; getData follows.
                mDevice.setSequenceNumber();
            }

            @Override
            public void getData() {
                // Continues the read started in onConnect; the record comes back through
                // completeData, which moves to the UI thread before touching views.
                mDevice.requestBleAfter();
            }

            @Override
            public void completeData(GlucoseRecord data) {
                runOnUiThread(() -> showRecord(data));
            }

            @Override
            public void disconnect() {
                // A disconnect after a record was read leaves the result on screen, so it can
                // still be submitted.
                runOnUiThread(() -> {
                    if (mRecord == null) {
                        showWaiting("血糖仪已断开，请重新打开血糖仪");
                    }
                });
            }
        });
        // A false return only changes the tip; the screen keeps waiting and no retry is made.
        if (!mDevice.connect(DeviceConfig.getInstance().getBsDeviceId())) {
            showWaiting("连接血糖仪失败");
        }
    }

    /**
     * Switches to the waiting panel with the given tip, hiding any result shown before.
     */
    private void showWaiting(String tip) {
        csr_tip.setText(tip);
        loadingDataViewGroup.setVisibility(View.VISIBLE);
        resultViewGroup.setVisibility(View.GONE);
    }

    private void showRecord(GlucoseRecord record) {
        mRecord = record;
        // record.time is taken as seconds and scaled here to the milliseconds Date expects.
        Date time = new Date(record.time * 1000);
        csr_tip.setText("读取成功");
        loadingDataViewGroup.setVisibility(View.GONE);
        resultViewGroup.setVisibility(View.VISIBLE);
        valueTextView.setText(String.valueOf(record.glucoseData));
        tvTime.setText(DateUtils.getDateToTime(time));
        // flag_hilow marks a reading outside the meter's range: 1 above the top, -1 below the
        // bottom, any other value gives no hint.
        hintTextView.setText(record.flag_hilow == 1 ? "超出血糖仪测量上限" : record.flag_hilow == -1 ? "低于血糖仪测量下限" : "");
        // Re-derives the tab from the reading's own time, replacing any earlier tap; a record
        // taken at 12:30 selects index 3, 午餐后.
        mDiningStatus = diningStatusOf(time);
        mTabAdapter.updateTextData(TABS, mDiningStatus, index -> mDiningStatus = index);
    }

    /**
     * The dining status (0-based) of a time of day: 05:00 fasting, 08:30 after breakfast, 10:00
     * before lunch, 12:00 after lunch, 15:00 before dinner, 18:00 after dinner, 20:00 bedtime,
     * 00:00 early morning.
     */
    static int diningStatusOf(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Packs the time as an hhmm number so the boundaries compare as plain ints; 09:15 becomes
        // 915.
        int hhmm = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        int[] starts = {500, 830, 1000, 1200, 1500, 1800, 2000};
        // Scans from the latest start down and returns the first one not after the time: 915
        // passes 830 at index 1, 早餐后, and 23:59 stops at 2000, index 6.
        for (int i = starts.length - 1; i >= 0; i--) {
            if (hhmm >= starts[i]) {
                return i;
            }
        }
        // Before 05:00 no start matches, so 00:00 to 04:59 fall to index 7, 凌晨.
        return 7;
    }

    private void submit() {
        if (mRecord == null) {
            ToastUtil.show("请等待血糖仪数据");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("check_type", 2);
        LogTracker.log("sub_sugar", params);
        JsonObject bgSaveParam = new JsonObject();
        bgSaveParam.addProperty("id", 0);
        bgSaveParam.addProperty("bg", String.valueOf(mRecord.glucoseData));
        bgSaveParam.addProperty("measure_at", DateUtils.getDateToTime6(new Date(mRecord.time * 1000)));
        // Concatenation runs left to right, so the index is incremented before it turns into text:
        // 0 gives "1".
        bgSaveParam.addProperty("dining_status", mDiningStatus + 1 + "");
        bgSaveParam.addProperty("equipment_no", DeviceConfig.getInstance().getBsDeviceName());
        bgSaveParam.addProperty("measure_type", "1");
        bgSaveParam.addProperty("product_id", "0");
        bgSaveParam.addProperty("family_user_id", "0");
        // The loading overlay is hidden only on error; on success the activity finishes instead.
        showClearLoading();
        mDisposable.add(RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .BgSave(bgSaveParam)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // The result page is addressed by the record_id and z_bg_id that the save
                    // returns.
                    WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xt/result?id=" + response.record_id
                            + "&bgId=" + response.z_bg_id), "血糖测量结果", false);
                    finish();
                }, throwable -> {
                    hideLoading();
                    // Only ApiException gets a toast; other errors just drop the overlay so the
                    // user can tap submit again.
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException((ApiException) throwable);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Releases the device before the activity goes; mDevice is null when no adapter was found.
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        super.onDestroy();
    }
}
