/*
 * Collects up to three blood-pressure readings typed into a grid of nine fields, checks them row
 * by row, and posts them in one save request whose reply ids open the result web page. onCreate
 * sets the measure time, onResume relabels the switch-to-device link, and onViewClicked routes
 * taps by view id: time picking, the heart-rhythm choice per row, keyboard dismissal and submit.
 * The state that submit reads beyond the fields is heartPos, changed only in chooseHeart, and
 * date, set in onCreate and then only by the time dialog. submit runs checkReading on each filled
 * row, builds each entry with reading, and only then starts the network call.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.device.DeviceManagerActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangFragment;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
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
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 手动血压: up to three readings (systolic, diastolic, pulse and the heart rhythm seen) at one
 * measure time, sent together; the result page opens with the ids the server gives them.
 */
public class ManualBloodPressMeasureActivity extends BaseActivity {
    ImageView backImageView;
    TextView celiangfangfaTextView;
    TextView autoMeasureTextView;
    /**
     * etOne1..etOne3 is the first row, and likewise for the other two; in each row the fields are
     * systolic, diastolic and pulse, in the order submit reads them.
     */
    EditText etOne1, etOne2, etOne3;
    EditText etTwo1, etTwo2, etTwo3;
    EditText etThree1, etThree2, etThree3;
    TextView tvHeartOne, tvHeartTwo, tvHeartThree;
    TextView tvTime;
    TextView submitTextView;
    LinearLayout clRoot;

    /** What the rows show, and what is sent as the status text, for heart positions 0..3. */
    private final String[] heartStringList = {"正常", "疑似房颤", "不规则脉波", "疑似房颤\n不规则脉波"};
    /**
     * Indexed by the same position as heartStringList; position 3 differs only in wording, as the
     * display text breaks over two lines instead.
     */
    private final String[] heartSubmitList = {"正常", "疑似房颤", "不规则脉波", "以上两项均有"};
    /** The heart position of each row; -1 while not chosen. */
    private final int[] heartPos = {-1, -1, -1};

    /**
     * The measure time of the first row; later rows are sent a second apart from it, as reading
     * adds the row index in seconds.
     */
    private Date date;
    private final LoadingViewHelper mLoading = new LoadingViewHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_blood_press_measure);
        ButterKnife.bind(this);
        backImageView.setOnClickListener(v -> finish());
        // A measure date handed over by the home page or a to-do is kept; otherwise now.
        Date initDate = DateUtils.createDateWithMonthAndDayFrom(getIntent().getStringExtra("initMeasureDate"));
        date = initDate != null ? initDate : new Date(System.currentTimeMillis());
        tvTime.setText(DateUtils.getDateToTime(date));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, not only at creation, so the label follows a cuff bound or
        // removed in DeviceManagerActivity while this screen was underneath.
        if (TextUtils.isEmpty(DeviceConfig.getInstance().getBpDeviceName())) {
            autoMeasureTextView.setText("连接血压计，自动测血压  >");
        } else {
            autoMeasureTextView.setText("切换到自动记录血压  >");
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_celiangfangfa:
                // The type parameter is URL-encoded because it is Chinese text placed in a query
                // string.
                WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xt/reminder?type=" + StringsUtil.urlEncode("血压")), "提醒事项", false);
                break;
            case R.id.tv_auto_measure:
                // Without a bound cuff the user is sent to bind one (deviceType 0) and this screen
                // stays, so onResume can relabel the link on return.
                if (TextUtils.isEmpty(DeviceConfig.getInstance().getBpDeviceName())) {
                    Intent intent = new Intent(this, DeviceManagerActivity.class);
                    intent.putExtra("deviceType", 0);
                    startActivity(intent);
                } else {
                    // With a bound cuff the hub opens its automatic screen.
                    CeliangFragment.onClickGrid(this, CeliangFragment.XUEYA_TAG, "");
                    finish();
                }
                break;
            case R.id.tv_time:
                DateDialog dateDialog = new DateDialog(this);
                // The lambda's date parameter hides the field, so this.date is needed to store the
                // pick; a future time is accepted here and refused only at submit.
                dateDialog.setClicklistener((date, v) -> {
                    this.date = date;
                    tvTime.setText(DateUtils.getDateToTime(date));
                });
                dateDialog.show();
                break;
            case R.id.ll_heart_hint:
                new AlertDialog.Builder(this)
                        .setMessage("血压计测量结束后若提示房颤或不规则脉波，请在对应的一组中选择，没有提示选择\"正常\"。")
                        .setPositiveButton("知道了", null)
                        .show();
                break;
            case R.id.ll_heart_one:
                // Each row passes its own index and label, so the choice lands in the matching
                // heartPos slot.
                chooseHeart(0, tvHeartOne);
                break;
            case R.id.ll_heart_two:
                chooseHeart(1, tvHeartTwo);
                break;
            case R.id.ll_heart_three:
                chooseHeart(2, tvHeartThree);
                break;
            case R.id.clickable_rl:
                // Tapping the background clears focus and hides the keyboard; with nothing focused
                // there is nothing to hide.
                View focus = getCurrentFocus();
                if (focus != null) {
                    focus.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Shows the four rhythm options; the tapped index is stored for submit and rendered from
     * heartStringList, so slot and label stay in step. Dismissing the dialog without a pick leaves
     * the earlier choice, or -1, in place.
     */
    private void chooseHeart(int row, TextView textView) {
        new AlertDialog.Builder(this)
                .setItems(heartStringList, (dialog, which) -> {
                    heartPos[row] = which;
                    textView.setText(heartStringList[which]);
                })
                .show();
    }

    private void submit() {
        // Rows are walked in order; the first incomplete or out-of-range row stops the whole
        // submit with a toast naming its 1-based number, so nothing is sent for partly bad input.
        EditText[][] rows = {{etOne1, etOne2, etOne3}, {etTwo1, etTwo2, etTwo3}, {etThree1, etThree2, etThree3}};
        JsonArray measureData = new JsonArray();
        for (int i = 0; i < rows.length; i++) {
            String sbp = rows[i][0].getText().toString().trim();
            String dbp = rows[i][1].getText().toString().trim();
            String pulse = rows[i][2].getText().toString().trim();
            // A wholly empty row is skipped but keeps its index: with rows one and three filled,
            // the third still gets a two-second offset in reading.
            if (TextUtils.isEmpty(sbp) && TextUtils.isEmpty(dbp) && TextUtils.isEmpty(pulse)) {
                continue;
            }
            // A row is sent whole or not at all.
            if (TextUtils.isEmpty(sbp) || TextUtils.isEmpty(dbp) || TextUtils.isEmpty(pulse)) {
                ToastUtil.show("第" + (i + 1) + "组数据没填完整");
                return;
            }
            String error = checkReading(sbp, dbp, pulse);
            if (error != null) {
                ToastUtil.show("第" + (i + 1) + "组" + error);
                return;
            }
            // parseInt cannot throw here because checkReading has already parsed the same strings;
            // a heartPos of -1 means the entry carries no rhythm fields.
            measureData.add(reading(Integer.parseInt(sbp), Integer.parseInt(dbp), Integer.parseInt(pulse), heartPos[i], i));
        }
        if (measureData.size() == 0) {
            ToastUtil.show("请至少填写一组血压数据");
            return;
        }
        // Checked after the rows, so field errors are reported first; the time is compared with
        // the clock at the moment of the tap.
        if (date.getTime() > System.currentTimeMillis()) {
            ToastUtil.show("测量时间不能大于当前时间");
            return;
        }
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("check_type", 1);
        LogTracker.log("sub_pressure", eventProperties);

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("id", 0);
        requestBody.addProperty("product_id", 0);
        requestBody.addProperty("measure_type", 0);
        requestBody.addProperty("family_user_id", 0);
        requestBody.addProperty("measure_time", DateUtils.getDateToTime6(new Date()));
        requestBody.add("measure_data", measureData);
        // On error the loading view is hidden and only an ApiException gets a toast; other
        // failures just end the loading view.
        mLoading.showLoading();
        mDisposable.add(RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .BpSave(requestBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // The result page takes the ids of all readings, joined by commas.
                    StringBuilder ids = new StringBuilder();
                    // With ids [11, 12] the page opens at result?id=11,12; a null list leaves the
                    // id empty.
                    if (response.saas_bp_ids != null) {
                        for (Integer id : response.saas_bp_ids) {
                            if (ids.length() > 0) {
                                ids.append(",");
                            }
                            ids.append(id);
                        }
                    }
                    WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xy/result?id=" + ids), "血压测量结果", false);
                    finish();
                }, e -> {
                    mLoading.hideLoading();
                    if (e instanceof ApiException) {
                        ToastUtil.apiException((ApiException) e);
                    }
                }));
    }

    /**
     * The message for a reading outside what a cuff can show, or null when it can be sent:
     * pressures 30..255 mmHg with the systolic above the diastolic, pulse 30..200.
     */
    static String checkReading(String sbp, String dbp, String pulse) {
        // Checks run in order and the first failure decides the message: for 80, 120, 70 both
        // pressures are in range, so the reply is that systolic must exceed diastolic. Text that
        // is not an int, including a number too large for int, gives the generic 数据有误.
        int s, d, p;
        try {
            s = Integer.parseInt(sbp);
            d = Integer.parseInt(dbp);
            p = Integer.parseInt(pulse);
        } catch (NumberFormatException e) {
            return "数据有误";
        }
        if (s < 30 || s > 255) {
            return "收缩压可输入范围：30~255";
        }
        if (d < 30 || d > 255) {
            return "舒张压可输入范围：30~255";
        }
        // Equal pressures also fail, since the systolic must be strictly higher.
        if (s <= d) {
            return "收缩压应大于舒张压";
        }
        if (p < 30 || p > 200) {
            return "脉搏可输入范围：30~200";
        }
        return null;
    }

    /**
     * One reading of the save request; the rows of one submit get consecutive seconds so that
     * the server keeps them apart.
     */
    private JsonObject reading(int sbp, int dbp, int pulse, int heart, int row) {
        JsonObject item = new JsonObject();
        item.addProperty("sbp", sbp);
        item.addProperty("dbp", dbp);
        item.addProperty("pulse", pulse);
        item.addProperty("equipment_no", "");
        // Row 0 keeps the chosen time and row 2 is two seconds later, each formatted by
        // getDateToTime6.
        item.addProperty("measure_at", DateUtils.getDateToTime6(new Date(date.getTime() + row * 1000L)));
        item.addProperty("measure_type", "0");
        // With no choice (-1) the status, ihb_flg and af_flg fields are all left out.
        if (heart >= 0) {
            JsonObject heartStatus = new JsonObject();
            heartStatus.addProperty("id", heart);
            heartStatus.addProperty("text", heartSubmitList[heart]);
            item.add("status", heartStatus);
            // Bit 1 of the position is an irregular pulse, bit 0 a suspected atrial fibrillation.
            item.addProperty("ihb_flg", heart >= 2 ? 1 : 0);
            item.addProperty("af_flg", heart % 2);
        }
        return item;
    }
}
