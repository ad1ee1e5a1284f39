/*
 * Records one manual blood-pressure reading and submits it through BloodPressInputViewModel. The
 * reading is made of systolic, diastolic and pulse fields, a measurement time, ticked reasons, up
 * to four photos and a device label. initEventAndData wires the views and starts three view-model
 * loads, whose LiveData results fill the normal-range bounds, the ad image and the
 * last-measurement label. The systolic and diastolic watchers parse their fields into sbp and dbp;
 * once both are set, renderAbnormityReason compares them with the bounds to set is_abnormal and to
 * show or hide the reason panel ll1. Submitting either uploads the photos first, whose
 * imagesLiveData result stores img_url and then calls onSubmit, or calls onSubmit directly.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.ChoiceTAdapter;
import com.prinozo.mmcassistant.adapter.GridImageAdapter;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityBloodSugarInputBinding;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.model.Adinfo;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.model.ReasonInfo;
import com.prinozo.mmcassistant.util.AdJump;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.FullyGridLayoutManager;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.util.PictureSelectorUtils;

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
 * 血压录入界面
 */
public class BloodPressInputActivity extends ModelActivity<ActivityBloodSugarInputBinding> {
    private static final String TAG = "BloodSugarInputActivity";


    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.tv_measurementtime)
    TextView tvMeasurementtime;
    @BindView(R.id.gv_statu2)
    GridView gvStatu2;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_deives)
    TextView tvDeives;
    @BindView(R.id.csb_login)
    CommonShapeButton csbLogin;
    @BindView(R.id.et_rea)
    EditText etRea;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.et_2)
    EditText et2;
    @BindView(R.id.et_3)
    EditText et3;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.ll_dei)
    LinearLayout llDei;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    BloodPressInputViewModel bloodPressInputViewModel;

    String[] mealTimes = {"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};

    /**
     * Reason choices handed to ChoiceTAdapter; the third argument is the code that getType sends
     * (plus one), so display order differs from code order, e.g. the seventh entry carries 2.
     */
    ReasonInfo[] reasons = {
            new ReasonInfo("饮食", false, 0),
            new ReasonInfo("运动", false, 1),
            new ReasonInfo("睡眠", false, 3),
            new ReasonInfo("喝酒", false, 4),
            new ReasonInfo("抽烟", false, 5),
            new ReasonInfo("情绪", false, 6),
            new ReasonInfo("用药", false, 2),
            new ReasonInfo("其他", false, 7)
    };


    /**
     * Set only when the user confirms a date in DateDialog; it stays null for the initial current
     * time, so the future-time check on submit applies only to a picked date.
     */
    Date date1;
    /**
     * The four bounds stay 0 until templateLiveData delivers the template; with all zeros
     * renderAbnormityReason finds dbp >= 0 && dbp < 0 false and marks any complete pair abnormal.
     */
    private float sbp_high;            //收缩压高值
    private float sbp_lower;            //收缩压低值
    private float dbp_high;            //舒张压高值
    private float dbp_lower;            //舒张压低值
    /**
     * -1 means not yet parsed; the watchers call renderAbnormityReason only when neither is -1, so
     * a literally typed -1 also counts as unset.
     */
    private float sbp = -1;//收缩压
    private float dbp = -1;//舒张压

    /**
     * Empty until the photo upload result arrives through imagesLiveData; sent as an empty string
     * when no photos were chosen.
     */
    String img_url = "";
    /**
     * "1" when the last checked pair fell outside the bounds, "0" otherwise; only
     * renderAbnormityReason changes it, and onSubmit sends it.
     */
    String is_abnormal = "0";

    @Override
    public void initEventAndData() {
        // The left title button closes the screen; the right one opens
        // ManualBloodPressMeasureActivity.
        tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                startActivity(new Intent(BloodPressInputActivity.this, ManualBloodPressMeasureActivity.class));
            }
        });
        // getTime later splits this text on a space, so the initial text must hold a date part and
        // a time part separated by one.
        tvTime1.setText(DateUtils.getNowTime2());  //显示现在的时间


        // The adapter receives the same reasons array that getType reads when submitting.
        ChoiceTAdapter adapter = new ChoiceTAdapter(reasons, this);
        gvStatu2.setAdapter(adapter);


        // The device label comes from the "pressure" preference, empty when absent; onEvent
        // re-reads it later.
        tvDeives.setText((String) SPUtils.get(this, "pressure", ""));


        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dip2px(8), false));

        // The adapter gets selectList and a cap of 4, matching the 4 passed to choosePicture; its
        // add action runs onAddPicClickListener.
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(4);
        recycler.setAdapter(mAdapter);


        // watcher3 only logs; the pulse value is read straight from et3 when submitting.
        et1.addTextChangedListener(watcher);
        et2.addTextChangedListener(watcher2);
        et3.addTextChangedListener(watcher3);
        Log.e("pan", DateUtils.getTimenum() + "");

        // The same progressDialog is shown in onViewClicked before an upload starts.
        bloodPressInputViewModel = new BloodPressInputViewModel(this, progressDialog);

        bloodPressInputViewModel.Get_Bp_Template();

        // The bounds are overwritten each time a template is emitted; readings already entered are
        // not rechecked until a field changes.
        bloodPressInputViewModel.templateLiveData.observe(this, info -> {
            sbp_high = info.getSbp_high();
            sbp_lower = info.getSbp_lower();
            dbp_high = info.getDbp_high();
            dbp_lower = info.getDbp_lower();
            Log.e("bioo", sbp_lower + " " + sbp_high + " " + dbp_lower + " " + dbp_high);
        });


        bloodPressInputViewModel.Get_Ad();
        // A non-null picture URL shows the ad and makes a tap hand the Adinfo to AdJump; a null
        // one hides the view.
        bloodPressInputViewModel.adinfoMutableLiveData.observe(this, new Observer<Adinfo>() {
            @Override
            public void onChanged(Adinfo adinfo) {
                if (adinfo.getData().getPic() != null) {
                    ivAd.setVisibility(View.VISIBLE);
                    Glide.with(BloodPressInputActivity.this).load(adinfo.getData().getPic()).into(ivAd);
                    ivAd.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        AdJump.setAdJump(BloodPressInputActivity.this, adinfo);
                    });

                } else {
                    ivAd.setVisibility(View.GONE);
                }
            }
        });


        bloodPressInputViewModel.getList();
        // Shows getPre() of the first history item; a null or empty list leaves the label
        // untouched.
        bloodPressInputViewModel.historyLiveData.observe(this, new Observer<HistoryListData>() {
            @Override
            public void onChanged(HistoryListData data) {
                if (data.data != null) {
                    if (data.data.size() > 0) {
                        tvMeasurementtime.setText(data.data.get(0).getPre());//测量时间
                    }
                }
            }
        });

        // Fires when the photo upload result is posted; img_url must be stored before onSubmit
        // reads it, so these two steps keep this order.
        bloodPressInputViewModel.imagesLiveData.observe(this, new Observer<Images>() {
            @Override
            public void onChanged(Images images) {
                img_url = images.img_url;
                onSubmit();
            }
        });

    }

    /**
     * Input Float.valueOf cannot parse, such as a lone ".", is skipped.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("pan1", s.toString());
            // An empty field hides the reason panel but leaves sbp at its last parsed value, so
            // later edits to the diastolic field compare against that old sbp.
            if (!s.toString().equals("")) {
                try {
                    sbp = Float.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Both values must have been parsed at least once; e.g. with sbp 130 and dbp still
                // -1, nothing is evaluated.
                if (sbp == -1 || dbp == -1)
                    return;
                renderAbnormityReason(dbp, sbp);
            } else {
                ll1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll1, View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("pan3", s.toString());
        }
    };
    private TextWatcher watcher2 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("pan1", s.toString());
            if (!s.toString().equals("")) {
                try {
                    // Same flow as watcher, but writing dbp.
                    dbp = Float.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (sbp == -1 || dbp == -1)
                    return;
                renderAbnormityReason(dbp, sbp);
            } else {
                ll1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll1, View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("pan3", s.toString());
        }
    };
    private TextWatcher watcher3 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("pan1", s.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("pan3", s.toString());
        }
    };


    GridImageAdapter mAdapter;


    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Opens the picker with a cap of 4 and the current selection. On a result, selectList is
     * replaced by the returned list, which is handed to the adapter and redrawn. A cancel keeps
     * the previous selection.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorUtils.getInstance().choosePicture(BloodPressInputActivity.this, 4, selectList, new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            selectList = result;
            mAdapter.setList(selectList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {
        }
    });

    /**
     * Handles the device row, the submit button and the time label; the listeners are attached by
     * BloodPressInputActivity_ViewBinding.
     */
    @OnClick({R.id.csb_login, R.id.tv_time1, R.id.ll_dei})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_dei:
                Intent i = new Intent(BloodPressInputActivity.this, EquipmentActivity.class);
                i.putExtra("isFrom", "1");
                startActivity(i);
                break;
            case R.id.csb_login:
                // All three fields must be non-empty, and nothing else is checked here, so a lone
                // "." passes even though the watchers skipped it.
                if (!et1.getText().toString().equals("") && !et2.getText().toString().equals("") && !et3.getText().toString().equals("")) {
                    // Only a picked date is compared with the clock; the initial time shown is
                    // never checked.
                    if (date1 != null && date1.getTime() > System.currentTimeMillis()) {
                        ToastUtil.getInstance().showToast("测量时间不能大于当前时间");
                    } else {
                        progressDialog.show();
                        VdsAgent.showDialog((Dialog) progressDialog);
                        // With photos the submit is deferred, and the upload result reaches
                        // onSubmit via imagesLiveData; without photos the reading is sent now with
                        // the current img_url.
                        if (selectList.size() != 0) {
                            Map<String, File> maps = new HashMap<>();
                            for (int i1 = 0; i1 < selectList.size(); i1++) {
                                // Each file is keyed photo[0], photo[1] and so on. A content URI
                                // that was neither cropped nor compressed is passed as its real
                                // file path; any other item uses its available path.
                                maps.put("photo[" + i1 + "]", new File(PictureMimeType.isContent(selectList.get(i1).getAvailablePath()) && !selectList.get(i1).isCut() && !selectList.get(i1).isCompressed() ? selectList.get(i1).getRealPath() : selectList.get(i1).getAvailablePath()));
                            }
                            bloodPressInputViewModel.Post_Common_Photo(maps);
                        } else {
                            onSubmit();
                        }
                    }

                } else {
                    ToastUtil.getInstance().showToast("数据没填完整");
                }
                break;
            case R.id.tv_time1:
                // Confirming a date both stores date1 and rewrites tvTime1 in
                // DateUtils.getDateToTime's format, which getTime then parses on submit.
                DateDialog dialog = new DateDialog(BloodPressInputActivity.this);
                dialog.setClicklistener(new DateDialog.Button1ClickListener() {
                    @Override
                    public void confirm(Date date, View view) {
                        BloodPressInputActivity.this.date1 = date;
                        tvTime1.setText(DateUtils.getDateToTime(date));
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Builds the upload map; sbp, dbp, pulse, reason and equip_no hold the views' CharSequence
     * objects rather than String copies, while the "0" and "" entries are the same on every
     * submit.
     */
    private void onSubmit() {
        Map<String, Object> map = new HashMap<>();
        map.put("measure_type", "0");
        map.put("product_id", "0");
        map.put("sbp", et1.getText());
        map.put("dbp", et2.getText());
        map.put("pulse", et3.getText());
        map.put("ihb_flg", "0");
        map.put("bm_flg", "0");
        map.put("measure_at", getTime());
        map.put("company_id", "0");
        map.put("is_abnormal", is_abnormal);
        map.put("reason_type", getType().toString());
        map.put("reason", etRea.getText());
        map.put("img_url", img_url);
        map.put("equip_no", tvDeives.getText());
        map.put("sphygmometer_cate", "");

        bloodPressInputViewModel.Post_bg_upload(map);
    }

    /**
     * Expects tvTime1 to read "yyyy-MM-dd HH:mm" and returns yyyyMMddHHmm00. For example,
     * "2020-01-02 08:30" gives "20200102083000". If the text has no space, dateAndTime[1] throws.
     */
    private String getTime() {
        String s = tvTime1.getText().toString();
        String[] dateAndTime = s.split(" ");
        s = dateAndTime[0].replace("-", "");
        String hoursMinutes = dateAndTime[1].replace(":", "");
        String timeDigits = hoursMinutes + "00";
        Log.e("pp", s + timeDigits);
        return s + timeDigits;
    }


    /**
     * Joins the codes of flagged reasons in array order, each plus one and followed by a comma.
     * E.g. with 饮食 (0) and 用药 (2) flagged it yields "1,3,"; with none flagged it yields an empty
     * string.
     */
    private StringBuffer getType() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < reasons.length; i++) {
            if (reasons[i].isFalg()) {
                sb.append(reasons[i].getNum() + 1 + ",");
            }
        }
        return sb;
    }


    /**
     * Normal means each value lies in [lower, high), lower included and high excluded. E.g. with
     * dbp bounds 60..90 and sbp bounds 90..140, dbp 80 with sbp 120 gives "0" and hides ll1, while
     * sbp 140 gives "1" and shows it. Note that dbp is the first parameter.
     */
    void renderAbnormityReason(float dbp, float sbp) {
        if (dbp >= dbp_lower && dbp < dbp_high) {
            if (sbp >= sbp_lower && sbp < sbp_high) {
                ll1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll1, View.GONE);
                is_abnormal = "0";
            } else {
                ll1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll1, View.VISIBLE);
                is_abnormal = "1";

            }
        } else {
            ll1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll1, View.VISIBLE);
            is_abnormal = "1";

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler through
        // BloodPressInputActivity_ViewBinding, which looks views up from the window's decor view.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the bus stops delivering to a
        // destroyed screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Any String posted on the default bus re-reads the "pressure" preference on the main thread;
     * the message content itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        tvDeives.setText((String) SPUtils.get(this, "pressure", ""));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_blood_press_input;
    }


}
