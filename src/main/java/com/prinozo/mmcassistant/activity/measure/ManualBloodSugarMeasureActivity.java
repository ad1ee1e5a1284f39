/*
 * Lets the user record one blood sugar reading by typing it or dragging a ruler view, pick one of
 * eight meal-time tabs and a measuring time, then posts the reading and opens the server's result
 * page. The text field and the ruler mirror each other, and the falg flag decides which one leads:
 * it is true while the text field has focus, so typed text moves the ruler, and false after the
 * ruler is touched, so ruler moves rewrite the text. The tab index dining_status drives three
 * things: the hint taken from the normal-info list fetched in initData, the default time set by
 * updateTimeIndex and prepareDate, and the dining_status sent to the server as index plus one.
 * onCreate must run initData before initTab, because initTab reads the date that initData stored.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.device.DeviceManagerActivity;
import com.prinozo.mmcassistant.activity.measure.network.BgNormalInfoListResponse;
import com.prinozo.mmcassistant.activity.measure.network.BgSaveResponse;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.SoftKeyBoardListener;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.view.DecimalDigitsInputFilter;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.view.tab.TabRecyclerViewAdapter;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.zjun.widget.RuleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//手动测量血糖
public class ManualBloodSugarMeasureActivity extends BaseActivity {

    @BindView(R.id.rv_sugar_value)
    RuleView rvSugarValue;
    @BindView(R.id.et_sugar_value)
    EditText etSugarValue;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_auto_measure)
    TextView autoMeasureTextView;
    @BindView(R.id.cl_root)
    LinearLayout clRoot;
  @BindView(R.id.tv_hint)
  TextView hint;
  private PopupWindow descWindow;

  Date date;
  /**
   * Last value parsed from the text field by the watcher; the add and remove buttons step from it.
   * It is set to -1 when the text is a lone "." while the field has focus.
   */
  float sugarValue;
  /**
   * Set by checkNormal: 0 when the value is in range, 1 when below 4.4, 2 when at or above the
   * upper bound for the chosen slot.
   */
  int type;
  String is_abnormal;
  /**
   * True while etSugarValue has focus. It is cleared when the ruler is touched, so only one of the
   * two inputs pushes its value into the other.
   */
  boolean falg = false;
  //记录用户点的是哪个餐的状态,在提交数据时传给服务器
  int dining_status = -1;

  @BindView(R.id.recyclerview_tab)
  RecyclerView mRecyclerViewTab;

  /**
   * Index of the tab whose time window holds the current clock time, computed by updateTimeIndex;
   * compared with dining_status to decide whether the current time is a valid default.
   */
  private int mCurrentTimeIndex;

  private TabRecyclerViewAdapter mTabAdapter;

  private List<String> mTabStrings = new ArrayList<>();
  private LoadingViewHelper mLoading = new LoadingViewHelper(this);

  /**
   * Stays null until the BgNormalInfo request succeeds; updateHintText checks for null before
   * reading it.
   */
  private BgNormalInfoListResponse mBgNormalInfoListResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_blood_sugar_measure);
        ButterKnife.bind(this);
        // initData sets this.date and the ruler default and starts the hint request. initTab then
        // overwrites the date through updateTimeIndex and puts it back, so this order must be
        // kept.
        initData();
        initListener();
        initTab();
    }

    private void initListener() {

        //查看血糖操作流程
        findViewById(R.id.tvSee).setOnClickListener(v -> {
            // The type query value is URL-encoded before it is appended, because it is not ASCII.
            final String H5_URL = "/measure/xt/reminder?type=";
            String url = H5_URL + StringsUtil.urlEncode("血糖");

            WebViewActivity.jump(this, ServerUrl.getH5Url(url), "提醒事项", false);
        });
        findViewById(R.id.imageview_back).setOnClickListener(v -> finish());

        etSugarValue.setOnFocusChangeListener((v, hasFocus) -> {
            falg = hasFocus;
        });
        // The watcher below assumes values with a single decimal place, such as "5.7".
        etSugarValue.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(1)});
        etSugarValue.addTextChangedListener(watcher);
        // Touching the ruler hands control to it: falg is cleared and focus leaves the text field,
        // so later value changes are written into the text. Returning false lets the ruler still
        // handle the drag itself.
        rvSugarValue.setOnTouchListener((v, event) -> {
            falg = false;
            if (etSugarValue != null) {
                etSugarValue.clearFocus();
            }
            rvSugarValue.setFocusable(true);
            rvSugarValue.setFocusableInTouchMode(true);
            rvSugarValue.requestFocus();
            return false;
        });
        // Runs only when the ruler leads. Values under 1.1 are snapped back to 1.1. The text is
        // rewritten only when it differs, and the caret goes to the end. Because falg is false,
        // the watcher that this setText fires does not move the ruler back.
        rvSugarValue.setOnValueChangedListener(value -> {
            if (!falg) {
                if (value < 1.1) {
                    rvSugarValue.setCurrentValue(1.1f);
                    value = (float) 1.1;
                }
                if (!etSugarValue.getText().toString().equals(String.valueOf(value))) {
                    Log.e("TAG", "VALUE=" + value);
                    etSugarValue.setText(Float.toString(value));
                    etSugarValue.setSelection(Float.toString(value).length());
                }
            }
        });
        SoftKeyBoardListener.setListener(ManualBloodSugarMeasureActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {

                    }

                    @Override
                    public void keyBoardHide(int height) {
                        // A bare "1" or "1." is allowed while typing, as the first step of "1.5"
                        // or "12". Once the keyboard closes it would stay below the 1.1 minimum,
                        // so it is raised to "1.1".
                        if (etSugarValue.getText().toString().equals("1") || etSugarValue.getText().toString().equals("1.")) {
                            etSugarValue.setText("1.1");
                        }
                    }
                });
    }

    //视图滑动自动切换,数值不能随着相应变化
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Empty text is ignored. This also covers the setText("") call below, which fires this
        // method again.
        @Override
        public void afterTextChanged(Editable s) {
            Log.e("pan2", s.toString());
            if (!s.toString().equals("")) {
                Log.e("pan", sugarValue + "");

                // Blocks a leading zero before a digit: "05" becomes "0", while "0." can go on.
                // The setText fires the watcher again with "0", and the early return skips the
                // rest of this pass.
                if(s.toString().length()==2){
                    Log.e("pan123",s.toString().substring(1,2)+"$");
                    if(s.toString().substring(0,1).equals("0") && !s.toString().substring(1,2).equals(".")){
                        etSugarValue.setText("0");
                        etSugarValue.setSelection(1);
                        return;
                    }
                }


                if (!s.toString().equals(".")) {
                    // Only reacts when the parsed value changes. Float.valueOf accepts a trailing
                    // dot, so "5." parses as 5.0.
                    if (sugarValue != Float.valueOf(s.toString())) {
                        sugarValue = Float.valueOf(s.toString());
                        if (1.1 <= sugarValue && sugarValue <= 33.3) {
                            if (falg) rvSugarValue.setCurrentValue(sugarValue);
                        } else {
                            // 1 is tolerated without a toast because it can be the start of a
                            // valid entry such as "12". Any other out-of-range value, for example
                            // "34" or "0.5", shows the toast. When the text field leads, the value
                            // is also reset to the 1.1 minimum and the text is cleared.
                            if (sugarValue != 1) {
                                ToastUtil.show("输入有误");
                                if (falg) {
                                    rvSugarValue.setCurrentValue(1.1f);
                                    sugarValue = 1.1f;
                                    etSugarValue.setText("");
                                }
                            }
                        }
                    }
                } else {
                    // A lone "." has no value yet. The ruler goes to the minimum and sugarValue
                    // becomes -1, so the next real digit always counts as a change.
                    if (falg) {
                        rvSugarValue.setCurrentValue(1.1f);
                        sugarValue = -1;
                    }
                }
            }
        }
    };

    private void initData() {
        //首页跳转带有时间
        Date date = DateUtils.createDateWithMonthAndDayFrom(getIntent().getStringExtra("initMeasureDate"));
        if(date != null){
            this.date = date;
        }else{
            this.date = new Date(System.currentTimeMillis());
        }
        tvTime.setText(DateUtils.getDateToTime(this.date));

        //设置默认值
        dining_status = 0;
        rvSugarValue.setCurrentValue(5.7f);
    // The target-range texts arrive asynchronously, and the hint is refreshed when they come. A
    // failure is swallowed, so the hint stays empty.
    RetrofitServiceManager.getInstance()
        .create(CeliangService.class)
        .BgNormalInfo()
        .compose(ResponseTransformer.handleResult())
        .compose(SchedulerProvider.getInstance()
            .applySchedulers())
        .subscribe(bgNormalInfoListResponse -> {
          mBgNormalInfoListResponse = bgNormalInfoListResponse;
          updateHintText();
        }, throwable -> {
        });
    }

    private void initTab() {
        // The order of these labels is the tab index used everywhere else: updateTimeIndex,
        // prepareDate, updateHintText, and checkNormal, which receives the index plus one.
        mTabStrings.add("空腹");
        mTabStrings.add("早餐后");
        mTabStrings.add("午餐前");
        mTabStrings.add("午餐后");
        mTabStrings.add("晚餐前");
        mTabStrings.add("晚餐后");
        mTabStrings.add("睡前");
        mTabStrings.add("凌晨");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewTab.setLayoutManager(layoutManager);
        mTabAdapter = new TabRecyclerViewAdapter(this);
        mRecyclerViewTab.setAdapter(mTabAdapter);

        // The first call finds the current time slot. The tab is then preselected to that slot,
        // and the second call runs with the two equal. The date set in initData is then kept and shown.
        Date initDate = this.date;
        // At this point dining_status is still 0 from initData. Outside 05:00 to 08:30 this call
        // clears date and the time label, which is why initDate is saved first.
        updateTimeIndex();

      dining_status = mCurrentTimeIndex;

        updateTimeIndex();
        this.date = initDate;
        tvTime.setText(DateUtils.getDateToTime(this.date));

        // Choosing a tab updates the hint and reruns updateTimeIndex. If the chosen tab is the
        // current time slot, the time becomes now. Otherwise date is cleared, and the user must
        // pick a time before the confirm button will save.
        mTabAdapter.updateTextData(mTabStrings, dining_status, index -> {
        dining_status = index;
        updateHintText();
          updateTimeIndex();
        });
        mRecyclerViewTab.scrollToPosition(dining_status);
        updateHintText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume so the label is correct again after the user comes back from the
        // device manager.
        if (TextUtils.isEmpty(DeviceConfig.getInstance().getBsDeviceName())) {
            autoMeasureTextView.setText("连接血糖仪，自动测血糖  >");
        } else {
            autoMeasureTextView.setText("切换到自动记录血糖  >");
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @OnClick({R.id.iv_add, R.id.iv_remove, R.id.btn_determine, R.id.tv_time, R.id.ivInfo, R.id.tv_auto_measure,
            R.id.llWatch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //加
            case R.id.iv_add:
                if (!etSugarValue.getText().toString().equals("")) {
                    // Focus is requested first so that falg is set and the watcher also moves the
                    // ruler. The step is done in tenths, for example 5.0 gives (50 + 1) / 10 =
                    // 5.1. No upper clamp is applied here, so the watcher's 33.3 check handles
                    // overflow.
                    etSugarValue.requestFocus();
                    etSugarValue.setText((sugarValue * 10.0F + 1.0) / 10.0 + "");
                }
                break;
            //减
            case R.id.iv_remove:
                if (!etSugarValue.getText().toString().equals("")) {
                    etSugarValue.requestFocus();
                    // The result is clamped at the 1.1 minimum, for example 1.2 gives 1.1, and 1.1
                    // stays 1.1 instead of becoming 1.0.
                    if (((sugarValue * 10.0F) - 1.0) / 10.0 < 1.1) {
                        etSugarValue.setText("1.1");
                    } else {
                        etSugarValue.setText((sugarValue * 10.0F - 1.0) / 10.0 + "");
                    }
                }
                break;
            //确定
            case R.id.btn_determine:
                if (!etSugarValue.getText().toString().equals("")) {
                    // These texts parse to 1 or cannot be parsed, and the watcher lets them
                    // through, so they are rejected here with the range message.
                    if (!etSugarValue.getText().toString().equals("1")
                            && !etSugarValue.getText().toString().equals("1.0")
                            && !etSugarValue.getText().toString().equals("1.")
                            && !etSugarValue.getText().toString().equals(".")) {
                        if (date == null) {
                            ToastUtil.show("请选择测量时间");
                        } else if (date.getTime() > System.currentTimeMillis()) { //测量时间后于当前时间的记录 不保存
                            ToastUtil.show("测量时间不能大于当前时间");
                        } else {
                            // checkNormal takes the 1-based slot number, so tab 0 (fasting) maps
                            // to case 1.
                            checkNormal(etSugarValue.getText().toString(), dining_status + 1);
                            submitMeasureData();
                        }
                    } else {
                        ToastUtil.show("可输入血糖值范围：1.1~33.3");
                    }
                } else {
                    ToastUtil.show("血糖值还没填写");
                }
                break;
            //选择时间
            case R.id.tv_time:
                // prepareDate gives the dialog a preset time that matches the selected tab, or
                // null when that tab is the current time slot.
                DateDialog dateDialog = new DateDialog(this, null,prepareDate());
                dateDialog.setClicklistener((date, dialog) -> {
                    this.date = date;
                    tvTime.setText(DateUtils.getDateToTime(date));
                });
                dateDialog.show();
                break;
          case R.id.ivInfo:
            showDescWindow();
            break;
            case R.id.tv_auto_measure: {
                // With no saved device name this opens device setup for type 1. Otherwise it
                // switches to automatic measuring and closes this screen.
                if (TextUtils.isEmpty(DeviceConfig.getInstance().getBsDeviceName())) {
                    Intent intent = new Intent(ManualBloodSugarMeasureActivity.this, DeviceManagerActivity.class);
                    intent.putExtra("deviceType", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(ManualBloodSugarMeasureActivity.this, AutoBloodSugarMeasureActivity.class));
                    finish();
                }
            }
                break;

            case R.id.llWatch: {
                LogTracker.log("check_sugar");
                WebViewActivity.jump(ManualBloodSugarMeasureActivity.this, RecordUrlHelper.get("bg"), "测量数据记录", false);
            }
            break;
        }
    }

    //时间选项卡与默认时间联动
    private Date prepareDate() {
        // Returns null when the selected tab is the current slot, so no preset time is forced.
        if (mCurrentTimeIndex == dining_status) { //表示在会话时间内，不需要设置返回时间
            return null;
        }

        // Only the hour and minute are set, so the result is today at the start of the selected
        // slot, with seconds and milliseconds taken from now. For example, tab 3 gives today
        // 12:00.
        Calendar calendar = Calendar.getInstance();
        //会话时间内手动切换选项卡，时间需要更改
        if (dining_status == 0) { //表示空腹 会话时间：05:00 - 08:30
            calendar.set(Calendar.HOUR_OF_DAY, 5);
            calendar.set(Calendar.MINUTE, 0);
        } else if (dining_status == 1) { //表示早餐后 会话时间：08:30 - 10:00
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 30);
        } else if (dining_status == 2) { //表示午餐前 会话时间：10:00 - 12:00
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
        } else if (dining_status == 3) { //表示午餐后 会话时间：12:00 - 15:00
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
        } else if (dining_status == 4) { //表示晚餐前 会话时间：15:00 - 18:00
            calendar.set(Calendar.HOUR_OF_DAY, 15);
            calendar.set(Calendar.MINUTE, 0);
        } else if (dining_status == 5) { //表示晚餐后 会话时间：18:00 - 20:00
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            calendar.set(Calendar.MINUTE, 0);
        } else if (dining_status == 6) { //表示睡前 会话时间：20:00 - 24:00
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
        } else if (dining_status == 7) { //表示凌晨
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        }
        return calendar.getTime();
    }

  //在tabtext下面显示指定的提示
  private void updateHintText() {
    // The list is indexed by the tab index, and the size check guards short or missing lists. For
    // example, tab 1 with normal_info "4.4-10" shows "早餐后目标血糖：4.4-10". Missing data or an empty
    // description clears the hint.
    if (mBgNormalInfoListResponse != null && mBgNormalInfoListResponse.normalInfos != null
        && mBgNormalInfoListResponse.normalInfos.size() > dining_status) {
      String prefix = mTabStrings.get(dining_status) + "目标血糖：";
      String description = mBgNormalInfoListResponse.normalInfos.get(dining_status).normal_info;
      if (!TextUtils.isEmpty(description)) {
        hint.setText(prefix + description);
        return;
      }
    }
    hint.setText("");
  }

  private void showDescWindow() {
    // The popup window is created once and reused, but its content view is inflated again on every
    // call.
    if (descWindow == null) {
      descWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
    }

    View bodyView = LayoutInflater.from(this).inflate(R.layout.layout_auto_bg_desc, null);
    CommonShapeLinearLayout llContent = bodyView.findViewById(R.id.csl);
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) llContent.getLayoutParams();
    // The panel is sized to 90% of the screen height.
    layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.9);
    llContent.setLayoutParams(layoutParams);

    bodyView.findViewById(R.id.iv_close).setOnClickListener(v -> closeDescWindow());
    bodyView.findViewById(R.id.csb3).setOnClickListener(v -> closeDescWindow());
    descWindow.setContentView(bodyView);
    // A background drawable together with outside-touchable lets a tap outside the popup dismiss
    // it.
    descWindow.setBackgroundDrawable(new ColorDrawable());
    descWindow.setOutsideTouchable(true);
    descWindow.setFocusable(true);
    descWindow.setTouchable(true);
    descWindow.showAtLocation(clRoot, Gravity.BOTTOM, 0, 0);
    // Dismissing the popup, by any route, restores full opacity after the 0.5 dimming applied
    // below.
    descWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    // The content slides up from one parent height below to its resting place over 300 ms.
    TranslateAnimation animation =
        new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setDuration(300);
    backgroundAlpha(0.5f);
    bodyView.startAnimation(animation);
  }

  private void closeDescWindow() {
    if (descWindow != null && descWindow.isShowing()) {
      descWindow.dismiss();
    }
  }

  //提交测量数据
    private void submitMeasureData() {
      Map<String, Object> params = new HashMap<>();
      // Analytics event for a manual sugar submission, tagged with check_type 1.
      params.put("check_type", 1);
      LogTracker.log("sub_sugar", params);

        JsonObject bgSaveParam = new JsonObject();
        //血糖值
        bgSaveParam.addProperty("id", 0);
        // The value is sent as the raw text, not as the float sugarValue.
        bgSaveParam.addProperty("bg", etSugarValue.getText().toString());
        bgSaveParam.addProperty("measure_at", getTime());
        // Sent as the 1-based slot number in string form, for example tab 0 gives "1".
        bgSaveParam.addProperty("dining_status", dining_status + 1 + "");
        bgSaveParam.addProperty("equipment_no", "");
        bgSaveParam.addProperty("measure_type", "0");
        bgSaveParam.addProperty("product_id", "0");
        bgSaveParam.addProperty("family_user_id", "0");
        mLoading.showLoading();
        RetrofitServiceManager.getInstance()
            .create(CeliangService.class)
            .BgSave(bgSaveParam)
            .compose(ResponseTransformer.<BgSaveResponse>handleResult())
            .compose(SchedulerProvider.getInstance()
                .<BgSaveResponse>applySchedulers())
            .subscribe(bgSaveResponse -> {

                    // On success the result page is opened with the returned record and sugar ids,
                    // and this screen closes.
                    WebViewActivity.jump(ManualBloodSugarMeasureActivity.this, ServerUrl
                            .getH5Url("/measure/xt/result?" + "id=" + bgSaveResponse.record_id
                                    + "&bgId=" + bgSaveResponse.z_bg_id),
                            "血糖测量结果", false);
                    finish();
            }, throwable -> {
                // On failure the loading view is hidden. Only ApiException errors show a message;
                // other errors close it silently.
                mLoading.hideLoading();
                if (throwable instanceof ApiException) {
                    ToastUtil.apiException((ApiException) throwable);
                }
            });
    }

    //获取血糖测量时间
    private String getTime() {
        // The confirm handler has already checked that date is non-null and not in the future.
        String time = DateUtils.getDateToTime6(date);
        return time;
    }

    //值效验
    void checkNormal(String showText, int diningStatus) {
        switch (diningStatus) {
            case 1://空腹
                // Fasting range is 4.4 ≤ v < 7, while every other slot uses 4.4 ≤ v < 10. For
                // example, 7.0 is high (type 2) when fasting but normal after breakfast. A slot
                // number outside 1 to 8 leaves type and is_abnormal unchanged.
                if (Float.valueOf(showText) >= 7 || Float.valueOf(showText) < 4.4) {
                    is_abnormal = "1";
                    if (Float.valueOf(showText) >= 7) {
                        type = 2;
                    } else {
                        type = 1;
                    }
                } else if (Float.valueOf(showText) >= 4.4 && Float.valueOf(showText) < 7) {
                    is_abnormal = "0";
                    type = 0;
                }
                break;
            case 2://早餐后
            case 3://午餐前
            case 4://午餐后
            case 5://晚餐前
            case 6://晚餐后
            case 7://睡前
            case 8://凌晨
                if (Float.valueOf(showText) < 4.4 || Float.valueOf(showText) >= 10) {
                    is_abnormal = "1";
                    if (Float.valueOf(showText) >= 10) {
                        type = 2;
                    } else {
                        type = 1;
                    }
                } else if (Float.valueOf(showText) >= 4.4 && Float.valueOf(showText) < 10) {
                    is_abnormal = "0";
                    type = 0;
                }
                break;
        }
    }

    private void updateTimeIndex() {
        // The clock is encoded as HHmm, so 08:45 becomes 845 and falls in tab 1. The branches
        // cover every value from 0 to 2359: 2000 to 2359 maps to 6 and 0 to 459 maps to 7.
        int now = getTimenum();
        if (500 <= now && now < 830) {
            mCurrentTimeIndex = 0;
        } else if (830 <= now && now < 1000) {
            mCurrentTimeIndex = 1;
        } else if (1000 <= now && now < 1200) {
            mCurrentTimeIndex = 2;
        } else if (1200 <= now && now < 1500) {
            mCurrentTimeIndex = 3;
        } else if (1500 <= now && now < 1800) {
            mCurrentTimeIndex = 4;
        } else if (1800 <= now && now < 2000) {
            mCurrentTimeIndex = 5;
        } else if (2000 <= now && now < 2400) {
            mCurrentTimeIndex = 6;
        } else if (0 <= now && now < 500) {
            mCurrentTimeIndex = 7;
        }
        //会话时间与当前选项卡一致 默认显示当前时间，否则不显示时间
        if (mCurrentTimeIndex == dining_status) {
            this.date = new Date(System.currentTimeMillis());
            tvTime.setText(DateUtils.getDateToTime(this.date));
        } else {
            this.date = null;
            tvTime.setText("");
        }
    }

    private static int getTimenum() {
        String nowTime = new SimpleDateFormat("HH:mm")
                .format(new Date(System.currentTimeMillis()));
        String nowTimeStrings[] = nowTime.split(":");
        // Joining the two parts gives one number, for example "09:05" becomes "0905", which parses
        // to 905.
        return Integer.parseInt(nowTimeStrings[0] + nowTimeStrings[1]);
    }

    /**
   * 设置添加屏幕的背景透明度
   */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the opacity of this activity's window; showDescWindow uses 0.5 to dim it behind the
        // popup and 1 to restore it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
