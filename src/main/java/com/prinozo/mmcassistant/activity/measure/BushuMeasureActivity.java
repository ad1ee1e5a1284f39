/*
 * Collects one exercise entry and saves it with SportSave. onCreate reads the launch extras, then
 * loads the exercise types with GetSportType; preselected picks the starting type and showSport
 * fills the name, unit, heart-rate row and any video minutes. The user may change the type, the
 * time and the feeling through dialogs, and submit checks the amount, the heart rates and the time
 * before sending. mSports, mSport, mDate and mFeeling are the state these steps share, and a type
 * must be loaded and selected before submit will send anything.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.activity.measure.network.SportInfo;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动/步数: records an exercise of one of the server's exercise types (steps of walking, minutes
 * of another sport...) with its amount, the peak heart rates and how it felt. Opened from the
 * step card and the hub ("startTab" names the type to preselect: an exercise code, or "step..."
 * for walking), and from the sport video of a to-do with the seconds exercised.
 */
public class BushuMeasureActivity extends BaseActivity {
    /** The exercise type of the step card. */
    static final String WALKING = "exercise_walking";
    /**
     * Offered by the feeling dialog; the chosen text, not its index, is what goes to the server.
     */
    private static final String[] FEELINGS = {"轻松", "适中", "吃力", "非常吃力"};

    EditText editTextValue;
    TextView tvTime;
    TextView syncWechat;
    TextView sportName;
    TextView todoSportName;
    LinearLayout llSportName;
    TextView sportUnit;
    LinearLayout inputHeart;
    LinearLayout feeling;
    EditText etHeartPeak;
    EditText etSportHeartPeak;
    TextView tvFeeling;

    /**
     * Raw startTab extra; when null, the first loaded type is shown.
     */
    private String mStartTab;
    private String mBizId;
    /**
     * Seconds followed along a video; 0 when the screen was not opened from one.
     */
    private int mScanDuration;
    private int mVideoDuration;
    /**
     * The measurement time: from initMeasureDate when the helper parses it, else the time of
     * opening; the date dialog replaces it.
     */
    private Date mDate;
    /**
     * Filled once from GetSportType and left empty if that call fails, which makes chooseSport do
     * nothing.
     */
    private final List<SportInfo> mSports = new ArrayList<>();
    /**
     * The selected type; null until the list loads, and submit stops while it is null.
     */
    private SportInfo mSport;
    /**
     * Index into FEELINGS, -1 when none is chosen or after a reset.
     */
    private int mFeeling = -1;

    /**
     * From a to-do's sport video: the seconds exercised along with it (0 when checked in without
     * playing) and the video's length.
     */
    public static void jump(FragmentActivity activity, String bizId, String startTab, int scanDuration, int videoDuration, String initMeasureDate) {
        // onCreate reads these back under the same keys; int extras default to 0 when absent.
        Intent intent = new Intent(activity, BushuMeasureActivity.class);
        intent.putExtra("bizId", bizId);
        intent.putExtra("startTab", startTab);
        intent.putExtra("scanDuration", scanDuration);
        intent.putExtra("videoDuration", videoDuration);
        intent.putExtra("initMeasureDate", initMeasureDate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bushu_measure);
        ButterKnife.bind(this);
        mStartTab = getIntent().getStringExtra("startTab");
        mBizId = getIntent().getStringExtra("bizId");
        mScanDuration = getIntent().getIntExtra("scanDuration", 0);
        mVideoDuration = getIntent().getIntExtra("videoDuration", 0);
        // When the helper gives null the current time is used instead.
        Date initDate = DateUtils.createDateWithMonthAndDayFrom(getIntent().getStringExtra("initMeasureDate"));
        mDate = initDate != null ? initDate : new Date(System.currentTimeMillis());
        tvTime.setText(DateUtils.getDateToTime(mDate));
        // The follow-along label only appears when seconds were passed in.
        if (mScanDuration > 0) {
            todoSportName.setText("本次跟练" + mScanDuration + "秒");
        }
        llSportName.setOnClickListener(v -> chooseSport());
        feeling.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(FEELINGS, (dialog, which) -> {
                    mFeeling = which;
                    tvFeeling.setText(FEELINGS[which]);
                })
                .show());
        // The types arrive asynchronously, so preselection waits for them; on failure only a toast
        // is shown and no type is selected.
        mDisposable.add(RetrofitServiceManager.getInstance().create(CeliangService.class).GetSportType()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (response.data != null) {
                        mSports.addAll(response.data);
                    }
                    showSport(preselected());
                }, throwable -> ToastUtil.show("运动类型加载失败")));
    }

    /** The type the start tab names ("step..." is walking), else the first one. */
    private SportInfo preselected() {
        // A null tab leaves code null, which equalsIgnoreCase never matches, so the loop falls
        // through; "step_card" maps to WALKING, while an unknown code also ends on the first type.
        String code = mStartTab != null && mStartTab.startsWith("step") ? WALKING : mStartTab;
        for (SportInfo info : mSports) {
            if (info.code != null && info.code.equalsIgnoreCase(code)) {
                return info;
            }
        }
        // Null only when the list is empty, which showSport accepts.
        return mSports.isEmpty() ? null : mSports.get(0);
    }

    private void chooseSport() {
        if (mSports.isEmpty()) {
            return;
        }
        // Names are listed in mSports order, so the dialog's which indexes straight back into
        // mSports.
        String[] names = new String[mSports.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mSports.get(i).name;
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> showSport(mSports.get(which))).show();
    }

    private void showSport(SportInfo info) {
        // Stored before the null check, so a null info clears the selection and submit will
        // refuse.
        mSport = info;
        if (info == null) {
            return;
        }
        sportName.setText(info.name);
        sportUnit.setText(unitName(info));
        // Walking is counted in steps; the heart rates belong to the other sports.
        inputHeart.setVisibility(WALKING.equals(info.code) ? View.GONE : View.VISIBLE);
        // Minutes followed in a video are filled in, at least one.
        if (mScanDuration > 0 && unitName(info).contains("分钟")) {
            // Whole minutes come from integer division: 150 seconds gives 2, 45 gives 0 and is
            // raised to 1.
            editTextValue.setText(String.valueOf(Math.max(1, mScanDuration / 60)));
        }
    }

    /**
     * The display label of the first unit option, or empty when the type has none; it also decides
     * the minutes fill-in.
     */
    private static String unitName(SportInfo info) {
        return info.option_unit_arr == null || info.option_unit_arr.isEmpty() ? "" : info.option_unit_arr.get(0).option_unit_name;
    }

    /**
     * The unit code of the same first option, sent as exercise_unit; empty when there are no
     * options.
     */
    private static String unit(SportInfo info) {
        return info.option_unit_arr == null || info.option_unit_arr.isEmpty() ? "" : info.option_unit_arr.get(0).option_unit;
    }

    public void onViewClicked(View view) {
        // Dispatches by view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.tv_time:
                DateDialog dateDialog = new DateDialog(this);
                dateDialog.setClicklistener((date, v) -> {
                    mDate = date;
                    tvTime.setText(DateUtils.getDateToTime(date));
                });
                dateDialog.show();
                break;
            // Clears the entries and the feeling but keeps the chosen type and time.
            case R.id.btn_restart:
                editTextValue.setText("");
                etHeartPeak.setText("");
                etSportHeartPeak.setText("");
                tvFeeling.setText("");
                mFeeling = -1;
                break;
            case R.id.btn_start:
                submit();
                break;
        }
    }

    private void submit() {
        // Checks run in the order type, amount, heart rates, time; the first failure shows its
        // toast and stops.
        if (mSport == null) {
            ToastUtil.show("请选择运动类型");
            return;
        }
        String text = editTextValue.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请填写运动量");
            return;
        }
        int value;
        try {
            // Text that is not an int, including one past Integer.MAX_VALUE, becomes 0 and fails
            // the range check below.
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        // Accepts 1 to 100000 whatever the unit, so 100001 steps is refused.
        if (value <= 0 || value > 100000) {
            ToastUtil.show("运动量输入有误");
            return;
        }
        String heartPeak = etHeartPeak.getText().toString().trim();
        String sportHeartPeak = etSportHeartPeak.getText().toString().trim();
        if (!heartRateValid(heartPeak) || !heartRateValid(sportHeartPeak)) {
            ToastUtil.show("可输入心率范围：30~250");
            return;
        }
        if (mDate.getTime() > System.currentTimeMillis()) {
            ToastUtil.show("测量时间不能大于当前时间");
            return;
        }
        LogTracker.log("sub_step");
        JsonObject params = new JsonObject();
        params.addProperty("exercise_key", mSport.code);
        params.addProperty("exercise_value", value);
        params.addProperty("exercise_unit", unit(mSport));
        params.addProperty("measure_at", DateUtils.getDateToTime6(mDate));
        // Heart rates go as the typed text, possibly empty, once heartRateValid has passed them.
        params.addProperty("heart_rate_peak", heartPeak);
        params.addProperty("exercise_heart_rate_peak", sportHeartPeak);
        params.addProperty("feeling", mFeeling < 0 ? "" : FEELINGS[mFeeling]);
        // biz_id and the two durations tie the entry to a to-do video; they are empty or 0 when
        // the screen was opened elsewhere.
        params.addProperty("biz_id", mBizId == null ? "" : mBizId);
        params.addProperty("scan_duration", mScanDuration);
        params.addProperty("video_duration", mVideoDuration);
        params.addProperty("measure_method", "2");
        params.addProperty("source", "6");
        mDisposable.add(RetrofitServiceManager.getInstance().create(CeliangService.class)
                .SportSave(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // The result page is addressed by the detection_id that the save returns.
                    WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/exercise/result?detectionId=" + response.detection_id), "运动记录结果", false);
                    finish();
                }, throwable -> {
                    // Errors other than ApiException are dropped without a message.
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException((ApiException) throwable);
                    }
                }));
    }

    /** An optional heart rate: empty, or 30..250 beats a minute. */
    private static boolean heartRateValid(String text) {
        // Empty means not entered and is accepted; "29" fails, "30" and "250" pass, and "abc" is
        // caught and fails.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        try {
            int rate = Integer.parseInt(text);
            return rate >= 30 && rate <= 250;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
