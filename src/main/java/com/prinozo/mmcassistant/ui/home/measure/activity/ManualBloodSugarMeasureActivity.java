/*
 * Lets the user record one blood-glucose reading by hand and upload it. The EditText and the
 * RuleView ruler mirror each other: the flag falg decides which one leads, the TextWatcher pushes
 * typed values to the ruler, and the ruler's listener writes its value back into the text, with
 * lastValue stopping the echo. The plus and minus buttons step lastValue by 0.1 by writing new
 * text, which then goes through the same watcher. On submit, checkNormal fills is_abnormal from
 * the value and the meal status, and submitMeasureData then posts the reading. On success it opens
 * the result page and closes this screen, plus a CheckMeasureStateActivity if one is open.
 */
package com.prinozo.mmcassistant.ui.home.measure.activity;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.analysis.activity.AutoBloodSugarMeasureActivity;
import com.prinozo.mmcassistant.ui.personal.device.DeviceManagerActivity;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.SoftKeyBoardListener;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.DecimalDigitsInputFilter;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.web.WebActivity;
import com.zjun.widget.RuleView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * progressDialog and backgroundAlpha are used below but not declared here, so they come from
 * LayoutActivity or its ancestors.
 */
public class ManualBloodSugarMeasureActivity extends LayoutActivity {
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.tv_measure_state)
    TextView tvMeasureState;
    @BindView(R.id.et_sugar_value)
    EditText etSugarValue;
    @BindView(R.id.rv_sugar_value)
    RuleView rvSugarValue;
    /**
     * True while etSugarValue has focus, meaning typed text drives the ruler. False once the ruler
     * is touched, meaning ruler moves drive the text. The focus listener sets it, and the ruler's
     * touch listener clears it.
     */
    boolean falg = false;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    /**
     * Set only when a time is picked in DateDialog. While it is null, tvTime shows the current
     * time from initData, and the future-time check on submit is skipped.
     */
    Date date;
    /**
     * Created on the first showDescWindow call and reused after that; its content view is replaced
     * on every show.
     */
    private PopupWindow descWindow;

    /**
     * Holds "1" or "0" as set by checkNormal just before upload, and stays null until then.
     */
    String is_abnormal;
    /**
     * Meal-status index taken from the intent, default 0. checkNormal and the upload both receive
     * it plus one.
     */
    int dining_status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_blood_sugar_measure);
        ButterKnife.bind(this);
        // initData runs before initListener, so the ruler's starting value is set before its
        // value-changed listener is attached.
        initData();
        initListener();
    }

    private void initListener() {
        tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                ManualBloodSugarMeasureActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The lambda parameter shadows the field; it copies the EditText's focus state into falg.
        etSugarValue.setOnFocusChangeListener((view, falg) -> this.falg = falg);
        etSugarValue.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        etSugarValue.addTextChangedListener(watcher);

        // Touching the ruler hands control to it: falg is cleared and focus leaves the text field.
        // Returning false leaves the touch unconsumed, so RuleView still handles the drag.
        rvSugarValue.setOnTouchListener((view, motionEvent) -> {
            falg = false;
            if (etSugarValue != null) {
                etSugarValue.clearFocus();
            }
            rvSugarValue.setFocusable(true);
            rvSugarValue.setFocusableInTouchMode(true);
            rvSugarValue.requestFocus();
            return false;
        });
        // Acts only while the ruler leads. A value under 1.1 is set back to 1.1 and this pass
        // ends. Text is rewritten only when it differs, so a ruler at 5.7 with text "5.7" is left
        // alone. The cursor is moved to the end.
        rvSugarValue.setOnValueChangedListener(value -> {
            if (!falg) {
                if (value < 1.1) {
                    rvSugarValue.setCurrentValue(1.1f);
                    return;
                }
                if (!etSugarValue.getText().toString().equals(String.valueOf(value))) {
                    Log.e("TAG", "VALUE=" + value);
                    etSugarValue.setText(Float.toString(value));
                    etSugarValue.setSelection(Float.toString(value).length());
                }
            }
        });
        // When the keyboard closes, "1" or "1." parse to 1.0, which is below the 1.1 floor but
        // which the watcher lets through without an error, so they are raised to "1.1" here.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (etSugarValue.getText().toString().equals("1") ||
                        etSugarValue.getText().toString().equals("1.")) {
                    etSugarValue.setText("1.1");
                }
            }
        });
    }

    /**
     * Turns typed text into lastValue and, while falg is true, moves the ruler to match. Text set
     * from the ruler or the buttons also passes through here.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
            // Empty text is ignored, so clearing the field, including the clear done on the error
            // path below, changes neither the ruler nor lastValue.
            if (!editable.toString().equals("")) {
                Log.e("pan", lastValue + "");


                // Two characters starting with "0" and not followed by ".", such as "05", are cut
                // back to "0". The setText re-enters this watcher with "0".
                if (editable.toString().length() == 2) {
                    Log.e("pan123", editable.toString().substring(1, 2) + "$");
                    if (editable.toString().substring(0, 1).equals("0") && !editable.toString().substring(1, 2).equals(".")) {
                        etSugarValue.setText("0");
                        etSugarValue.setSelection(1);
                        return;
                    }
                }

                // A lone "." cannot be parsed as a float, so it goes to the else branch instead of
                // Float.valueOf.
                if (!editable.toString().equals(".")) {
                    // lastValue holds the last parsed value. Skipping equal values avoids a loop when
                    // setCurrentValue or setText causes another change.
                    if (lastValue != Float.valueOf(editable.toString())) {
                        lastValue = Float.valueOf(editable.toString());
                        // For in-range text the ruler is moved only while typing; when the ruler
                        // leads, it already shows this value.
                        if (1.1f <= lastValue && lastValue <= 33.3f) {
                            if (falg) {
                                rvSugarValue.setCurrentValue(lastValue);
                            }
                        } else {
                            // Exactly 1 (from "1" or "1.") gets no error, because it can still
                            // grow into 1.1 to 1.9; keyBoardHide and submit catch it if it stays.
                            // For example, "40" is over 33.3: a toast is shown, the ruler and
                            // lastValue go to 1.1, and the text is cleared.
                            if (lastValue != 1) {
                                ToastUtil.getInstance().showToast("输入有误");
                                if (falg) {
                                    rvSugarValue.setCurrentValue(1.1f);
                                    lastValue = 1.1f;
                                    etSugarValue.setText("");
                                }

                            }
                        }
                    }
                } else {
                    // A lone "." resets the ruler to 1.1 while typing.
                    if (falg) {
                        rvSugarValue.setCurrentValue(1.1f);
                        // The -1 forces the next parsed value to differ from lastValue, so the ruler
                        // updates again.
                        lastValue = -1;
                    }
                }
            }
        }
    };
    /**
     * Last value parsed from the text, and the base for the plus and minus steps. initData sets
     * its starting value.
     */
    float lastValue;

    private void initData() {
        tvTime.setText(DateUtils.getNowTime2());
        tvMeasureState.setText(getIntent().getStringExtra("state"));
        dining_status = getIntent().getIntExtra("dining_status", 0);
        // dining_status 0, 2, 4, 6 or 7 starts the ruler at 5.7, and any other status starts it at
        // 7.2; for example, status 3 starts at 7.2.
        lastValue = dining_status == 0 || dining_status == 2 || dining_status == 4 || dining_status == 6 || dining_status == 7 ? 5.7F : 7.2F;
        rvSugarValue.setCurrentValue(lastValue);

    }


    /**
     * Each click is handled only when FastCheckUtil.isFastClick returns true; otherwise it is
     * dropped.
     */
    @OnClick({R.id.tv_time, R.id.iv_add, R.id.iv_remove, R.id.tv_submit, R.id.tv_suggest, R.id.tv_auto})
    public void onViewClicked(View view) {
        if (FastCheckUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.tv_time:
                    DateDialog dateDialog = new DateDialog(this);
                    // The picked Date is kept for the future-time check, while tvTime's text is
                    // what getTime later parses for the upload.
                    dateDialog.setClicklistener((mdate, v) -> {
                        date = mdate;
                        tvTime.setText(DateUtils.getDateToTime(mdate));
                    });
                    dateDialog.show();
                    break;
                case R.id.iv_add:
                    // requestFocus makes the focus listener set falg, so the watcher also moves
                    // the ruler. The step is computed in double; for example, a lastValue of about
                    // 5.7 gives (57 + 1) / 10 ≈ 5.8 as text. There is no upper clamp, so a step
                    // past 33.3 takes the watcher's error path.
                    if (!etSugarValue.getText().toString().equals("")) {
                        etSugarValue.requestFocus();
                        etSugarValue.setText(Double.toString((lastValue * 10f + 1.0) / 10.0));
                    }
                    break;
                case R.id.iv_remove:
                    if (!etSugarValue.getText().toString().equals("")) {
                        etSugarValue.requestFocus();
                        // Minus is clamped at 1.1: from 1.1, (11 − 1) / 10 = 1.0 is below the
                        // floor, so "1.1" is written instead.
                        if ((lastValue * 10f - 1.0) / 10.0 < 1.1) {
                            etSugarValue.setText("1.1");
                        } else {
                            etSugarValue.setText(Double.toString((lastValue * 10f - 1.0) / 10.0));
                        }
                    }
                    break;
                case R.id.tv_auto:
                    // With no blood-sugar device name saved, the device manager opens flagged
                    // isFromSugar. Otherwise, automatic measurement opens with the same state and
                    // dining_status extras this screen received.
                    if (TextUtils.isEmpty(DeviceConfig.getInstance().getBsDeviceName())) {
                        Intent i = new Intent(this, DeviceManagerActivity.class);
                        i.putExtra("isFromSugar", true);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(this, AutoBloodSugarMeasureActivity.class);
                        intent.putExtra("state", getIntent().getStringExtra("state"));
                        intent.putExtra("dining_status", getIntent().getIntExtra("dining_status", 0));
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_submit:
                    if (!etSugarValue.getText().toString().equals("")) {
                        // These strings sit below the 1.1 floor or cannot be parsed but were not
                        // rejected while typing, so they are caught again here.
                        if (etSugarValue.getText().toString().equals("1") ||
                                etSugarValue.getText().toString().equals("1.0") ||
                                etSugarValue.getText().toString().equals(".") ||
                                etSugarValue.getText().toString().equals("1.")) {
                            ToastUtil.getInstance().showToast("可输入血糖值范围：1.1~33.3");
                        } else {
                            // Only a picked date can lie in the future, since the default tvTime
                            // is the current time.
                            if (date != null && date.getTime() > System.currentTimeMillis()) {
                                ToastUtil.getInstance().showToast("测量时间不能大于当前时间");
                            } else {
                                progressDialog.show();
                                checkNormal(etSugarValue.getText().toString(), dining_status + 1);
                                submitMeasureData();
                            }
                        }

                    } else {
                        ToastUtil.getInstance().showToast("血糖值还没填写");
                    }

                    break;
                case R.id.tv_suggest:
                    showDescWindow();
                    break;
            }
        }

    }

    /**
     * Shows the help sheet from the bottom of clRoot. The PopupWindow is created at full width
     * (-1, MATCH_PARENT) and wrapped height (-2, WRAP_CONTENT), and its panel is sized to 90% of
     * the screen height. The background dims to 0.5 while the sheet slides up from one parent
     * height below to 0 over 300 ms.
     */
    private void showDescWindow() {
        if (descWindow == null) {
            descWindow = new PopupWindow(-1, -2);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_auto_bg_desc, null);
        CommonShapeLinearLayout commonShapeLinearLayout = view.findViewById(R.id.csl);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) commonShapeLinearLayout.getLayoutParams();
        linearLayoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.9);
        commonShapeLinearLayout.setLayoutParams(linearLayoutParams);

        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            closeDescWindow();
        });
        view.findViewById(R.id.csb3).setOnClickListener(view1 -> {
            closeDescWindow();
        });

        descWindow.setContentView(view);
        // With a background drawable set and outside touch allowed, a tap outside the window
        // dismisses it.
        descWindow.setBackgroundDrawable(new ColorDrawable());
        descWindow.setOutsideTouchable(true);
        descWindow.setFocusable(true);
        descWindow.setTouchable(true);
        descWindow.showAtLocation(clRoot, Gravity.BOTTOM, 0, 0);
        // The alpha is restored on every dismiss, whether from the close views or an outside tap.
        descWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(300);

        backgroundAlpha(0.5f);
        view.startAnimation(translateAnimation);
    }


    /**
     * Does nothing if the window was never created or is already hidden.
     */
    private void closeDescWindow() {
        if (descWindow != null) {
            if (descWindow.isShowing()) {
                descWindow.dismiss();
            }
        }
    }

    /**
     * Sends the reading as form parameters. bg is the raw text of the field, and measure_at comes
     * from getTime. The base URL is picked from NEW_SERVICE_URLS at index ENV_TYPE − 1.
     */
    private void submitMeasureData() {
        Map<String, String> map = new HashMap<>();
        map.put("measure_type", "0");
        map.put("product_id", "0");
        map.put("bg", etSugarValue.getText() + "");
        map.put("dining_status", (dining_status + 1) + "");
        map.put("measure_at", getTime());
        map.put("company_id", "0");
        map.put("is_abnormal", is_abnormal);
        map.put("reason_type", "");
        map.put("reason", "");
        map.put("img_url", "");
        map.put("equip_no", "");
        map.put("glucometer", "");
        ViseHttp.POST("/api/v4/bg/upload")
                .addParams(map)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onMyError(int code, String message) {
                        super.onMyError(code, message);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getInt("status") == 0) {
                                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                                JSONObject objectData = jsonObject.getJSONObject("data");
                                String url = StaticUrls.getBgResult(ManualBloodSugarMeasureActivity.this, objectData.getInt("bgId"));
                                goWeb("血糖测量结果", url, false, objectData.getInt("bgId"), objectData.getInt("abnormal") == 1 ? false : true);
                                for (int i = 0; i < LegacyBaseActivity.activityList.size(); i++) {
                                    if (LegacyBaseActivity.activityList.get(i) instanceof CheckMeasureStateActivity) {
                                        ((CheckMeasureStateActivity) LegacyBaseActivity.activityList.get(i)).finish();
                                        break;
                                    }
                                }
                                finish();
                            } else {
                                ToastUtil.getInstance().showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Needs tvTime to hold a date and a time separated by one space; otherwise array[1] is out of
     * bounds. Hyphens and colons are removed, and two random second digits from 00 to 58 are
     * appended, so 7 becomes "07" and 42 stays "42".
     */
    private String getTime() {
        String time = tvTime.getText().toString();
        String[] array = time.split(" ");
        String date = array[0];
        String hour = array[1];
        // random seconds, zero-padded to two digits
        int ran = (int) (Math.random() * 59);
        return date.replace("-", "") + hour.replace(":", "") + (ran > 9 ? ran : ("0" + ran));
    }


    /**
     * Case 1 counts 4.4 ≤ v < 7.0 as normal; cases 2 to 8 count 4.4 ≤ v < 10.0 as normal; values
     * outside give "1". For example, 8.5 gives "1" in case 1 and "0" in case 3. Any other case
     * number leaves is_abnormal unchanged.
     */
    void checkNormal(String result, int dinner_start_end) {
        switch (dinner_start_end) {
            case 1:
                if (Float.valueOf(result) >= 7.0F || Float.valueOf(result) < 4.4F) {
                    is_abnormal = "1";
                } else if (Float.valueOf(result) >= 4.4F && Float.valueOf(result) < 7.0F) {
                    is_abnormal = "0";
                }
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (Float.valueOf(result) >= 10.0F || Float.valueOf(result) < 4.4F) {
                    is_abnormal = "1";
                } else if (Float.valueOf(result) >= 4.4F && Float.valueOf(result) < 10.0F) {
                    is_abnormal = "0";
                }
                break;
        }
    }

    /**
     * Passes the title, URL, back-listen flag, abnormal flag and record id to WebActivity as
     * extras.
     */
    private void goWeb(String name, String url, boolean isNeedBackListen, int bg_id, boolean isException) {
        Intent i = new Intent(this, WebActivity.class);
        i.putExtra("title", name);
        i.putExtra("url", url);
        i.putExtra("isNeedBackListen", isNeedBackListen);
        i.putExtra("isException", isException);
        i.putExtra("id", bg_id);
        startActivity(i);
    }


}
