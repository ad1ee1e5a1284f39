/*
 * Drives pairing of one chosen health device over Bluetooth: it shows a step-by-step guide popup
 * and, when the user confirms, starts a 120-second timer, prepares the BLE managers in initBle and
 * scans. Most models scan and connect through the JalraVo manager, whose connection callback marks
 * success. The one model whose startScan branch sets DeviceType.BLOOD_HEM77A1T goes through the
 * OHQ scanner and an OGSC device instead; that path marks success only after its connect, read and
 * disconnect chain finishes. Either success path shows a success popup, records the device in
 * DeviceConfig, the local database and shared preferences, and cancels the timer. If the timer
 * runs out first, scanning stops and a failure popup appears; closing it in any way restarts the
 * scan and the timer.
 */
package com.prinozo.mmcassistant.activity.measure.bp;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.activity.device.BindChoseDeviceActivity;
import com.prinozo.mmcassistant.activity.device.DeviceManagerActivity;
import com.prinozo.mmcassistant.activity.device.MyDeviceActivity;
import com.prinozo.mmcassistant.activity.device.model.BleDevice;
import com.prinozo.mmcassistant.activity.device.model.DeviceMark;
import com.prinozo.mmcassistant.activity.device.model.ShipinInfo;
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity;
import com.prinozo.mmcassistant.activity.measure.AutoBp7361TMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.AutoBp9601MeasureActivity;
import com.prinozo.mmcassistant.activity.measure.AutoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ReportBindDeviceHelper;
import com.prinozo.mmcassistant.activity.measure.XueyangAutoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.bp.adapter.Hem9200ScandeviceAdapter;
import com.prinozo.mmcassistant.activity.measure.bp.bean.AppInfoBean;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBMedicineInfoUtil;
import com.prinozo.mmcassistant.activity.measure.bp.device.HealthDeviceManager;
import com.prinozo.mmcassistant.activity.measure.bp.receiver.BluetoothReceiver;
import com.prinozo.mmcassistant.activity.measure.bp.utils.UnzipAssets;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.jalravo.ble.common.JalraVoBLEErrMsg;
import com.jalravo.ble.device.DeviceType;
import com.jalravo.ble.device.JalraVoBLEBPDevice;
import com.jalravo.ble.device.JalraVoBLEDevice;
import com.jalravo.ble.device.JalraVoBLEDeviceState;
import com.jalravo.ble.manager.JalraVoBLEDeviceManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDeviceCreator;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCConnectionState;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnConnectStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQBleManager;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnScanListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Activity for one bind attempt; the device to bind arrives as a serialized BleDevice extra and
 * the user slot as the chose_num extra.
 */
public class NewBpPlusBindActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    /**
     * Status badge, recolored green once binding succeeds.
     */
    @BindView(R.id.csb_status)
    CommonShapeButton csb_status;
    @BindView(R.id.csr_start)
    CommonShapeRelativeLayout csr_start;
    @BindView(R.id.tv_success)
    TextView tv_success;
    @BindView(R.id.ll_success)
    LinearLayout ll_success;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.iv_equ)
    ImageView iv_equ;
    @BindView(R.id.tv_name)
    TextView tv_name;
    /**
     * Length of the bind attempt in milliseconds: 120000 ms is two minutes. It must stay declared
     * above timer, because field initializers run in order and timer would otherwise read it as 0.
     */
    private int countdown = 120000;
    /**
     * Model flags derived from the device name in onCreate. They choose the measurement screen
     * after success, and isHPO201T also keeps the layout's default prompt texts in the popups and
     * files the device as the breathe device.
     */
    private boolean isHPO201T = false;//血氧饱和仪
    private boolean isHEM9601T = false;//HEM 9601-T1
    private boolean isHEM7361T = false;//HEM 7361T


    /**
     * Two-minute bind deadline that ticks once a second and does nothing per tick. It starts when
     * the guide's confirm button is pressed and again whenever the failure popup closes; it is
     * cancelled on success and in onDestroy.
     */
    private CountDownTimer timer = new CountDownTimer(countdown, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Both managers are set by initBle, which runs right after the first timer.start, so
            // they exist by the time the timer ends.
            bleDeviceManager.stopScan();
            ohqBleManager.stopScan(ohqOnScanListener);
            // Cancels a pending OGSC connection and clears ogscDevice, which re-arms the OHQ scan
            // listener: it only picks a device while ogscDevice is null.
            if (ogscDevice != null) {
                ogscDevice.connectCancel();
                ogscDevice = null;
            }
            // Forgetting the scanned JalraVo devices lets the same names be accepted on the next
            // scan, since isDeviceExist filters against this list.
            mDevices.clear();
            if (descWindow != null && descWindow.isShowing()) {
                descWindow.dismiss();
            }
            // Skipped once the activity is finishing, since the popup is anchored to ll_main.
            if (!isFinishing()) {
                showFailureWindow();
            }
        }
    };

    /**
     * JalraVo device picked in onScanComplete; stopBleScan disconnects it and the back key drops
     * its bond.
     */
    private JalraVoBLEBPDevice bleDevice;
    private JalraVoBLEDeviceManager bleDeviceManager;
    /**
     * JalraVo scan results in arrival order, used for name de-duplication and handed to the
     * adapter.
     */
    private List<JalraVoBLEDevice> mDevices = new ArrayList<>();
    /**
     * Codes taken from OHQ scan results; cleared when Bluetooth turns off.
     */
    private List<String> mDevicesNew = new ArrayList<>();
    private Hem9200ScandeviceAdapter hem9200ScandeviceAdapter;
    /**
     * Code derived from the picked device's name by cutting off a prefix; persisted as
     * hem_9200_bda after success.
     */
    private String mBDACode;
    private BleDevice device;
    /**
     * window is the success popup, failWindow the timeout popup and descWindow the pairing guide.
     * Each is created lazily, and failWindow and descWindow are nulled when closed through their
     * top area.
     */
    private PopupWindow window, failWindow, descWindow;
    /**
     * Bluetooth address of the picked device, persisted after success.
     */
    private String address;


    /**
     * Handles the back arrow, the guide link, the feedback link and the start-measure button.
     */
    @OnClick({R.id.iv_left, R.id.csr_desc, R.id.tv_feedback, R.id.csr_start})
    public void onClick(View view) {
        Intent intent;
        VdsAgent.onClick(this,view);
        switch (view.getId()) {
            case R.id.csr_desc:
                showDescWindow();
                break;
            // csr_start is made visible only by showSuccessWindow. The flags are tested in a fixed
            // order, so a name matching two of them goes to the first; only the generic
            // measurement screen receives chose_num.
            case R.id.csr_start:
                if (isHPO201T) {
                    intent = new Intent(this, XueyangAutoMeasureActivity.class);
                    startActivity(intent);
                } else if (isHEM9601T) {
                    intent = new Intent(this, AutoBp9601MeasureActivity.class);
                    startActivity(intent);
                } else if (isHEM7361T) {
                    intent = new Intent(this, AutoBp7361TMeasureActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, AutoMeasureActivity.class);
                    intent.putExtra("chose_num", chose_num);
                    startActivity(intent);
                }
                // finishWithBeforePages(true) finishes only the earlier bind-related screens, not
                // this one, so finish() is called here as well.
                finish();
                finishWithBeforePages(true);
                break;
            case R.id.iv_left:
                // tv_success becomes visible only after a successful bind. In that case the
                // earlier bind pages close too; otherwise only this page closes.
                if (tv_success.getVisibility() == View.VISIBLE) {
                    finish();
                    finishWithBeforePages(true);
                } else {
                    finishWithBeforePages(false);
                }
                break;
            case R.id.tv_feedback:
                WebViewActivity.jump(this, ServerUrl.getH5Url("/oc/coze"),
                        "问题反馈", false);
                break;
        }
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    /**
     * User slot from the intent, default 1. connectDevice uses it as the user number for the hash
     * ID and to choose which records to read, and it is persisted as a string.
     */
    private int chose_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bp_bind_plus);
        ButterKnife.bind(this);
        // The device extra must be present, because its name is read right below and throughout
        // the class.
        device = (BleDevice) getIntent().getSerializableExtra("device");
        chose_num = getIntent().getIntExtra("chose_num", 1);
        Log.d(TAG, "onCreate: " + chose_num);

        String name = device.getName();
        tv_name.setText(name);

        // isHPO201T uses a prefix match, while the other two flags use substring matches on the
        // same name.
        isHPO201T = device.getName().startsWith("殴姆龙血氧饱和仪");
        isHEM9601T = name.contains("HEM-9601T");
        isHEM7361T = name.contains("HEM-7361T");

        initVideoUrl();
    }

    /**
     * Device key sent with the device-info request; showDescWindow overwrites it on every call.
     */
    String name;

    /**
     * Chooses the device picture and the source of the guide-video address. Names with a service
     * key go to Get_shipin, which opens the guide once the response arrives; the other names get a
     * fixed address or none, and open the guide after one second.
     */
    private void initVideoUrl() {

        if (device.getName().equals("欧姆龙HEM-9200L")) {
            name = "bp_oumulong_9200L";
            Get_shipin(name);
            iv_equ.setImageResource(R.drawable.device_tt9200);
        } else if (device.getName().equals("欧姆龙HEM-9200T")) {
            name = "bp_oumulong_9200T";
            Get_shipin(name);
            iv_equ.setImageResource(R.drawable.device_t9200);

        } else if (device.getName().equals("欧姆龙HEM-9200K")) {
            name = "bp_oumulong_9200K";

            Get_shipin(name);
            iv_equ.setImageResource(R.drawable.device_k9200);
        } else if (device.getName().startsWith("欧姆龙J750")) {
            // The exact name gets one key; any longer name with the same prefix gets the other
            // key.
            if (device.getName().equals("欧姆龙J750"))
                name = "bp_oumulong_J750";
            else
                name = "bp_oumulong_J750L";
            Get_shipin(name);
            iv_equ.setImageResource(R.drawable.device_j750);
        } else if (device.getName().contains("BP73A3T")) {
            iv_equ.setImageResource(R.drawable.device_bp73a3t);
            URl = "https://video-cdn.example/guide/BP73A3T.mp4";
            HandlerUtil.runOnUiThreadDelay(() -> showDescWindow(), 1000);
        } else if (device.getName().startsWith("殴姆龙血氧饱和仪")) {
            URl = "https://video-cdn.example/guide/HPO-201T.mp4";
            iv_equ.setImageResource(R.drawable.device_hpo201t);

            HandlerUtil.runOnUiThreadDelay(() -> showDescWindow(), 1000);
        } else {
            // In this branch the checks are independent ifs, so a later match replaces an earlier
            // picture. A name caught by the second-to-last check also passes the last one, so it
            // ends up with device_bp77a1t.
            HandlerUtil.runOnUiThreadDelay(() -> showDescWindow(), 1000);
            if (device.getName().equals("欧姆龙J761"))
                iv_equ.setImageResource(R.drawable.device_j761);
            if (device.getName().equals("欧姆龙U32K"))
                iv_equ.setImageResource(R.drawable.device_u32k);
            if (device.getName().equals("欧姆龙HEM-1026T2")) {
                name = "bp_oumulong_1026T2";
                Get_shipin(name);
                iv_equ.setImageResource(R.drawable.device_1026t);

            }
            if (device.getName().contains("HEM-7361T")) {
                iv_equ.setImageResource(R.drawable.device_7361t);

            }
            if (device.getName().contains("HEM-77A1T")) {
                iv_equ.setImageResource(R.drawable.device_7361t);

            }
            if (device.getName().contains("HEM-9601T1")) {
                iv_equ.setImageResource(R.drawable.device_9601t1);

            }
            if(device.getName().contains("77A1T")){
                iv_equ.setImageResource(R.drawable.device_bp77a1t);
            }
        }

    }

    /**
     * Guide-video address; when it is empty or null, the video link in the guide is hidden.
     */
    private String URl;

    /**
     * 获取设备详情
     */
    public void Get_shipin(String device_key_name) {
        // Fetches device info for the key from the service base of the current environment. On
        // success it stores the guide-video address and opens the guide 500 ms later. onMyError
        // does nothing, so after a failure the guide does not open on its own and the video link
        // stays hidden.
        ViseHttp.GET("api/health/v1/device/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("device_key_name", device_key_name)
                .request(new MyACallBack<ShipinInfo>() {
                    @Override
                    public void onResponse(ShipinInfo data) {
                        URl = data.getData().getDevice_info().getGuide_video_url();
                        HandlerUtil.runOnUiThreadDelay(() -> {
                            showDescWindow();
                        }, 500);
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Transparent oval used as descWindow's background; a non-null background lets the popup
     * handle the outside touches enabled in showDescWindow.
     */
    private Drawable getDrawable() {
        ShapeDrawable bg = new ShapeDrawable(new OvalShape());
        bg.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return bg;
    }

    /**
     * Builds and shows the pairing guide. The PopupWindow object is reused while it exists, but
     * its content is inflated fresh on every call, so listeners and visibility choices are
     * reapplied each time.
     */
    private void showDescWindow() {
        // The guide is also requested from delayed callbacks, so this does nothing once the
        // activity is going away.
        if (isFinishing() || isDestroyed()) return;
        if (null == descWindow) {
            descWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        LinearLayout contentLayout = new LinearLayout(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_bind_desc, contentLayout);
        // Tapping the top area closes the guide and clears descWindow, so the next call creates a
        // new PopupWindow.
        inflate.findViewById(R.id.rel_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if (descWindow != null) {
                    descWindow.dismiss();
                    descWindow = null;
                }
            }
        });
        CommonShapeLinearLayout csl = inflate.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        // The panel height is 80% of the screen height, truncated: a 2340 px screen gives 1872 px.
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.8);
        csl.setLayoutParams(layoutParams);

        descWindow.setContentView(inflate);
        descWindow.setBackgroundDrawable(getDrawable());
        descWindow.setOutsideTouchable(true);
        descWindow.setFocusable(true);
        descWindow.update();
        descWindow.setTouchable(true);
        descWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(descWindow, findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        // Restores full window opacity whenever the guide closes, whichever way it is closed.
        descWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        //设置动画插入器
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        // Dims the activity window while the guide is up.
        backgroundAlpha(0.5f);
        inflate.startAnimation(animation);
        Button button = inflate.findViewById(R.id.csb3);

        ViewGroup nestedScrollView = inflate.findViewById(R.id.nestedScrollView);
        ViewGroup nestedScrollView1 = inflate.findViewById(R.id.nestedScrollView1);
        ImageView imageView = inflate.findViewById(R.id.iv_common_image);
        imageView.setVisibility(View.GONE);
        LinearLayout layout1 = inflate.findViewById(R.id.linearLayout1);
        LinearLayout layout2 = inflate.findViewById(R.id.linearLayout2);
        LinearLayout descLayout = inflate.findViewById(R.id.ll_desc);
        LinearLayout confirmLayout = inflate.findViewById(R.id.ll_confirm);
        ImageView img3 = inflate.findViewById(R.id.img3);

        ImageView img_step_first = inflate.findViewById(R.id.img_step_first);

        ImageView img4 = inflate.findViewById(R.id.img4);
        ImageView ivDesc = inflate.findViewById(R.id.iv_desc);
        // name is reset on each call; the J750 branch below replaces it again.
        if (device.getName().equals("欧姆龙HEM-9200L"))
            name = "bp_oumulong_9200L";
        else
            name = "bp_oumulong_9200T";

        // Branches are tried in order and only the first match applies. Each one picks which
        // layout sections and pictures appear for that model family, with the generic bind picture
        // as the fallback.
        if (device.getName().startsWith("欧姆龙J750")) {
            Glide.with(this).load(R.drawable.device_j750l_bind).into(ivDesc);
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            if (device.getName().equals("欧姆龙J750"))
                name = "bp_oumulong_J750";
            else
                name = "bp_oumulong_J750L";
        } else if (device.getName().startsWith("欧姆龙J761")) {
            Glide.with(this).load(R.drawable.device_j761_pair01).into(img3);
            Glide.with(this).load(R.drawable.device_j761_pair02).into(img4);
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        } else if (device.getName().startsWith("欧姆龙U32")) {
            Glide.with(this).load(R.drawable.device_u32x_pair01).into(img3);
            Glide.with(this).load(R.drawable.device_u32x_pair02).into(img4);
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        } else if (device.getName().startsWith("欧姆龙HEM-1026T2")) {
            Glide.with(this).load(R.drawable.hem_1026t2_step_all).into(ivDesc);
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
        } else if (device.getName().contains("BP73A3T")) {
            ImageView iv_bp73a3t1 = inflate.findViewById(R.id.iv_bp73a3t1_image1);
            Glide.with(this).load(R.drawable.bp73a3t1).into(iv_bp73a3t1);
            ImageView iv_bp73a3t2 = inflate.findViewById(R.id.iv_bp73a3t1_image2);
            Glide.with(this).load(R.drawable.bp73a3t2).into(iv_bp73a3t2);
            ImageView iv_bp73a3t3 = inflate.findViewById(R.id.iv_bp73a3t1_image3);
            Glide.with(this).load(R.drawable.bp73a3t3).into(iv_bp73a3t3);
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.GONE);
        } else if (device.getName().contains("7361")) {
            Glide.with(this).load(R.drawable.bp_7361t).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
        } else if (device.getName().contains("77A1")) {
            Glide.with(this).load(R.drawable.bp_77a1t).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
        }else if(device.getName().contains("9601")){
            Glide.with(this).load(R.drawable.bp_9601t1).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
        } else if (device.getName().startsWith("殴姆龙血氧饱和仪")) {
            imageView.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            nestedScrollView1.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this).load(R.drawable.bind).into(ivDesc);
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
        }
        // The button text is replaced for every model except the one flagged isHPO201T, which
        // keeps the layout's text.
        if (!isHPO201T)
            button.setText("请确认血压计屏幕已出现字母P\n点击此按钮去绑定");
        // Confirming starts the deadline timer, then initBle prepares the managers and starts the
        // first scan, and then the guide closes.
        button.setOnClickListener(view -> {
            timer.start();
            initBle();
            descWindow.dismiss();
        });
        TextView tv_wangzhan = inflate.findViewById(R.id.tv_video);
        // Shows the video link only when URl has been set, either by Get_shipin or by a fixed
        // address in initVideoUrl.
        if (TextUtils.isEmpty(URl)) {
            tv_wangzhan.setVisibility(View.GONE);
        } else {
            tv_wangzhan.setVisibility(View.VISIBLE);
        }

        // Plays URl in the full-screen player.
        tv_wangzhan.setOnClickListener(view -> {
            Intent intent = new Intent(this, FullScreenActivity.class);
            intent.putExtra("url", URl);
            startActivity(intent);
        });
    }


    /**
     * Shows the success popup and reveals csr_start. The popup is neither focusable nor closed by
     * outside touches; onStop closes it.
     */
    private void showSuccessWindow() {
        csr_start.setVisibility(View.VISIBLE);
        if (null == window) {
            window = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_bind_success_window, null);
        CommonShapeLinearLayout csl = inflate.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        // The panel is 73% of the screen height: a 2000 px screen gives 1460 px.
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.73);
        csl.setLayoutParams(layoutParams);
        // Same routing as csr_start in onClick: the flags choose the measurement screen, then this
        // page and the earlier bind pages close.
        inflate.findViewById(R.id.csb_start).setOnClickListener(view -> {
            Intent intent;
            if (isHPO201T) {
                intent = new Intent(this, XueyangAutoMeasureActivity.class);
                startActivity(intent);
            } else if (isHEM9601T) {
                intent = new Intent(this, AutoBp9601MeasureActivity.class);
                startActivity(intent);
            } else if (isHEM7361T) {
                intent = new Intent(this, AutoBp7361TMeasureActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(this, AutoMeasureActivity.class);
                intent.putExtra("chose_num", chose_num);
                startActivity(intent);
            }
            finish();
            finishWithBeforePages(true);//跳转测量页面，关闭之前的绑定相关页面
        });
        window.setContentView(inflate);
        // Fully transparent background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(false);
        window.setFocusable(false);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        //设置动画插入器
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        backgroundAlpha(0.5f);
        window.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
        inflate.startAnimation(animation);
        // Showing is posted to ll_main so it runs after the view is attached, because
        // showAtLocation needs the window token of an attached view.
        ll_main.post(() -> {
            //在Activity生成后使之运行的方法
            window.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
            VdsAgent.showAtLocation(window, ll_main, Gravity.BOTTOM, 0, 0);
        });
    }


    /**
     * Shown when the deadline passes. Closing it by any route, including the retry and guide
     * buttons, runs the dismiss listener, which restarts the scan and the timer.
     */
    private void showFailureWindow() {
        if (null == failWindow) {
            failWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_bind_failure_window, null);
        inflate.findViewById(R.id.rel_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //发现失败：显示这个页面，点击空白处回到发现阶段
                if (failWindow != null) {
                    failWindow.dismiss();
                    failWindow = null;
                }
            }
        });
        CommonShapeLinearLayout csl = inflate.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.73);
        csl.setLayoutParams(layoutParams);
        failWindow.setContentView(inflate);
        failWindow.setBackgroundDrawable(new ColorDrawable());
        failWindow.setOutsideTouchable(true);
        failWindow.setFocusable(true);
        failWindow.setTouchable(true);
        failWindow.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(failWindow, ll_main, Gravity.BOTTOM, 0, 0);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        //设置动画插入器
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        backgroundAlpha(0.5f);
        inflate.startAnimation(animation);
        // Each dismissal starts a new scan and a new two-minute timer, so timeouts and retries
        // repeat until a bind succeeds or the activity ends.
        failWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
            startScan();
            timer.start();
        });
        // descWindow's own dismiss listener resets opacity to 1, so the dimming is applied again
        // after closing it.
        if (null != descWindow) {
            if (descWindow.isShowing()) {
                descWindow.dismiss();
                backgroundAlpha(0.5f);
            }
        }
        TextView tv_scan_no = inflate.findViewById(R.id.tv_scan_no);
        // The prompt is replaced for every model except the one flagged isHPO201T.
        if (!isHPO201T)
            tv_scan_no.setText("请确认血压计屏幕已出现字母P");
        // Closing the popup first fires its dismiss listener, so scanning and the timer restart
        // before the guide reopens; pressing the guide's button then calls timer.start and initBle
        // again.
        inflate.findViewById(R.id.csb_desc).setOnClickListener(view -> {
            if (null != failWindow) {
                if (failWindow.isShowing()) {
                    failWindow.dismiss();
                }
            }
            showDescWindow();
        });
        // Retry only closes the popup; the dismiss listener does the rescan.
        inflate.findViewById(R.id.csb_retry).setOnClickListener(view -> {
            if (null != failWindow) {
                if (failWindow.isShowing()) {
                    failWindow.dismiss();
                }
            }
        });
    }

    /**
     * Sets the activity window's alpha, from 0.0 to 1.0, and turns on dim-behind: 0.5 while a
     * popup shows and 1 when it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 关闭前置的绑定页、设备管理页和我的设备页；否则只关闭当前页
     *
     * @param needFinish 是否关闭前置页面
     */
    private void finishWithBeforePages(boolean needFinish) {
        // Walks LegacyBaseActivity.activityList and finishes each bind-chooser, device-manager and
        // my-device screen in it; this branch does not finish this activity itself.
        if (needFinish) {
            for (int i = 0; i < LegacyBaseActivity.activityList.size(); i++) {
                if (LegacyBaseActivity.activityList.get(i) instanceof BindChoseDeviceActivity) {
                    LegacyBaseActivity.activityList.get(i).finish();
                }
                if (LegacyBaseActivity.activityList.get(i) instanceof DeviceManagerActivity) {
                    LegacyBaseActivity.activityList.get(i).finish();
                }
                if (LegacyBaseActivity.activityList.get(i) instanceof MyDeviceActivity) {
                    LegacyBaseActivity.activityList.get(i).finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from showing the failure popup on a destroyed activity.
        if (null != timer) {
            timer.cancel();
        }
        // Unregistered once, then nulled.
        if (null != bluetoothReceiver) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        stopBleScan();
        super.onDestroy();
        // OHQ cleanup runs only if setOhqOnScanListener ran, which requires the asset unzip in
        // checkZipFile to have succeeded; the OHQ references are then dropped.
        if (ohqOnScanListener != null) {
            if (ogscDevice != null) {
                ogscDevice.connectCancel();
            }
            ohqBleManager.stopScan(ohqOnScanListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            ohqOnScanListener = null;
            ohqBleManager = null;
            ogscDevice = null;
        }

    }

    /**
     * Stops the JalraVo scan, removes all pending callbacks and messages from the manager's
     * handler, and disconnects any picked device.
     */
    void stopBleScan() {
        if (bleDeviceManager != null) {
            bleDeviceManager.stopScan();

            if (bleDeviceManager.mHandler != null) {
                bleDeviceManager.mHandler.removeCallbacksAndMessages(null);
            }
        }
        if (bleDevice != null) {
            bleDevice.disconnect(null);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (null != window && window.isShowing()) {
            window.dismiss();
        }
    }


    /**
     * Must run before startScan, which uses both managers; the guide's confirm button calls it.
     * Files go to the app's internal files folder on Android 11 and later, and to its external
     * files folder on earlier versions.
     */
    void initBle() {
        bleDeviceManager = JalraVoBLEDeviceManager.getBLEDevManager(this);
        hem9200ScandeviceAdapter = new Hem9200ScandeviceAdapter(mDevices, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = getBaseContext().getFilesDir().getPath().toString();
        } else {
            path = getBaseContext().getExternalFilesDir(null).getPath();
        }
        ohqBleManager = OHQBleManager.getInstance(getApplicationContext());
        // Unzips the bundled definition archive into path and then creates the OHQ scan listener.
        checkZipFile();


        // Bluetooth turning on restarts the scan; turning off stops both scanners and clears both
        // result lists.
        registerBluetoothReceiver(new BluetoothReceiver.OnBluetoothChangeListener() {
            @Override
            public void onBluetoothOn() {
                startScan();
            }

            @Override
            public void onBluetoothOff() {
                ToastUtil.show("蓝牙未打开");
                if (bleDeviceManager != null) {
                    bleDeviceManager.stopScan();
                }
                mDevices.clear();
                if (hem9200ScandeviceAdapter != null) {
                    hem9200ScandeviceAdapter.notifyData(mDevices);
                }
                mDevicesNew.clear();
                ohqBleManager.stopScan(ohqOnScanListener);
            }
        });
        startScan();


    }

    /**
     * Whether or not the unpacked folder already exists, the archive is unzipped into path and the
     * OHQ listener is created. If unzipping throws, the exception is printed and ohqOnScanListener
     * is not assigned.
     */
    private void checkZipFile() {
        File file = new File(path + "/HEM-7373T1-A2SHBK");
        if (file.exists()) {
            Log.d("aaaa", "111000");
            Log.d("aaaa", "1110001");
            try {
                UnzipAssets.UnZipAssetsFolder(this, "HEM-7373T1-A2SHBK.zip", path);
                setOhqOnScanListener();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                UnzipAssets.UnZipAssetsFolder(this, "HEM-7373T1-A2SHBK.zip", path);
                setOhqOnScanListener();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Unzip target set in initBle; the OGSC device is pointed at a folder inside it.
     */
    private String path = "";     // 解压的目标路径
    /**
     * Null until checkZipFile succeeds; nulled again in onDestroy.
     */
    OHQOnScanListener ohqOnScanListener;
    /**
     * Non-null while an OHQ device is picked; this is the guard that keeps onScan from picking a
     * second device.
     */
    OGSCDevice ogscDevice = null;
    private String localName = "";
    private OHQBleManager ohqBleManager;


    /**
     * Builds the OHQ scan listener, which takes the first result that carries both a device and an
     * advertisement bundle.
     */
    private void setOhqOnScanListener() {
        ohqOnScanListener = new OHQOnScanListener() {
            @Override
            public void onScan(OHQDevice ohqDevice, int i, Bundle bundle, ErrorInfo errorInfo) {
                if (bundle != null) {
                    Log.d("aaaa", "onScan: " + bundle.toString());
                } else {
                    Log.d("aaaa", "onScan: null");
                }
                if (bundle == null) {
                    errorInfo.toString().equals("0x0000000200000011");
                }

                Log.d("aaaa", "onScanonScanonScanonScanonScan" + i + "error:" + errorInfo.toString() + "code:" + errorInfo.getErrorCode());
                Log.d("aaaa", "ogscDevice" + (ogscDevice == null));
                Log.d("aaaa", "ohqDevice" + (ohqDevice != null));
                // Acts only while no device is picked and the result has data; any other result is
                // just logged.
                if (ogscDevice == null && ohqDevice != null && bundle != null) {
                    Log.d("aaaa", bundle.toString());
                    // Creates the OGSC device with type argument 0 over the scanned device and
                    // points it at the unpacked definition folder.
                    ogscDevice = OGSCDeviceCreator.createDevice(0, ohqDevice);
                    Bundle parameter = new Bundle();
                    parameter.putString("wlpDefinitionFolderPath", path + "/HEM-7373T1-A2SHBK");
                    ogscDevice.setDeviceParameter(parameter);
                    localName = bundle.getString("localName");
                    address = bundle.getString("bdAddress");
                    // The code is the local name with DeviceMark.HEM77A1T's length cut from the
                    // front: a 6-character mark and a 12-character name leave the last 6
                    // characters. The name must be at least as long as the mark.
                    mBDACode = localName.substring(DeviceMark.HEM77A1T.length());
                    Log.d("aaaa", "localName===" + localName + "++++mBDACode=====" + mBDACode + "address:" + address);
                    mDevicesNew.add(mBDACode);
                    // The list is non-empty right after the add, so the scan stops and
                    // connectDevice runs for this device.
                    if (mDevicesNew.size() > 0) {
                        Log.d("aaaa", "正在连接");
                        ohqBleManager.stopScan(ohqOnScanListener);
                        connectDevice();
                    }

                } else {
                    Log.d("aaaa", "onScan: elseelse");
                }

            }
        };
    }

    /**
     * Outcome of the OGSC read: 0 before any completion, 1 when completion reported error code 0,
     * and 2 otherwise. It is checked 500 ms after the disconnect.
     */
    private int connect_state = 0;

    /**
     * Connects the picked OGSC device with a per-user hash ID and chains callbacks. On connect it
     * reads the product index, then the device settings, then the vital data for the chosen user.
     * On completion it records connect_state and answers with the current time; success is only
     * acted on after the device disconnects.
     */
    private void connectDevice() {
        // Hash type 1 and length 60 are passed to connect as they stand, together with the 16-byte
        // ID.
        int hashType = 1;
        int hashIdLen = 60;
        int userNo = chose_num;
        // The ID depends only on the user number, so the same slot gets the same ID on every run.
        byte[] hashId = generateUserHashId(userNo);  // ✅ 生成16字节ID
        saveUserHashId(userNo, hashId);  // ✅ 保存

        String hashIdHex = bytesToHex(hashId);
        Log.d(TAG, "注册模式使用用户 " + userNo + " 的HashId: " + hashIdHex);
        ogscDevice.connect(hashType, hashId, hashIdLen, new OGSCOnConnectStateChangeCallback() {
            @Override
            public void onConnectStateChange(int previousState, int state, int connectionMode, ErrorInfo errorInfo) {
                if (state == OGSCConnectionState.CONNECT) {
                    ogscDevice.getProductIndex(new OGSCOnGetProductIndexCallback() {
                        @Override
                        public void onGetProductIndex(String s, ErrorInfo errorInfo) {
                            ogscDevice.getDeviceSetting(new OGSCOnGetDeviceSettingCallback() {
                                @Override
                                public void onGetDeviceSetting(Bundle bundle, ErrorInfo errorInfo) {
                                    ArrayList<Integer> delList = new ArrayList<Integer>();
                                    Log.e(TAG, bundle.toString() + "chose_num:::" + chose_num);
                                    // Only slots 1 and 2 add an entry; any other chose_num leaves
                                    // the list empty.
                                    if (chose_num == 1) {
                                        delList.add(1);
                                    } else if (chose_num == 2) {
                                        delList.add(2);
                                    }
                                    ogscDevice.getVitalData(delList, null, new OGSCOnGetVitalDataCallback() {
                                        @Override
                                        public void onGetVitalData(Bundle bundle, ErrorInfo errorInfo) {
                                            Log.e("=======", bundle.toString());
                                        }
                                    }, new OGSCOnGetVitalDataCompletedCallback() {
                                        @Override
                                        public int onGetVitalDataCompleted(Bundle bundle, OCLTimeSetting oclTimeSetting, boolean b, ErrorInfo errorInfo) {
                                            // Only the final completion call, flagged by b, sets
                                            // connect_state and acknowledges with a time setting
                                            // of now; the callback returns 0 either way.
                                            if (b) {
                                                Log.e("=======2", bundle.toString());
                                                connect_state = errorInfo.getErrorCode() == 0 ? 1 : 2;
                                                OCLTimeSetting timeSetting = new OCLTimeSetting();
                                                timeSetting.setSetTime(Calendar.getInstance());
                                                ogscDevice.getVitalDataCompleted(bundle, timeSetting, true);
                                            }
                                            return 0;
                                        }
                                    });
                                }
                            });

                        }
                    });
                } else if (state == OGSCConnectionState.DISCONNECT) {
                    // Waits 500 ms after the disconnect before checking connect_state. The success
                    // UI is posted to the main thread, while the database and preference writes
                    // run on the looper of the thread this callback arrived on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (connect_state == 1) {
                                runOnUiThread(() -> {
                                    if (null != descWindow) {
                                        if (descWindow.isShowing()) {
                                            descWindow.dismiss();
                                        }
                                    }
                                    if (!isFinishing()) {
                                        showSuccessWindow();
                                    }


                                    // Turns the status badge green, shows the success text and
                                    // hides the in-progress area.
                                    csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
                                    csb_status.redraw();
                                    tv_success.setVisibility(View.VISIBLE);
                                    ll_success.setVisibility(View.GONE);
                                    timer.cancel();
                                    // Records the bound name as the BP device, with an empty
                                    // device ID.
                                    DeviceConfig.getInstance().setBpDeviceName(device.getName());
                                    DeviceConfig.getInstance().setBpDeviceId("");
                                });
                                // This is the same persistence as in the JalraVo connection
                                // callback. The keys hem_9200_bda, hem_bp_info,
                                // hem_bp_info_address and chose_num (stored as a string) are
                                // written synchronously with commit.
                                AppInfoBean appInfoBean = geDbMedicineInfoUtil().query();
                                // Rewrites the stored device info under the name from
                                // HealthDeviceManager.DeviceName.HEM_9200T, whichever model was
                                // bound.
                                geDbMedicineInfoUtil().updateDeviceInfo(appInfoBean.getDeviceInfo(), AppInfoBean.getDeviceName(HealthDeviceManager.DeviceName.HEM_9200T));
                                Log.d("ddddd", "7361 == bean.getDeviceInfo()" + appInfoBean.getDeviceInfo());
                                Log.d("ddddd", "7361 ==" + AppInfoBean.getDeviceName(HealthDeviceManager.DeviceName.HEM_9200T));
                                Log.d("ddddd", "7361 mBDACode ==" + mBDACode);
                                Log.d("ddddd", "7361 address ==" + address);
                                //SHARED_PREFERENCE
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("hem_9200_bda", mBDACode);
                                editor.putString("hem_bp_info", device.getName());
                                editor.putString("hem_bp_info_address", address);
                                editor.putString("chose_num", chose_num + "");
                                editor.commit();
                            } else {
                                int error = connect_state;
                            }


                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Shared database helper bound to the application context.
     */
    public DBMedicineInfoUtil geDbMedicineInfoUtil() {
        return DBMedicineInfoUtil.getInstance(getApplicationContext());
    }

    /**
     * Points the shared BLOOD_9200T prefix at the chosen model and then scans; initBle must have
     * run first. With Bluetooth off it only shows a toast.
     */
    private void startScan() {
        if (isBluetoothOpen()) {
            // Each exact name sets the prefix of the static DeviceType.BLOOD_9200T to another
            // constant's prefix, and that prefix stays set for later users of the constant.
            // Unmatched names keep whatever prefix was set last.
            if (device.getName().equals("欧姆龙HEM-7361T")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_HEM7361T.getPrefix());
            } else if (device.getName().equals("欧姆龙HEM-9601T1")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM96011T.getPrefix());
            } else if (device.getName().equals("欧姆龙BP73A3T")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_BP73A3T.getPrefix());
            } else if (device.getName().equals("欧姆龙HEM-9200L")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200L.getPrefix());
            } else if (device.getName().equals("欧姆龙HEM-9200T")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200T.getPrefix());
            } else if (device.getName().equals("欧姆龙HEM-9200K")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200K.getPrefix());
            } else if (device.getName().equals("欧姆龙J750")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.J750.getPrefix());
            } else if (device.getName().equals("欧姆龙J750L")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.J750L.getPrefix());
            } else if (device.getName().equals("欧姆龙J761")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.J761.getPrefix());
            } else if (device.getName().equals("欧姆龙U32J")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.U32J.getPrefix());
            } else if (device.getName().equals("欧姆龙U32K")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.U32K.getPrefix());
            } else if (device.getName().equals("欧姆龙HEM-1026T2")) {
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM1026T2.getPrefix());
            } else if (device.getName().startsWith("殴姆龙血氧饱和仪")) {
                isHPO201T = true;
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.HPO201T.getPrefix());
            }else if(device.getName().equals("欧姆龙BP77A1T")){
                DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_HEM77A1T.getPrefix());
            }
            Log.d("ddddd", "startScan: " + DeviceType.BLOOD_9200T.getPrefix());
            // BP77A1T scans through the OHQ manager with a fixed local-name filter and a timeout
            // argument of 10. Every other model scans through the JalraVo manager. The OHQ path
            // needs ohqOnScanListener, which exists only if the asset unzip in checkZipFile
            // succeeded.
            if(device.getName().equals("欧姆龙BP77A1T")){
                ohqBleManager.startScan(null,new String[]{"BLESmart_000000C2"},10,ohqOnScanListener);
            }else{
                bleDeviceManager.scan(bleDeviceScanCB, DeviceType.BLOOD_9200T, true);
            }
        } else {
            ToastUtil.show("蓝牙未打开");
        }
    }

    /**
     * Receives JalraVo scan results; the first one whose name contains device.getMark() is
     * connected.
     */
    private JalraVoBLEDeviceManager.JalraVoBLEDeviceScanCB bleDeviceScanCB = new JalraVoBLEDeviceManager.JalraVoBLEDeviceScanCB() {

        @Override
        public void onScanComplete(JalraVoBLEDevice fBLEDevice) {
            // Ignores names already in mDevices and any result that arrives while Bluetooth is
            // off.
            if (isDeviceExist(fBLEDevice) || !isBluetoothOpen()) return;
            mDevices.add(fBLEDevice);
            try {
                // Pauses the callback's thread for 500 ms before updating the list.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hem9200ScandeviceAdapter.notifyData(mDevices);
                }
            });

            Log.d("ddddd", "" + fBLEDevice.getBlueDevice().getName());
            Log.d("ddddd", "111" + device.getMark());
            Log.d("ddddd", "" + device.getName());
            Log.d("ddddd", "" + fBLEDevice.getBlueDevice().getName().contains(device.getMark()));
            if (fBLEDevice.getBlueDevice().getName().contains(device.getMark())) {
                bleDevice = (JalraVoBLEBPDevice) fBLEDevice;
                // The code is the name with BLOOD_9200X's prefix length cut from the front, not
                // the rewritten BLOOD_9200T prefix: a 10-character name and a 4-character prefix
                // leave 6 characters.
                mBDACode = bleDevice.getBlueDevice().getName().substring(DeviceType.BLOOD_9200X.getPrefix().length());
                address = bleDevice.getBlueDevice().getAddress();
                bleDevice.connect(connectionCB);
            }
        }

        // Any failure restarts scanning at once; a scan timeout does so silently, while other
        // errors show their message.
        @Override
        public void onFailure(JalraVoBLEErrMsg fErrMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fErrMsg != JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT) {
                        ToastUtil.show(fErrMsg.getErrMsg());
                    }
                }
            });
            startScan();
        }

        @Override
        public void onScanProgress(int fProgress) {

        }
    };

    /**
     * Linear search by Bluetooth name, so two devices with the same name count as one.
     */
    private boolean isDeviceExist(JalraVoBLEDevice fBLEDevice) {
        for (JalraVoBLEDevice temp : mDevices) {
            if (temp.getBlueDevice().getName().equals(fBLEDevice.getBlueDevice().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On STATE_CONNECTED it asks the device to read data, updates the UI for success and persists
     * the binding; other states are ignored.
     */
    private JalraVoBLEDevice.JalraVoBLEDeviceConnectionCB connectionCB = new JalraVoBLEDevice.JalraVoBLEDeviceConnectionCB() {

        @Override
        public void onConnectionStateChange(JalraVoBLEDeviceState fStatus) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (fStatus) {
                        case STATE_CONNECTED:
                            if (null != bleDevice) {
                                bleDevice.readData(null);
                            }

                            // This already runs on the UI thread, so Activity.runOnUiThread runs
                            // the block at once, before the writes below.
                            runOnUiThread(() -> {
                                if (null != descWindow) {
                                    if (descWindow.isShowing()) {
                                        descWindow.dismiss();
                                    }
                                }
                                if (!isFinishing()) {
                                    showSuccessWindow();
                                }


                                csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
                                csb_status.redraw();
                                tv_success.setVisibility(View.VISIBLE);
                                ll_success.setVisibility(View.GONE);
                                timer.cancel();
                                // The isHPO201T model is recorded as the breathe device and every
                                // other model as the BP device; in both cases the BP device ID is
                                // cleared and the bind is reported.
                                if (isHPO201T)
                                    DeviceConfig.getInstance().setBreatheDeviceName(device.getName());
                                else
                                    DeviceConfig.getInstance().setBpDeviceName(device.getName());
                                DeviceConfig.getInstance().setBpDeviceId("");
                                ReportBindDeviceHelper.report();
                            });
                            // Same database and preference writes as the OGSC path after its
                            // disconnect, but here they run on the UI thread.
                            AppInfoBean appInfoBean = geDbMedicineInfoUtil().query();
                            geDbMedicineInfoUtil().updateDeviceInfo(appInfoBean.getDeviceInfo(), AppInfoBean.getDeviceName(HealthDeviceManager.DeviceName.HEM_9200T));
                            Log.d("ddddd", "7361 == bean.getDeviceInfo()" + appInfoBean.getDeviceInfo());
                            Log.d("ddddd", "7361 ==" + AppInfoBean.getDeviceName(HealthDeviceManager.DeviceName.HEM_9200T));
                            Log.d("ddddd", "7361 mBDACode ==" + mBDACode);
                            Log.d("ddddd", "7361 address ==" + address);
                            //SHARED_PREFERENCE
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("hem_9200_bda", mBDACode);
                            editor.putString("hem_bp_info", device.getName());
                            editor.putString("hem_bp_info_address", address);
                            editor.putString("chose_num", chose_num + "");
                            editor.commit();
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onFailure(JalraVoBLEErrMsg fErrMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Connection errors are only shown as a toast. The timer keeps running, so an
                    // attempt that never connects ends in the failure popup.
                    ToastUtil.show(fErrMsg.getErrMsg());
                }
            });
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Leaving with the back key drops the bond with the JalraVo device if one was found.
            if (bleDevice != null) {
                bleDevice.cancelBond();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 生成用户的HashId
     * 基于用户ID生成固定的HashId，不同用户生成不同的HashId
     *
     * @param userId 用户ID
     * @return 16字节的HashId
     */
    private byte[] generateUserHashId(int userId) {
        // Returns the MD5 digest of a fixed seed string containing userId, which is always 16
        // bytes, so one user number always maps to the same ID.
        try {
            // 使用用户ID生成固定的种子，确保同一用户在不同设备上生成相同的HashId
            String seed = "ixdadex_user_" + userId + "_fixed_seed_2024";

            // 使用MD5生成16字节的HashId
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(seed.getBytes());

        } catch (Exception e) {
            Log.e(TAG, "生成HashId失败", e);
            // 备用方案：使用简单的字节数组
            String fallbackSeed = "fallback_user_" + userId;
            // If MD5 is unavailable, the fallback seed's bytes fill a 16-byte array with zero
            // padding: user 1 gives a 15-byte seed, so the last byte stays 0, and longer seeds are
            // cut to 16 bytes.
            byte[] fallback = new byte[16];
            byte[] seedBytes = fallbackSeed.getBytes();
            System.arraycopy(seedBytes, 0, fallback, 0, Math.min(seedBytes.length, 16));
            return fallback;
        }
    }

    /**
     * 保存用户HashId到本地存储
     *
     * @param userId 用户ID
     * @param hashId 用户的HashId
     */
    private void saveUserHashId(int userId, byte[] hashId) {
        // 使用SharedPreferences保存HashId，以十六进制字符串形式
        SharedPreferences prefs = getSharedPreferences("ixdadex_user_hash", MODE_PRIVATE);
        // Same hex form that connectDevice logs: 32 characters for a 16-byte ID.
        String hashIdHex = bytesToHex(hashId);
        // Stored in the "ixdadex_user_hash" preferences file under "user_hash_" plus the user
        // number, written asynchronously with apply.
        prefs.edit().putString("user_hash_" + userId, hashIdHex).apply();

        Log.d(TAG, "保存用户 " + userId + " 的HashId: " + hashIdHex);
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    private String bytesToHex(byte[] bytes) {
        // Writes two lowercase hex digits per byte, with negative bytes shown as their unsigned
        // value: 10 gives 0a and -1 gives ff.
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }
}
