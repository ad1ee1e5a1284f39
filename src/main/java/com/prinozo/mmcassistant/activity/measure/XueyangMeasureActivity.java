/*
 * Records a blood-oxygen reading by hand: the value is picked on a ruler, the time on a date
 * dialog, and both go through save, which XueyangAutoMeasureActivity also calls for device
 * readings. The manual and automatic screens hand off to each other and each finishes itself when
 * it does. save posts the reading, then replaces the calling screen with XueyangResultActivity
 * showing the server's status text.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.device.DeviceManagerActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.zjun.widget.RuleView;

import java.util.Date;

/**
 * 手动血氧: the oxygen saturation read off an oximeter, picked on the ruler (70~100 %), saved with
 * its measure time; the result screen shows it with the server's judgement.
 */
public class XueyangMeasureActivity extends BaseActivity {
    ImageView backImageView;
    TextView tvTime;
    TextView submitTextView;
    RuleView rvXueyangValue;
    TextView valueTextView;
    TextView autoMeasureTextView;

    /** The lowest and highest saturation the ruler offers, in %. */
    static final int MIN_SPO2 = 70;
    static final int MAX_SPO2 = 100;

    private Date date;
    /**
     * Starts at 98, the value the ruler is opened on; afterwards it changes only through the ruler
     * listener.
     */
    private int value = 98;
    private final LoadingViewHelper mLoading = new LoadingViewHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xueyang_measure);
        ButterKnife.bind(this);
        backImageView.setOnClickListener(v -> finish());
        // An initMeasureDate extra fixes the measure date; when it yields no date the current time
        // is used.
        Date initDate = DateUtils.createDateWithMonthAndDayFrom(getIntent().getStringExtra("initMeasureDate"));
        date = initDate != null ? initDate : new Date(System.currentTimeMillis());
        tvTime.setText(DateUtils.getDateToTime(date));
        rvXueyangValue.setOnValueChangedListener(v -> {
            // The ruler gives a float; rounding turns 97.6 into 98, both in the label and in what
            // is saved.
            value = Math.round(v);
            valueTextView.setText(String.valueOf(value));
        });
        rvXueyangValue.setValue(MIN_SPO2, MAX_SPO2, value, 1, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume so the link text follows binding done in DeviceManagerActivity.
        if (TextUtils.isEmpty(DeviceConfig.getInstance().getBreatheDeviceName())) {
            autoMeasureTextView.setText("连接血氧仪，自动测血氧  >");
        } else {
            autoMeasureTextView.setText("切换到自动记录血氧  >");
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                DateDialog dateDialog = new DateDialog(this);
                // this.date is needed because the lambda's date parameter hides the field.
                dateDialog.setClicklistener((date, v) -> {
                    this.date = date;
                    tvTime.setText(DateUtils.getDateToTime(date));
                });
                dateDialog.show();
                break;
            case R.id.tv_auto_measure:
                // With no bound oximeter the user goes to bind one (deviceType 2) and stays here;
                // otherwise this screen is swapped for the automatic one.
                if (TextUtils.isEmpty(DeviceConfig.getInstance().getBreatheDeviceName())) {
                    Intent intent = new Intent(this, DeviceManagerActivity.class);
                    intent.putExtra("deviceType", 2);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, XueyangAutoMeasureActivity.class));
                    finish();
                }
                break;
            case R.id.tv_paint:
                LogTracker.log("check_SPO");
                // Opens the stored spo2 records page; nothing is saved.
                WebViewActivity.jump(this, RecordUrlHelper.get("spo2"), "测量数据记录", false);
                break;
            case R.id.tv_submit:
                // The ruler keeps the value within MIN_SPO2..MAX_SPO2.
                if (date.getTime() > System.currentTimeMillis()) {
                    ToastUtil.show("测量时间不能大于当前时间");
                } else {
                    // Pulse 0 and an empty equipment number make save leave out the pulse and send
                    // measure_type 0.
                    save(this, mLoading, value, 0, "", date);
                }
                break;
        }
    }

    /**
     * Saves one saturation reading (measure_type 0 by hand, 1 from a device) and opens the result
     * screen with the server's status text.
     */
    static void save(BaseActivity activity, LoadingViewHelper loading, int spo2, int pulse, String equipmentNo, Date date) {
        LogTracker.log("sub_SPO");
        JsonObject params = new JsonObject();
        params.addProperty("spo2", spo2);
        // Pulse is sent only when positive, so any manual reading and a device reading without a
        // pulse leave the field out.
        if (pulse > 0) {
            params.addProperty("pulse", pulse);
        }
        params.addProperty("equipment_no", equipmentNo);
        // The choice rests only on whether equipmentNo is empty, so a device save with no name is
        // sent as manual.
        params.addProperty("measure_type", TextUtils.isEmpty(equipmentNo) ? 0 : 1);
        params.addProperty("measure_at", DateUtils.getDateToTime6(date));
        // The caller's loading view is shown here and hidden on both outcomes.
        loading.showLoading();
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .XueyangSave(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // The result screen gets the spo2 that was sent, not a value from the reply,
                    // and the calling activity is finished.
                    loading.hideLoading();
                    XueyangResultActivity.jump(activity, spo2, response.status_text);
                    activity.finish();
                }, throwable -> {
                    loading.hideLoading();
                    // Only an ApiException is shown as a toast; other errors just end the loading
                    // view.
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException((ApiException) throwable);
                    }
                });
    }
}
