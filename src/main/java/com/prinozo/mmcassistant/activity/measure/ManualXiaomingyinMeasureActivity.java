/*
 * Records whether a wheeze is present, along with a measurement time, and posts the answer through
 * CeliangService.XiaomingyinSave. onCreate binds the views, sets the time from an intent extra or
 * the current clock, and wires the reminder and back clicks; all other clicks go through
 * onViewClicked. Tapping the yes or no frame calls updateClick, which stores the answer in
 * mSelect, restyles both options and reveals the submit button. submitMeasureData sends only when
 * an answer exists. On success it opens the record web page and finishes; on failure it hides the
 * loading view and stays on screen.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.view.ShapeTextView;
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

public class ManualXiaomingyinMeasureActivity extends LayoutActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_yes)
    ImageView mIvYes;
    @BindView(R.id.tv_yes)
    ShapeTextView mTvYes;
    @BindView(R.id.iv_no)
    ImageView mIvNo;
    @BindView(R.id.tv_no)
    ShapeTextView mTvNo;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.imageview_back)
    ImageView tbv;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    //采集时间
    Date date;

    private LoadingViewHelper mLoading = new LoadingViewHelper(this);
    /**
     * -1 means no answer yet, 1 means yes and 0 means no; the value is sent unchanged as
     * has_wheeze.
     */
    private int mSelect = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_xiaomingyin_measure);
        // Must run before initData, which writes to tvTime.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.layout_auto).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            String route = "/measure/xt/reminder?record="
                    + StringsUtil.urlEncode("哮鸣音");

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

        tvTime.setText(DateUtils.getDateToTime(date));
    }

    /**
     * The yes and no frames feed updateClick; the remaining ids open records, launch the mini
     * program, pick a time or submit.
     */
    @OnClick({R.id.tv_auto_measure, R.id.tv_submit, R.id.tv_time, R.id.tv_record,R.id.fl_yes,R.id.fl_no})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitMeasureData();
                break;
            case R.id.tv_record:
                // The key "wheezing_sound" selects this screen's list of records; the same key is
                // used after a successful save.
                String formatRecordUrl = RecordUrlHelper.get("wheezing_sound");
                WebViewActivity.jump(this, formatRecordUrl, "测量数据记录", false);
                break;
            case R.id.tv_auto_measure:
                IWXAPI api = WXAPIFactory.createWXAPI(this,
                        GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX]);
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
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
            case R.id.fl_yes:
                updateClick(true);
                break;
            case R.id.fl_no:
                updateClick(false);
                break;
            default:
                break;
        }
    }

    /**
     * Each call rewrites every styled property of both options, so the result depends only on the
     * latest tap. The chosen option gets the highlight fill, border and text colour, the other
     * gets the neutral grey, and only the chosen side's check image stays visible.
     */
    private void updateClick(boolean isYes){
        // Submit is revealed on the first answer and is never hidden again here.
        mTvSubmit.setVisibility(View.VISIBLE);
        // Mirrors the visibility change to VdsAgent, matching the lambdaOnClick calls on the other
        // listeners.
        VdsAgent.onSetViewVisibility(mTvSubmit, View.VISIBLE);
        if (isYes){
            mSelect = 1;
            mTvHint.setText("有哮鸣音");
            mTvHint.setTextColor(Color.parseColor("#F23616"));
            mIvYes.setVisibility(View.VISIBLE);
            mIvNo.setVisibility(View.GONE);
            mTvYes.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFE8D5")).setStrokeColor(Color.parseColor("#FC9547")).intoBackground();
            mTvYes.setTextColor(Color.parseColor("#FC9547"));
            mTvNo.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EDEDED")).setStrokeColor(Color.parseColor("#EDEDED")).intoBackground();
            mTvNo.setTextColor(Color.parseColor("#333333"));
        }else{
            // Tapping no after yes flips mSelect from 1 to 0, and the hint changes to the normal
            // text and colour.
            mSelect = 0;
            mTvHint.setText("正常");
            mTvHint.setTextColor(Color.parseColor("#333333"));
            mIvYes.setVisibility(View.GONE);
            mIvNo.setVisibility(View.VISIBLE);
            mTvYes.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EDEDED")).setStrokeColor(Color.parseColor("#EDEDED")).intoBackground();
            mTvYes.setTextColor(Color.parseColor("#333333"));
            mTvNo.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFE8D5")).setStrokeColor(Color.parseColor("#FC9547")).intoBackground();
            mTvNo.setTextColor(Color.parseColor("#FC9547"));
        }
    }

    private void submitMeasureData() {

        // The event is logged on every submit tap, including one that returns below because
        // nothing is chosen.
        Map<String ,Object> map = new HashMap<>();
        map.put("check_type",1);
        LogTracker.log("sub_wheez",map);

        // Without an answer the method returns silently, with no message and no request.
        if (mSelect == -1){
            return;
        }

        JsonObject json = new JsonObject();
        json.addProperty("measure_at", getTime());
        json.addProperty("source", 6);
        json.addProperty("measure_type","3");
        // Carries 1 for yes or 0 for no, taken from mSelect.
        json.addProperty("has_wheeze",mSelect);
        // Shown only once an answer exists, since the early return above comes first.
        mLoading.showLoading();
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .XiaomingyinSave(json)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().<EmptyResponse>applySchedulers())
                .subscribe(emptyResponse -> {
                    // On success the user goes straight to the record list and this screen closes.
                    ToastUtil.show("提交成功");
                    String formatRecordUrl = RecordUrlHelper.get("wheezing_sound");
                    WebViewActivity.jump(this, formatRecordUrl, "测量数据记录", false);
                    finish();
                }, throwable -> {
                    // Only ApiException produces a message; any other throwable just hides the
                    // loading view.
                    mLoading.hideLoading();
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
