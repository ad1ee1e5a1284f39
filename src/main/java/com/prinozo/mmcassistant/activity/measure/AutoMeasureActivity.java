/*
 * Shows up to three blood-pressure readings that arrive over EventBus and posts them to the save
 * endpoint. onMessageEvent runs on the main thread, keeps only the newest three in readings and
 * redraws every row through showReadings. submit turns the same list into one JSON request; on
 * success it opens the result page with the returned ids and closes the screen. Listening through
 * BPListenUitl starts after a delay, and onDestroy stops it together with any pending start.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.utils.BPListenUitl;
import com.prinozo.mmcassistant.activity.measure.network.BpSaveResponse;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.databinding.ActivityAutoMeasureBinding;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.view.MediumBoldTextView;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Blood pressure from the bound cuffs that send their readings through DataSyncService (HEM-9200
 * family and the other models without their own screen): the last three readings fill the three
 * rows (systolic, diastolic, pulse, and an irregular-pulse hint), and submit saves them.
 */
public class AutoMeasureActivity extends ModelActivity<ActivityAutoMeasureBinding> {

    private static final String TAG = "AutoMeasureActivity";
    private BPListenUitl mBPListenUitl;
    /**
     * Oldest first and never more than three entries. Only onMessageEvent fills it; showReadings
     * and submit read it.
     */
    private final ArrayList<BloodPressureBean> readings = new ArrayList<>();
    private final LoadingViewHelper mLoading = new LoadingViewHelper(this);
    /**
     * Seconds value for the next measure_at. submit sets it, and measureAt advances it once for
     * each reading.
     */
    private int mSubmitSecond;
    /**
     * Created on the main thread, so the delayed startListen runs there. onDestroy clears it.
     */
    private final Handler mHandler = new Handler();

    @Override
    public int getContentView() {
        return R.layout.activity_auto_measure;
    }

    @Override
    public void initEventAndData() {
        // The check stops a second call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBPListenUitl = new BPListenUitl(this);
        // The first draw uses the empty list, so all three rows show their loading view until a
        // reading arrives.
        showReadings();
        // Listening starts once the screen is in place, as on the other cuff screens.
        mHandler.postDelayed(() -> mBPListenUitl.startListen(), 4000);
        binding.imageviewBack.setOnClickListener(v -> finish());
        binding.tvSubmit.setOnClickListener(v -> submit());
        // Opens ManualBloodPressMeasureActivity and finishes this screen instead of stacking on
        // top of it.
        binding.tvAutoMeasure.setOnClickListener(v -> {
            startActivity(new Intent(this, ManualBloodPressMeasureActivity.class));
            finish();
        });
        binding.tvHistory.setOnClickListener(v -> {
            LogTracker.log("check_pressure");
            WebViewActivity.jump(this, RecordUrlHelper.get("bp"), "测量数据记录", false);
        });
        binding.tvReminder.setOnClickListener(v -> WebViewActivity.jump(this,
                ServerUrl.getH5Url("/measure/xt/reminder?type=" + StringsUtil.urlEncode("血压")), "提醒事项", false));
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed start, so startListen never runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mBPListenUitl != null) {
            mBPListenUitl.stopListen();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Readings from DataSyncService; the latest three are shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<BloodPressureBean> bpDataL) {
        // Trimming from the front keeps the newest three. With two stored and two arriving, the
        // list grows to four and the first stored reading is removed.
        readings.addAll(bpDataL);
        while (readings.size() > 3) {
            readings.remove(0);
        }
        showReadings();
    }

    /**
     * Row i shows readings.get(i), so the oldest kept reading sits in the first row. Rows past the
     * list size are blanked and show their loading view again.
     */
    private void showReadings() {
        MediumBoldTextView[][] rows = {
                {binding.tvOne1, binding.tvOne2, binding.tvOne3},
                {binding.tvTwo1, binding.tvTwo2, binding.tvTwo3},
                {binding.tvThree1, binding.tvThree2, binding.tvThree3}};
        LinearLayout[] loading = {binding.loadingdata1, binding.loadingdata2, binding.loadingdata3};
        LinearLayout[] hearts = {binding.llHeartOne, binding.llHeartTwo, binding.llHeartThree};
        TextView[] heartTexts = {binding.tvHeartOne, binding.tvHeartTwo, binding.tvHeartThree};
        boolean anyIrregular = false;
        for (int i = 0; i < 3; i++) {
            boolean has = i < readings.size();
            BloodPressureBean bean = has ? readings.get(i) : null;
            rows[i][0].setText(has ? String.valueOf(bean.getPt_max()) : "");
            rows[i][1].setText(has ? String.valueOf(bean.getPt_min()) : "");
            rows[i][2].setText(has ? String.valueOf(bean.getPt_pulse()) : "");
            loading[i].setVisibility(has ? View.GONE : View.VISIBLE);
            // Only a flag of exactly 1 counts as irregular. One flagged row is enough to show the
            // shared hint below the rows.
            boolean irregular = has && bean.getPt_irregularity_pulse() == 1;
            anyIrregular |= irregular;
            hearts[i].setVisibility(irregular ? View.VISIBLE : View.GONE);
            heartTexts[i].setText(irregular ? "不规则脉波" : "");
        }
        binding.llHeartHint.setVisibility(anyIrregular ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        // Nothing is sent until at least one reading is in; one or two readings are sent as they
        // are.
        if (readings.isEmpty()) {
            ToastUtil.show("请等待完整数据");
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("check_type", 2);
        LogTracker.log("sub_pressure", data);
        // The cap keeps three readings, counting up one second each, inside the minute: at 58
        // seconds the start is 55, giving 55, 56 and 57.
        mSubmitSecond = Math.min(java.time.LocalTime.now().getSecond(), 55);
        JsonObject object = new JsonObject();
        object.addProperty("id", 0);
        object.addProperty("product_id", 0);
        object.addProperty("measure_type", 9);
        object.addProperty("family_user_id", 0);
        object.addProperty("measure_time", DateUtils.getNowTimemiao());
        JsonArray measureData = new JsonArray();
        for (BloodPressureBean bean : readings) {
            JsonObject item = new JsonObject();
            item.addProperty("sbp", bean.getPt_max());
            item.addProperty("dbp", bean.getPt_min());
            item.addProperty("pulse", bean.getPt_pulse());
            // Every item gets the same device name from DeviceConfig, whichever reading it came
            // from.
            item.addProperty("equipment_no", DeviceConfig.getInstance().getBpDeviceName());
            // Called once per item in list order, so each reading of this submit gets the next
            // second.
            item.addProperty("measure_at", measureAt());
            item.addProperty("measure_type", "9");
            item.addProperty("ihb_flg", bean.getPt_irregularity_pulse());
            item.addProperty("af_flg", 0);
            measureData.add(item);
        }
        object.add("measure_data", measureData);
        // The loader is hidden only on error; on success the screen leaves through finish.
        mLoading.showLoading();
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .BpSave(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(o -> {
                    BpSaveResponse response = (BpSaveResponse) o;
                    StringBuilder id = new StringBuilder();
                    // Ids are joined with commas for the result page: [12, 15] gives id=12,15, and
                    // a null list gives an empty id.
                    if (response.saas_bp_ids != null) {
                        for (int i = 0; i < response.saas_bp_ids.size(); i++) {
                            id.append(i == 0 ? "" : ",").append(response.saas_bp_ids.get(i));
                        }
                    }
                    WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xy/result?id=" + id), "血压测量结果", false);
                    finish();
                }, throwable -> {
                    mLoading.hideLoading();
                    // Any other error only hides the loader and shows no message.
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException((ApiException) throwable);
                    }
                });
    }

    /** Now to the minute, with a second that goes up by one per reading of the same submit. */
    private String measureAt() {
        // Pads to two digits, so 7 becomes "07".
        String sec = mSubmitSecond > 9 ? String.valueOf(mSubmitSecond) : ("0" + mSubmitSecond);
        // The modulo keeps the value between 0 and 59.
        mSubmitSecond = (mSubmitSecond + 1) % 60;
        // The seconds come from mSubmitSecond, not the clock, so readings sent together get
        // distinct times within the same minute.
        return DateUtils.getNowTime2() + ":" + sec;
    }
}
