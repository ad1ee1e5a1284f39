/*
 * Lets the user record a step count with a measurement time, posts it to the server and then opens
 * a web page of the upload result before closing. When the save button is pressed, the typed count
 * and the chosen time are checked, and save() builds the JSON payload and posts it. Each onResume
 * resets the time field to now and calls getList() to show the newest stored record. The EventBus
 * registration made in initEventAndData is released in onDestroy. While registered, a String event
 * of exactly "true" takes the same success path as save(), and any other String shows a failure
 * dialog.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityStepRecordBinding;
import com.prinozo.mmcassistant.dialog.AButtonDialog;
import com.prinozo.mmcassistant.view.ConfirmDialog;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepRecordActivity extends ModelActivity<ActivityStepRecordBinding> {
    private static final String TAG = "StepRecordActivity";

    @Override
    public int getContentView() {
        return R.layout.activity_step_record;
    }

    @Override
    public void initEventAndData() {
        EventBus.getDefault().register(this);

        // Placeholder shown until getList() gets a non-empty record list; it stays if the request
        // fails or the list is empty.
        binding.lastText.setText("上次测量： --");

        binding.chooseTime.setOnClickListener(v -> {
            // Passes the shared booleans field unchanged; field initializers run when the activity
            // is constructed, so it is set before this click can happen.
            DateDialog dateDialog = new DateDialog(this, booleans);
            // The picked date is written as display text only; the save click later rebuilds a
            // digit string from this text, so the format returned here decides what the server
            // gets.
            dateDialog.setClicklistener((date, v1) -> binding.time.setText(DateUtils.getDateToTime6(date)));
            dateDialog.show();
        });
        binding.btn.setOnClickListener(v -> {
            // An empty step field makes the click do nothing, with no toast.
            if (!TextUtils.isEmpty(binding.edit.getText().toString())) {
                // Strips '-', ':' and spaces so the text becomes a bare digit string to compare
                // against a "yyyyMMddHHmmss" timestamp; the check below is a plain string
                // comparison, which only orders times correctly when both strings have the same
                // digit layout and length.
                String time = binding.time.getText().toString().replace("-", "").replace(":", "").replace(" ", "");
                Log.e("ppp", time);
                // A result of 0 (same second as now) is still accepted; only later times are
                // rejected.
                if (time.compareTo(StringsUtil.formatYYMMDD("yyyyMMddHHmmss")) <= 0) {
                    save(time);
                } else {
                    ToastUtil.getInstance().showToast("测量时间不能大于当前时间");
                }
            }

        });
        binding.tv0.setOnClickListener(v -> {
            // The app id is entry 2 of GlobalUrl.WXAPPID.
            IWXAPI api = WXAPIFactory.createWXAPI(this, GlobalUrl.WXAPPID[2]);
            if (api.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "MINI_PROGRAM_ORIGINAL_ID";  // 填小程序原始Id
                // user_id defaults to "" when not stored, so the query can carry an empty userId;
                // the channel name is sent as the environment value.
                req.path = "pages/index/index" + "?userId=" + SPUtils.get(getApplicationContext(), "user_id", "") + "&environment=" + StringsUtil.getChannelName(this);                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            } else {
                showToast("请安装微信");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back to the front, the time field is reset to now, so a time
        // picked before leaving is discarded.
        binding.time.setText(StringsUtil.formatYYMMDD2());
        getList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by this class's ACTIVITY_RECOGNITION requests.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                Log.e("122", permissions.length + "   " + grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "[权限]申请成功");
                } else {
                    // A dialog is built for each denied entry, so several denied permissions in
                    // one result would stack several dialogs.
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "请去打开运动权限，否则不能自动上传步数！", "去设置", "取消");
                    // Confirm asks for the permission again and also opens the app's system
                    // details screen so the user can enable it there.
                    confirmDialog.setClicklistener(() -> {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The details-settings action applies from API 9 up; the else branch only
                        // covers API 8 and below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    });
                    confirmDialog.setOnCancelClickListener(() -> {
                        ToastUtil.getInstance().showToast("获取系统步数失败");
                        // Cancelling stores the current week under "week".
                        SPUtils.put(getApplication(), "week", DateUtils.getNowWeek());
                    });
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * Six flags handed to every DateDialog opened from chooseTime.
     */
    boolean[] booleans = new boolean[]{true, true, true, true, true, true};

    private void autoUpdateSteps() {
        String currentWeek = (String) SPUtils.get(getApplication(), "week", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACTIVITY_RECOGNITION);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                Log.e("111", ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION) + "");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    Log.d(TAG, "[权限]ACTIVITY_RECOGNITION 以拒绝，需要进入设置权限界面打开");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
                    SPUtils.put(this, "open_authority", 2);
                    EventBus.getDefault().post(new MessageEvent("open_authority", 2));
                    return;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
                    Log.d(TAG, "[权限]ACTIVITY_RECOGNITION 未彻底拒绝拒绝，请求用户同意");
                    SPUtils.put(this, "open_authority", 0);
                    EventBus.getDefault().post(new MessageEvent("open_authority", 0));
                    return;
                }
            } else {
                SPUtils.put(this, "open_authority", 1);
                EventBus.getDefault().post(new MessageEvent("open_authority", 1));
            }
        } else {
            Log.d(TAG, "[权限]ACTIVITY_RECOGNITION ready");
            SPUtils.put(this, "open_authority", 1);
            EventBus.getDefault().post(new MessageEvent("open_authority", 1));

        }
    }

    private void save(String time) {
        // Builds a one-element JSON array by string concatenation, with fixed zero ids and an
        // empty equip_no. num and measure_at are inserted without quotes, so the typed step text
        // must be numeric for the JSON to parse: typing 8000 gives ..."num":8000,"measure_at":<14
        // digits>}].
        String data = "[{\"product_id\":\"0\",\"equip_no\":\"\",\"measure_type\":\"0\",\"company_id\":\"0\",\"motion_type\":\"0\",\"num\":" +
                binding.edit.getText().toString() + ",\"measure_at\":" + time + "}]";
        // The JSON text goes in a single form field named "data"; only onResponse is overridden,
        // so failures are handled by MyCallBack.
        ViseHttp.POST("V2/Motion/Save").addForm("data", data).request(new MyCallBack<BaseModel<Object>>() {
            @Override
            public void onResponse(BaseModel<Object> response) {
                showToast("保存成功");
                // FamilyFragment reloads its summary when it gets this tag.
                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                goWeb("运动上传结果", StaticUrls.getStep(StepRecordActivity.this), false);
                // Finishing after startActivity closes this screen, so going back from the result
                // page skips it.
                finish();
            }
        });
    }

    /**
     * Requests up to five records of motion_type 0 with an empty last_time; only the first record
     * is used for the "last measurement" text.
     */
    void getList() {
        ((GetRequest) ViseHttp.GET("V2/Motion/List").addParam("limit", "5").addParam("motion_type", "0").addParam("last_time", "")).request(new MyCallBack<BaseModel<HistoryListData>>() {
            @Override
            public void onMyError(int code, String msg) {
            }

            @Override
            public void onResponse(BaseModel<HistoryListData> response) {
                if (response.getData().data != null) {
                    // A null or empty list leaves the previous text unchanged.
                    if (response.getData().data.size() > 0)
                        binding.lastText.setText(response.getData().data.get(0).getSetp());
                }
            }
        });
    }

    private void goWeb(String title, String url, boolean isNeedBack) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Passes the isNeedBack flag to WebActivity under the key "isNeedBackListen".
        intent.putExtra("isNeedBackListen", isNeedBack);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData so the bus stops delivering to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        if (!s.equals("true")) {
            AButtonDialog button2Dialog = new AButtonDialog(this);
            button2Dialog.setStyle("获取失败", "微信步数获取失败，请重新尝试", "知道了");
            button2Dialog.show();
        } else {
            EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
            goWeb("运动上传结果", StaticUrls.getStep(StepRecordActivity.this), false);
            finish();
        }
    }
}
