/*
 * Runs an automatic blood-pressure screen. Readings arrive as EventBus lists of BloodPressureBean,
 * are added to bpDataRes, de-duplicated by systolic/diastolic/pulse and shown in a RecyclerView,
 * where the user can delete entries or submit them. Startup reads the bound meter model from
 * preferences, sets the shared device-name prefix, builds the list and starts BPListenUitl four
 * seconds later. Submission keeps only complete records, gives each one consecutive seconds from
 * mSubmitSecond, posts them through BpSave and opens the result page with the returned ids. A
 * separate BLE path scans for the standard Blood Pressure service and connects a
 * JalraVoBLEBPDevice whose address matches the configured device id.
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
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.util.ble.BPData;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.utils.BPListenUitl;
import com.prinozo.mmcassistant.activity.measure.network.BpSaveResponse;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.databinding.ActivityAuto9601MeasureBinding;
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
 * Also serves as the JalraVoBLEBPDevice.OperationResult listener, so the device object it creates
 * in dealDevice reports readings and connection results back here.
 */
public class AutoBp9601MeasureActivity extends ModelActivity<ActivityAuto9601MeasureBinding> implements JalraVoBLEBPDevice.OperationResult {
    /**
     * Bluetooth address of the configured meter; dealDevice compares every scanned device's
     * address against it.
     */
    private String deviceId;
    private String deviceName;
    /**
     * Replaced by the advertised name of the matched device in dealDevice.
     */
    private String name = "default";
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBLEScanner;
    private JalraVoBLEBPDevice jalraVoBLEBPDevice;
    /**
     * Guards startScan and stopScan so a scan is started or stopped at most once per cycle.
     */
    private boolean isScanning;
    private ScanSettings.Builder scanSettingBuilder;

    private ScanFilter.Builder scanFilterBuilder;
    private List<ScanFilter> scanFilterList;
    private static final String TAG = "AutoBp9601MeasureActivity";


    private BPData bpData;
    private String bp_info;
    /**
     * Delete-selection mode flag; initBpData reapplies it to the adapter after each data refresh
     * so incoming readings do not drop the user out of selection mode.
     */
    private boolean mShowCheck = false;
    private BPListenUitl mBPListenUitl;
    /**
     * Only used for the delayed listener start, so onDestroy can cancel that start if the screen
     * closes within four seconds.
     */
    private final Handler mHandler = new Handler();

    @Override
    public int getContentView() {
        return R.layout.activity_auto_9601_measure;
    }
    @Override
    protected void onDestroy() {
        // Removing pending messages first keeps the delayed startListen from running after
        // stopListen has been called.
        mHandler.removeCallbacksAndMessages(null);
        if (mBPListenUitl != null) {
            mBPListenUitl.stopListen();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void initEventAndData() {
        // The isRegistered check stops a second register call, which EventBus rejects for a
        // subscriber already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
         mBPListenUitl=new BPListenUitl(this);

        SharedPreferences preferences = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        // Empty when no model has been bound; initBindBpInfo then falls through to an empty
        // prefix.
        bp_info = preferences.getString("hem_bp_info", "");
        // Runs before the listener starts, so BPListenUitl sees the prefix for the bound model.
        initBindBpInfo();
        setAdapter();
        // The listener starts only after this 4000 ms delay. Readings therefore cannot arrive
        // before setAdapter has created mAdapter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 蓝牙监听
                 */
                mBPListenUitl.startListen();
            }
        }, 4000); // 延迟4000毫秒后执行




        Log.d("ddddd", "欧姆龙HEM-9601T1");
        initListener();


    }

    private void initListener() {
        binding.imageviewBack.setOnClickListener(v -> {
            finish();
        });
        binding.tvSubmit.setOnClickListener(v -> {
            submit9601T173A3T7361TBpData();
        });
        binding.textviewCeliangfangfa.setOnClickListener(v -> showDescWindow(R.layout.layout_auto_bp_desc));
        // Switches to manual entry and closes this screen, so back navigation does not return
        // here.
        binding.tvAutoMeasure.setOnClickListener(v -> {
            startActivity(new Intent(this, ManualBloodPressMeasureActivity.class));
            finish();
        });
        binding.tvHistory.setOnClickListener(v -> {
            LogTracker.log("check_pressure");
            WebViewActivity.jump(this, RecordUrlHelper.get("bp"), "测量数据记录", false);
        });
        binding.tvReminder.setOnClickListener((v) -> {
            WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xt/reminder?type=" + StringsUtil.urlEncode("血压")), "提醒事项", false);
        });

        // Initial state: only the delete-all entry button is visible; the other three appear only
        // in selection mode.
        binding.tvSelectAll.setVisibility(View.GONE);
        binding.tvDelete.setVisibility(View.GONE);
        binding.tvCancel.setVisibility(View.GONE);
        binding.tvDeleteAll.setVisibility(View.VISIBLE);
        binding.tvDeleteAll.setOnClickListener(v -> {
            // Selection mode is entered only when the list has items; with an empty list the tap
            // does nothing.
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

        binding.tvCancel.setOnClickListener(v -> {
            binding.tvSelectAll.setVisibility(View.GONE);
            binding.tvDelete.setVisibility(View.GONE);
            binding.tvCancel.setVisibility(View.GONE);
            binding.tvDeleteAll.setVisibility(View.VISIBLE);

            mAdapter.setShowCheck(false);
            mShowCheck = false;
            mAdapter.notifyDataSetChanged();
        });

        binding.tvSelectAll.setOnClickListener(v -> {
            mAdapter.selectAll();
        });

        binding.tvDelete.setOnClickListener(v -> {
            boolean flag = false;
            // Deletion needs at least one checked row; with none checked the tap returns before
            // any dialog is shown.
            for (Boolean aBoolean : mAdapter.getDataSelectStatus()) {
                if (aBoolean) {
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                return;
            }

            new DeleteBpItemDialog(() -> {
                List<BloodPressureBean> datas = mAdapter.getDatas();
                List<Boolean> dataSelectStatus = mAdapter.getDataSelectStatus();

                List<BloodPressureBean> remaining = new ArrayList<>();
                // Pairs the data list and the selection list by index, so the adapter must keep
                // both the same length and order. For example, with statuses [true, false, true]
                // only the middle record is kept.
                for (int i = 0; i < dataSelectStatus.size(); i++) {
                    if (!dataSelectStatus.get(i)) {
                        remaining.add(datas.get(i));
                    }
                }
                // Deleted entries leave bpDataRes too, so the next event does not bring them back.
                bpDataRes.retainAll(remaining);
                // The adapter gets bpDataRes after retainAll, which compares with
                // BloodPressureBean.equals, then leaves selection mode.
                mAdapter.updateData(bpDataRes);
                updateItemCount();

                binding.tvSelectAll.setVisibility(View.GONE);
                binding.tvDelete.setVisibility(View.GONE);
                binding.tvCancel.setVisibility(View.GONE);
                binding.tvDeleteAll.setVisibility(View.VISIBLE);

                mAdapter.setShowCheck(false);
                mShowCheck = false;
                mAdapter.notifyDataSetChanged();
            }).showDialog(getSupportFragmentManager());
        });
    }

    /**
     * 提交血压数据
     */
    private void submit9601T173A3T7361TBpData() {
        // Refuses to submit unless at least one record has systolic, diastolic and pulse all
        // different from -1; an empty or null adapter gives the same toast.
        if (mAdapter != null && mAdapter.getDatas().size() > 0) {
            // 没有完整的血压数据时不能提交，需要继续测量
            if (!checkoutBpHavaData(mAdapter.getDatas())) {
                ToastUtil.show("请等待完整数据");
                return;
            }
        } else {
            ToastUtil.show("请等待完整数据");
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("check_type", 2);                                          // 测量方式：手动、自动
        LogTracker.log("sub_pressure", data);

        // Clamping to 55 leaves room for the per-record increment in getManualSetTime. With five
        // records starting at 55 the seconds run 55 to 59; a sixth record wraps to 0.
        int second = LocalTime.now().getSecond();
        // For example, if the clock shows second 58, the base becomes 55; at second 30 it stays
        // 30.
        if (second >= 55) {
            second = 55;
        }
        mSubmitSecond = second;
        JsonObject object = new JsonObject();
        object.addProperty("id",0);
        object.addProperty("product_id",0);
        object.addProperty("measure_type",9);
        object.addProperty("family_user_id",0);
        object.addProperty("measure_time",getTime());
        JsonArray measure_data_array = new JsonArray();
        // Records with any -1 value are skipped here, so only complete readings reach the request.
        // For example, three records where the second lacks a pulse send two entries stamped with
        // seconds 30 and 31.
        if (mAdapter != null && mAdapter.getDatas().size() > 0) {
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                if (mAdapter.getDatas().get(i).getPt_max() != -1 && mAdapter.getDatas().get(i).getPt_min() != -1 && mAdapter.getDatas().get(i).getPt_pulse() != -1) {
                    measure_data_array.add(get9601T173A3T7361TMeasureResult(String.valueOf(mAdapter.getDatas().get(i).getPt_max()),
                            String.valueOf(mAdapter.getDatas().get(i).getPt_min()),
                            String.valueOf(mAdapter.getDatas().get(i).getPt_pulse()),
                            String.valueOf(mAdapter.getDatas().get(i).getAf_mode()),
                            mAdapter.getDatas().get(i).getHeart_pos(),
                            mAdapter.getDatas().get(i).getOriginalData(),
                            mAdapter.getDatas().get(i).getPt_datetime()));
                }
            }
        }
        object.add("measure_data", measure_data_array);
        mLoading.showLoading();

        // Posts the JSON body. ResponseTransformer and SchedulerProvider handle result unwrapping
        // and threading before the lambdas below run.
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .BpSave(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(o -> {
                    BpSaveResponse response = (BpSaveResponse) o;
                    String id = "";
                    // Joins the returned ids with commas: ids 11, 12, 13 give "11,12,13". With no
                    // ids, the page opens with an empty id parameter.
                    if (response.saas_bp_ids != null && response.saas_bp_ids.size() > 0) {
                        id = id + response.saas_bp_ids.get(0);
                        for (int i = 1; i < response.saas_bp_ids.size(); i++) {
                            id = id + ",";
                            id = id + response.saas_bp_ids.get(i);
                        }
                    }
                    WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xy/result?id=" + id), "血压测量结果", false);
                    finish();
                }, throwable -> {
                    // Only the failure path hides the loading view, because success finishes the
                    // activity. Errors other than ApiException show no toast.
                    mLoading.hideLoading();
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException(((ApiException) throwable));
                    }
                });
    }

    /**
     * Seconds value for the next measure_at; set once per submission and advanced by each
     * getManualSetTime call.
     */
    private int mSubmitSecond;


    /**
     * 获取血压数据 7361T  Bp73A3T
     **/
    private JsonObject get9601T173A3T7361TMeasureResult(String sousuo_oupinglongHBP, String suzhang_oupinglongHBP,
                                                        String xintiao_oupinglongHBP, String af_mode, int heartPos, String originalData, Date measureDate) {
        // Builds one measure_data entry from the string values, or returns null when any of the
        // three is empty or fails to parse as an int.
        if (TextUtils.isEmpty(sousuo_oupinglongHBP) || TextUtils.isEmpty(suzhang_oupinglongHBP) || TextUtils.isEmpty(xintiao_oupinglongHBP)) {
            return null;
        }
        try {
            int sousuo = Integer.parseInt(sousuo_oupinglongHBP);
            int suzhang = Integer.parseInt(suzhang_oupinglongHBP);
            int xintiao = Integer.parseInt(xintiao_oupinglongHBP);
            JsonObject object = new JsonObject();
            object.addProperty("sbp", sousuo);
            object.addProperty("dbp", suzhang);
            object.addProperty("equipment_no", DeviceConfig.getInstance().getBpDeviceName());                            //设备名称
            object.addProperty("pulse", xintiao);
            if (measureDate != null) {
                object.addProperty("measure_at", getManualSetTime());
            } else {
                object.addProperty("measure_at", getManualSetTime());
            }
            if (String.valueOf(sousuo + suzhang + xintiao + heartPos).equals(originalData)) {
                object.addProperty("measure_type", "9");                                                    //设备类型
            } else {
                object.addProperty("measure_type", "9");
            }

            // heartPos -1 means no rhythm status, so status, ihb_flg and af_flg are left out.
            // Values 0 to 3 map to both flags off, af only, ihb only, and both.
            if (heartPos != -1) {
                JsonObject status_object = new JsonObject();
                status_object.addProperty("id", heartPos);
                // heartSubmitList has four entries, so a heartPos outside 0 to 3 (other than -1)
                // throws here. The catch below then returns null for the record.
                status_object.addProperty("text", heartSubmitList[heartPos]);
                object.add("status", status_object);
                // 正常：0 颤动：1  不规则：2
                //否： 两者都没有0 有：1
                if (heartPos == 0) {
                    object.addProperty("ihb_flg", 0);
                    object.addProperty("af_flg", 0);
                } else if (heartPos == 1) {
                    object.addProperty("ihb_flg", 0);
                    object.addProperty("af_flg", 1);
                } else if (heartPos == 2) {
                    object.addProperty("ihb_flg", 1);
                    object.addProperty("af_flg", 0);
                } else if (heartPos == 3) {
                    object.addProperty("ihb_flg", 1);
                    object.addProperty("af_flg", 1);
                }
            }
            object.addProperty("af_mode", af_mode);


            return object;
        } catch (Exception e) {
            return null;
        }
    }

    private String getTime() {
        return  DateUtils.getNowTimemiao();
    }

    /**
     * Each call uses up one second. The submit loop therefore gives records consecutive seconds in
     * list order, starting from the clamped base.
     */
    private String getManualSetTime() {
        int second = mSubmitSecond;
        // Seconds below ten are zero-padded, so 7 becomes "07" and 12 stays "12". The field is
        // advanced after reading, so the next record gets one second more, wrapping to 0 after 59.
        String time = DateUtils.getNowTime2() + ":" + (second > 9 ? second : ("0" + second));
        mSubmitSecond = (mSubmitSecond + 1) % 60;
        return time;
    }

//心跳异常标识
    private String[] heartStringList = new String[]{"正常", "疑似房颤", "不规则脉波", "疑似房颤\n不规则脉波"};
    /**
     * Text sent as status.text, indexed by heartPos; heartStringList holds the display variants in
     * the same order.
     */
    private String[] heartSubmitList = new String[]{"正常", "疑似房颤", "不规则脉波", "以上两项均有"};


    /**
     * Reads the target address and name from DeviceConfig, then asks for Bluetooth permission.
     * Scanning starts only if permission is granted and the adapter is already on. Otherwise the
     * system enable dialog opens and no scan is started here.
     */
    private void initBlue() {
        deviceId = DeviceConfig.getInstance().getBpDeviceId();
        deviceName = DeviceConfig.getInstance().getBpDeviceName();
        Log.d("AutoBPMeasure", "Init Blue:" + deviceId + ",name:" + deviceName);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.show(getString(R.string.device_nonsupport_ble));
            return;
        }


        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // asks the user to enable Bluetooth.
        BluetoothPermissionHelper.requestBluetoothPermission(this, new BluetoothPermissionHelper.Callback() {
            @Override
            public void onGranted() {
                // getBluetoothLeScanner can return null, so startScan falls back to the legacy
                // scan API.
                if (mBluetoothAdapter.isEnabled()) {
                    mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    startScan();
                } else {
                    Log.d(TAG, "请求用户打开蓝牙");
                    //请求用户打开蓝牙
                    Intent bleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(bleIntent);

                }
            }

            @Override
            public void onRefused(List<String> deniedPermissions) {

            }
        });
    }

    private void startScan() {
        if (!isScanning) {
            isScanning = true;
            if (mBLEScanner != null) {
                Log.d("aaaaaa", "onScanStarted+++开始扫描");
                // Uses the filter and settings built below; every matching advertisement goes to
                // scanCallback and then through dealDevice.
                mBLEScanner.startScan(buildScanFilters(), buildScanSettings(), scanCallback);

            } else {

                // Legacy scan limited to the same Blood Pressure service UUID as the filter in
                // buildScanFilters.
                UUID[] uuids = new UUID[]{UUID.fromString("00001810-0000-1000-8000-00805f9b34fb")};
                mBluetoothAdapter.startLeScan(uuids, leScanCallback);
            }
        }
    }
    /**
     * BluetoothLeScanner 的扫描回调
     */
    private ScanCallback scanCallback = new ScanCallback() {

        // Every result goes to dealDevice, which ignores any device whose address differs from
        // deviceId.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            final BluetoothDevice device = result.getDevice();
            dealDevice(device);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                Log.d(TAG, "onBatchScanResults: " + results.size());
                // Only the first device in a batch whose address equals deviceId is handled; the
                // rest of the batch is skipped.
                if (result.getDevice().getAddress()!=null && result.getDevice().getAddress().equals(deviceId)) {
                    dealDevice(result.getDevice());
                    Log.d("aaaaaa", "设备名称===" + result.getDevice().getName());
                    break;//结束循环
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // 扫描失败错误码信息
            super.onScanFailed(errorCode);
            Log.d("aaaaaa", "扫描失败===" + errorCode);
        }

    };

    /**
     * 没有 BluetoothLeScanner 时使用的扫描回调
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        // Legacy-API path; it filters through the same dealDevice address check as the newer
        // scanner.
        dealDevice(device);
    };

    /**
     * Connects only to the device whose address equals deviceId. deviceId must be set by initBlue
     * before any scan result arrives.
     */
    private void dealDevice(BluetoothDevice device) {
        if (deviceId.equals(device.getAddress())) {
            Log.d("aaaaaa", "设备名称===" + device.getName());
            name = device.getName();
            // Scanning stops before the connection is opened, so later results for the same
            // address do not create a second device object.
            stopScan();

            jalraVoBLEBPDevice = new JalraVoBLEBPDevice(this, mBluetoothAdapter, device, deviceName, this);
            jalraVoBLEBPDevice.connect();
        }
    }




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
     * A single filter on the Bluetooth SIG Blood Pressure service UUID 0x1810. Devices that do not
     * advertise that service are never reported.
     */
    private List<ScanFilter> buildScanFilters() {
        scanFilterList = new ArrayList<>();

        scanFilterBuilder = new ScanFilter.Builder();

        //这里ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF")是mask 掩码。
        ParcelUuid mask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
        ParcelUuid uuid = ParcelUuid.fromString("00001810-0000-1000-8000-00805f9b34fb");
        // Set filter on service uuid.
        scanFilterBuilder.setServiceUuid(uuid, mask);//增加掩码

        scanFilterList.add(scanFilterBuilder.build());

        return scanFilterList;
    }

    /**
     * Low latency, aggressive matching and all-matches callbacks make each matching advertisement
     * reach onScanResult as soon as possible.
     */
    private ScanSettings buildScanSettings() {
        scanSettingBuilder = new ScanSettings.Builder();
        // Set scan mode.
        // 低延迟扫描
        scanSettingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // Set match mode.
        scanSettingBuilder.setMatchMode(android.bluetooth.le.ScanSettings.MATCH_MODE_AGGRESSIVE);
        // Set CallbackType.
        scanSettingBuilder.setCallbackType(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

        return scanSettingBuilder.build();
    }


    /**
     * Created once and reused; its content view is inflated again on every show.
     */
    private PopupWindow descWindow;

    /**
     * 显示自动测量说明
     */
    private void showDescWindow(int layoutId) {

        // Shows the instruction sheet from the bottom with the card set to 80 percent of screen
        // height. It dims the screen through backgroundAlpha(0.5f), and the dismiss listener
        // restores it to 1.
        if (descWindow == null) {
            descWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final View inflate = LayoutInflater.from(this).inflate(layoutId, null, false);
        CommonShapeLinearLayout csl = inflate.findViewById(R.id.csl);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) csl.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.8);
        csl.setLayoutParams(layoutParams);

        inflate.findViewById(R.id.iv_close).setOnClickListener(v -> closeDescWindow());
        inflate.findViewById(R.id.csb3).setOnClickListener(v -> closeDescWindow());
        descWindow.setContentView(inflate);
        // Together with outside-touchable and focusable, this lets a tap outside the sheet or the
        // back key dismiss it.
        descWindow.setBackgroundDrawable(new ColorDrawable());
        descWindow.setOutsideTouchable(true);
        descWindow.setFocusable(true);
        descWindow.setTouchable(true);
        descWindow.showAtLocation(binding.llMain, Gravity.BOTTOM, 0, 0);
        descWindow.setOnDismissListener(() -> backgroundAlpha(1f));

        // Slides the content up from one parent height below to its final place over 300 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setDuration(300);
        backgroundAlpha(0.5f);
        inflate.startAnimation(ta);
    }

    /**
     * Safe to call at any time; does nothing when the window was never created or is already
     * hidden.
     */
    private void closeDescWindow() {
        if (descWindow != null && descWindow.isShowing()) {
            descWindow.dismiss();
        }
    }


    /**
     * Single-reading callback is left empty; readings are handled in the list form below.
     */
    @Override
    public void notifyData(BPData bpData) {

    }

    /**
     * Keeps only the last reading of the list, so the list must not be empty.
     */
    @Override
    public void notifyData(List<BPData> bpData) {
        this.bpData = bpData.get(bpData.size() - 1);
        Log.d("aaaaaa", "notifyData:" + this.bpData.getSystolic());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDescWindow();
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These Handlers are created on the main thread. After 2 s they stop any running
                // scan, and after 3 s they run initBlue again for a new scan and connect cycle.
                // They are separate from mHandler, so onDestroy does not cancel them.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        stopScan();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initBlue();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Connection-success callback; nothing is done with the address.
     */
    @Override
    public void success(String mac) {

    }


    /**
     * Sets the name prefix on DeviceType.BLOOD_9200T from the bound model name. That object is
     * static, so the change applies process-wide and outlives this screen.
     */
    public void initBindBpInfo() {
        //根据绑定的血压计型号设置设备前缀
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
            // Any unlisted or empty model name clears the prefix.
            DeviceType.BLOOD_9200T.setPrefix("");
        }
    }


    //使用Loading加载动画
    private LoadingViewHelper mLoading = new LoadingViewHelper(this);

    /**
     * Holds every reading received while the screen is open. It is de-duplicated in place and is
     * also the list passed to the adapter.
     */
    private ArrayList<BloodPressureBean> bpDataRes=new ArrayList<>();

    /**
     * EventBus delivers by the parameter's class, ArrayList, on the main thread. Each batch is
     * appended to bpDataRes, and then the whole list is de-duplicated and redisplayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<BloodPressureBean> bpDataL) {
        // Process the received data here
        for(BloodPressureBean bpData :bpDataL){
            Log.d(TAG, "onMessageEvent: " + bpData.toString());
            bpDataRes.add(bpData);
        }
        initBpData(removeDuplicates(bpDataRes));
    }


    /**
     * 按高压、低压、脉搏去重
     * @return
     */
    public ArrayList<BloodPressureBean> removeDuplicates(ArrayList<BloodPressureBean> bpDataL)  {
        // Removes later records whose systolic, diastolic and pulse repeat an earlier one, keeping
        // the first. The list is changed in place and returned. For example, 120-80-70, 130-85-72,
        // 120-80-70 leaves the first two.
        Set<String> encounteredPatterns = new HashSet<>();

        // 使用迭代器遍历集合，以便安全地删除元素
        Iterator<BloodPressureBean> iterator = bpDataL.iterator();
        while (iterator.hasNext()) {
            BloodPressureBean bloodPressure = iterator.next();
            // Records with -1 values form keys too, so incomplete records with the same missing
            // values also collapse to one.
            String pattern = bloodPressure.getPt_max() + "-" + bloodPressure.getPt_min() + "-" + bloodPressure.getPt_pulse();

            if (encounteredPatterns.contains(pattern)) {
                iterator.remove();  // 删除重复的对象
            } else {
                encounteredPatterns.add(pattern);
            }
        }

        return bpDataL;  // 返回去重后的集合
    }


    /**
     * The list stays hidden behind the loading view until the first event arrives. The adapter
     * callback recounts items whenever the adapter triggers it.
     */
    private void setAdapter() {
        mAdapter = new Bp9601Adapter(this, () -> updateItemCount());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
        // With no item animator, full notifyDataSetChanged refreshes do not animate rows.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setVisibility(View.GONE);
        binding.loadingdata.setVisibility(View.VISIBLE);
    }

    /**
     * Created in setAdapter during initEventAndData; every later use expects it to be non-null.
     */
    private Bp9601Adapter mAdapter;


    /**
     * 刷新数据
     *
     * @param bloodPressureBeans
     */
    private void initBpData(ArrayList<BloodPressureBean> bloodPressureBeans) {
        // Shows the list, hides the loading view, reapplies selection mode and refreshes the item
        // count.
        mAdapter.updateData(bloodPressureBeans);
        mAdapter.setShowCheck(mShowCheck);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.loadingdata.setVisibility(View.GONE);
        updateItemCount();
    }

    /**
     * An empty or null list clears the count text instead of showing zero.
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
     * 检查是否有血压数据
     */
    public boolean checkoutBpHavaData(List<BloodPressureBean> bpDataList){
        // Returns true as soon as one record has all three values set. For example, [(-1, 80, 70),
        // (120, 80, 70)] returns true on the second record, and an empty list returns false.
        boolean blooaPressureHavaNumberData = false;
        for(BloodPressureBean bloodPressureBean :bpDataList){
            if (bloodPressureBean.getPt_max() != -1 && bloodPressureBean.getPt_min() != -1 && bloodPressureBean.getPt_pulse() != -1) {
                blooaPressureHavaNumberData = true;
                break;
            }
        }

        return blooaPressureHavaNumberData;

    };






}
