/*
 * Pairs a breathing device over Bluetooth: onCreate starts a 120-second CountDownTimer, reads the
 * BleDevice extra, asks for Bluetooth permission and posts the guide sheet once the layout exists.
 * Scanning runs through both the legacy LE callback and BluetoothLeScanner, guarded by isScanning,
 * and stops when the timer ends or the activity is destroyed. A completed bind reaches bindSucceed
 * from readBGDataCB.onProgress, iSensInterface.bindSuccess or onConnectSuccess; the first two
 * share the one-shot isFinish flag. The guide sheet uses descWindow, while the success and failure
 * sheets share window, and each sheet dims the activity through backgroundAlpha until dismissed.
 */
package com.prinozo.mmcassistant.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdadex.ble.common.OMRONBLEErrMsg;
import com.ixdadex.ble.device.OMRONBLEBGMDevice;
import com.ixdadex.ble.device.OMRONBLEDevice;
import com.ixdadex.ble.device.OMRONBLEDeviceState;
import com.ixdadex.lib.model.bg.BGData;
import com.vise.xsnow.http.ViseHttp;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.activity.device.model.BleDevice;
import com.prinozo.mmcassistant.activity.device.model.ShipinInfo;
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity;
import com.prinozo.mmcassistant.activity.measure.XueyangAutoMeasureActivity;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.util.BluetoothPermissionHelper;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.util.ble.isens.ISensInterface;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.List;

/**
 * Bind screen for the HPO-201T device: it scans for BLE devices for up to two minutes and shows a
 * guide sheet, a success sheet or a failure sheet. The success path comes through the Ixdadex, iSens
 * or BleProxy connection callbacks, not through the scan handler.
 */
public class NewBreatheBindActivity extends FadActivity {

    /**
     * Read only by bindSucceed, which saves its address as the device id when it is non-null.
     */
    private BluetoothDevice mBluetoothDevice;
    private String TAG = "BreatheDevice";
    /**
     * Guide video address; showDescWindow shows tv_video only when this is non-empty and passes it
     * as the "url" extra, and Get_shipin overwrites it from the server response.
     */
    private String URl;
    /**
     * Makes startScan and stopScan no-ops when repeated, since the timer, the failure sheet and
     * onDestroy all call them.
     */
    private boolean isScanning = false;

    private BleDevice bleDevice;

    BluetoothLeScanner mBLEScanner;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Created once and reused; each showDescWindow call inflates fresh content and sets new
     * listeners on it.
     */
    private PopupWindow descWindow;
    /**
     * Shared by the success and failure sheets, so whichever was shown last owns its content and
     * dismiss listener.
     */
    private PopupWindow window;

    @BindView(R.id.iv_equ)
    ImageView iv_equ;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_success)
    TextView tv_success;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_success)
    LinearLayout ll_success;
    @BindView(R.id.csb_status)
    CommonShapeButton csb_status;
    @BindView(R.id.csr_start)
    CommonShapeRelativeLayout csr_start;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bs_bind);
        ButterKnife.bind(this);
        // Started before initBlue, so the two-minute limit also covers time spent in the
        // permission dialog or the Bluetooth enable request.
        timer.start();
        // getSerializableExtra returns null when the "device" extra is absent, and the next line
        // would then throw a NullPointerException.
        bleDevice = (BleDevice) getIntent().getSerializableExtra("device");
        tv_name.setText(bleDevice.getName());
        initBlue();
        URl = "https://media.example/wechat/ihecC/1.8.0/HPO-201T.mp4";
        // Deferred with post so the sheet is shown only after ll_main is attached, because
        // showAtLocation needs the anchor's window.
        ll_main.post(() -> {
            showDescWindow();
        });
        iv_equ.setImageResource(R.drawable.device_hpo201t);
    }

    @OnClick({R.id.iv_left, R.id.tv_feedback, R.id.csr_desc, R.id.csr_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left://返回
                // tv_success becomes visible only in bindSucceed, so after a bind, back closes the
                // whole device flow; before it, only this screen.
                if (tv_success.getVisibility() == View.VISIBLE) {
                    finishWithBeforePages(true);
                } else {
                    finishWithBeforePages(false);
                }
                break;
            case R.id.tv_feedback://问题反馈
                WebViewActivity.jump(this, ServerUrl.getH5Url("/oc/coze"), "问题反馈", false);
                break;
            case R.id.csr_desc://指南
                showDescWindow();
                break;
            // csr_start is made visible only by showSuccessWindow, so this opens measurement only
            // after a bind.
            case R.id.csr_start://测量血氧
                Intent intent = new Intent(this, XueyangAutoMeasureActivity.class);
                startActivity(intent);
                finishWithBeforePages(true);
                break;

        }
    }

    /**
     * With needAll, walks LegacyBaseActivity.activityList and finishes every instance of this
     * class, DeviceManagerActivity and MyDeviceActivity, which includes this activity; otherwise
     * only this one closes.
     */
    private void finishWithBeforePages(boolean needAll) {
        if (needAll) {
            for (int i = 0; i < LegacyBaseActivity.activityList.size(); i++) {
                if (LegacyBaseActivity.activityList.get(i) instanceof NewBreatheBindActivity) {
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


    private void showDescWindow() {
        if (descWindow == null) {
            descWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Passing the wrapper as root makes inflate attach the layout to it and return the
        // wrapper; the cast below requires csl's parent in that layout to be a RelativeLayout.
        LinearLayout linearLayout = new LinearLayout(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_spo_bind_desc, linearLayout);
        CommonShapeLinearLayout csl = view.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        // Sheet height is 80% of the screen, truncated: a 2000 px screen gives 1600 px.
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.8);
        csl.setLayoutParams(layoutParams);
        descWindow.setContentView(view);
        // With a non-null background, outside touch and focus enabled, a tap outside or the back
        // key dismisses the sheet and fires the listener below.
        descWindow.setBackgroundDrawable(new ColorDrawable());
        descWindow.setOutsideTouchable(true);
        descWindow.setFocusable(true);
        descWindow.setTouchable(true);
        descWindow.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
        descWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
        // Moves from one parent height below to its final place, so the sheet slides up over 300
        // ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        // Dims the activity while the sheet is open; the dismiss listener above restores 1.
        backgroundAlpha(0.5f);
        view.startAnimation(animation);
        view.findViewById(R.id.csb3).setOnClickListener(v -> {
            descWindow.dismiss();
        });
        TextView tv_video = view.findViewById(R.id.tv_video);
        if (!TextUtils.isEmpty(URl)) {
            tv_video.setVisibility(View.VISIBLE);
        } else {
            tv_video.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_video).setOnClickListener(v -> { // 使用教学视频
            Intent intent = new Intent(this, FullScreenActivity.class);
            intent.putExtra("url", URl);
            startActivity(intent);
        });
    }


    private void initBlue() {
        // getAdapter returns null on hardware without Bluetooth; then no permission request or
        // scan happens, but the timer still runs and shows the failure sheet after two minutes.
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.show(getString(R.string.device_nonsupport_ble));
            status = 1;
            return;
        }
        BluetoothPermissionHelper.requestBluetoothPermission(this, new BluetoothPermissionHelper.Callback() {
            @Override
            public void onGranted() {
                // BluetoothLeScanner exists only from API 21; below that only the legacy
                // startLeScan runs.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                }
                if (mBluetoothAdapter.isEnabled()) {
                    status = 2;
                    startScan();
                } else {
                    // This branch only asks the user to enable Bluetooth and starts no scan
                    // itself.
                    status = 3;
                    Log.d(TAG, "请求用户打开蓝牙");
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                }
            }

            @Override
            public void onRefused(List<String> deniedPermissions) {
                NewBreatheBindActivity.this.finish();
            }
        });
    }


    /**
     * Both this legacy callback and scanCallback feed dealDevice, so with both scans active one
     * advertisement may arrive twice.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        dealDevice(device, scanRecord);
    };

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            dealDevice(device, result.getScanRecord().getBytes());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Starts the legacy scan and, when mBLEScanner exists, the newer one as well; isScanning is
     * set first so a second call does nothing.
     */
    private void startScan() {
        if (!isScanning) {
            isScanning = true;
            mBluetoothAdapter.startLeScan(leScanCallback);
            if (mBLEScanner != null) {
                ZZLog.log("BlueBS: startScan");
                mBLEScanner.startScan(scanCallback);
            }
        }
    }

    private void dealDevice(BluetoothDevice device, byte[] record) {
        ZZLog.log("BlueBS: dealDevice:" + device.getName());
    }

    /**
     * Set to 1 when there is no adapter, 2 when Bluetooth is on and scanning starts, 3 when
     * enabling was requested.
     */
    private int status = 0;

    /**
     * Mirrors startScan: stops both scans only if one was started.
     */
    private void stopScan() {
        if (isScanning) {
            isScanning = false;
            mBluetoothAdapter.stopLeScan(leScanCallback);
            if (mBLEScanner != null) {
                mBLEScanner.stopScan(scanCallback);
            }
        }
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private OMRONBLEDevice omronbleDevice;
    private OMRONBLEBGMDevice.OMRONBLEReadBGDataCB readBGDataCB = new OMRONBLEBGMDevice.OMRONBLEReadBGDataCB() {
        @Override
        public void onDataReadComplete(List<BGData> bgDataList) {

        }

        @Override
        public void onFailure(OMRONBLEErrMsg errMsg) {
            Log.e(TAG, "onFailure=" + errMsg.getErrMsg());
        }

        // Hops to the UI thread because bindSucceed touches views; the first call sets isFinish
        // and binds, later calls drop omronbleDevice so onDestroy has nothing to disconnect.
        @Override
        public void onProgress(int complete, int total) {
            runOnUiThread(() -> {
                if (isFinish) {
                    omronbleDevice = null;
                } else {
                    isFinish = true;
                    bindSucceed();
                }
            });
        }
    };

    /**
     * Passed to disconnect in onDestroy; both handlers do nothing.
     */
    private OMRONBLEDevice.OMRONBLEDeviceConnectionCB disconnectionCB = new OMRONBLEDevice.OMRONBLEDeviceConnectionCB() {
        @Override
        public void onConnectionStateChange(OMRONBLEDeviceState state) {
        }

        @Override
        public void onFailure(OMRONBLEErrMsg errMsg) {

        }
    };

    @Override
    protected void onDestroy() {
        // The Ixdadex device is disconnected and the BleProxy singleton is destroyed before the scan
        // and the timer are stopped.
        if (omronbleDevice != null) {
            omronbleDevice.disconnect(disconnectionCB);
        }
        // Called unconditionally, whichever connection path was used.
        BleProxy.getInstance().destroy();

        stopScan();
        timer.cancel();

        super.onDestroy();
    }

    /**
     * 2 × 60 × 1000 = 120000 ms. It must be declared above timer, because fields initialize in
     * textual order and timer would otherwise read 0.
     */
    private int countdown = 2 * 60 * 1000;
    /**
     * Set once on the first success from readBGDataCB or iSensInterface and never cleared, so
     * later success signals from those two are ignored.
     */
    private boolean isFinish = false;

    /**
     * Ticks every 1000 ms with nothing done per tick; only onFinish matters.
     */
    private CountDownTimer timer = new CountDownTimer(countdown, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Scanning stops before the failure sheet opens; dismissing that sheet starts both
            // scan and timer again.
            stopScan();
            showFailureWindow();
        }
    };

    /**
     * Must run on the UI thread. The device id is stored only when mBluetoothDevice has been set.
     */
    private void bindSucceed() {
        // The guide is dismissed first, so its listener resets alpha to 1 before showSuccessWindow
        // dims to 0.5 again.
        if (descWindow != null && descWindow.isShowing()) {
            descWindow.dismiss();
        }
        showSuccessWindow();
        csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
        csb_status.redraw();
        // This visibility is what the back button checks to decide between closing the whole flow
        // and closing this screen.
        tv_success.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        // Cancelled so onFinish cannot show the failure sheet over a successful bind.
        timer.cancel();
        DeviceConfig.getInstance().setBsDeviceName(bleDevice.getName());
        if (mBluetoothDevice != null) {
            DeviceConfig.getInstance().setBsDeviceId(mBluetoothDevice.getAddress());
        }
    }

    private ISensInterface iSensInterface = new ISensInterface() {
        @Override
        public void bindSuccess() {
            // One-shot guard shared with readBGDataCB through isFinish.
            if (!isFinish) {
                isFinish = true;
                bindSucceed();
            }
        }

        @Override
        public void onFail() {
            super.onFail();
        }
    };

    @Override
    public void onConnectSuccess(BaseBluetooth bluetoothDevice) {
        super.onConnectSuccess(bluetoothDevice);
        bindSucceed();
    }

    /**
     * GETs the device info for device_key_name; on success it replaces URl and reshows the guide
     * sheet, and errors are ignored.
     */
    public void Get_shipin(String name) {
        ViseHttp.GET("api/health/v1/device/info").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("device_key_name", name)
                .request(new MyACallBack<ShipinInfo>() {
                    @Override
                    public void onResponse(ShipinInfo data) {
                        URl = data.getData().getDevice_info().getGuide_video_url();
                        showDescWindow();
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                    }
                });
    }

    /**
     * Reveals csr_start, then reuses window with new content; 73% height means 1460 px on a 2000
     * px screen.
     */
    private void showSuccessWindow() {
        csr_start.setVisibility(View.VISIBLE);
        if (window == null) {
            window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bind_success_window, null);
        CommonShapeLinearLayout csl = view.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.73);
        csl.setLayoutParams(layoutParams);
        view.findViewById(R.id.csb_start).setOnClickListener(v -> {
            Intent intent = new Intent(this, XueyangAutoMeasureActivity.class);
            startActivity(intent);
            finishWithBeforePages(true);
        });
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setTouchable(true);
        window.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        backgroundAlpha(0.5f);
        view.startAnimation(animation);
        // Only restores full alpha; unlike the failure sheet, no scan or timer restarts.
        window.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });

    }

    private void showFailureWindow() {
        if (window == null) {
            window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bind_failure_window, null);
        CommonShapeLinearLayout csl = view.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.73);
        csl.setLayoutParams(layoutParams);
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable());
        descWindow.setOutsideTouchable(true);
        descWindow.setFocusable(true);
        descWindow.setTouchable(true);
        window.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        backgroundAlpha(0.5f);
        view.startAnimation(animation);
        // Any dismissal (retry, view guide, outside tap, back) restores alpha, restarts scanning
        // and restarts the timer from the full 120000 ms.
        window.setOnDismissListener(() -> {
            backgroundAlpha(1f);
            startScan();
            timer.start();
        });
        // Closing an open guide fires its listener, which resets alpha to 1, so the dim is applied
        // again right after.
        if (descWindow != null && descWindow.isShowing()) {
            descWindow.dismiss();
            backgroundAlpha(0.5f);
        }
        // Dismissing here also restarts scan and timer through the listener above, then the guide
        // opens over it.
        view.findViewById(R.id.csb_desc).setOnClickListener(v -> { // 重新查看
            if (window != null && window.isShowing())
                window.dismiss();
            showDescWindow();
        });
        // Only dismisses; the retry itself is the restart done by the dismiss listener.
        view.findViewById(R.id.csb_retry).setOnClickListener(v -> { // 重新连接
            if (window != null && window.isShowing())
                window.dismiss();
        });
    }
}
