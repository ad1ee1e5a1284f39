/*
 * Takes one peak-flow reading, checks it and saves it with LiusufengzhiSave. onCreate wires the
 * time picker, the history link and submit, then requestReference fetches the patient's data and
 * the predicted value in one chain. The predicted value, kept in mRefValue, is shown on screen and
 * sent both with the reading and to LiusufengzhiResultActivity; it stays 0 if the chain fails.
 * submit validates the value and time first and shows mLoading while the save runs.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.Date;

/**
 * 流速峰值: the peak expiratory flow (L/min) blown on a peak flow meter. The patient's predicted
 * value, from height, weight, age and sex, is shown and judged against; the result screen shows
 * the share of it and the day's variation.
 */
public class LiusufengzhiInputActivity extends BaseActivity {
    /** What a peak flow meter can show, in L/min. */
    static final int MIN_PEF = 50;
    /**
     * Inclusive bounds, checked in submit and shown in its error toast.
     */
    static final int MAX_PEF = 900;

    private EditText mEtValue;
    private TextView mTvTime;
    private TextView mTvRefValue;
    /**
     * Set when the activity is built; the date dialog replaces it, and submit rejects a future
     * one.
     */
    private Date mDate = new Date(System.currentTimeMillis());
    /**
     * 0 until requestReference succeeds.
     */
    private int mRefValue;
    /**
     * Covers the screen only while the save runs.
     */
    private final LoadingViewHelper mLoading = new LoadingViewHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liusufengzhi_input);
        mEtValue = findViewById(R.id.et_value);
        mTvTime = findViewById(R.id.tv_time);
        mTvRefValue = findViewById(R.id.tv_ref_value);
        mTvTime.setText(DateUtils.getDateToTime(mDate));

        findViewById(R.id.imageview_back).setOnClickListener(v -> finish());
        mTvTime.setOnClickListener(v -> {
            DateDialog dateDialog = new DateDialog(this);
            dateDialog.setClicklistener((date, view) -> {
                mDate = date;
                mTvTime.setText(DateUtils.getDateToTime(date));
            });
            dateDialog.show();
        });
        // Logs the tap, then opens the history page whose address RecordUrlHelper gives for "pef".
        findViewById(R.id.tv_paint).setOnClickListener(v -> {
            LogTracker.log("check_PEF");
            WebViewActivity.jump(this, RecordUrlHelper.get("pef"), "测量数据记录", false);
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
        requestReference();
    }

    /** The patient's data, then the predicted value computed from them. */
    private void requestReference() {
        CeliangService service = RetrofitServiceManager.getInstance().create(CeliangService.class);
        // flatMap runs the second call only after the first succeeds and forwards the four values
        // as received; an error in either goes straight to the error handler.
        mDisposable.add(service.GetPefInfo()
                .compose(ResponseTransformer.handleResult())
                .flatMap(info -> {
                    JsonObject params = new JsonObject();
                    params.addProperty("height", info.height);
                    params.addProperty("weight", info.weight);
                    params.addProperty("age", info.age);
                    params.addProperty("sex", info.sex);
                    return service.LiusufengzhiCankao(params).compose(ResponseTransformer.handleResult());
                })
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(cankao -> {
                    mRefValue = cankao.reference_value;
                    mTvRefValue.setText("您的正常预计值为： " + mRefValue + "L/min");
                }, throwable -> mTvRefValue.setText("")));
    }

    private void submit() {
        String text = mEtValue.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("流速峰值还没填写");
            return;
        }
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Non-numeric text becomes -1, so the range check below rejects it with the range
            // message.
            value = -1;
        }
        // 49 is refused, while 50 and 900 pass.
        if (value < MIN_PEF || value > MAX_PEF) {
            ToastUtil.show("可输入流速峰值范围：" + MIN_PEF + "~" + MAX_PEF);
            return;
        }
        if (mDate.getTime() > System.currentTimeMillis()) {
            ToastUtil.show("测量时间不能大于当前时间");
            return;
        }
        LogTracker.log("sub_PEF");
        JsonObject params = new JsonObject();
        params.addProperty("pef", value);
        params.addProperty("reference_value", mRefValue);
        params.addProperty("measure_type", 0);
        params.addProperty("measure_at", DateUtils.getDateToTime6(mDate));
        // A final copy, since value is assigned in two branches and the lambda needs an
        // effectively final variable.
        final int pef = value;
        mLoading.showLoading();
        mDisposable.add(RetrofitServiceManager.getInstance().create(CeliangService.class)
                .LiusufengzhiSave(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mLoading.hideLoading();
                    // Hands the result screen the typed value, the predicted one and the server's
                    // status and daily figures, then closes this screen.
                    LiusufengzhiResultActivity.jump(this, pef, mRefValue, response.status, response.status_text,
                            response.daily_percent, response.daily_vary_rate);
                    finish();
                }, throwable -> {
                    // The overlay is dropped on every error, while only ApiException gets a toast.
                    mLoading.hideLoading();
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException((ApiException) throwable);
                    }
                }));
    }
}
