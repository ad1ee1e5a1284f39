/*
 * Runs as a started Android service that pulls blood pressure readings from a bonded measuring
 * device and hands them to the measure screens. Each start command reads the saved device model
 * from the medicine-info database, resolves it to a HealthDeviceManager.DeviceName, and checks
 * bonding for every model except HEM_9200T. It then gets a BpDataManager and connects it, passing
 * this service as the argument. Readings come back through onSuccess, are turned into
 * BloodPressureBean lists by syncBpDataList, and are posted on EventBus only while one of three
 * measure activities is on top. A partial wake lock is held from onCreate until onDestroy, which
 * also disconnects the device.
 */
package com.prinozo.mmcassistant.activity.measure.bp.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixdadex.HEM7081IT.BPManager;
import com.ixdadex.HEM7081IT.IIxdadexGetDataResultCallback;
import com.ixdadex.HEM7081IT.IxdadexDataRawBloodPressureData;
import com.ixdadex.HEM7081IT.IxdadexVariableHealthDataType;
import com.prinozo.mmcassistant.util.ble.BPData;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.measure.AutoBp9601MeasureActivity;
import com.prinozo.mmcassistant.activity.measure.AutoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.XueyangAutoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.bp.bean.AppInfoBean;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.common.Constant;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBBloodPressureUtil;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBMedicineInfoUtil;
import com.prinozo.mmcassistant.activity.measure.bp.device.BpDataManager;
import com.prinozo.mmcassistant.activity.measure.bp.device.BpManager;
import com.prinozo.mmcassistant.activity.measure.bp.device.HealthDeviceManager;
import com.prinozo.mmcassistant.activity.measure.bp.device.Hem9200DataManager;
import com.prinozo.mmcassistant.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataSyncService extends Service implements IIxdadexGetDataResultCallback {

    //治疗模式
    public static final int TREATMENT_MODEL_OUT_PATIENT = 0x0002;
    /**
     * Data manager from the last start that got past the bond check; stays null if no manager was
     * found, and onDestroy reads it only to stop a Hem9200 scan.
     */
    private BpDataManager manager;
    private int mMode = TREATMENT_MODEL_OUT_PATIENT;
    private String TAG = DataSyncService.class.getSimpleName();
    /**
     * Assigned on every start that finds saved device info, even when the bond check then rejects
     * it, so onDestroy can still disconnect that device; cleared there afterwards.
     */
    private HealthDeviceManager.DeviceName mDeviceName = null;

    private PowerManager.WakeLock mWakeLock;

    public static final String ACTION_RECEIVE_7081_DATA = "ixdadex.data.sync.service.RECEIVE_7081_DATA";

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken once per service instance and kept for the service's whole lifetime, so the CPU
        // keeps running; released only in onDestroy.
        acquireWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start to the GrowingIO SDK before any other work.
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        Log.d(TAG, "DataSyncService onStartCommand");
        // No saved model means there is nothing to connect to, and START_NOT_STICKY keeps the
        // system from recreating the service for this start. The database is queried a second time
        // on the next line.
        if (getDbMedicineInfoUtil() == null) {
            return START_NOT_STICKY;
        }
        String device = getDbMedicineInfoUtil().getDeviceInfo();
        if (device == null) {
            return START_NOT_STICKY;
        }
        // Matches the stored device string against the R.array.device_info entries; a null result
        // means no known model.
        mDeviceName = AppInfoBean.aquireDeviceType(device,
                getResources().getStringArray(R.array.device_info));
        BpManager bpManager = HealthDeviceManager.getHealthDevice(mDeviceName, getApplicationContext());
        // HEM_9200T skips the bond check, and for the other models an unbonded device ends the
        // start. A null name short-circuits before bpManager is used.
        if (mDeviceName == null || (mDeviceName != HealthDeviceManager.DeviceName.HEM_9200T && !bpManager.isDeviceBonded())) {
            try {
                // Toast errors are swallowed so that a failed toast never prevents returning
                // START_NOT_STICKY.
                ToastUtil.show(getString(R.string.bp_device_not_bonded));
            } catch (Exception e) {
            }
            return START_NOT_STICKY;
        }
        // A null manager leaves nothing connected, yet the intent is still marked for redelivery
        // below.
        manager = HealthDeviceManager.getHealthData(mDeviceName, getApplicationContext());
        if (manager != null) {
            manager.connect(this);
        }
        return START_REDELIVER_INTENT;//Service被终止后且有未被分发的Intent时，Service会使用此Intent重新启动
    }

    @Override
    public void onDestroy() {
        if (mDeviceName != null) {
            // Looks the data manager up again by name instead of using the manager field, then
            // forgets the name so a second onDestroy does nothing here.
            HealthDeviceManager.getHealthData(mDeviceName, getApplicationContext()).disconnect();
            mDeviceName = null;
        }
        // instanceof is false for a null manager, so a start that never connected skips the scan
        // stop.
        if (manager instanceof Hem9200DataManager) {
            Log.d(TAG, "aaaaa DataSyncService onDestroy");
            ((Hem9200DataManager) manager).stopScan();
        }
        Log.d(TAG, "DataSyncService onDestroy");
        super.onDestroy();
        // Released last, after the disconnect and the scan stop.
        releaseWakeLock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    private void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps only the CPU on; the screen may still turn off.
            mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onSuccess(final HashMap<Integer, ArrayList<Object>> dataMap) {
        // Each check compares against a fully qualified name built from a hard-coded package plus
        // the class's simple name, so moving one of these activities to another package makes its
        // check always fail. Data arriving while none of the three is on top is dropped.
        if (isForeground(getApplicationContext(), "com.prinozo.mmcassistant.activity.measure."
                + AutoMeasureActivity.class.getSimpleName())
                || isForeground(getApplicationContext(), "com.prinozo.mmcassistant.activity.measure."
                + AutoBp9601MeasureActivity.class.getSimpleName())
                || isForeground(getApplicationContext(), "com.prinozo.mmcassistant.activity.measure."
                + XueyangAutoMeasureActivity.class.getSimpleName())) {
            if (dataMap != null) {
                ArrayList<BloodPressureBean> bpList = syncBpDataList(dataMap);
                if (bpList != null && !bpList.isEmpty()) {
                    Log.d("ddddd", "" + bpList.toString());
                    // The ArrayList itself is the event, delivered to subscribers whose parameter
                    // type matches it.
                    EventBus.getDefault().post(bpList);
                }
            }
        }
    }

    private void insertDataToDb(ArrayList<BloodPressureBean> newBpList) {
        // Readings are stored under the user name saved in the zzmedocr_sp preferences; a missing
        // key falls back to the default given here.
        SharedPreferences mSharedPreferences = getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE);
        String tempUserName = mSharedPreferences.getString("user_name", "");
        DBBloodPressureUtil bpUtil = DBBloodPressureUtil.getInstance(getApplicationContext());
        bpUtil.insert(newBpList, tempUserName);
    }

    /**
     * Reads only the top activity of the most recent task via getRunningTasks(1); since Android
     * 5.0 that call reports just the caller's own tasks, so only this app's activities can match.
     */
    public boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    @Override
    public void onProcess(int correct) {

    }

    @Override
    public void onFailure(int failure, String devName) {
        // Failure code 2 is handled by asking the Ixdadex BPManager to enable Bluetooth. Other codes
        // are ignored.
        if (failure == 2) {
            BPManager manager = BPManager.getInstance(getApplicationContext());
            manager.enableBT();
        }
    }

    // 将获取的血压数据转换成对应的类型并返回 transmit data
    private ArrayList<BloodPressureBean> syncBpDataList(HashMap<Integer, ArrayList<Object>> dataMap) {
        ArrayList<Object> bloodpressureList = dataMap.get(IxdadexVariableHealthDataType.BLOOD_PRESSURE_DATA); // get blood pressure data
        ArrayList<BloodPressureBean> newBpList = new ArrayList<>(); // transmit data
        if (bloodpressureList != null && !bloodpressureList.isEmpty()) {
            // When AutoBp9601MeasureActivity is on top, every reading is kept with its own device
            // time; otherwise only the first reading is used, and its start time is replaced by
            // the current time.
            boolean isTimeZero = isForeground(getApplicationContext(), "com.prinozo.mmcassistant.activity.measure."
                    + AutoBp9601MeasureActivity.class.getSimpleName());
            if (isTimeZero) {
                // The raw double cast skips generic checks, so an element of another type fails
                // with ClassCastException when the loop variable is assigned.
                for (final IxdadexDataRawBloodPressureData data : (ArrayList<IxdadexDataRawBloodPressureData>) (ArrayList) bloodpressureList) {
                    BloodPressureBean bpBean = new BloodPressureBean();
                    bpBean.setPatientId(Constant.sPatientId);
                    SharedPreferences sp = getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE);
                    // Module defaults to 2 when unset; Module 2 gives pt_type 1, and any other
                    // value, for example 3, gives pt_type 2.
                    int patientType = sp.getInt("Module", 2);
                    if (patientType == 2) {
                        bpBean.setPt_type(1);
                    } else {
                        bpBean.setPt_type(2);
                    }
                    bpBean.from(data);
                    // Duplicates are judged by BloodPressureBean.equals, and because the list is
                    // scanned for each reading, this step is quadratic in the number of readings.
                    if (!newBpList.contains(bpBean)) {
                        newBpList.add(bpBean);
                    }
                }
            } else {
                IxdadexDataRawBloodPressureData data = (IxdadexDataRawBloodPressureData) bloodpressureList.get(0);
                // Overwrites the time on the device's own data object, which must happen before
                // from(data) so the bean takes the current time; readings after the first are
                // ignored.
                data.setStart_time(new Date().getTime());
                BloodPressureBean bpBean = new BloodPressureBean();
                bpBean.setPatientId(Constant.sPatientId);
                SharedPreferences sp = getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE);
                int patientType = sp.getInt("Module", 2);
                if (patientType == 2) {
                    bpBean.setPt_type(1);
                } else {
                    bpBean.setPt_type(2);
                }
                bpBean.from(data);
                newBpList.add(bpBean);
            }

            // Null is returned only when the device sent no blood pressure entry or an empty one.
            return newBpList;
        }
        return null;
    }

    /**
     * 获取数据库中保存的型号
     */
    public AppInfoBean getDbMedicineInfoUtil() {
        // Builds the util from the application context on each call; query may return null, which
        // onStartCommand treats as no device configured.
        return DBMedicineInfoUtil.getInstance(getApplicationContext()).query();
    }

    /**
     * Public, static and writable, so any code in the process can replace it, and it is shared
     * across service instances.
     */
    static public DataCallback sStaticCallback = null;

    public interface DataCallback {
        void onData(List<BPData> dataList);
    }

    public static int USELESS_YEAR = 2008;
}
