/*
 * Scans for a blood pressure monitor whose address is stored in shared preferences, connects to
 * it, reads its records and hands them to the callback given to connect(). connect() starts a
 * scan. The scan callback keeps the first device found, sets its PIN and connects. On
 * STATE_CONNECTED the device's records are requested, and the read callback converts them into raw
 * blood pressure objects keyed by data type. The stopScan and isCanScan flags gate
 * doConnectRepeatedly, which rescans after listed failures, when Bluetooth turns on and 15 seconds
 * after a disconnect. disconnect() and stopScan() cancel pending work, and only disconnect()
 * unregisters the Bluetooth receiver that getInstance registers.
 */
package com.prinozo.mmcassistant.activity.measure.bp.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixdadex.HEM7081IT.IIxdadexGetDataResultCallback;
import com.ixdadex.HEM7081IT.IxdadexDataRawBloodPressureData;
import com.ixdadex.HEM7081IT.IxdadexVariableHealthDataType;
import com.prinozo.mmcassistant.activity.measure.bp.receiver.BluetoothReceiver;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.jalravo.ble.common.JalraVoBLEErrMsg;
import com.jalravo.ble.device.DeviceType;
import com.jalravo.ble.device.JalraVoBLEBPDevice;
import com.jalravo.ble.device.JalraVoBLEDevice;
import com.jalravo.ble.device.JalraVoBLEDeviceState;
import com.jalravo.ble.manager.JalraVoBLEDeviceManager;
import com.prinozo.mmcassistant.util.ble.BPData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Hem9200DataManager extends BpDataManager {

    private Context context;
    private static Hem9200DataManager mHem9200DataManager;
    private JalraVoBLEDeviceManager mBPManager;
    /**
     * Address read from "hem_9200_bda" in connect() and reused as the scan filter by every rescan
     * in doConnectRepeatedly.
     */
    private String bdaCode = "";
    /**
     * Reset to null before each scan so onScanComplete acts only on the first device a scan
     * reports.
     */
    private JalraVoBLEDevice bleDevice;
    /**
     * Set by disconnect() and stopScan(), cleared by connect(); while true, doConnectRepeatedly
     * only stops scanning and onScanComplete does not connect.
     */
    private boolean stopScan = false;
    private SharedPreferences sp;
    /**
     * False while connecting, connected or disconnecting and true after a disconnect; a rescan
     * needs it true.
     */
    private boolean isCanScan = true;
    private boolean isDisconnect = false;
    private String TAG = "tester";
    // 是否支持 HEM-6011T
    private boolean isHEM96011T = false;
    /**
     * Runs on the main looper and holds at most one pending reconnect, because STATE_DISCONNECTED
     * removes the previous runnable before posting a new one.
     */
    private Handler reconnectHandler = new Handler(Looper.getMainLooper());
    private Runnable reconnectRunnable = null;
    protected IntentFilter bluetoothIntentFilter;
    protected BluetoothReceiver bluetoothReceiver;

    private Hem9200DataManager(Context context) {
        this.context = context;
        mBPManager = JalraVoBLEDeviceManager.getBLEDevManager(context);
        sp = context.getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE);
    }
    /**
     * The listener restarts scanning when Bluetooth turns on, still subject to the stopScan and
     * isCanScan flags.
     */
    private void registerBluetoothReceiver() {
        BluetoothReceiver.OnBluetoothChangeListener listener = new BluetoothReceiver.OnBluetoothChangeListener() {
            @Override
            public void onBluetoothOn() {
                doConnectRepeatedly();
            }

            @Override
            public void onBluetoothOff() {
                if (isDisconnect) {
                    return;
                }
            }
        };
        // 注册广播
        registerBluetoothReceiver(listener);
    }

    /**
     * Every call clears isDisconnect and registers a receiver only if none is registered;
     * disconnect() unregisters it.
     */
    public static synchronized Hem9200DataManager getInstance(Context context) {
        // The instance is created once, so only the first caller's context is kept and later
        // context arguments are ignored.
        if (mHem9200DataManager == null) {
            mHem9200DataManager = new Hem9200DataManager(context);
        }
        // bluetoothReceiver is null after disconnect(), so the next getInstance registers a fresh
        // receiver.
        if (mHem9200DataManager.bluetoothReceiver == null) {
            mHem9200DataManager.registerBluetoothReceiver();
        }
        mHem9200DataManager.isDisconnect = false;
        return mHem9200DataManager;
    }

    private IIxdadexGetDataResultCallback callback;

    /**
     * 注册蓝牙广播
     * @param onBluetoothChangeListener
     */
    protected void registerBluetoothReceiver(BluetoothReceiver.OnBluetoothChangeListener onBluetoothChangeListener) {
        bluetoothReceiver = new BluetoothReceiver(onBluetoothChangeListener);
        bluetoothIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(bluetoothReceiver, bluetoothIntentFilter);
    }

    @Override
    public void connect(IIxdadexGetDataResultCallback callback) {
        // Resets both flags so that an earlier disconnect() or stopScan() does not block the new
        // scan.
        stopScan = false;
        isCanScan = true;
        this.callback = callback;
        // Yields an empty string when no address is stored, and that value is passed as the scan
        // filter.
        bdaCode = sp.getString("hem_9200_bda", "");
        bleDevice = null;
        Log.d("tester",TAG + "connet:" + bdaCode);
        // 通过获取到的MAC Address判断需要传递的参数,如果是此值如：00000378，isHEM96011T = true
        if (bdaCode.contains("00000378")) {
            isHEM96011T = true;
        } else {
            isHEM96011T = false;
        }
        mBPManager.scan(bleDeviceScanCB, DeviceType.BLOOD_9200T, bdaCode);

    }

    @Override
    public void disconnect() {
        // The flags are set first, so any callback that later reaches doConnectRepeatedly stops
        // scanning instead of restarting it.
        isDisconnect = true;
        stopScan = true;
        isCanScan = false;
        if(reconnectHandler != null && reconnectRunnable != null){
            reconnectHandler.removeCallbacks(reconnectRunnable);
            reconnectRunnable = null;
        }
        mBPManager.stopScan();
        context.unregisterReceiver(bluetoothReceiver);
        bluetoothReceiver = null;
    }

    private JalraVoBLEDeviceManager.JalraVoBLEDeviceScanCB bleDeviceScanCB = new JalraVoBLEDeviceManager.JalraVoBLEDeviceScanCB() {
        @Override
        public void onFailure(JalraVoBLEErrMsg errMsg) {
            // The listed errors, including Bluetooth being closed, lead to a rescan gated by the
            // flags; any other error is only shown as a toast.
            if (errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT
                     || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_CAN_NOT_CONNECT
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_DISCOVER_SERVICE
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_READ_CHARACTERISTIC
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_RESPONSE_NO_BP_RECORDS_FOUND
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_BT_IS_CLOSED) {
                doConnectRepeatedly();
            } else {
                ToastUtil.show( errMsg.getErrMsg());
            }
        }

        @Override
        public void onScanProgress(int percent) {

        }

        @Override
        public void onScanComplete(JalraVoBLEDevice device) {
            if (bleDevice == null) {
                bleDevice = device;
                // The scan is stopped before stopScan is checked, so a stop request that arrives
                // during the scan ends with no scan and no connection.
                mBPManager.stopScan();
                if (stopScan) return;
                // Pincode
                String pincode = sp.getString("hem_9200_pin","");
                Log.d("JalraVoBLEDeviceManager","Pincode" + pincode );

                bleDevice.setPinCode(pincode);
                // The listener discards every log line the device emits.
                bleDevice.setLogListener(new JalraVoBLEDevice.LogListener() {
                    @Override
                    public void log(String s) {
                    }
                });
                bleDevice.connect(connectionCB);
            }
        }
    };

    private JalraVoBLEDevice.JalraVoBLEDeviceConnectionCB connectionCB = new JalraVoBLEDevice.JalraVoBLEDeviceConnectionCB() {
        @Override
        public void onConnectionStateChange(JalraVoBLEDeviceState status) {
            Log.e(TAG,"devuser BluetoothProfile.status is:" + status);
            switch (status) {
                case STATE_CONNECTING:

                    isCanScan = false;
                    break;
                case STATE_CONNECTED:
                    isCanScan = false;
                    ((JalraVoBLEBPDevice) bleDevice).readData(
                            mOMRONBLEReadBPDataCB);
                    // isCanScan was set false just above, so this call only stops scanning and
                    // does not start a rescan.
                    doConnectRepeatedly();
                    break;
                case STATE_DISCONNECTED:
                    // The rescan is posted 15000 ms later; stopScan() or disconnect() within that
                    // window removes it, and flags set by a reconnect in the meantime make it only
                    // stop scanning.
                    isCanScan = true;
                    if(reconnectHandler != null && reconnectRunnable != null){
                        reconnectHandler.removeCallbacks(reconnectRunnable);
                    }
                    reconnectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            doConnectRepeatedly();
                        }
                    };
                    reconnectHandler.postDelayed(reconnectRunnable,15 * 1000);
                    break;
                case STATE_DISCONNECTING:

                    isCanScan = false;
                    break;
            }
            Log.e(TAG,"devuser isCanScan is:" + String.valueOf(isCanScan));
        }
        @Override
        public void onFailure(JalraVoBLEErrMsg errMsg) {
           // This list differs from the scan callback's list because it lacks the Bluetooth-closed
           // case. CAN_NOT_CONNECT is listed but then excluded below, so on that error this
           // callback neither retries nor shows a toast.
           if (errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_CAN_NOT_CONNECT
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_DISCOVER_SERVICE
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_READ_CHARACTERISTIC
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_RESPONSE_NO_BP_RECORDS_FOUND) {
               if (errMsg != JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_CAN_NOT_CONNECT) {
                   doConnectRepeatedly();
               }
            } else {
                ToastUtil.show( errMsg.getErrMsg());
            }
        }
    };

    private JalraVoBLEBPDevice.JalraVoBLEReadBPDataCB mOMRONBLEReadBPDataCB = new JalraVoBLEBPDevice.JalraVoBLEReadBPDataCB() {

        @Override
        public void onFailure(JalraVoBLEErrMsg errMsg) {
            // Unlike the connection callback, CAN_NOT_CONNECT triggers a rescan here.
            if (errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_CAN_NOT_CONNECT
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_DISCOVER_SERVICE
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_READ_CHARACTERISTIC
                    || errMsg == JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_RESPONSE_NO_BP_RECORDS_FOUND) {
                doConnectRepeatedly();
            } else {
                ToastUtil.show( errMsg.getErrMsg());
            }
        }

        @Override
        public void onDataReadComplete(List<BPData> bpDataList) {
            if(bpDataList != null && bpDataList.size() > 0){
                // Reverses the delivered list in place, so readings are added to the result in the
                // opposite order to how the library delivered them.
                Collections.reverse(bpDataList);
            }
            // Stays null for a null or empty list, in which case onSuccess receives null.
            HashMap<Integer, ArrayList<Object>> rawdata = null;
            if (bpDataList != null && bpDataList.size() > 0) {
                rawdata = new HashMap<>();
                ArrayList<Object> data = new ArrayList<>();
                for (BPData o: bpDataList) {
                    IxdadexDataRawBloodPressureData bloodPressureData = new IxdadexDataRawBloodPressureData();
                    // Each value is narrowed to short, and the filter below checks the same
                    // narrowed values.
                    bloodPressureData.setDiastolic((short) o.getDiastolic());
                    bloodPressureData.setPulse((short) o.getPulse());
                    bloodPressureData.setSystolic((short) o.getSystolic());
                    // Any flag value above zero counts as set.
                    bloodPressureData.setIrregular(o.getArrhythmiaFlg()>0? true:false);
                    bloodPressureData.setMovement(o.getBmFlg()>0? true:false);
                    bloodPressureData.setStart_time(o.getMeasureTime());
                    // Readings whose diastolic, pulse or systolic value is 0 after the short cast
                    // are dropped; contains() removes duplicates only as far as
                    // IxdadexDataRawBloodPressureData defines equals.
                    if ( !data.contains(bloodPressureData) && (short)o.getDiastolic() != 0 && (short) o.getPulse() != 0 && (short)o.getSystolic() != 0) {
                        data.add(bloodPressureData);
                    }
                }

                // All kept readings go into one list under a single data-type key.
                rawdata.put(IxdadexVariableHealthDataType.BLOOD_PRESSURE_DATA, data);
            }
            callback.onSuccess(rawdata);
        }
    };

    /**
     * Does the same as disconnect() except that it leaves the Bluetooth receiver registered and
     * isDisconnect unchanged.
     */
    public void stopScan(){
        Log.d(TAG,  "devuser Hem9200DataManager stopScan");
        stopScan = true;
        isCanScan = false;
        if(reconnectHandler != null && reconnectRunnable != null){
            reconnectHandler.removeCallbacks(reconnectRunnable);
            reconnectRunnable = null;
        }
        mBPManager.stopScan();
    }

    /**
     * Example: right after connect(), stopScan is false and isCanScan is true, so this resets
     * bleDevice and rescans with bdaCode. After STATE_CONNECTED, isCanScan is false, so it only
     * stops the scan.
     */
    private void doConnectRepeatedly(){
        if(stopScan || !isCanScan){
            mBPManager.stopScan();
        } else{
            bleDevice = null;
            mBPManager.scan(bleDeviceScanCB, DeviceType.BLOOD_9200T, bdaCode);
            Log.e(TAG, "devuser restart scan " + bdaCode);
        }
    }

}
