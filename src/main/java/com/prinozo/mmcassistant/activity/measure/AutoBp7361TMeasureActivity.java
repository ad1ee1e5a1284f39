/*
 * Runs a blood pressure sync screen that collects cuff readings, lists them for review and
 * deletion, and uploads them as one batch. On setup it registers with EventBus, sets the shared
 * device-type prefix from a saved model string, and starts BPListenUitl listening after a 4 s
 * delay. Each EventBus reading list is tagged with a heart-rhythm index and appended to bpDataRes,
 * which feeds the adapter. Submitting builds a JSON body from the adapter rows and posts it
 * through CeliangService, then opens the result page with the returned ids. A second path scans
 * over BLE for the configured device address and connects through JalraVoBLEBPDevice, whose
 * callbacks restart the scan after each batch.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.util.ble.BPData;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.utils.BPListenUitl;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.databinding.ActivityAuto7361tMeasureBinding;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.BluetoothPermissionHelper;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ble.JalraVoBLEBPDevice;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.jalravo.ble.device.DeviceType;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the JalraVoBLEBPDevice result listener; only the list form of notifyData does any work
 * here.
 */
public class AutoBp7361TMeasureActivity extends ModelActivity<ActivityAuto7361tMeasureBinding> implements JalraVoBLEBPDevice.OperationResult {

    /**
     * Created only when a scan result matches deviceId, so it stays null until a device is found.
     */
    private JalraVoBLEBPDevice jalraVoBLEBPDevice;

    /**
     * Overwritten with the advertised name of the matched device in dealDevice.
     */
    private String name = "default";
    private BPData bpData; // 最近一次接收的血压数据
    /**
     * Used as the log tag by the scan and submit paths.
     */
    private static final String TAG = "AutoBp7361TMeasureActivity";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Guards startScan and stopScan so repeated calls neither start a second scan nor stop one
     * that is not running.
     */
    private boolean isScanning;
    /**
     * Created on first use and reused; its content view is replaced each time showDescWindow runs.
     */
    private PopupWindow descWindow;
    //扫描
    private BluetoothLeScanner mBLEScanner;
    //扫描过滤器
    private ScanSettings.Builder scanSettingBuilder;
    private ScanFilter.Builder scanFilterBuilder;
    private List<ScanFilter> scanFilterList;

    /**
     * 设备mac地址
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * Owns the cuff listener; started from the delayed Runnable in initEventAndData and stopped in
     * onDestroy.
     */
    private BPListenUitl mBPListenUitl;


    /**
     * Model string read from preferences; initBindBpInfo compares it against known model names.
     */
    private String bp_info;

    /**
     * Remembers whether checkboxes are on, so initBpData can re-apply the mode after each data
     * refresh.
     */
    private boolean mShowCheck = false;

    /**
     * Seconds counter shared by submit7361TBpData and getManualSetTime; it gives each uploaded row
     * its own seconds value.
     */
    private int mSubmitSecond;
    /**
     * Display labels indexed by heart_pos 0 to 3; index 3 holds a line break so both findings show
     * on two lines.
     */
    private String[] heartStringList = {"正常", "疑似房颤", "不规则脉波", "疑似房颤\n不规则脉波"};

    /**
     * Upload labels with the same indexing as heartStringList; index 3 is a single-line text for
     * the combined case.
     */
    private String[] heartSubmitList = {"正常", "疑似房颤", "不规则脉波", "以上两项均有"};


    /**
     * Required by OperationResult; this screen takes no action on the card id.
     */
    @Override
    public void success(String cardid) {

    }

    /**
     * Bound to the main looper; onDestroy clears it so the pending listener start never runs after
     * teardown.
     */
    private final Handler mHandler = new Handler();

    /**
     * The pending listener start is dropped and the listener is stopped before teardown so no more
     * readings are posted to this activity.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mBPListenUitl != null) {
            mBPListenUitl.stopHEM7361TListen();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_auto_7361t_measure;
    }

    /**
     * Shows the loading overlay during the save request.
     */
    private LoadingViewHelper mLoading = new LoadingViewHelper(this);

    /**
     * The order matters: bp_info must be read before initBindBpInfo, and setAdapter must run
     * before any EventBus reading reaches initBpData.
     */
    @Override
    public void initEventAndData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBPListenUitl = new BPListenUitl(this);

        // An empty string is the default, which sends initBindBpInfo to its final branch.
        bp_info = getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE)
                .getString("hem_bp_info", "");

        initBindBpInfo();
        setAdapter();
        // Listening starts 4 s after setup. If the activity is destroyed before then, onDestroy
        // removes this Runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBPListenUitl.startHEM7361TListen();
            }
        }, 4000);
        Log.d("ddddd", "欧姆龙HEM-7361T");
        initListener();
    }

    /**
     * Wires the toolbar and list buttons; the four delete-mode buttons start in browse mode, with
     * only the delete-all entry visible.
     */
    private void initListener() {
        binding.imageviewBack.setOnClickListener(v -> finish());
        binding.tvSubmit.setOnClickListener(v -> submit7361TBpData());

        binding.textviewCeliangfangfa.setOnClickListener(v -> showDescWindow(R.layout.layout_auto_bp_desc));
        // Switches to manual entry and closes this screen so it does not stay on the back stack.
        binding.tvAutoMeasure.setOnClickListener(v -> {
            startActivity(new Intent(this, ManualBloodPressMeasureActivity.class));
            finish();
        });
        binding.tvHistory.setOnClickListener(v -> {
            LogTracker.log("check_pressure");

            WebViewActivity.jump(this, RecordUrlHelper.get("bp"), "测量数据记录", false);
        });
        binding.tvReminder.setOnClickListener(v -> {
            String type = "血压";
            // The type text is URL-encoded before it is appended as a query parameter.
            WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xt/reminder?type=" + StringsUtil.urlEncode(type)),
                    "提醒事项", false);
        });
        binding.tvSelectAll.setVisibility(View.GONE);
        binding.tvDelete.setVisibility(View.GONE);
        binding.tvCancel.setVisibility(View.GONE);
        binding.tvDeleteAll.setVisibility(View.VISIBLE);
        // Enters selection mode only when there is at least one row; with an empty list the tap
        // does nothing.
        binding.tvDeleteAll.setOnClickListener(v -> {
            if (mAdapter.getDatas().size() > 0) {
                binding.tvSelectAll.setVisibility(View.VISIBLE);
                binding.tvDelete.setVisibility(View.VISIBLE);
                binding.tvCancel.setVisibility(View.VISIBLE);
                binding.tvDeleteAll.setVisibility(View.GONE);
                mAdapter.setShowCheck(true);
                mShowCheck = true;
                mAdapter.notifyDataSetChanged();
            }
        });
        // Leaves selection mode and restores the browse buttons without changing any data.
        binding.tvCancel.setOnClickListener(v -> {
            binding.tvSelectAll.setVisibility(View.GONE);
            binding.tvDelete.setVisibility(View.GONE);
            binding.tvCancel.setVisibility(View.GONE);
            binding.tvDeleteAll.setVisibility(View.VISIBLE);
            mAdapter.setShowCheck(false);
            mShowCheck = false;
            mAdapter.notifyDataSetChanged();
        });
        binding.tvSelectAll.setOnClickListener(v -> mAdapter.selectAll());


        // Asks for confirmation only if at least one row is selected; with no selection the tap is
        // ignored.
        binding.tvDelete.setOnClickListener(v -> {
            boolean isCheckItem = false;
            for (boolean select : mAdapter.getDataSelectStatus()) {
                if (select) {
                    isCheckItem = true;
                    break;
                }
            }
            if (!isCheckItem) return;
            DeleteBpItemDialog d = new DeleteBpItemDialog(() -> {
                List<BloodPressureBean> data = mAdapter.getDatas();
                List<Boolean> status = mAdapter.getDataSelectStatus();
                ArrayList<BloodPressureBean> filteredList = new ArrayList<>();

                // Selection flags are index-aligned with the data list, so unselected indexes are
                // the rows kept; e.g. flags [true,false,true] keep only row 1.
                for (int i = 0; i < status.size(); i++) {
                    if (!status.get(i)) {
                        filteredList.add(data.get(i));
                    }
                }

                // The kept rows replace bpDataRes too, so the next reading event does not bring the
                // deleted ones back.
                bpDataRes = filteredList;
                mAdapter.updateData(filteredList);
                updateItemCount();

                binding.tvSelectAll.setVisibility(View.GONE);
                binding.tvDelete.setVisibility(View.GONE);
                binding.tvCancel.setVisibility(View.GONE);
                binding.tvDeleteAll.setVisibility(View.VISIBLE);
                mAdapter.setShowCheck(false);
                mShowCheck = false;
                mAdapter.notifyDataSetChanged();
            });
            d.showDialog(getSupportFragmentManager());
        });

    }

    /**
     * Uploads every complete row as one request; a row counts as complete only when max, min and
     * pulse are all not -1.
     */
    private void submit7361TBpData() {
        // Refuses to submit when no row is complete, e.g. a list whose only row has pulse -1.
        if (mAdapter == null || mAdapter.getDatas().size() <= 0 || !checkoutBpHavaData(mAdapter.getDatas())) {
            ToastUtil.show("请等待完整数据");
            return;
        }
        // The tracking event marks this upload as check type 2.
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("check_type", 2);
        LogTracker.log("sub_pressure", eventProperties);
        // The current second seeds the per-row timestamps; values of 55 or more are clamped to 55
        // so the first few rows stay in the current minute.
        LocalTime now = LocalTime.now();
        mSubmitSecond = now.getSecond();
        if (mSubmitSecond >= 55) mSubmitSecond = 55;
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("id", 0);
        requestBody.addProperty("product_id", 0);
        requestBody.addProperty("measure_type", 9);
        requestBody.addProperty("family_user_id", 0);
        // measure_time is the request-level timestamp from getTime; each row gets its own
        // measure_at from getManualSetTime.
        requestBody.addProperty("measure_time", getTime());

        JsonArray jsonArray = new JsonArray();

        if (mAdapter != null && mAdapter.getDatas().size() > 0) {
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                // Rows with -1 in any of the three values are skipped, so they consume no seconds
                // from mSubmitSecond.
                if (mAdapter.getDatas().get(i).getPt_max() != -1 && mAdapter.getDatas().get(i).getPt_min() != -1 && mAdapter.getDatas().get(i).getPt_pulse() != -1) {
                    jsonArray.add(get7361TMeasureResult(String.valueOf(mAdapter.getDatas().get(i).getPt_max()),
                            String.valueOf(mAdapter.getDatas().get(i).getPt_min()),
                            String.valueOf(mAdapter.getDatas().get(i).getPt_pulse()), String.valueOf(mAdapter.getDatas().get(i).getAf_mode()), mAdapter.getDatas().get(i).getHeart_pos(), mAdapter.getDatas().get(i).getOriginalData(), mAdapter.getDatas().get(i).getPt_datetime()));
                }
            }
        }

        requestBody.add("measure_data", jsonArray);
        mLoading.showLoading();
        // Posts through Retrofit with result handling and scheduler setup; the loading overlay is
        // hidden only on error, since success finishes the activity.
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .BpSave(requestBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // Joins the returned ids with commas, e.g. [12, 15] gives "12,15"; a null or
                    // empty list gives an empty id.
                    String idStr = "";
                    if (response.saas_bp_ids != null && response.saas_bp_ids.size() > 0) {
                        idStr = idStr + String.valueOf(response.saas_bp_ids.get(0));
                        for (int i = 1; i < response.saas_bp_ids.size(); i++) {
                            idStr = idStr + ",";
                            idStr = idStr + String.valueOf(response.saas_bp_ids.get(i));
                        }
                    }
                    String path = "/measure/xy/result?id=" + idStr;
                    String url = ServerUrl.getH5Url(path);
                    WebViewActivity.jump(this, url, "血压测量结果", false);
                    finish();


                }, e -> {
                    mLoading.hideLoading();
                    // Only ApiException errors are shown to the user; other failures just hide the
                    // loading overlay.
                    if (e instanceof ApiException) {
                        ToastUtil.apiException((ApiException) e);
                    }
                });
    }

    /**
     * Builds one measure_data entry from a row's values and heart index; it returns null if a
     * value is empty or a parse fails.
     */
    private JsonObject get7361TMeasureResult(String sbp, String dbp, String pulse, String mAf_mode, int heart_pos, String mOriginalData, Date datetime) {
        if (TextUtils.isEmpty(sbp) || TextUtils.isEmpty(dbp) || TextUtils.isEmpty(pulse)) return null;

        try {

            int mSbp = Integer.parseInt(sbp);
            int mDbp = Integer.parseInt(dbp);
            int mPulse = Integer.parseInt(pulse);

            JsonObject item = new JsonObject();
            item.addProperty("sbp", mSbp);
            item.addProperty("dbp", mDbp);
            item.addProperty("equipment_no", DeviceConfig.getInstance().getBpDeviceName());
            item.addProperty("pulse", mPulse);
            Log.d(TAG, "get7361TMeasureResult: " + datetime);
            // Both branches take measure_at from getManualSetTime, so each call advances the
            // shared seconds counter by one.
            if (datetime != null) {
                item.addProperty("measure_at", getManualSetTime());
            } else {
                item.addProperty("measure_at", getManualSetTime());
            }

            // Rebuilds the checksum the same way initheartPos does, as the sum of sbp, dbp, pulse
            // and heart_pos, e.g. 120+80+70+1 gives "271".
            String oData = String.valueOf(mSbp + mDbp + mPulse + heart_pos);
            if (oData.equals(mOriginalData)) {
                item.addProperty("measure_type", "9");
            } else {
                item.addProperty("measure_type", "9");
            }

            // The status object and the two flags are added only for heart_pos 0 to 3; any other
            // index adds neither.
            JsonObject heartStatus = new JsonObject();
            heartStatus.addProperty("id", heart_pos);
            if (heart_pos >= 0 && heart_pos < heartSubmitList.length) {
                heartStatus.addProperty("text", heartSubmitList[heart_pos]);
                item.add("status", heartStatus);
                // Flags by index: 0 gives ihb 0 and af 0, 1 gives af only, 2 gives ihb only, and 3
                // sets both.
                if (heart_pos == 0) {
                    item.addProperty("ihb_flg", 0);
                    item.addProperty("af_flg", 0);
                } else if (heart_pos == 1) {
                    item.addProperty("ihb_flg", 0);
                    item.addProperty("af_flg", 1);
                } else if (heart_pos == 2) {
                    item.addProperty("ihb_flg", 1);
                    item.addProperty("af_flg", 0);
                } else if (heart_pos == 3) {
                    item.addProperty("ihb_flg", 1);
                    item.addProperty("af_flg", 1);
                } else {
                    item.addProperty("ihb_flg", 0);
                    item.addProperty("af_flg", 0);
                }
            }

            // af_mode is parsed from its string form; a parse failure lands in the catch, and the
            // row becomes null.
            item.addProperty("af_mode", Integer.valueOf(mAf_mode));
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取系统时间
     */
    private String getTime() {
        String beginTime = DateUtils.getNowTimemiao();
        return beginTime;
    }

    /**
     * Appends the counter as two-digit seconds to the current time string, then advances it and
     * wraps at 60; from 55, six calls give :55 to :59, then :00.
     */
    private String getManualSetTime() {
        String manualTime = DateUtils.getNowTime2();
        String sec = mSubmitSecond > 9 ? String.valueOf(mSubmitSecond) : ("0" + mSubmitSecond);
        manualTime = manualTime + ":" + sec;
        mSubmitSecond++;
        if (mSubmitSecond >= 60) mSubmitSecond = 0;
        return manualTime;
    }

    /**
     * 初始化蓝牙设备
     */
    private void initBlue() {
        // Device address and name come from the saved device config; dealDevice matches scan
        // results only by that address.
        deviceId = DeviceConfig.getInstance().getBpDeviceId();
        deviceName = DeviceConfig.getInstance().getBpDeviceName();
        Log.d("AutoBPMeasure", "Init Blue:" + deviceId + ",name:" + deviceName);
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Without an adapter the user is told BLE is unsupported and no scan starts.
        if (mBluetoothAdapter == null) {
            ToastUtil.show(getString(R.string.device_nonsupport_ble));
            return;
        }
        // Scanning starts only after permission is granted; if permission is refused, nothing
        // happens.
        BluetoothPermissionHelper.requestBluetoothPermission(AutoBp7361TMeasureActivity.this, new BluetoothPermissionHelper.Callback() {
            @Override
            public void onRefused(List<String> deniedPermissions) {
            }

            @Override
            public void onGranted() {
                if (mBluetoothAdapter.isEnabled()) {
                    mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    startScan();
                } else {
                    Log.d(TAG, "请求用户打开蓝牙");
                    // When Bluetooth is off, the system enable request is shown and no scan
                    // starts, so the scan is not started on return.
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Chooses between the BLE scanner API with a filter and settings and the older adapter scan,
     * depending on whether a scanner was obtained.
     */
    private void startScan() {
        if (!isScanning) {
            isScanning = true;
            if (mBLEScanner != null) {
                Log.d("aaaaaa", "onScanStarted+++开始扫描");
                mBLEScanner.startScan(buildScanFilters(), buildScanSettings(), scanCallback);
            } else {
                // The fallback scan filters on the same service UUID as buildScanFilters.
                UUID[] uuids = new UUID[1];
                UUID bloodPressureService = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
                uuids[0] = bloodPressureService;
                mBluetoothAdapter.startLeScan(uuids, this.leScanCallback);
            }
        }
    }

    /**
     * Callback for the older adapter scan; results go through the same matching as the newer scan
     * callback.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = (bluetoothDevice, i, bytes) -> {
        dealDevice(bluetoothDevice);
    };

    /**
     * Connects only to the device whose address equals deviceId; the scan is stopped first so no
     * later result creates a second connection.
     */
    private void dealDevice(BluetoothDevice bluetoothDevice) {
        if (deviceId.equals(bluetoothDevice.getAddress())) {
            Log.d("aaaaaa", "设备名称===" + bluetoothDevice.getName());
            name = bluetoothDevice.getName();
            stopScan();
            jalraVoBLEBPDevice = new JalraVoBLEBPDevice(this, mBluetoothAdapter, bluetoothDevice, deviceName, this);
            jalraVoBLEBPDevice.connect();
        }
    }

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Each single result goes to dealDevice, which ignores any address that does not
            // match.
            super.onScanResult(callbackType, result);
            BluetoothDevice bluetoothDevice = result.getDevice();
            dealDevice(bluetoothDevice);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Stops at the first matching device in a batch; any other results in the batch are
            // not examined.
            for (ScanResult result : results) {
                Log.d(TAG, "onBatchScanResults: " + results.size());
                if (result.getDevice().getAddress() != null
                        && result.getDevice().getAddress().equals(deviceId)) {
                    dealDevice(result.getDevice());
                    Log.d("aaaaaa", "设备名称===" + result.getDevice().getName());
                    return;
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.d("aaaaaa", "扫描失败===" + errorCode);
        }
    };

    /**
     * Stops whichever scan API startScan used, chosen by the same mBLEScanner null check.
     */
    private void stopScan() {
        if (isScanning) {
            isScanning = false;
            if (mBLEScanner != null) {
                mBLEScanner.stopScan(scanCallback);
            } else {
                mBluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    /**
     * Builds one filter that needs an exact match on the service UUID, since the mask sets every
     * bit.
     */
    private List<ScanFilter> buildScanFilters() {
        scanFilterList = new ArrayList<>();
        scanFilterBuilder = new ScanFilter.Builder();
        // 设置uuid
        ParcelUuid uuidMask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
        ParcelUuid mUuid = ParcelUuid.fromString("00001810-0000-1000-8000-00805f9b34fb");
        scanFilterBuilder.setServiceUuid(mUuid, uuidMask);
        scanFilterList.add(scanFilterBuilder.build());
        return scanFilterList;
    }

    /**
     * Low-latency, aggressive matching that reports every match, so the device is found quickly
     * while the screen is active.
     */
    private ScanSettings buildScanSettings() {
        scanSettingBuilder = new ScanSettings.Builder();
        scanSettingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);//高频率搜索，耗电量较大，适合应用于活动状态下
        scanSettingBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        scanSettingBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        return scanSettingBuilder.build();
    }

    /**
     * Shows a bottom sheet with its card set to 80% of the screen height; the card's layout params
     * are cast to LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    private void showDescWindow(@LayoutRes int layout) {
        if (descWindow == null) descWindow = new PopupWindow(-1, -2);
        View view = LayoutInflater.from(this).inflate(layout, null);
        CommonShapeLinearLayout csl = view.findViewById(R.id.csl);
        ViewGroup.LayoutParams params = csl.getLayoutParams();
        // For example, a 2000 px tall screen gives a 1600 px card.
        int height = (int) ((DensityUtil.getScreenHeight(this)) * 0.8);
        ((LinearLayout.LayoutParams) params).height = height;
        csl.setLayoutParams(params);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> closeDescWindow());
        view.findViewById(R.id.csb3).setOnClickListener(v -> closeDescWindow());

        //设置视图
        descWindow.setContentView(view);
        // A background drawable is set so outside touches can dismiss the popup.
        descWindow.setBackgroundDrawable(new ColorDrawable());
        descWindow.setOutsideTouchable(true);//设置是否事件外点击取消
        descWindow.setFocusable(true);//设置获取焦点
        descWindow.setTouchable(true);
        descWindow.showAtLocation(binding.llMain, Gravity.BOTTOM, 0, 0);
        descWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        // Slides the content from one parent height below up to its resting place over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 1,
                TranslateAnimation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        // Dims the background; the dismiss listener resets the alpha to 1.
        backgroundAlpha(0.5f);
        view.startAnimation(animation);
    }

    /**
     * Single-reading callback from the device; this screen takes no action on it.
     */
    @Override
    public void notifyData(BPData bpData) {

    }

    /**
     * Keeps only the last reading of the batch, so the list must not be empty.
     */
    @Override
    public void notifyData(List<BPData> bpDataList) {
        bpData = bpDataList.get(bpDataList.size() - 1);
        Log.d("aaaaaa", "notifyData:" + bpData.getSystolic());
        // Device callbacks may come off the main thread, so popup changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDescWindow();
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the scan after 2 s, then runs initBlue after 3 s to scan again for the
                // next batch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBlue();
                    }
                }, 3000);
            }
        });
    }

    private void closeDescWindow() {
        if (descWindow != null && descWindow.isShowing()) {
            descWindow.dismiss();
        }
    }

    /**
     * Copies the prefix of the device type that matches the saved model string into BLOOD_9200T;
     * enum state is process-wide, so this affects later uses of that type.
     */
    public void initBindBpInfo() {
        if (bp_info.equals("欧姆龙HEM-7361T")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_HEM7361T.getPrefix());
        } else if (bp_info.equals("欧姆龙HEM-9601T1")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM96011T.getPrefix());
        } else if (bp_info.equals("欧姆龙BP73A3T")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_BP73A3T.getPrefix());
        } else if (bp_info.equals("欧姆龙HEM-9200L")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200L.getPrefix());
        } else if (bp_info.equals("欧姆龙HEM-9200T")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200T.getPrefix());
        } else if (bp_info.equals("欧姆龙HEM-9200K")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200K.getPrefix());
        } else if (bp_info.equals("欧姆龙J750")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.J750.getPrefix());
        } else if (bp_info.equals("欧姆龙J750L")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.J750L.getPrefix());
        } else if (bp_info.equals("欧姆龙J761")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.J761.getPrefix());
        } else if (bp_info.equals("欧姆龙U32J")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.U32J.getPrefix());
        } else if (bp_info.equals("欧姆龙U32K")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.U32K.getPrefix());
        } else if (bp_info.equals("欧姆龙HEM-1026T2")) {
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM1026T2.getPrefix());
        } else {
            // An unknown or empty model string clears the prefix.
            DeviceType.BLOOD_9200T.setPrefix("");
        }
    }


    /*********************************欧姆龙7361T
     * *******************************/

    private ArrayList<BloodPressureBean> bpDataRes = new ArrayList<>();

    /**
     * Delivered on the main thread; new readings are appended to bpDataRes, so earlier rows stay
     * unless the user deletes them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<BloodPressureBean> bpDataL) {
        for (BloodPressureBean bloodPressureBean : bpDataL) {
            Log.d(TAG, "接收到新数据: " + bloodPressureBean.toString());
            initheartPos(bloodPressureBean);
            bpDataRes.add(bloodPressureBean);
        }
        initBpData(bpDataRes);
    }

    /**
     * Sets heart_pos only when af_mode is 1; otherwise the bean's existing heart_pos is used in
     * the checksum.
     */
    private void initheartPos(BloodPressureBean bloodPressureBean) {
        Log.d("ddddd", "" + bloodPressureBean.toString());
        // Index by flags: af only gives 1, irregular only gives 2, both give 3, and anything else
        // gives 0.
        if (bloodPressureBean.getAf_mode() == 1) {
            if (bloodPressureBean.getPt_irregularity_pulse() == 0
                    && bloodPressureBean.getPt_af_pulse() == 1) {
                bloodPressureBean.setHeart_pos(1);
                bloodPressureBean.setHeart_pos_text(heartStringList[1]);
            } else if (bloodPressureBean.getPt_irregularity_pulse() == 1
                    && bloodPressureBean.getPt_af_pulse() == 0) {
                bloodPressureBean.setHeart_pos(2);
                bloodPressureBean.setHeart_pos_text(heartStringList[2]);
            } else if (bloodPressureBean.getPt_irregularity_pulse() == 1
                    && bloodPressureBean.getPt_af_pulse() == 1) {
                bloodPressureBean.setHeart_pos(3);
                bloodPressureBean.setHeart_pos_text(heartStringList[3]);
            } else {
                bloodPressureBean.setHeart_pos(0);
                bloodPressureBean.setHeart_pos_text(heartStringList[0]);
            }
        }
        // The checksum is the decimal string of max+min+pulse+heart_pos, rebuilt the same way in
        // get7361TMeasureResult.
        bloodPressureBean.setOriginalData(String.valueOf(bloodPressureBean.getPt_max()
                + bloodPressureBean.getPt_min()
                + bloodPressureBean.getPt_pulse()
                + bloodPressureBean.getHeart_pos()));

    }


    /**
     * Removes later rows with the same max-min-pulse key from the list in place and returns that
     * same list; for example, keys 120-80-70, 118-79-72 and 120-80-70 leave the first two.
     */
    public ArrayList<BloodPressureBean> removeDuplicates(ArrayList<BloodPressureBean> bpDataL) {
        // 使用 HashSet 来记录已经出现过的元素
        Set<String> seen = new HashSet<>();

        // 使用迭代器遍历列表，并移除重复的对象
        Iterator<BloodPressureBean> iterator = bpDataL.iterator();
        while (iterator.hasNext()) {
            BloodPressureBean current = iterator.next();
            // heart_pos and time are not part of the key, so readings differing only in those
            // count as duplicates.
            String key = current.getPt_max() + "-" + current.getPt_min() + "-" + current.getPt_pulse();

            // 如果当前 key 已经在 seen 中，则移除当前对象
            if (seen.contains(key)) {
                iterator.remove();
            } else {
                // 否则将 key 添加到 seen 集合中
                seen.add(key);
            }
        }
        return bpDataL;
    }

    /**
     * Holds the rows shown and submitted; its selection flags are index-aligned with getDatas().
     */
    private Bp7361TAdapter mAdapter;

    /**
     * Starts with the list hidden and the loading view shown, until the first reading event
     * reaches initBpData.
     */
    private void setAdapter() {
        mAdapter = new Bp7361TAdapter(this, () -> updateItemCount());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
        // With no item animator, full refreshes redraw rows without change animations.
        binding.recyclerView.setItemAnimator(null);

        binding.recyclerView.setVisibility(View.GONE);
        binding.loadingdata.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the adapter contents, re-applies the current checkbox mode, and swaps the loading
     * view for the list.
     */
    private void initBpData(ArrayList<BloodPressureBean> bpDataL) {
        mAdapter.updateData(bpDataL);
        mAdapter.setShowCheck(mShowCheck);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.loadingdata.setVisibility(View.GONE);
        updateItemCount();
    }

    /**
     * Shows the synced-row count, e.g. three rows give "已同步3条数据"; an empty or null list clears the
     * text.
     */
    private void updateItemCount() {
        List<BloodPressureBean> datas = mAdapter.getDatas();
        if (datas != null && datas.size() > 0) {
            binding.tvCount.setText("已同步" + datas.size() + "条数据");
        } else {
            binding.tvCount.setText("");
        }
    }

    /**
     * Returns true as soon as any row has all three values set (not -1); an empty list returns
     * false.
     */
    public boolean checkoutBpHavaData(List<BloodPressureBean> listData) {
        for (BloodPressureBean it : listData) {
            if (it.getPt_max() != -1 && it.getPt_min() != -1 && it.getPt_pulse() != -1) {
                return true;
            }
        }

        return false;
    }

}
