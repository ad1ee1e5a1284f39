/*
 * Lets the user enter a duration in seconds and a measurement time, posts them through
 * CeliangService.WuhuayongyaoSave, and then opens the record web page. onCreate binds the views,
 * sets the time from an intent extra or the current clock, and wires the reminder and back clicks;
 * the other clicks arrive through onViewClicked. The date field is shared state: initData sets it,
 * the date dialog replaces it, and getTime formats it for the request. A successful submit shows
 * the record page and finishes the activity; a failed one hides the loading view and stays on
 * screen.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.EmptyResponse;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ManualWuhuayongyaoMeasureActivity extends LayoutActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_second)
    EditText etSecond;
    @BindView(R.id.imageview_back)
    ImageView tbv;
    //采集时间
    Date date;

    /**
     * Built when the field is initialised, with this activity as its host; it is shown just before
     * each save request.
     */
    private LoadingViewHelper mLoading = new LoadingViewHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_wuhuayongyao_measure);
        // Must run before initData, which writes to tvTime.
        ButterKnife.bind(this);

        initData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.layout_auto).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The record name is URL-encoded because it is non-ASCII text placed in a query
            // string.
            String route = "/measure/xt/reminder?record="
                    + StringsUtil.urlEncode("雾化用药");

            WebViewActivity.jump(this, ServerUrl.getH5Url(route), "提醒事项", false);
        });
        tbv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
    }

    private void initData() {
        // When the helper yields null, the measurement time defaults to the current clock.
        Date initMeasureDate = DateUtils.createDateWithMonthAndDayFrom(
                getIntent().getStringExtra("initMeasureDate"));

        if (initMeasureDate != null) {
            date = initMeasureDate;
        } else {
            date = new Date(System.currentTimeMillis());
        }

        // The label is formatted with getDateToTime, while the request uses getDateToTime6, so the
        // shown text and the submitted text come from different formatters.
        tvTime.setText(DateUtils.getDateToTime(date));
    }

    @OnClick({R.id.tv_auto_measure, R.id.tv_submit, R.id.tv_time, R.id.tv_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitMeasureData();
                break;
            case R.id.tv_record:
                // The key "am" selects this screen's list of records.
                String formatRecordUrl = RecordUrlHelper.get("am");
                WebViewActivity.jump(this, formatRecordUrl, "测量数据记录", false);
                break;
            case R.id.tv_auto_measure:
                // A fresh SDK instance is created on each click, using the app id for the current
                // environment index.
                IWXAPI api = WXAPIFactory.createWXAPI(this,
                        GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX]);
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    // Passes the current user's id and source=6 to the mini program; the manual
                    // save sends the same source value.
                    req.path = "pages/healthStation/zzApp/measureTransit?userId=" + CurrentUserInfo.get().userId + "&source=6";
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } else {
                    ToastUtil.show("请安装微信");
                }
                break;
            case R.id.tv_time:
                DateDialog dialog = new DateDialog(this);
                // The callback's date parameter shadows the field, hence this.date; the date
                // picked here is the one later submitted.
                dialog.setClicklistener((date, dialog1) -> {
                    this.date = date;
                    tvTime.setText(DateUtils.getDateToTime(date));
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void submitMeasureData() {
        // Empty text leaves count at 0, which is rejected below. For example, "90" submits 90,
        // "86401" is refused as over the 86400 limit (one day in seconds), and "abc" or a number
        // too large for int throws and is refused.
        String secondText = etSecond.getText().toString();
        int count = 0;
        if(!TextUtils.isEmpty(secondText)){
            try {
                count = Integer.parseInt(secondText);
                if(count > 86400){
                    ToastUtil.show("最大不能超过86400");
                    return;
                }
            }catch (Exception e){
                ToastUtil.show("数据填写有问题");
                return;
            }
        }

        if(count == 0){
            ToastUtil.show("请填写数据");
            return;
        }

        Map<String ,Object> map = new HashMap<>();
        map.put("check_type",1);
        // The analytics event is logged only after the input passes validation, just before the
        // request starts.
        LogTracker.log("sub_am",map);
        JsonObject json = new JsonObject();
        json.addProperty("measure_at", getTime());
        json.addProperty("source", 6);
        json.addProperty("measure_type","3");
        json.addProperty("duration_seconds",count);
        mLoading.showLoading();
        // Builds the service, unwraps the server result with ResponseTransformer, applies the
        // shared schedulers, then subscribes with a success handler and an error handler.
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .WuhuayongyaoSave(json)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().<EmptyResponse>applySchedulers())
                .subscribe(emptyResponse -> {
                    ToastUtil.show("提交成功");
                    String formatRecordUrl = RecordUrlHelper.get("am");
                    WebViewActivity.jump(this, formatRecordUrl, "测量数据记录", false);
                    finish();
                }, throwable -> {
                   mLoading.hideLoading();
                    // Only ApiException produces a message; any other throwable just hides the
                    // loading view.
                    if (throwable instanceof ApiException) {
                        ApiException exception = (ApiException) throwable;
                        ToastUtil.apiException(exception);
                    }
                });
    }

    private String getTime() {
        // Reads the date field at submit time, so a date picked after the screen opened is the one
        // sent.
        return DateUtils.getDateToTime6(date);
    }
}
