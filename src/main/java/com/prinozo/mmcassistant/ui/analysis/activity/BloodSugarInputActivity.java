/*
 * Lets a user record one blood-glucose reading by typing it into et1 or dragging the rvApp ruler.
 * A meal period is preselected from the current time, and the reading is checked against template
 * thresholds; if it is outside them, a reason section is shown. On submit, any chosen photos are
 * uploaded first, and imagesLiveData then calls onSubmit with the returned img_url. With no
 * photos, onSubmit runs directly. The shared fields glucose, falg, is_abnormal, img_url and date1
 * carry state between the text watcher, the ruler listeners, the click handler and the upload.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.activity.measure.ManualBloodSugarMeasureActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.ChoiceAdapter;
import com.prinozo.mmcassistant.adapter.ChoiceTwoAdapter;
import com.prinozo.mmcassistant.adapter.GridImageAdapter;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityBloodSugarInputBinding;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.model.ReasonInfo;
import com.prinozo.mmcassistant.util.AdJump;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.FullyGridLayoutManager;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.SoftKeyBoardListener;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.DecimalDigitsInputFilter;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.util.PictureSelectorUtils;
import com.zjun.widget.RuleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 血糖数值录入页面
 */
public class BloodSugarInputActivity extends ModelActivity<ActivityBloodSugarInputBinding> {

    private static final String TAG = "BloodSugarInputActivity";

    @BindView(R.id.ll_dei)
    LinearLayout llDei;
    @BindView(R.id.tv_deives)
    TextView tvDeives;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.gv_statu)
    GridView gvStatu;
    @BindView(R.id.gv_statu2)
    GridView gvStatu2;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.csb_login)
    CommonShapeButton csbLogin;
    @BindView(R.id.rv_app)
    RuleView rvApp;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_measurementtime)
    TextView tvMeasurementtime;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.et_rea)
    EditText etRea;

    ChoiceAdapter choiceAdapter;
    /**
     * Order matters: selectTime writes 0 to 7 into choiceAdapter.i, and onSubmit and
     * renderAbnormityReason use that value plus one as the status code 1 to 8.
     */
    String[] statusNames = {"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};
    /**
     * getType sends getNum()+1 for each selected entry, not the array position, so 用药 at position
     * 6 is sent as 3.
     */
    ReasonInfo[] reasonInfos = {new ReasonInfo("饮食", false, 0), new ReasonInfo("运动", false, 1),
            new ReasonInfo("睡眠", false, 3), new ReasonInfo("喝酒", false, 4),
            new ReasonInfo("抽烟", false, 5), new ReasonInfo("情绪", false, 6),
            new ReasonInfo("用药", false, 2), new ReasonInfo("胰岛素", false, 8),
            new ReasonInfo("其他", false, 7)};
    BloodSugarInputViewModel bloodSugarInputViewModel;

    /**
     * True while et1 has focus, set by its focus listener. It decides which control drives the
     * other: the typed text moves the ruler only when true, and the ruler writes the text only
     * when false, so the two updates cannot feed back into each other.
     */
    boolean falg = false;

    /**
     * Stays null until a date is picked in the dialog, so the future-time check on submit runs
     * only after a manual pick.
     */
    Date date1;
    /**
     * Filled from the photo upload response before onSubmit is called; it stays empty when no
     * photos are chosen.
     */
    String img_url = "";
    String is_abnormal = "0";
    /**
     * Default normal-range bounds used by renderAbnormityReason until templateLiveData replaces
     * them: fasting is normal from glu up to below glu_0, other periods from glu_120_min up to
     * below glu_120.
     */
    private float glu = 4.4f;
    private float glu_0 = 7f;
    private float glu_120 = 10f;
    private float glu_120_min = 4.4f;

    @Override
    public int getContentView() {
        return R.layout.activity_blood_sugar_input;
    }

    /**
     * Shared by the picture selector, which fills it, the grid adapter, which shows it, and the
     * submit handler, which uploads it; it holds at most 4 items.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public void initEventAndData() {
        EventBus.getDefault().register(this);
        tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                startActivity(new Intent(BloodSugarInputActivity.this, ManualBloodSugarMeasureActivity.class));
            }
        });
        SpannableString spannableString_hint = new SpannableString("输入或滑动尺子");// 定义hint的值
        // The true flag makes 16 a dip size, so the hint keeps its own size whatever text size et1
        // uses.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        spannableString_hint.setSpan(ass, 0, spannableString_hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et1.setHint(new SpannableString(spannableString_hint));
        tvTime1.setText(DateUtils.getNowTime2());
        choiceAdapter = new ChoiceAdapter(statusNames, BloodSugarInputActivity.this);
        gvStatu.setAdapter(choiceAdapter);
        tvDeives.setText((String) SPUtils.get(BloodSugarInputActivity.this, "sugar", ""));
        ChoiceTwoAdapter choiceTwoAdapter = new ChoiceTwoAdapter(reasonInfos, BloodSugarInputActivity.this);
        gvStatu2.setAdapter(choiceTwoAdapter);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dip2px(8), false));

        mAdapter = new GridImageAdapter(BloodSugarInputActivity.this, onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(4);
        recycler.setAdapter(mAdapter);

        // Focus is the only thing that sets falg to true; the ruler's touch listener sets it back
        // to false.
        et1.setOnFocusChangeListener((v, hasFocus) -> falg = hasFocus);
        //小数点前后限制位数
        et1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        et1.addTextChangedListener(watcher);
        Log.e("pan", "" + DateUtils.getTimenum());
        // Picking another meal period re-checks the current glucose against that period's
        // thresholds.
        choiceAdapter.setClicklistener(() -> {
            renderAbnormityReason(glucose + "", choiceAdapter.i + 1);
        });
        //触摸事件
        rvApp.setOnTouchListener((view, motionEvent) -> {
            // Clearing et1's focus and moving focus to the ruler hands control to the ruler;
            // returning false leaves the touch event to the ruler so it can still scroll.
            falg = false;
            if (et1 != null) {
                et1.clearFocus();
            }
            rvApp.setFocusable(true);
            rvApp.setFocusableInTouchMode(true);
            rvApp.requestFocus();
            return false;
        });
        //监听滑动
        rvApp.setOnValueChangedListener(value -> {
            Log.e("pan4", Float.toString(value));
            // Ignored while the user is typing. Values below 1.1 snap the ruler back instead of
            // reaching the text. Otherwise setText runs the watcher, which does not move the ruler
            // again because falg is false.
            if (!falg) {
                if (value < 1.1) {
                    rvApp.setCurrentValue(1.1f);
                } else {
                    et1.setText(Float.toString(value));
                    et1.setSelection(Float.toString(value).length());
                }
            }


        });

        bloodSugarInputViewModel = new BloodSugarInputViewModel(this, progressDialog);
        bloodSugarInputViewModel.get_bg_template();
        // Readings checked before this response arrives use the field defaults.
        bloodSugarInputViewModel.templateLiveData.observe(this, getbgTemplateData -> {
            glu = getbgTemplateData.getGlu();
            glu_0 = getbgTemplateData.getGlu_0();
            glu_120 = getbgTemplateData.getGlu_120();
            glu_120_min = getbgTemplateData.getGlu_120_min();
        });
        bloodSugarInputViewModel.Get_Ad();
        bloodSugarInputViewModel.adinfoMutableLiveData.observe(this, adinfo -> {
            // The ad view is shown and made clickable only when a picture is present; otherwise it
            // is hidden.
            if (adinfo.getData().getPic() != null) {
                ivAd.setVisibility(View.VISIBLE);
                Glide.with(BloodSugarInputActivity.this).load(adinfo.getData().getPic()).into(ivAd);
                ivAd.setOnClickListener(view -> AdJump.setAdJump(BloodSugarInputActivity.this, adinfo));
            } else {
                ivAd.setVisibility(View.GONE);
            }
        });
        bloodSugarInputViewModel.getList();
        bloodSugarInputViewModel.historyLiveData.observe(this, getBGListInfo -> {
            // Shows the first entry of the history list, if there is one.
            if (getBGListInfo.data != null && getBGListInfo.data.size() > 0)
                tvMeasurementtime.setText(getBGListInfo.data.get(0).getSug());

        });
        // Second half of the submit chain: the upload response supplies img_url, and only then is
        // the reading posted.
        bloodSugarInputViewModel.imagesLiveData.observe(this, images -> {
            img_url = images.img_url;
            onSubmit();
        });
        // Sets the initial period and ruler value. It must run after choiceAdapter is created,
        // because selectTime writes to it.
        selectTime(DateUtils.getTimenum());
        SoftKeyBoardListener.setListener(BloodSugarInputActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // The watcher accepts a value of exactly 1 so that the user can go on to type 1.x.
                // If the keyboard closes on "1" or "1.", the text is raised to the 1.1 minimum.
                if (et1.getText().toString().equals("1") || et1.getText().toString().equals("1.")) {
                    et1.setText("1.1");
                }
            }
        });
    }

    /**
     * Chooses the period by range checks on the given number. For example, 900 falls in 830 to
     * 999, which gives index 1, glucose 7.2 and the ruler set to 7.2. Even indexes up to 6 and
     * index 7 get 5.7, and odd indexes 1 to 5 get 7.2. A number outside 0 to 2399 matches no
     * branch, so the index and glucose stay unchanged, but the adapter is still refreshed.
     */
    private void selectTime(int minutes) {
        if (500 <= minutes && minutes < 830) {
            //空腹
            choiceAdapter.i = 0;
            glucose = 5.7f;
            rvApp.setCurrentValue(5.7f);
        } else if (830 <= minutes && minutes < 1000) {
            //早餐后
            choiceAdapter.i = 1;
            glucose = 7.2f;
            rvApp.setCurrentValue(7.2f);
        } else if (1000 <= minutes && minutes < 1200) {
            //午餐前
            choiceAdapter.i = 2;
            glucose = 5.7f;
            rvApp.setCurrentValue(5.7f);
        } else if (1200 <= minutes && minutes < 1500) {
            //午餐后
            choiceAdapter.i = 3;
            glucose = 7.2f;
            rvApp.setCurrentValue(7.2f);
        } else if (1500 <= minutes && minutes < 1800) {
            //晚餐前
            choiceAdapter.i = 4;
            glucose = 5.7f;
            rvApp.setCurrentValue(5.7f);
        } else if (1800 <= minutes && minutes < 2000) {
            //晚餐后
            choiceAdapter.i = 5;
            glucose = 7.2f;
            rvApp.setCurrentValue(7.2f);
        } else if (2000 <= minutes && minutes < 2400) {
            //睡前
            choiceAdapter.i = 6;
            glucose = 5.7f;
            rvApp.setCurrentValue(5.7f);
        } else if (0 <= minutes && minutes < 500) {
            //凌晨
            choiceAdapter.i = 7;
            glucose = 5.7f;
            rvApp.setCurrentValue(5.7f);
        }
        choiceAdapter.notifyDataSetChanged();
    }

    //EditText改变事件
    float glucose;
    /**
     * Keeps the glucose field in step with et1 and checks the range 1.1 to 33.3. Work is done only
     * when the parsed value differs from glucose, so text written back from the ruler with the
     * same value does nothing more.
     */
    private TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("pan1", s.toString());

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("pan3", s.toString());

        }

        public void afterTextChanged(Editable s) {
            Log.e("pan2", s.toString());
            if (!s.toString().equals("")) {
                Log.e("pan", glucose + "");
                // A two-character entry that starts with 0 and is not "0." is cut back to "0"; for
                // example, "05" becomes "0". The early return skips parsing.
                if (s.toString().length() == 2) {
                    Log.e("pan123", s.toString().substring(1, 2) + "$");
                    if (s.toString().substring(0, 1).equals("0")) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            et1.setText("0");
                            et1.setSelection(1);
                            return;
                        }
                    }
                }
                // A lone "." is not parsed. While typing, it resets the ruler to 1.1 and sets
                // glucose to -1, so the next real number always counts as changed.
                if (s.toString().equals(".")) {
                    if (falg) {
                        rvApp.setCurrentValue(1.1f);
                        glucose = -1;
                    }
                } else {
                    if (glucose != Float.valueOf(s.toString())) {
                        glucose = Float.valueOf(s.toString());
                        if (1.1 <= glucose && glucose <= 33.3) {
                            if (falg) {
                                rvApp.setCurrentValue(glucose);
                            }
                            renderAbnormityReason(s.toString(), choiceAdapter.i + 1);
                        } else {
                            // Exactly 1 is let through with no message because it can be the start
                            // of 1.x. Other values outside the range show a message, and when they
                            // were typed the text is cleared and the ruler and glucose are reset
                            // to 1.1.
                            if (glucose != 1) {
                                ToastUtil.getInstance().showToast("输入有误");
                                if (falg) {
                                    rvApp.setCurrentValue(1.1f);
                                    glucose = 1.1f;
                                    et1.setText("");
                                }
                            }
                        }
                    }
                }
            }
        }

    };
    GridImageAdapter mAdapter;
    /**
     * The picker receives selectList and a limit of 4. The result callback only redraws the
     * adapter from selectList, not from the result argument.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorUtils.getInstance().choosePicture(BloodSugarInputActivity.this, 4, selectList, new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            mAdapter.setList(selectList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {

        }
    });

    @OnClick({R.id.csb_login, R.id.ll_dei, R.id.iv_1, R.id.iv_2, R.id.tv_time1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csb_login:
                //提交
                if (!et1.getText().toString().equals("")) {
                    // The future-time check covers only a time picked in the dialog; the default
                    // time text set at start is not checked.
                    if (date1 != null) {
                        if (date1.getTime() > System.currentTimeMillis()) {
                            ToastUtil.getInstance().showToast("测量时间不能大于当前时间");
                            break;
                        }
                    }
                    progressDialog.show();
                    if (selectList.size() != 0) {
                        Map map = new HashMap<>();
                        // Photos are sent as photo[0] to photo[n-1]. A content URI that was
                        // neither cut nor compressed is sent from its real path; any other item
                        // uses its available path.
                        for (int i = 0; i < selectList.size(); i++) {
                            // content URI 且未裁剪、未压缩时使用真实文件路径
                            map.put("photo[" + i + "]", new File(PictureMimeType.isContent(selectList.get(i).getAvailablePath()) && !selectList.get(i).isCut() && !selectList.get(i).isCompressed() ? selectList.get(i).getRealPath() : selectList.get(i).getAvailablePath()));
                        }
                        bloodSugarInputViewModel.Post_Common_Photo(map);
                    } else {
                        onSubmit();
                    }
                } else {
                    ToastUtil.getInstance().showToast("血糖值还没填写");
                }
                break;
            case R.id.ll_dei:
                //选择设备
                Intent intent = new Intent(this, EquipmentActivity.class);
                intent.putExtra("isFrom", "0");
                startActivity(intent);
                break;
            case R.id.iv_1:
                if (!et1.getText().toString().equals("")) {
                    et1.requestFocus();
                    // Steps down by 0.1 through glucose*10-1 divided by 10, so 5.7 gives about
                    // 5.6, with a floor of 1.1. Requesting focus first sets falg, so the watcher
                    // also moves the ruler.
                    if (((glucose * 10.0F - 1.0) / 10.0) < 1.1) {
                        et1.setText("1.1");
                    } else {
                        et1.setText(((glucose * 10.0F - 1.0) / 10.0) + "");
                    }
                }
                break;
            case R.id.iv_2:
                if (!et1.getText().toString().equals("")) {
                    et1.requestFocus();
                    // Steps up by 0.1 with no cap of its own; the watcher rejects results above
                    // 33.3.
                    et1.setText((((glucose * 10.0F + 1.0) / 10.0)) + "");
                }
                break;
            case R.id.tv_time1:
                //时间选择
                DateDialog dateDialog = new DateDialog(this);
                // Only this callback sets date1, so the time shown and the time checked on submit
                // stay the same.
                dateDialog.setClicklistener((date, view12) -> {
                    Log.e("pan", date.getTime() + "");
                    date1 = date;
                    tvTime1.setText(DateUtils.getDateToTime(date));
                });
                dateDialog.show();
                break;
        }
    }

    private void onSubmit() {
        Map param = new HashMap<>();
        // dining_status is choiceAdapter.i plus one, which gives 1 to 8 and matches the status
        // codes in renderAbnormityReason. reason_type is the comma list built by getType, and
        // is_abnormal is the value last set by renderAbnormityReason.
        param.put("measure_type", "0");
        param.put("product_id", "0");
        param.put("bg", et1.getText());
        param.put("dining_status", choiceAdapter.i + 1 + "");
        param.put("measure_at", getTime());
        param.put("company_id", "0");
        param.put("is_abnormal", is_abnormal);
        param.put("reason_type", getType().toString());
        param.put("reason", etRea.getText());
        param.put("img_url", img_url);
        param.put("equip_no", tvDeives.getText());
        param.put("glucometer", "");
        bloodSugarInputViewModel.Post_bg_upload(param);
    }

    /**
     * Expects tvTime1 text as a date with parts joined by "-", then one space, then a time with
     * parts joined by ":". All parts are joined and "00" is added, so "a-b-c d:e" becomes
     * "abcde00".
     */
    private String getTime() {
        String[] yes = tvTime1.getText().toString().split(" ");
        String[] time_date = yes[0].split("-");
        String[] time_time = yes[1].split(":");
        String s = "";
        for (String s1 : time_date) {
            s += s1;
        }
        for (String s1 : time_time) {
            s += s1;
        }
        s += "00";
        Log.e("pp", s);
        return s;
    }

    /**
     * Gives each selected reason's getNum()+1 followed by a comma, in array order. For example, 饮食
     * and 用药 give "1,3,". The trailing comma is kept, and an empty string is returned when nothing
     * is selected.
     */
    private StringBuffer getType() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < reasonInfos.length; i++) {
            if (reasonInfos[i].isFalg()) {
                stringBuffer.append((reasonInfos[i].getNum() + 1) + ",");
            }
        }
        return stringBuffer;
    }

    /**
     * An empty value, or a status outside 1 to 8, changes nothing. Status 1 is normal for values
     * from glu up to below glu_0, and statuses 2 to 8 for values from glu_120_min up to below
     * glu_120. For example, with the defaults, 7.0 at status 1 reaches glu_0, which shows ll1 and
     * sets is_abnormal to "1".
     */
    void renderAbnormityReason(String glu_value, int status) {
        if (!glu_value.equals("")) {
            switch (status) {
                case 1:
                    //空腹
                    if (Float.valueOf(glu_value) >= glu_0 || Float.valueOf(glu_value) < glu) {
                        ll1.setVisibility(View.VISIBLE);
                        is_abnormal = "1";
                    } else if (Float.valueOf(glu_value) >= glu && Float.valueOf(glu_value) < glu_0) {
                        ll1.setVisibility(View.GONE);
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
                    //其他时段
                    if (Float.valueOf(glu_value) >= glu_120 || Float.valueOf(glu_value) < glu_120_min) {
                        ll1.setVisibility(View.VISIBLE);
                        is_abnormal = "1";
                    } else if (Float.valueOf(glu_value) >= glu_120_min && Float.valueOf(glu_value) < glu_120) {
                        ll1.setVisibility(View.GONE);
                        is_abnormal = "0";
                    }
                    break;
            }
        }
    }

    /**
     * Any String posted on EventBus reloads the stored "sugar" value into tvDeives. The event text
     * itself is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String deice) {
        tvDeives.setText((String) SPUtils.get(BloodSugarInputActivity.this, "sugar", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData, so no events are delivered to the
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
