/*
 * Runs as a started Android service that finds one saved blood pressure cuff by its Bluetooth
 * address, reads that user's latest readings and stores the new ones. onCreate loads the address
 * and user slot from preferences and takes a wake lock. onStartCommand looks up the device and
 * starts an LE scan, and a matching scan result calls checkZipFile, which unpacks the device
 * definition folder if needed before connect(). connect() chains the connection, product index,
 * settings and vital data requests through nested callbacks and collects parsed readings in
 * bpDataL. When the transfer completes, the cuff clock is set, three series readings are reduced
 * to one average, records not yet in the database are inserted and posted over EventBus, and
 * scanning resumes. The isConnecting flag is checked by both scan callbacks before checkZipFile,
 * which keeps a second session from starting while one is running.
 */
package com.prinozo.mmcassistant.activity.measure.bp.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.common.Constant;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBBloodPressureUtil;
import com.prinozo.mmcassistant.activity.measure.bp.utils.UnzipAssets;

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

public class DataBP77A1TSyncService extends Service {
    
    private String TAG = "DataBP77A1TSyncService";
    /**
     * Stored in the Module preference; syncBpDataList maps the outpatient value, which is also the
     * default when unset, to pt_type 1 and any other value to 2.
     */
    public static final int TREATMENT_MODEL_HOSPITAL = 1;
    public static final int TREATMENT_MODEL_OUT_PATIENT = 2;
    
    /**
     * Set when a scan result matches bdAddress and cleared on DISCONNECT or after a finished
     * transfer; while it is set, further matching results are ignored, so repeated advertisements
     * do not open a second connection.
     */
    private boolean isConnecting = false;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Address of the paired cuff, read from preferences in onCreate; both scan callbacks compare
     * every result against it because scanning runs without a filter.
     */
    private String bdAddress;
    private BluetoothLeScanner mBLEScanner;
    /**
     * Created anew by each connect() call and used by its callbacks and by syncDeviceTime;
     * onDestroy cancels and drops it.
     */
    OGSCDevice ogscDevice;
    OHQBleManager ohqBleManager;
    OHQDevice device;
    /**
     * Base folder that the definition archive is unpacked into and that connect() uses to build
     * the definition folder path; set in onCreate before any scan starts.
     */
    private String path = "";
    
    /**
     * User slot on the cuff as stored in preferences (default "0"); "1" or "2" selects whose
     * records are requested, and the value also chooses the stored hash id.
     */
    private String chose_num;
    
    //监听扫描设备
    private ScanCallback scanCallback = new ScanCallback() {
        
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice bluetoothDevice = result.getDevice();
            // Only the first matching result while idle leads on to checkZipFile and then connect.
            if (bdAddress.equals(bluetoothDevice.getAddress())) {
                if (!isConnecting) {
                    Log.d("aaaa", "搜索的蓝牙地址===" + bluetoothDevice.getAddress());
                    isConnecting = true;
                    checkZipFile();
                }
            }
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
     * Kept for the fallback path: startScan and stopScan use the adapter's older LE scan API when
     * no BluetoothLeScanner was obtained.
     */
    BluetoothAdapter mBluetoothAdapter;
    /**
     * 通过蓝牙地址搜索该设备
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            // Fallback callback for the older adapter scan API; it applies the same address match
            // and isConnecting guard as scanCallback.
            Log.d("aaaa", "搜索的蓝牙地址===" + bluetoothDevice.getAddress());
            if (bdAddress.equals(bluetoothDevice.getAddress())) {
                if (!isConnecting) {
                    Log.d("aaaa", "搜索的蓝牙地址===" + bluetoothDevice.getAddress());
                    isConnecting = true;
                    checkZipFile();
                }
            }
        }
    };
    
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is used only through startService.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // From API 30 the app's internal files folder is used, on older versions the app-specific
        // external files folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = getBaseContext().getFilesDir().getPath();
        } else {
            path = getBaseContext().getExternalFilesDir(null).getPath();
        }
        Log.d(TAG, "DataSyncService onCreate");
        // Address and user slot are read once here, so later changes to these preferences take
        // effect only when the service is created again.
        SharedPreferences sharedPreferences = this.getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        bdAddress = sharedPreferences.getString("hem_bp_info_address", "");
        chose_num = sharedPreferences.getString("chose_num","0");
        Log.d(TAG, "bdAddress====" + bdAddress);
        Log.d(TAG, "chose_num====" + chose_num);
        // The wake lock is held for the whole life of the service and released in onDestroy.
        acquireWakeLock();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        Log.d(TAG, "DataSyncService onStartCommand");
        // onStartCommand can run more than once on the same instance; each call repeats the device
        // lookup and starts scanning again.
        ohqBleManager = OHQBleManager.getInstance(getApplicationContext());
        Log.d(TAG, "onStartCommand: " + bdAddress);
        if (!bdAddress.isEmpty())
            device = ohqBleManager.getOhqBleDevice(bdAddress);
        initBlue();
        // START_REDELIVER_INTENT asks the system to recreate the service and redeliver the last
        // intent if the process is killed, which runs onCreate and this method again.
        return START_REDELIVER_INTENT;
    }
    
    private void initBlue() {
        BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Without a Bluetooth adapter the method returns before scanning, and both scanner fields
        // stay null.
        if (mBluetoothAdapter == null) {
            return;
        }
        //获取蓝牙扫描实例
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
        // When Bluetooth is off, the user is shown the system enable request and no scan is
        // started in this call.
        if( mBluetoothAdapter.isEnabled()){
            startScan();
        } else {
            Log.d(TAG, "请求用户打开蓝牙" );
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 从Service启动Activity需要新任务栈
            enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(enableIntent);
        }
    }
    
    private void startScan() {
        // The newer scanner is used when initBlue obtained one; otherwise the adapter's older API
        // is used. No filter is passed, so every nearby advertiser reaches the callbacks.
        if (mBLEScanner != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBLEScanner.startScan(scanCallback);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.startLeScan(leScanCallback);
            }
        }
    }
    
    /**
     * bpDateList receives the time of every parsed reading and bpDataL the readings kept for the
     * current session; both are cleared at the start of connect().
     */
    ArrayList<Date> bpDateList = new ArrayList<>();
    ArrayList<BloodPressureBean> bpDataL = new ArrayList<>();
    
    /**
     * 连接设备并获取数据
     */
    private void connect() {
        // A fresh device object is built for the handle looked up in onStartCommand and is given
        // the definition folder that checkZipFile made sure is unpacked.
        ogscDevice = OGSCDeviceCreator.createDevice(0, device);
        Bundle bundle = new Bundle();
        bundle.putString("wlpDefinitionFolderPath", path + "/HEM-7373T1-A2SHBK");
        //设置设备连接参数
        ogscDevice.setDeviceParameter(bundle);
        
        bpDataL.clear();
        bpDateList.clear();
        
        // 从SharedPreferences中获取用户的HashId
        byte[] hashId = getUserHashId(chose_num);
        String hashIdString = bytesToHex(hashId);
        Log.d(TAG, "使用用户 " + chose_num + " 的身份认证连接，HashId: " + hashIdString);
        // Each request is made inside the previous one's callback, so the connection, product
        // index, settings and vital data steps run strictly in that order.
        ogscDevice.connect(0, hashId, 60, new OGSCOnConnectStateChangeCallback() {
            @Override
            public void onConnectStateChange(int previousState, int state, int connectionMode, ErrorInfo errorInfo) {
                if (state == OGSCConnectionState.CONNECT) {
                    Log.e("OGSC==", "i=" + previousState + "  i1=" + state + "  i2=" + connectionMode);
                    // The product index and device settings results are only logged; these calls
                    // serve as the steps that lead to getVitalData.
                    ogscDevice.getProductIndex(new OGSCOnGetProductIndexCallback() {
                        @Override
                        public void onGetProductIndex(String s, ErrorInfo errorInfo) {
                            ogscDevice.getDeviceSetting(new OGSCOnGetDeviceSettingCallback() {
                                @Override
                                public void onGetDeviceSetting(android.os.Bundle bundle, ErrorInfo errorInfo) {
                                    Log.e(TAG, bundle.toString() + "chose_num:::" + chose_num);
                                    // Slot "1" or "2" requests that user's records; any other
                                    // value leaves the list empty.
                                    ArrayList<Integer> userNumbers = new ArrayList<>();
                                    if (chose_num.equals("1")) {
                                        userNumbers.add(1);
                                    } else if (chose_num.equals("2")) {
                                        userNumbers.add(2);
                                    }
                                    // The first callback runs for each received record and fills
                                    // bpDataL; the second runs when the transfer ends and decides
                                    // what is saved.
                                    ogscDevice.getVitalData(userNumbers, null, new OGSCOnGetVitalDataCallback() {
                                        @Override
                                        public void onGetVitalData(Bundle bundle, ErrorInfo errorInfo) {
                                            Log.e(TAG, "测量的数据====" + bundle.toString());
                                            Log.d(TAG, "error:" + errorInfo.toString() + "code:" + errorInfo.getErrorCode());
                                            int totalNo = 0;
                                            int ordinalNo = 0;
                                            int measurementCount = 0;
                                            Bundle userBundle = null;
                                            // Data arrives under user key "1" or "2"; if neither
                                            // exists userBundle is null and the following getInt
                                            // throws.
                                            if (bundle.getBundle("1") != null) {
                                                userBundle = bundle.getBundle("1");
                                            } else {
                                                userBundle = bundle.getBundle("2");
                                            }
                                            // ordinalNo is compared with totalNo to place each
                                            // record within the transfer; ordinalNo equal to
                                            // totalNo marks the last record.
                                            totalNo = userBundle.getInt("totalNo");
                                            ordinalNo = userBundle.getInt("ordinalNo");
                                            if (totalNo > 0) {
                                                Bundle systolicBundle = userBundle.getBundle("0001");
                                                Bundle countBundle = userBundle.getBundle("000a");
                                                if (systolicBundle != null && countBundle != null) {
                                                    // A measurement count of 0 marks a single reading
                                                    // and a nonzero count a reading within a series, as
                                                    // the field comment in syncBpDataList describes.
                                                    measurementCount = (int) countBundle.getLong("measurement");
                                                    //最后一次值
                                                    if (totalNo == ordinalNo && measurementCount == 0) {
                                                        bpDataL.clear();
                                                        Log.d(TAG, "获取最后一次值:" + measurementCount);
                                                        if ((int) systolicBundle.getLong("measurement") != 0) {
                                                            bpDataL.add(syncBpDataList(userBundle));
                                                        }
                                                    } else if (!(measurementCount == 0)) {
                                                        //获取三次值求平均
                                                        if (totalNo - ordinalNo < 3) {
                                                            Log.d(TAG, "获取三次值求平均:" + measurementCount);
                                                            if ((int) systolicBundle.getLong("measurement") != 0) {
                                                                bpDataL.add(syncBpDataList(userBundle));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }, new OGSCOnGetVitalDataCompletedCallback() {
                                        
                                        @Override
                                        public int onGetVitalDataCompleted(Bundle bundle, OCLTimeSetting oclTimeSetting, boolean b, ErrorInfo errorInfo) {
                                            // Nothing happens unless the flag reports completion;
                                            // then the cuff's clock is set to the phone time
                                            // before the readings are saved.
                                            if (b) {
                                                Log.d(TAG, "测量结束1::" + bpDataL.size());
                                                syncDeviceTime();
                                                ArrayList<BloodPressureBean> bpDataNew = new ArrayList<>();
                                                // Only exactly three series readings or one single
                                                // reading lead to a save; three are reduced to one
                                                // average, so one record is checked and stored
                                                // either way. Any other count saves nothing, and
                                                // isConnecting stays set until the DISCONNECT state
                                                // clears it.
                                                if (bpDataL.size() == 3 || bpDataL.size() == 1) {
                                                    if (bpDataL.size() == 3) {//手动求平均值
                                                        bpDataL = addAvgBpDataL(bpDataL);
                                                        Log.d(TAG, "需要手动计算平均值:" + bpDataL.size());
                                                    }
                                                    for (int k = 0; k < bpDataL.size(); k++) {
                                                        
                                                        int finalK = k;
                                                        final BloodPressureBean kBean = bpDataL.get(finalK);
                                                        // Each record's database check and insert is delayed
                                                        // by 400 ms times its index (0, 400, 800 ...), so a
                                                        // single record is posted with a delay of 0.
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Duplicates are detected by the measurement time and
                                                                // user name, so a reading the cuff sends again is
                                                                // skipped and a new one with the same values is kept.
                                                                if (!queryDateIsExist(kBean)) {//不存在
                                                                    bpDataNew.add(kBean);
                                                                    insertDataToDb(bpDataNew);
                                                                    // The event is posted through the main looper, so
                                                                    // EventBus subscribers using the posting thread
                                                                    // receive the list on the main thread.
                                                                    new Handler(Looper.getMainLooper()).post(() -> {
                                                                        EventBus.getDefault().post(bpDataNew);
                                                                    });
                                                                } else {
                                                                    Log.d(TAG, "数据存在");
                                                                }
                                                            }
                                                        }, k * 400);
                                                    }
                                                    // The flag is cleared and scanning restarted as soon
                                                    // as the saves are scheduled, before they run, so
                                                    // the cuff can be found again at once.
                                                    isConnecting = false;
                                                    startScan();
                                                }
                                            }
                                            
                                            return 0;
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else if (state == OGSCConnectionState.DISCONNECT) {
                    // A disconnect at any stage frees the service for the next matching scan
                    // result and discards readings collected so far.
                    Log.d(TAG, "测量结束2");
                    isConnecting = false;
                    bpDataL.clear();
                }
            }
        });
    }
    
    /**
     * 同步设备时间
     *
     */
    private void syncDeviceTime() {
        // 获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Local phone time in yyyyMMddHHmmss form; for example, 14:05:09 gives a string ending in
        // 140509.
        String currentTime = dateFormat.format(new Date());
        
        // 创建设备时间设置参数
        Bundle deviceTimeSetting = new Bundle();
        
        // 设置日期时间格式
        Bundle dateTimeBundle = new Bundle();
        dateTimeBundle.putString("data", currentTime);
        dateTimeBundle.putInt("unit", 0);
        dateTimeBundle.putInt("exponent", 0);
        
        // 添加到设备时间设置参数中
        deviceTimeSetting.putBundle("1005", dateTimeBundle);
        
        // 调用setDeviceSetting方法同步时间
        ogscDevice.setDeviceSetting(null, deviceTimeSetting, new OGSCOnSetDeviceSettingCallback() {
            @Override
            public void onSetDeviceSetting(android.os.Bundle bundle, Boolean success, ErrorInfo errorInfo) {
                // 处理设置结果
                if (errorInfo.isSuccess() ) {
                    Log.e(TAG, "设备时间同步成功");
                } else {
                    Log.e(TAG, "设备时间同步失败，错误码：" + errorInfo.getErrorCode());
                }
            }
        });
    }
    
    /**
     * Replaces the three series readings with one record holding their rounded means and returns
     * the same list object. For systolic values 121, 122 and 122, the sum 365 divided by 3 is
     * 121.67, which rounds to 122. The only caller passes three readings, so the size is never
     * zero.
     */
    private ArrayList<BloodPressureBean> addAvgBpDataL(ArrayList<BloodPressureBean> bpDataL) {
        BloodPressureBean bloodPressureBean = new BloodPressureBean();
        double sumMax = 0.0;
        double sumMin = 0.0;
        double sumPulse = 0.0;
        
        // 遍历bpDataL，累加所有血压值
        for (BloodPressureBean bean : bpDataL) {
            sumMax += bean.getPt_max();
            sumMin += bean.getPt_min();
            sumPulse += bean.getPt_pulse();
            bean.setAf_mode(0);
            // The patient id is overwritten on each pass, so the average carries the last
            // reading's id.
            bloodPressureBean.setPatientId(bean.getPatientId());
        }
        
        // 设置平均值
        bloodPressureBean.setPt_max((int) Math.round(sumMax / bpDataL.size()));
        bloodPressureBean.setPt_min((int) Math.round(sumMin / bpDataL.size()));
        bloodPressureBean.setPt_pulse((int) Math.round(sumPulse / bpDataL.size()));
        
        // 设置其他属性
        bloodPressureBean.isManuallyAvg = true;
        bloodPressureBean.setAf_mode(0);
        // The average takes the current time rather than any reading's time, so this new timestamp
        // is what the duplicate check in the save step compares.
        bloodPressureBean.setPt_datetime(new Date(System.currentTimeMillis()));
        bloodPressureBean.setPt_upload(1);
        bloodPressureBean.setPt_type(1);
        // A measure count of 4 together with isManuallyAvg sets the computed average apart from
        // device readings, which carry 0 or their position in the series.
        bloodPressureBean.setAf_measure_count(4);
        // 清空原始列表并添加新的平均值数据
        bpDataL.clear();
        bpDataL.add(bloodPressureBean);
        
        return bpDataL;
    }
    
    /**
     * 检测资源文件是否解压
     */
    private void checkZipFile() {
        // The definition folder counts as unpacked only when it holds exactly five entries;
        // otherwise the archive in the app assets is unpacked into path before connecting.
        File file2 = new File(path + "/HEM-7373T1-A2SHBK");
        if (file2.exists()) {
            File[] files = file2.listFiles();
            if (files.length != 5) {
                try {
                    // If unpacking throws, connect() is not reached and the error is only printed.
                    UnzipAssets.UnZipAssetsFolder(this, "HEM-7373T1-A2SHBK" + ".zip", path);
                    connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                connect();
            }
        } else {
            try {
                UnzipAssets.UnZipAssetsFolder(this, "HEM-7373T1-A2SHBK" + ".zip", path);
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // The connection is cancelled first, then scanning stops and the wake lock taken in
        // onCreate is released.
        if (null != ogscDevice) {
            ogscDevice.connectCancel();
            ogscDevice = null;
        }
        stopScan();
        Log.d(TAG, "DataSyncService onDestroy");
        super.onDestroy();
        releaseWakeLock();
    }
    
    
    private void acquireWakeLock() {
        // The null check keeps a second call from creating another lock.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off so that scanning and
            // the transfer continue; it is taken without a timeout and held until releaseWakeLock.
            mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }
    
    /**
     * 释放电源锁
     */
    private void releaseWakeLock() {
        // The field is nulled after release, so a second call does nothing.
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
    
    /**
     * 把数据插入到数据库
     */
    private void insertDataToDb(ArrayList<BloodPressureBean> data) {
        SharedPreferences zzmedocr_sp = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        // Records are stored under the user_name preference, the same key queryDateIsExist reads,
        // so saves and duplicate checks refer to the same name.
        String patientName = zzmedocr_sp.getString("user_name", "");
        DBBloodPressureUtil.getInstance(getApplicationContext()).insert(data, patientName);
    }
    
    private boolean queryDateIsExist(BloodPressureBean dataInfo) {
        String patientName = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE).getString("user_name", "");
        // user_name is read again on every call, so a name change between readings changes which
        // stored records are compared.
        boolean isDataExist = DBBloodPressureUtil.getInstance(getApplicationContext()).isDataExistsByTime(dataInfo.getPt_datetime(), patientName);
        return isDataExist;
    }
    
    /**
     * 数据序列化
     */
    private BloodPressureBean syncBpDataList(Bundle bundle) {
        // Each key holds a nested bundle whose long measurement value is cast to int; the key
        // meanings are in the trailing comments.
        BloodPressureBean bloodPressureBean = new BloodPressureBean();
        
        bloodPressureBean.setPt_max((int) bundle.getBundle("0001").getLong("measurement"));// 收缩压
        bloodPressureBean.setPt_min((int) bundle.getBundle("0002").getLong("measurement"));// 舒张压
        bloodPressureBean.setPt_pulse((int) bundle.getBundle("0003").getLong("measurement"));// 脉搏率
        bloodPressureBean.setPt_motion((int) bundle.getBundle("0007").getLong("measurement"));// 身体移动
        bloodPressureBean.setPt_bandage((int) bundle.getBundle("0008").getLong("measurement"));// 腕带或袖带问题
        bloodPressureBean.setPt_irregularity_pulse((int) bundle.getBundle("0006").getLong("measurement"));// 心室早博
        bloodPressureBean.setPt_af_pulse((int) bundle.getBundle("0023").getLong("measurement"));// 心率不齐状态
        bloodPressureBean.setAf_mode((int) bundle.getBundle("002f").getLong("measurement"));// 当前测量模式
        bloodPressureBean.setAf_measure_count((int) bundle.getBundle("000a").getLong("measurement"));// 当前测量模式次数(0：最后一次结果，其余为连测中的第几次)
        // A single reading (count 0) is always given af_mode 1, whatever mode the cuff reported.
        if (bloodPressureBean.getAf_measure_count() == 0) {
            bloodPressureBean.setAf_mode(1);
        }
        // startDate is parsed with the same yyyyMMddHHmmss layout that the clock sync sends;
        // without it, the phone's current time is used.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            if (!TextUtils.isEmpty(bundle.getString("startDate"))) {
                bloodPressureBean.setPt_datetime(format.parse(bundle.getString("startDate")));
                bpDateList.add(format.parse(bundle.getString("startDate")));
            } else {
                bloodPressureBean.setPt_datetime(new Date(System.currentTimeMillis()));
                bpDateList.add(new Date(System.currentTimeMillis()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the bean is returned early, without the upload flag, patient id
            // or type that are set below.
            return bloodPressureBean;
        }
        bloodPressureBean.setPt_upload(1);
        bloodPressureBean.setPatientId(Constant.sPatientId);
        
        SharedPreferences sharedPreferences = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        // An unset Module preference counts as outpatient and gives pt_type 1; the inpatient value
        // 1, or any other value, gives 2.
        int module_int = sharedPreferences.getInt("Module", TREATMENT_MODEL_OUT_PATIENT);
        if (module_int == TREATMENT_MODEL_OUT_PATIENT) {//门诊
            bloodPressureBean.setPt_type(1);
        } else {
            bloodPressureBean.setPt_type(2);
        }
        Log.d(TAG, "解析的数据=======" + bloodPressureBean.toString());
        return bloodPressureBean;
    }
    
    private void stopScan() {
        // Mirrors startScan: it uses the scanner when one was obtained, else the adapter, whose
        // null check covers a service destroyed before initBlue found an adapter.
        if (mBLEScanner != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBLEScanner.stopScan(scanCallback);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(leScanCallback);
                }
            }
        }
    }
    
    /**
     * 从SharedPreferences中获取用户的HashId
     *
     * @param userName 用户编号
     * @return 用户的HashId，如果未找到则返回16个字节的0
     */
    private byte[] getUserHashId(String userName) {
        // SharedPreferences文件名
        String PREF_NAME = "ixdadex_user_hash";
        // Ids are kept in a separate preferences file as one hex string per user slot, under
        // user_hash_ plus the slot, for example user_hash_2 for slot 2.
        SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        
        // 从SharedPreferences中获取存储的HashId字符串
        String hashIdString = preferences.getString("user_hash_" + userName, null);
        
        // 如果找到了HashId，则转换为byte[]
        if (hashIdString != null) {
            // The stored string is decoded by hexToBytes, so it has to hold an even number of hex
            // digits.
            return hexToBytes(hashIdString);
        } else {
            // 如果没有找到对应用户的HashId，记录警告
            Log.w(TAG, "未找到用户 " + userName + " 的HashId，使用默认值");
            // 返回默认的全0 HashId（16个字节的0）
            return new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
    }
    
    /**
     * 将十六进制字符串转换为byte数组
     *
     * @param hexString 十六进制字符串
     * @return byte数组
     */
    private byte[] hexToBytes(String hexString) {
        // Each pair of hex digits becomes one byte: for "a3" the high digit 10 is shifted to 160
        // and 3 is added, giving 163, which is stored as byte -93.
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }
    
    /**
     * 将byte数组转换为十六进制字符串
     *
     * @param bytes byte数组
     * @return 十六进制字符串
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps a negative byte into 0 to 255, so byte -1 gives "ff"; single
            // digits are padded, so byte 5 gives "05" and every byte yields two characters.
            String hex = Integer.toHexString(0xff & b);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

}
