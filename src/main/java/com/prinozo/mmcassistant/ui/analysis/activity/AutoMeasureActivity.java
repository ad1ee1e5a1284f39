/*
 * Finds a stored blood-pressure cuff over Bluetooth LE, connects to it, shows the last reading it
 * reports and uploads that reading on submit. Start-up runs three steps in order: fetch the
 * threshold template, check that Bluetooth is on, then scan once location permissions are granted.
 * A matching scan result goes to dealDevice, which stops the scan and opens a JalraVoBLEBPDevice
 * connection whose readings return through notifyData. The reading and its capture time are kept
 * in fields that submitBpData and getTime read later, and the isScanning flag keeps scan start and
 * stop paired. After the upload answers, a result web page opens and this screen finishes.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityAutoMeasureBinding;
import com.prinozo.mmcassistant.ui.home.measure.activity.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.ui.personal.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.LogUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.ble.BPData;
import com.prinozo.mmcassistant.util.ble.JalraVoBLEBPDevice;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 自动测量
 */
public class AutoMeasureActivity extends ModelActivity<ActivityAutoMeasureBinding> implements JalraVoBLEBPDevice.OperationResult {

    private static final String TAG = AutoMeasureActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult so that only the permission request sent
     * from startScan restarts the scan.
     */
    private int REQUEST_COARSE_LOCATION_PERMISSIONS = 291;
    /**
     * Request code matched in onActivityResult so that a scan starts only after the
     * Bluetooth-enable request started in initBlue.
     */
    private int REQUEST_ENABLE_BT = 292;
    private BluetoothAdapter mBluetoothAdapter;  //蓝牙适配器搜索设备的适配器
    private BluetoothLeScanner mBLEScanner;  //最新的扫描器,只有Android版本大于等于21的时候才会有
    private ScanSettings.Builder scanSettingBuilder;     //最新的扫描器搜索设置
    private ScanFilter.Builder scanFilterBuilder;     //最新的扫描器过滤设置
    private List<ScanFilter> scanFilterList;     //最新扫描器的扫描过滤集合
    /**
     * Set by startScan and cleared by stopScan, so a second start or stop does nothing while the
     * scan is already in that state.
     */
    private boolean isScanning;   //判断当前是否正在搜索设备
    private BloodPressViewModel bloodPressViewModel;
    private String deviceId;
    private String deviceName;
    private JalraVoBLEBPDevice jalraVoBLEBPDevice;
    private BPData bpData;
    private PopupWindow descWindow;
    /**
     * Stays 0 until notifyData shows a reading; getTime returns null while it is 0.
     */
    private long measureTime;
    /**
     * Systolic and diastolic ranges from the template; they stay 0 until templateLiveData
     * delivers, and renderAbnormityReason compares each reading against them.
     */
    private float sbp_high, sbp_lower, dbp_high, dbp_lower;
    private String name;
    /**
     * "0" when both pressures fall inside their ranges, "1" otherwise, as set in
     * renderAbnormityReason.
     */
    private String is_abnormal;

    @Override
    public int getContentView() {
        return R.layout.activity_auto_measure;
    }

    @Override
    public void initEventAndData() {
        initData();
        initBlue();
        initListener();
    }

    private void initData() {
        // The view model gets the base class's progressDialog, and its LiveData fields feed both
        // the threshold fields and the submit result.
        bloodPressViewModel = new BloodPressViewModel(this, progressDialog);
        bloodPressViewModel.Get_Bp_Template();

        // The observer fills the thresholds whenever the template arrives, so a reading processed
        // earlier is checked against the zero defaults.
        bloodPressViewModel.templateLiveData.observe(this, (bpInfo) -> {
            sbp_high = bpInfo.getSbp_high();
            sbp_lower = bpInfo.getSbp_lower();
            dbp_high = bpInfo.getDbp_high();
            dbp_lower = bpInfo.getDbp_lower();
        });
        // For this one cuff model the measuring picture is swapped; every other name keeps the
        // layout's default image.
        if (DeviceConfig.getInstance().getBpDeviceName().equals("欧姆龙J761")) {
            binding.ivequ.setImageResource(R.mipmap.j761_measure2);
        }
    }

    private void initListener() {
        binding.csrSubmit.setOnClickListener((v -> {
            // A tap too soon after the one before is dropped.
            if (!FastCheckUtil.isFastClick())
                submitBpData();
        }));
        binding.csrTip.setOnClickListener(v -> showDescWindow());
        binding.tvFeedback.setOnClickListener(view -> {
            Intent intent = new Intent(this, FeedBack2Activity.class);
            intent.putExtra("equipment", deviceName);
            startActivity(intent);
        });
        binding.csrRedo.setOnClickListener(view -> {
            // Redo switches back from the result panel to the measuring panel and scans again;
            // dealDevice then closes the old connection before making a new one.
            binding.rlData.setVisibility(View.GONE);
            binding.rlMeasure.setVisibility(View.VISIBLE);
            startScan();
        });
        // The waiting animation is loaded as a GIF so that it plays in the measuring panel.
        Glide.with(this).asGif().load(R.drawable.wait).into(binding.ivWait);
        binding.llManualMeasure.setOnClickListener(view -> {
            startActivity(new Intent(this, ManualBloodPressMeasureActivity.class));
            // Finishing runs onDestroy, which stops the scan and disconnects the cuff before the
            // manual screen takes over.
            finish();
        });
    }

    private void submitBpData() {
        // With no reading yet, or a systolic value of 0, nothing is sent.
        if (bpData == null || bpData.systolic == 0)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", "0");
        params.put("measure_type", "9");
        params.put("equip_no", DeviceConfig.getInstance().getBpDeviceName());
        params.put("sbp", bpData.systolic + "");
        params.put("dbp", bpData.diastolic + "");
        params.put("pulse", bpData.pulse + "");
        params.put("ihb_flg", "0");
        params.put("company_id", "0");
        // Minute-precision capture time with made-up seconds, built by getTime.
        params.put("measure_at", getTime());
        params.put("bm_flg", "0");
        // The advertised device name captured in dealDevice when the cuff was matched.
        params.put("sn", name);
        bloodPressViewModel.Post_bg_upload(params);

        // The observer is added inside the submit call, so a result only leads to the web page
        // after a submit. A further submit replaces the observer of the one before, so a result
        // opens the web page once.
        bloodPressViewModel.measureLiveData.removeObservers(this);
        bloodPressViewModel.measureLiveData.observe(this, (measureBean) -> {
            binding.ivSuccess.setVisibility(View.VISIBLE);
            // The success mark stays visible for 500 ms before the result page opens and this
            // screen finishes.
            new Handler().postDelayed(() -> {
                goWeb("血压测量结果", StaticUrls.getBpResult(this, measureBean.getBpId()),
                        false, measureBean.getBpId(), measureBean.getAbnormal() == 1 ? false : true);
                finish();
            }, 500);
        });
    }

    /**
     * Formats measureTime to the minute and appends a random two-digit seconds value from 00 to
     * 58, because the cast truncates Math.random() * 59. For example, s = 7 gives "07", so the
     * 12-digit minute stamp becomes 14 digits.
     */
    private String getTime() {
        if (measureTime == 0) return null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        int s = (int) (Math.random() * 59);
        String ss = s > 9 ? s + "" : ("0" + s);
        return sdf.format(new Date(measureTime)) + ss;
    }

    private void initBlue() {
        deviceId = DeviceConfig.getInstance().getBpDeviceId();
        // A null adapter means the device has no Bluetooth; returning here leaves both scanners
        // unset, so no scan is ever started.
        BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            showToast(getString(R.string.device_nonsupport_ble));
            return;
        }
        // On API 21 and above the LE scanner is used. Below that, mBLEScanner stays null, and
        // startScan and stopScan fall back to the adapter's own LE scan methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //android 5.0之后推出了专门的搜索类，通过版本号判断
            mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
        // If Bluetooth is off, the user is asked to turn it on; onActivityResult starts the scan
        // once it is on.
        if (mBluetoothAdapter.isEnabled()) {   //判断用户是否打开蓝牙,打开蓝牙,并搜索
            startScan();
        } else {
            android.util.Log.d(TAG, "请求用户打开蓝牙");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user refuses to turn Bluetooth on, nothing scans until Redo calls startScan
        // again.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            startScan();
        }
    }

    /**
     * Both location permissions must be granted before scanning. If either is missing, permissions
     * are requested and no scan starts on this call; onRequestPermissionsResult starts it once both
     * are granted.
     */
    private void startScan() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_COARSE_LOCATION_PERMISSIONS);
            return;
        }
        // Checked after the permission gate, so a call that re-enters from
        // onRequestPermissionsResult still cannot start a second scan.
        if (isScanning) return;
        isScanning = true;
        if (mBLEScanner != null) {
            android.util.Log.d("aaaaaa", "onScanStarted+++开始扫描");
            LogUtils.writerLog("onScanStarted+++开始扫描");
            // The filter allows only advertisements carrying the blood-pressure service, and
            // dealDevice then narrows the results to the stored address.
            mBLEScanner.startScan(buildScanFilters(), buildScanSettings(), scanCallback);
        } else {
            // The same service UUID as in buildScanFilters, so the legacy scan reports the same
            // devices as the newer scanner.
            UUID[] serviceUuid = {UUID.fromString("00001810-0000-1000-8000-00805f9b34fb")};
            mBluetoothAdapter.startLeScan(serviceUuid, leScanCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Two results are expected because startScan asks for both location permissions together;
        // if either is denied, no scan starts.
        if (requestCode == REQUEST_COARSE_LOCATION_PERMISSIONS && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    /**
     * The legacy callback ignores signal strength and the raw record and passes only the device
     * on.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = (BluetoothDevice device, int rssi, byte[] scanRecord) -> dealDevice(device);

    private ScanCallback scanCallback = new ScanCallback() {
        /**
         * 蓝牙扫描回调，5.0+
         * @param callbackType   回调类型
         * @param result         扫描结果
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            // Every result is passed on, and dealDevice ignores any address other than the stored
            // one.
            dealDevice(device);
            Log.d("aaaaaa", "设备名称===" + device.getName());
            LogUtils.writerLog("设备名称===" + device.getName());
        }

        /**
         * 批量搜索结果
         * @param results  搜索到的集合
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                // Devices with a null address are skipped before the comparison.
                if (result.getDevice().getAddress() == null) {
                    continue;
                }
                if (result.getDevice().getAddress().equals(deviceId)) {
                    // The scan is stopped here and again inside dealDevice; the second stop does
                    // nothing because isScanning is already false.
                    stopScan();
                    dealDevice(result.getDevice());
                    Log.d("aaaaaa", "设备名称===" + result.getDevice().getName());
                    LogUtils.writerLog("设备名称===" + result.getDevice().getName());
                    break;
                }
            }
        }

        /**
         * 扫描失败
         * @param errorCode  错误值
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.d("aaaaaa", "扫描失败===" + errorCode);
            LogUtils.writerLog("扫描失败===" + errorCode);
        }
    };

    private void dealDevice(BluetoothDevice device) {
        // Only the cuff whose address is stored in DeviceConfig leads to a connection; other
        // devices are ignored and the scan goes on.
        if (deviceId.equals(device.getAddress())) {
            name = device.getName();
            stopScan();
            // A redo reaches here again; the connection of the last scan is closed first.
            if (jalraVoBLEBPDevice != null) {
                jalraVoBLEBPDevice.disconnect();
            }
            // This activity is passed as the OperationResult listener, so the cuff's readings come
            // back through notifyData.
            jalraVoBLEBPDevice = new JalraVoBLEBPDevice(this, mBluetoothAdapter, device, deviceName, this);
            jalraVoBLEBPDevice.connect();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends the scan and closes the cuff connection.
        stopScan();
        if (jalraVoBLEBPDevice != null) {
            jalraVoBLEBPDevice.disconnect();
        }
        super.onDestroy();
    }

    private void stopScan() {
        // Because of this early return, the calls from dealDevice, onBatchScanResults and
        // onDestroy can repeat without effect.
        if (!isScanning) return;
        isScanning = false;
        // The scan must be stopped through the same API and the same callback object that started
        // it.
        if (mBLEScanner != null) {
            mBLEScanner.stopScan(scanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * 扫描过滤服务UUID构建
     */
    private List<ScanFilter> buildScanFilters() {
        // 扫描过滤
        scanFilterList = new ArrayList<>();
        scanFilterBuilder = new ScanFilter.Builder();
        //掩码：UUID需完全匹配
        ParcelUuid mask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
        //血压服务UUID
        ParcelUuid uuid = ParcelUuid.fromString("00001810-0000-1000-8000-00805f9b34fb");
        scanFilterBuilder.setServiceUuid(uuid, mask);
        //添加到集合
        scanFilterList.add(scanFilterBuilder.build());
        return scanFilterList;
    }

    /**
     * 扫描过滤设置构建
     */
    private ScanSettings buildScanSettings() {
        //搜索设置
        //新的扫描机制, 5.0以上才支持
        scanSettingBuilder = new ScanSettings.Builder();
        //设置搜索模式
        scanSettingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        //设置匹配模式
        scanSettingBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        //设置回调类型
        scanSettingBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        // Low-latency mode, aggressive matching and all-matches callbacks make every matching
        // advertisement reach onScanResult quickly.
        return scanSettingBuilder.build();
    }

    private void showDescWindow() {
        // The window is created once and reused, but its content view is inflated fresh on each
        // opening.
        if (descWindow == null) {
            descWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_auto_bp_desc, null);
        CommonShapeLinearLayout linearLayout = view.findViewById(R.id.csl);
        LinearLayout.LayoutParams linearLayoutP = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // The panel is set to 80% of the screen height; for example, a 2000 px screen gives 1600.
        linearLayoutP.height = (int) (DensityUtil.getScreenHeight(this) * 0.8);
        linearLayout.setLayoutParams(linearLayoutP);
        view.findViewById(R.id.iv_close).setOnClickListener((v -> {
            closeDescWindow();
        }));
        view.findViewById(R.id.csb3).setOnClickListener((v -> {
            closeDescWindow();
        }));
        descWindow.setContentView(view);
        // A background drawable together with outside touch lets a tap outside the panel dismiss
        // it, and the dismiss listener then resets the dimming.
        descWindow.setBackgroundDrawable(new ColorDrawable());
        descWindow.setOutsideTouchable(true);
        descWindow.setFocusable(true);
        descWindow.setTouchable(true);
        descWindow.showAtLocation(binding.llMain, Gravity.BOTTOM, 0, 0);
        descWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        // The content slides up from one parent height below into place over 300 ms while the
        // screen behind is dimmed to half.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        backgroundAlpha(0.5f);
        view.startAnimation(animation);
    }

    private void closeDescWindow() {
        // This is called both from the buttons and from notifyData, so it only dismisses a window
        // that is open.
        if (descWindow != null && descWindow.isShowing()) {
            descWindow.dismiss();
        }
    }

    @Override
    public void success(String deviceFactory) {

    }

    @Override
    public void notifyData(BPData bpData) {

    }

    @Override
    public void notifyData(List<BPData> bpDataList) {
        // The last entry of the list is taken as the current reading; an empty list would throw
        // here.
        bpData = bpDataList.get(bpDataList.size() - 1);
        // notifyData may come in off the main thread, so all view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.rlData.setVisibility(View.VISIBLE);
                binding.rlMeasure.setVisibility(View.GONE);

                binding.tvSbp.setText(bpData.systolic + "");
                binding.tvDbp.setText(bpData.diastolic + "");
                binding.tvPulse.setText(bpData.pulse + "");
                // The capture time is taken when the reading is shown, not from the cuff; getTime
                // later formats it for the upload.
                measureTime = System.currentTimeMillis();
                binding.tvTime.setText("测量时间  " + DateUtils.getDateToTime(new Date(measureTime)));
                renderAbnormityReason(bpData.diastolic, bpData.systolic);
                closeDescWindow();
            }
        });

    }

    private void renderAbnormityReason(float dbp, float sbp) {
        // Both ranges include the lower bound and exclude the upper one. With systolic 90–140 and
        // diastolic 60–90, a reading of 120/80 gives "0", but 140/80 gives "1".
        if (dbp >= dbp_lower && dbp < dbp_high && sbp >= sbp_lower && sbp < sbp_high) {
            is_abnormal = "0";
        } else {
            is_abnormal = "1";
        }
    }

    /**
     * Opens the web page with these values as extras; the caller then finishes this screen.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen, int id, boolean isException) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        intent.putExtra("isException", isException);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
