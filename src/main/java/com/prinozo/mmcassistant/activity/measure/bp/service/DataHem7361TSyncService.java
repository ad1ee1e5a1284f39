/*
 * Runs a background service that watches over Bluetooth LE for one saved blood-pressure monitor,
 * downloads the readings it holds, and stores those that are new. onCreate reads the saved device
 * address and user slot and takes a wake lock. onStartCommand resolves the device and starts
 * scanning. A scan hit on that address unpacks the device definition files if needed and calls
 * connect, which chains connection, product index, device settings and vital-data download,
 * collecting readings in bpDataL. On completion the device clock is set, readings already stored
 * for the current user name are dropped, the rest go to EventBus and the database, and scanning
 * resumes; the shared isConnecting flag keeps this to one connection at a time.
 */
package com.prinozo.mmcassistant.activity.measure.bp.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.common.Constant;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBBloodPressureUtil;
import com.prinozo.mmcassistant.activity.measure.bp.utils.UnzipAssets;
import com.prinozo.mmcassistant.util.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDeviceCreator;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCConnectionState;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnConnectStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnSetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQBleManager;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

import org.greenrobot.eventbus.EventBus;

public class DataHem7361TSyncService extends Service {

    private String TAG = "DataHem7361TSyncService";
    /**
     * Returning null makes this a start-only service: clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    /**
     * This is the scanner from the newer LE API. It stays null below Lollipop, which makes
     * startScan and stopScan fall back to the adapter's legacy LE scan.
     */
    private BluetoothLeScanner mBLEScanner;
    /**
     * The lock is held from onCreate until onDestroy, so the CPU keeps running while the service
     * waits for the monitor.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * A scan callback sets this when it starts a connection. It is cleared when the download
     * completes or the device disconnects, and while it is true, further scan hits on the saved
     * address are ignored.
     */
    private boolean isConnecting = false;
    /**
     * This is the base directory for the unpacked device definition folder, and both checkZipFile
     * and connect build their paths under it.
     */
    private String path = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android R on, the app's internal files directory is used; below that, its external
        // files directory. Unzipping and connecting must resolve to the same place.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){
            path= getBaseContext().getFilesDir().getPath();
        }else {
            path= getBaseContext().getExternalFilesDir(null).getPath();
        }

        Log.d(TAG, "DataSyncService onCreate");
        // The device address and user slot are read from the app's shared preferences. With no
        // saved address, the empty default stops onStartCommand from looking up a device; with no
        // saved slot, the value is "0".
        SharedPreferences sharedPreferences = getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE);
        bdAddress = sharedPreferences.getString("hem_bp_info_address", "");
        chose_num = sharedPreferences.getString("chose_num", "0");
        Log.d(TAG, "bdAddress====" + bdAddress);
        Log.d(TAG, "chose_num====" + chose_num);
        // The lock is acquired here and released in onDestroy, so it lives as long as this service
        // instance.
        acquireWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        Log.d(TAG, "DataSyncService onStartCommand");
        // Each start command fetches the manager again, re-resolves the device for the saved
        // address and re-runs initBlue. Starting the service again therefore also retries
        // scanning, for example after the user has switched Bluetooth on.
        ohqBleManager = OHQBleManager.getInstance(getApplicationContext());
        Log.d(TAG, "onStartCommand: " + bdAddress);
        if (!bdAddress.isEmpty()) {
            device = ohqBleManager.getOhqBleDevice(bdAddress);
        }
        initBlue();
        // START_REDELIVER_INTENT asks the system to recreate the service and hand back the last
        // intent if the process is killed, which runs onCreate and this method again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Gets the adapter and, on Lollipop and later, its LE scanner. If Bluetooth is off, it only
     * opens the system request to enable it (NEW_TASK is needed when starting an activity from a
     * service) and does not scan, so scanning begins here only when the adapter is already on.
     */
    private void initBlue() {
        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Log.d(TAG, "请求用户打开蓝牙");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(enableBtIntent);
        } else {
            startScan();
        }
    }


    /**
     * This is the legacy scan callback, used when no LE scanner was obtained. It reports every
     * advertiser, but only the saved address, seen while no connection is under way, leads to
     * checkZipFile and then connect.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.d("aaaa", "搜索的蓝牙地址===" + device.getAddress());
            // isConnecting is set before checkZipFile because scanning is not stopped during a
            // connection. Further advertisements from the same monitor keep arriving and must not
            // start a second connection.
            if (bdAddress.equals(device.getAddress()) && !isConnecting) {
                Log.d("aaaa", "搜索的蓝牙地址===" + device.getAddress());
                isConnecting = true;
                checkZipFile();
            }
        }
    };

    /**
     * This callback serves the Lollipop scanner and applies the same address match and
     * isConnecting guard as the legacy one. Batch results and scan failures are only passed to the
     * base class.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            if (bdAddress.equals(device.getAddress()) && !isConnecting) {
                Log.d("aaaa", "搜索的蓝牙地址===" + device.getAddress());
                isConnecting = true;
                checkZipFile();
            }
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };


    /**
     * Set in initBlue; startScan uses it for the legacy scan when no LE scanner exists.
     */
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Resolved in onStartCommand from the saved address. It remains null when no address is saved,
     * and connect passes it to createDevice as it is.
     */
    OHQDevice device;
    private String bdAddress; //蓝牙地址
    private String chose_num;
    OHQBleManager ohqBleManager;
    /**
     * A new wrapper is created in each connect and shared by the nested callbacks and
     * syncDeviceTime; onDestroy cancels the connection and clears it.
     */
    OGSCDevice ogscDevice;
    /**
     * Formats the phone's current local time as 14 digits (yyyyMMddHHmmss), wraps it in a bundle
     * stored under key "1005", and sends it with setDeviceSetting. It is called from the
     * download-completed callback while ogscDevice is connected. The outcome is only logged, and
     * the caller carries on without waiting for the answer.
     */
    private void syncDeviceTime() {
        Log.d(TAG, "syncDeviceTime: ");
        // 获取当前时间
        String currentDateAndTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

        // 构建设备设置参数
        Bundle deviceSetting = new Bundle();
        Bundle dateVO = new Bundle();
        dateVO.putString("data", currentDateAndTime);
        dateVO.putInt("unit", 0);
        dateVO.putInt("exponent", 0);
        deviceSetting.putBundle("1005", dateVO);

        // 设置设备时间
        ogscDevice.setDeviceSetting(null, deviceSetting, (bundle, aBoolean, errorInfo) -> {
            if (errorInfo.isSuccess()) {
                Log.e(TAG, "设备时间同步成功");
            } else {
                Log.e(TAG, "设备时间同步失败，错误码：" + errorInfo.getErrorCode());
            }
        });
    }

    /**
     * 创建用户Resume参数Bundle
     * @param userNumber 用户编号
     * @return Resume参数Bundle
     */
    private Bundle createUserResumeBundle(String userNumber) {
        // Stores the slot both as an int and as the raw string: for example, "2" gives userNumber
        // 2 and userId "2". Integer.parseInt throws NumberFormatException when the slot is not
        // numeric.
        Bundle resumeBundle = new Bundle();

        // 设置用户编号
        resumeBundle.putInt("userNumber", Integer.parseInt(userNumber));

        // 设置用户ID
        resumeBundle.putString("userId", userNumber);

        Log.d(TAG, "创建用户Resume Bundle: " + resumeBundle.toString());
        return resumeBundle;
    }
    /**
     * Holds the readings gathered by the per-record vital-data callback during one download. It is
     * cleared at each connect and read when the download completes.
     */
    ArrayList<BloodPressureBean> bpDataL = new ArrayList<>();
    /**
     * syncBpDataList appends each reading's date here alongside the bean, and connect clears this
     * list together with bpDataL.
     */
    ArrayList<Date> bpDateList = new ArrayList<>();
    /**
     * Creates the device wrapper for the resolved device, points it at the unpacked definition
     * folder, resets both lists, and connects with the stored hash for the chosen slot. Everything
     * after that runs in nested callbacks, so each request to the monitor starts only after the
     * previous one has answered. checkZipFile calls this only after the folder was found or the
     * unzip returned without throwing.
     */
    private void connect() {
        ogscDevice = OGSCDeviceCreator.createDevice(0, device);

        //params
        Bundle initParam = new Bundle();
        // This folder name must match the one checkZipFile counts and unpacks into.
        initParam.putString("wlpDefinitionFolderPath", path+"/HEM-7361T-SH");
        ogscDevice.setDeviceParameter(initParam);

        bpDataL.clear();
        bpDateList.clear();

        // 使用存储的身份认证连接
        byte[] userHashId = getUserHashId(chose_num);
        Log.d(TAG, "使用用户 " + chose_num + " 的身份认证连接");
        // The hash id comes from the "ixdadex_user_hash" prefs for the chosen user slot. The 60 is
        // passed as given to connect.
        ogscDevice.connect(0, userHashId, 60, new OGSCOnConnectStateChangeCallback() {
            @Override
            public void onConnectStateChange(int previousState, int state, int connectionMode, ErrorInfo errorInfo) {
                // On CONNECT, the product index is read, then the device settings, then vital data
                // is requested. Any other state except DISCONNECT is ignored.
                if (state == OGSCConnectionState.CONNECT) {
                    Log.e("OGSC==", "i=" + previousState + "  i1=" + state + "  i2=" + connectionMode);
                    ogscDevice.getProductIndex(new OGSCOnGetProductIndexCallback() {
                        @Override
                        public void onGetProductIndex(String productIndex, ErrorInfo errorInfo) {
                            ogscDevice.getDeviceSetting(new OGSCOnGetDeviceSettingCallback() {
                                @Override
                                public void onGetDeviceSetting(Bundle bundle, ErrorInfo errorInfo) {

                                    Log.e(TAG, bundle.toString());

                                    // Chooses which user slot to download: "1" gives [1], "2"
                                    // gives [2], and any other value, such as the default "0",
                                    // leaves the list empty.
                                    ArrayList<Integer> lists = new ArrayList<>();
                                    if (chose_num.equals("1")) {
                                        lists.add(1);
                                    } else if (chose_num.equals("2")) {
                                        lists.add(2);
                                    }

                                    // 创建Resume参数Bundle
                                    Bundle resumeBundle = createUserResumeBundle(chose_num);
                                    Log.d(TAG, "创建用户Resume Bundle，用户编号: " + chose_num);

                                    ogscDevice.getVitalData(lists, resumeBundle, new OGSCOnGetVitalDataCallback() {
                                        // This callback is invoked once per stored record. The
                                        // reading sits under key "1", or under "2" when "1" is
                                        // absent. A record is skipped when its "0001" measurement
                                        // is 0 or its startDate is empty, and a null result from
                                        // syncBpDataList (no patient id) is not added.
                                        @Override
                                        public void onGetVitalData(Bundle bundle, ErrorInfo errorInfo) {
                                            Log.e(TAG, "onGetVitalData: " + errorInfo.getErrorCode());
                                            Log.e(TAG, "onGetVitalData: " + errorInfo.isSuccess());
                                            Log.e(TAG, "测量的数据====" + bundle.toString());
                                            int userNo = bundle.getInt("userNo");
                                            Log.e(TAG, "userNo====" + userNo);
                                            Bundle bloodPressureBundle = null;

                                            if (bundle.getBundle("1") != null) {
                                                bloodPressureBundle = bundle.getBundle("1");
                                            } else {
                                                bloodPressureBundle = bundle.getBundle("2");
                                            }

                                            int totalNo = bloodPressureBundle.getInt("totalNo");
                                            int ordinalNo = bloodPressureBundle.getInt("ordinalNo");

                                            Bundle measurement = bloodPressureBundle.getBundle("0001");
                                            // The long is cast to int before the test, so a record
                                            // is kept only when that cast value is non-zero.
                                            if ((int) measurement.getLong("measurement") != 0) {
                                                // 检查是否有有效的时间数据
                                                String startDate = bloodPressureBundle.getString("startDate");
                                                if (!android.text.TextUtils.isEmpty(startDate)) {
                                                    BloodPressureBean bpDataBean = syncBpDataList(bloodPressureBundle);
                                                    if (bpDataBean != null) {
                                                        bpDataL.add(bpDataBean);
                                                        Log.d(TAG, "添加有效数据，时间: " + startDate);
                                                    }
                                                } else {
                                                    Log.w(TAG, "跳过无时间数据，序号: " + ordinalNo);
                                                }
                                            }

                                            Log.d("ddddd", "" + bpDataL.toString());
                                        }
                                    }, new OGSCOnGetVitalDataCompletedCallback() {
                                        // Runs when the download finishes, and does work only when
                                        // wait is true. Otherwise it returns 0 without storing
                                        // anything or restarting the scan, and isConnecting stays
                                        // set until a DISCONNECT arrives.
                                        @Override
                                        public int onGetVitalDataCompleted(Bundle bundle, OCLTimeSetting oclTimeSetting, boolean wait, ErrorInfo errorInfo) {
                                            if (wait == true) {
                                                Log.e(TAG, "测量结束，开始处理数据");

                                                // 设置设备时间
                                                syncDeviceTime();

                                                // 获取新数据并处理
                                                if (!bpDataL.isEmpty()) {
                                                    // Filtering must run before insertNewDataToDb,
                                                    // because it checks the database as it was before
                                                    // this batch. For example, 3 collected readings, one
                                                    // of whose times is already stored for this user,
                                                    // give a 2-item list that is posted and then
                                                    // inserted.
                                                    ArrayList<BloodPressureBean> newDataList = filterNewData(bpDataL);
                                                    if (!newDataList.isEmpty()) {
                                                        // 发送新数据到UI展示
                                                        Log.d(TAG, "发送新数据到UI展示，共 " + newDataList.size() + " 条");
                                                        // The UI receives the list through EventBus before
                                                        // the rows are written, so a subscriber cannot count
                                                        // on them being in the database yet.
                                                        EventBus.getDefault().post(newDataList);

                                                        // 插入新数据到数据库
                                                        insertNewDataToDb(newDataList);
                                                    } else {
                                                        Log.d(TAG, "没有新数据需要展示");
                                                    }
                                                } else {
                                                    Log.w(TAG, "数据列表为空");
                                                }

                                                // 重置连接状态，继续扫描
                                                isConnecting = false;
                                                // Clearing the flag lets the next advertisement from
                                                // the monitor start a fresh connect, which rebuilds
                                                // ogscDevice and empties both lists.
                                                startScan();
                                            }
                                            return 0;
                                        }
                                    });

                                }
                            });
                        }
                    });
                } else if (state == OGSCConnectionState.DISCONNECT) {
                    // A disconnect only clears the flag. It neither restarts scanning nor
                    // processes readings collected so far.
                    Log.e("aaaa", "测量结束2");
                    isConnecting = false;
                }
            }
        }

        );
    }

    /**
     * Makes sure the definition folder under path holds exactly 5 entries before connecting. If
     * the folder is missing or holds any other count, for example 3, the asset zip is unpacked
     * into path first. If unpacking throws, the stack trace is printed and connect is not called.
     */
    private void checkZipFile() {
        File file = new File(path+"/HEM-7361T-SH");
        //判断文件夹是否存在，判断是否包括所有文件
        if (file.exists()) {
            //判断文件夹内文件数量
            int length = file.listFiles().length;
            if (length != 5) {
                try {
                    UnzipAssets.unzipAssetsFolder(this,"HEM-7361T-SH.zip", path);
                    connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                connect();
            }
        } else {
            try {
                UnzipAssets.unzipAssetsFolder(this, "HEM-7361T-SH.zip", path);
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Cancels any pending or open connection and drops the wrapper, stops scanning, and then
     * releases the wake lock taken in onCreate.
     */
    @Override
    public void onDestroy() {
        if (ogscDevice != null) {
            ogscDevice.connectCancel();
            ogscDevice = null;
        }
        stopScan();
        Log.d(TAG, "DataSyncService onDestroy");
        super.onDestroy();
        releaseWakeLock();
    }

    /**
     * Creates and acquires the partial wake lock once; the null check on mWakeLock makes a second
     * call do nothing. The lock is acquired without a timeout, so it is held until releaseWakeLock
     * runs.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        // Does nothing when no lock is held. Nulling the field lets a later acquireWakeLock create
        // a new lock.
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }


    /**
     * 过滤新数据，只返回数据库中不存在的数据
     * @param dataList 从设备获取的数据列表
     * @return 过滤后的新数据列表
     */
    private ArrayList<BloodPressureBean> filterNewData(ArrayList<BloodPressureBean> dataList) {
        // Keeps a reading only when its time is non-null and no stored row for the current user
        // name has that time; readings with a null time are dropped. Only the database is checked,
        // so two readings in the same list that share a new time both pass.
        SharedPreferences sharedPreferences = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        String userName = sharedPreferences.getString("user_name", "");

        ArrayList<BloodPressureBean> newDataList = new ArrayList<>();
        DBBloodPressureUtil db = DBBloodPressureUtil.getInstance(getApplicationContext());

        for (BloodPressureBean bean : dataList) {
            if (bean.getPt_datetime() != null) {
                // 检查数据库中是否已存在该时间的数据
                if (!db.isDataExistsByTime(bean.getPt_datetime(), userName)) {
                    newDataList.add(bean);
                    Log.d(TAG, "发现新数据: " + bean.getPt_datetime());
                } else {
                    Log.d(TAG, "数据已存在，过滤: " + bean.getPt_datetime());
                }
            }
        }

        return newDataList;
    }

    /**
     * 将新数据插入数据库
     * @param newDataList 新数据列表
     */
    private void insertNewDataToDb(ArrayList<BloodPressureBean> newDataList) {
        // Inserts the whole list in one call under the user name from preferences and ignores an
        // empty list. It does no duplicate check itself and relies on filterNewData having run
        // first.
        SharedPreferences sharedPreferences = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        String userName = sharedPreferences.getString("user_name", "");

        if (!newDataList.isEmpty()) {
            DBBloodPressureUtil db = DBBloodPressureUtil.getInstance(getApplicationContext());
            db.insert(newDataList, userName);
            Log.d(TAG, "成功插入新数据: " + newDataList.size() + " 条");
        }
    }

    /**
     * Does the duplicate filtering of filterNewData and the insert of insertNewDataToDb in one
     * pass, against one database instance and one user name.
     */
    private void insertDataToDb(ArrayList<BloodPressureBean> dataList) {
        SharedPreferences sharedPreferences = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        // 获取当前用户名
        String userName = sharedPreferences.getString("user_name", "");

        ArrayList<BloodPressureBean> newDataList = new ArrayList<>();
        DBBloodPressureUtil db = DBBloodPressureUtil.getInstance(getApplicationContext());

        for (BloodPressureBean bean : dataList) {
            if (bean.getPt_datetime() != null) {
                // 检查数据库中是否已存在该时间的数据
                if (!db.isDataExistsByTime(bean.getPt_datetime(), userName)) {
                    newDataList.add(bean);
                    Log.d(TAG, "新数据待插入: " + bean.getPt_datetime());
                } else {
                    Log.d(TAG, "数据已存在，跳过: " + bean.getPt_datetime());
                }
            }
        }

        if (!newDataList.isEmpty()) {
            db.insert(newDataList, userName);
            Log.d(TAG, "成功插入新数据: " + newDataList.size() + " 条");
        } else {
            Log.d(TAG, "没有新数据需要插入");
        }
    }

    // 解析测量数据
    private BloodPressureBean syncBpDataList(Bundle dataMap) {
        // Maps one record bundle to a BloodPressureBean. Each field is read from the "measurement"
        // long of a numbered sub-bundle and cast to int: "0001" sets pt_max, "0002" pt_min, "0003"
        // pulse, "0006" irregular pulse, "0007" motion and "0008" bandage. A non-empty
        // Constant.sPatientId is required; without one, a toast is posted through a Handler on the
        // main looper, so it shows on the main thread whatever thread this runs on, and null is
        // returned.
        if (Constant.sPatientId != null && !Constant.sPatientId.isEmpty()) {
            BloodPressureBean dataBean = new BloodPressureBean();

            dataBean.setPt_max((int) dataMap.getBundle("0001").getLong("measurement"));
            dataBean.setPt_min((int) dataMap.getBundle("0002").getLong("measurement"));
            dataBean.setPt_pulse((int) dataMap.getBundle("0003").getLong("measurement"));
            dataBean.setPt_motion((int) dataMap.getBundle("0007").getLong("measurement"));
            dataBean.setPt_bandage((int) dataMap.getBundle("0008").getLong("measurement"));
            dataBean.setPt_irregularity_pulse((int) dataMap.getBundle("0006").getLong("measurement"));


            //房颤正式数据
            dataBean.setPt_af_pulse((int) dataMap.getBundle("0023").getLong("measurement"));
            //房颤提示
            dataBean.setAf_mode((int) dataMap.getBundle("0027").getLong("measurement"));
            //房颤提示个数
            dataBean.setAf_measure_count((int) dataMap.getBundle("000a").getLong("measurement"));


            // This parser uses the default locale and time zone, so the device's 14 digits are
            // read as local time, in the same pattern syncDeviceTime writes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                // 设置测量时间 - 检查时间是否为空
                String startDate = dataMap.getString("startDate");
                // startDate is parsed twice, once for the bean and once for bpDateList. When
                // startDate is empty, both receive the current time instead.
                if (!android.text.TextUtils.isEmpty(startDate)) {
                    dataBean.setPt_datetime(sdf.parse(dataMap.getString("startDate")));
                    bpDateList.add(sdf.parse(dataMap.getString("startDate")));
                } else {
                    // 如果设备时间无效，使用系统时间
                    dataBean.setPt_datetime(new Date(System.currentTimeMillis()));
                    bpDateList.add(new Date(System.currentTimeMillis()));
                }
            } catch (ParseException e) {
                // On a parse failure, the bean is returned with its measurements set but without a
                // time, upload flag or patient id, since those are set only after the try block.
                e.printStackTrace();
                return dataBean; // 返回不完整的数据而不是 null
            }
            dataBean.setPt_upload(1);
            dataBean.setPatientId(Constant.sPatientId);
            SharedPreferences sharedPreferences = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
            Log.d(TAG, "解析的数据=======" + dataBean.toString());
            return dataBean;
        } else {
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("error");
                }
            });
            return null;
        }
    }

    //开始扫描
    private void startScan() {
        // Scans without filters or settings and leaves all matching to the callbacks. It uses the
        // Lollipop scanner when one was obtained, otherwise the legacy adapter scan on API 18 and
        // above; below that, nothing is started.
        if (mBLEScanner != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBLEScanner.startScan(scanCallback);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.startLeScan(leScanCallback);
            }
        }
    }

    //停止扫描
    private void stopScan() {
        // Picks the same API as startScan. For the newer scanner, it re-reads the adapter and
        // calls stopScan only while Bluetooth is enabled; the legacy path only needs a non-null
        // adapter.
        if (mBLEScanner != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    mBLEScanner.stopScan(scanCallback);
                }
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }


    /**
     * 获取指定用户的HashId
     * @param userNumber 用户编号
     * @return HashId字节数组
     */
    private byte[] getUserHashId(String userNumber) {
        // Reads the hex string stored as "user_hash_" plus the slot in the "ixdadex_user_hash"
        // preferences and converts it to bytes for connect; for example, slot "1" reads key
        // user_hash_1. With no stored entry, it returns a built-in 16-byte array.
        SharedPreferences ixdadexPrefs = getSharedPreferences("ixdadex_user_hash", Context.MODE_PRIVATE);
        String hashIdHex = ixdadexPrefs.getString("user_hash_" + userNumber, null);

        if (hashIdHex != null) {
            // 将十六进制字符串转换为字节数组
            return hexToBytes(hashIdHex);
        } else {
            Log.w(TAG, "未找到用户 " + userNumber + " 的HashId，使用默认值");
            // 返回默认的身份认证信息
            return new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        }
    }

    /**
     * 将十六进制字符串转换为字节数组
     * @param hex 十六进制字符串
     * @return 字节数组
     */
    private byte[] hexToBytes(String hex) {
        // Reads two hex digits per output byte, high nibble first. For example, "1aff" gives
        // (1<<4)+10 = 26, then (15<<4)+15 = 255, which the byte cast stores as -1. The input must
        // have an even number of characters, all of them hex digits.
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }
}
