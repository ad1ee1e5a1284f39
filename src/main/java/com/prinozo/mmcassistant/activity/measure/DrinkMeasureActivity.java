/*
 * Records a water intake amount with a measuring time, saves it to the server, and then shows the
 * water record web page. The time starts from the "initMeasureDate" extra when it converts to a
 * date, otherwise from the current time, and DateDialog can change it. The date field is what gets
 * submitted; tvTime only displays it. Submitting checks the amount, posts a JSON body with fixed
 * type codes, and on success opens the record page and finishes.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.Date;

public class DrinkMeasureActivity extends LayoutActivity {
    @BindView(R.id.edit)
    EditText editTextValue;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Shared by the date picker callback and getTime; onCreate always sets it.
     */
    private Date date;


    /**
     * jump sets no extras, so the initMeasureDate lookup in onCreate receives null.
     */
    public static void jump(FragmentActivity context) {
        Intent intent = new Intent(context, DrinkMeasureActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_measure);
        ButterKnife.bind(this);
        Date tmpdate = DateUtils.createDateWithMonthAndDayFrom(getIntent().getStringExtra("initMeasureDate"));
        if (tmpdate != null) {
            date = tmpdate;
        } else {
            date = new Date(System.currentTimeMillis());
        }

        tvTime.setText(DateUtils.getDateToTime(date));
        findViewById(R.id.img_remind)
                .setOnClickListener(
                        v -> {
                            VdsAgent.lambdaOnClick(v);
                            // The record name is URL-encoded because it is non-ASCII text inside a
                            // query parameter.
                            WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xt/reminder?record=" + StringsUtil.urlEncode("饮水")), "提醒事项", false);
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_time, R.id.submit, R.id.look_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                DateDialog dateDialog = new DateDialog(this);
                // A picked date replaces both the stored date and the label; the second callback
                // argument is ignored.
                dateDialog.setClicklistener((date1, type) -> {
                    date = date1;
                    tvTime.setText(DateUtils.getDateToTime(date1));
                });
                dateDialog.show();
                break;
            case R.id.submit:
                // Only emptiness is checked here; the number itself is validated in
                // submitMeasureData.
                if (TextUtils.isEmpty(editTextValue.getText().toString())) {
                    ToastUtil.show("请填写完整数据");
                    return;
                }
                submitMeasureData();

                break;
            case R.id.look_record:
                LogTracker.log("check_drink");
                WebViewActivity.jump(this, RecordUrlHelper.get("water"), "测量数据记录", false);
                break;
        }
    }

    private void submitMeasureData() {
        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            ToastUtil.show("请选择测量时间");
            return;
        }
        String val = editTextValue.getText().toString();
        int drinks = 0;
        try {
            // Any parse failure, including "1.5", "abc" or an int overflow, leaves drinks at 0,
            // which the next check rejects. 250 and 5000 pass, while 0 and 5001 get a toast.
            drinks = Integer.parseInt(val);
        } catch (Exception e) {

        }
        if (drinks <= 0) {
            ToastUtil.show("饮水量输入有误");
            return;
        }
        if (drinks > 5000) {
            ToastUtil.show("饮水量不能大于5000ml");
            return;
        }
        LogTracker.log("sub_drink");
        JsonObject object = new JsonObject();
        object.addProperty("measure_at", getTime());
        // The type codes are sent as strings, while water_intake is sent as a number.
        object.addProperty("measure_type", "3");
        object.addProperty("measure_method", "2");
        object.addProperty("source", "6");
        object.addProperty("water_intake", drinks);
        RetrofitServiceManager.getInstance().create(CeliangService.class).
                WaterSave(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                            // The result value isn't inspected: any success opens the same record
                            // page as look_record and closes this screen.
                            WebViewActivity.jump(DrinkMeasureActivity.this, RecordUrlHelper.get("water"), "测量数据记录", false);
                            finish();
                        }
                        , error -> {
                            // Only ApiException errors show a toast; other errors fail silently.
                            if (error instanceof ApiException) {
                                ToastUtil.apiException((ApiException) error);
                            }

                        });

    }
    private  String getTime() {
        // Formats the stored date with the same DateUtils.getDateToTime6 helper that
        // ChooseSportActivity uses for measure_at.
        return DateUtils.getDateToTime6(date);
    }

}
