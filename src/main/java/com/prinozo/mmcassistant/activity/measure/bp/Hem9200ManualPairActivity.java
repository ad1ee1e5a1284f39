/*
 * Lets the user pick a blood-pressure cuff found by a BLE scan and bind it by hand. A scan for
 * BLOOD_9200T devices fills mDevices, which backs the list adapter. A tap stops the scan, shows a
 * progress dialog and connects on a worker thread. The connection callback runs on the UI thread:
 * it starts a read and asks for confirmation, then records the device in the database, stores the
 * BDA code in shared preferences and opens BpResultActivity. A Bluetooth state listener restarts
 * the scan when the radio comes on and empties the list when it goes off, and onDestroy
 * unregisters the receiver, stops the scan and disconnects.
 */
package com.prinozo.mmcassistant.activity.measure.bp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.measure.bp.adapter.Hem9200ScandeviceAdapter;
import com.prinozo.mmcassistant.activity.measure.bp.bean.AppInfoBean;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBMedicineInfoUtil;
import com.prinozo.mmcassistant.activity.measure.bp.device.HealthDeviceManager;
import com.prinozo.mmcassistant.activity.measure.bp.receiver.BluetoothReceiver;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.jalravo.ble.common.JalraVoBLEErrMsg;
import com.jalravo.ble.device.DeviceType;
import com.jalravo.ble.device.JalraVoBLEBPDevice;
import com.jalravo.ble.device.JalraVoBLEDevice;
import com.jalravo.ble.device.JalraVoBLEDeviceState;
import com.jalravo.ble.manager.JalraVoBLEDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hem9200手动配对页
 */
public class Hem9200ManualPairActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private JalraVoBLEDeviceManager bleDeviceManager;
    private Hem9200ScandeviceAdapter hem9200ScandeviceAdapter;
    /**
     * The adapter is handed this same list instance. Entries are kept unique by Bluetooth name
     * through isDeviceExist.
     */
    private List<JalraVoBLEDevice> mDevices = new ArrayList<>();
    /**
     * Created on the first tap and set back to null whenever it is dismissed here, so a later tap
     * builds a fresh dialog.
     */
    private ProgressDialog mDialog;
    /**
     * The device last tapped. While it is null, the back-key and onDestroy cleanup skip it.
     */
    private JalraVoBLEBPDevice bleDevice;
    /**
     * mBDACode is written on the connect worker thread and read later on the UI thread when the
     * user confirms the bind.
     */
    private String mPinCode, mBDACode;

    // 顶部返回nav
    private LinearLayout mMenuReturn;
    private TextView mTitleV;

    private TextView mTvDeviceName;
    private ImageView mIvDevicePhoto;
    private TextView mTvInfoTitle;
    private TextView mTvInfoContent;

    private ListView mLvDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hem9200_manual_pair);

        mContext = this;

        mTvDeviceName = findViewById(R.id.sb_device_name);
        mTvDeviceName.setText(R.string.hem_device_name);

        mIvDevicePhoto = findViewById(R.id.sb_device_photo);
        mIvDevicePhoto.setImageResource(R.drawable.hem9200_bind);

        mTvInfoTitle = findViewById(R.id.sb_info_title);
        mTvInfoTitle.setText(R.string.hem_9200_device_manual_bind_title);

        mTvInfoContent = findViewById(R.id.sb_info_content);
        mTvInfoContent.setText(R.string.hem_9200_device_manual_bind_info);

        mTitleV = (TextView) findViewById(R.id.tvTitle);
        mTitleV.setText(getString(R.string.device_bond_title));
        mMenuReturn = (LinearLayout) findViewById(R.id.leftLayout);
        mMenuReturn.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mMenuReturn, View.VISIBLE);
        mMenuReturn.setOnClickListener(this);

        mLvDevice = (ListView) findViewById(R.id.lv_device);

        // The manager must exist before startScan at the end of onCreate and before the Bluetooth
        // listener can fire, since both use it.
        bleDeviceManager = JalraVoBLEDeviceManager.getBLEDevManager(this);
        // Every later change to mDevices is followed by notifyData, so the adapter and the list
        // stay in step.
        hem9200ScandeviceAdapter = new Hem9200ScandeviceAdapter(mDevices, this);
        mLvDevice.setAdapter(hem9200ScandeviceAdapter);


        //点击listView列表项进行配对连接绑定
        mLvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The list holds whatever the scan returned; the cast assumes every entry is a
                // JalraVoBLEBPDevice and throws otherwise. Selecting again replaces the device that
                // back and onDestroy act on.
                bleDevice = (JalraVoBLEBPDevice) mDevices.get(position);
                // Scanning stops before connecting, so no further results are added while the bind
                // runs.
                bleDeviceManager.stopScan();
                if (bleDevice != null) {
                    if (mDialog == null) {
                        mDialog = new ProgressDialog(mContext);
                        mDialog.setMessage("蓝牙绑定中...");
                        mDialog.show();
                        VdsAgent.showDialog(mDialog);
                    } else {
                        mDialog.show();
                        VdsAgent.showDialog(mDialog);
                    }
                    // Connecting runs off the UI thread; its outcome arrives through connectionCB.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 设备名去掉型号前缀即为BDA码
                            mBDACode = bleDevice.getBlueDevice().getName().substring(DeviceType.BLOOD_9200X.getPrefix().length());
                            bleDevice.connect(connectionCB);
                        }
                    }).start();
                }
            }
        });

        // Radio changes while the page is open drive scanning. Turning Bluetooth on restarts the
        // scan, and turning it off stops the scan and empties the list so stale devices cannot be
        // tapped.
        registerBluetoothReceiver(new BluetoothReceiver.OnBluetoothChangeListener() {
            @Override
            public void onBluetoothOn() {
                //蓝牙打开后，进行设备扫描
                startScan();
            }

            @Override
            public void onBluetoothOff() {
                //蓝牙关闭后，停止扫描
                ToastUtil.show("蓝牙未打开");
                if (bleDeviceManager != null) {
                    bleDeviceManager.stopScan();
                }
                mDevices.clear();
                if (hem9200ScandeviceAdapter != null) {
                    hem9200ScandeviceAdapter.notifyData(mDevices);
                }

            }
        });
        // This is the first scan. If Bluetooth is off it only shows a toast, and the onBluetoothOn
        // listener starts scanning later.
        startScan();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.leftLayout) {
            // onBackPressed does not pass through onKeyDown, so leaving by this button neither
            // dismisses the dialog nor cancels the bond there. onDestroy still disconnects.
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs before the default key handling, so the progress dialog is closed and the
        // tapped device's bond is cancelled first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDialog();
            if (bleDevice != null)
                bleDevice.cancelBond();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a showing dialog is dismissed and dropped; a dialog that exists but is hidden is kept
     * for reuse.
     */
    public void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    //设备连接回调接口
    private JalraVoBLEDevice.JalraVoBLEDeviceConnectionCB connectionCB = new JalraVoBLEDevice.JalraVoBLEDeviceConnectionCB() {
        @Override
        public void onFailure(final JalraVoBLEErrMsg fErrMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(fErrMsg.getErrMsg());
                    //配对失败，隐藏掉配对弹出框
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(final JalraVoBLEDeviceState fStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (fStatus) {
                        case STATE_CONNECTED:
                            if (bleDevice != null) {
                                // The read is started with a null callback, so no result is
                                // handled on this page.
                                bleDevice.readData(null);
                            }

                            // The bind is recorded only if the user confirms. Cancelling just
                            // closes the dialog and leaves the connection open until onDestroy.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(R.string.hem_9200_succeed_content);
                            builder.setPositiveButton(mContext.getString(R.string.my_device_submit), new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                    // The current app info is read first so that its device info
                                    // can be passed, together with the HEM_9200T name, to
                                    // updateDeviceInfo.
                                    AppInfoBean appinfo = geDbMedicineInfoUtil().query();
                                    geDbMedicineInfoUtil().updateDeviceInfo(appinfo.getDeviceInfo(), AppInfoBean.getDeviceName(HealthDeviceManager.DeviceName.HEM_9200T));
                                    Log.d("ddddd", "" + appinfo.getDeviceInfo());
                                    Log.d("ddddd", "" + AppInfoBean.getDeviceName(HealthDeviceManager.DeviceName.HEM_9200T));
                                    Log.d("ddddd", "" + mBDACode);
                                    SharedPreferences.Editor mySharedPreferencesEdit = mSharedPreferences.edit();
                                    mySharedPreferencesEdit.putString("hem_9200_bda", mBDACode);
                                    // commit writes synchronously, so the BDA code is stored
                                    // before BpResultActivity starts.
                                    mySharedPreferencesEdit.commit();

                                    Intent intent = new Intent(mContext, BpResultActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(mContext.getString(R.string.my_device_cancel), new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            VdsAgent.showDialog(dialog);
                            break;
                        case STATE_CONNECTING:
                            // 配对连接中,隐藏掉配对弹出框
                            cancelDialog();
                            break;
                    }

                }
            });
        }
    };

    private void startScan() {
        if (isBluetoothOpen()) {
            // Results are limited to BLOOD_9200T devices.
            bleDeviceManager.scan(bleDeviceScanCB, DeviceType.BLOOD_9200T, true);
        } else {
            ToastUtil.show("蓝牙未打开");
        }
    }

    /**
     * 设备扫描回调接口
     */
    private JalraVoBLEDeviceManager.JalraVoBLEDeviceScanCB bleDeviceScanCB = new JalraVoBLEDeviceManager.JalraVoBLEDeviceScanCB() {
        @Override
        public void onFailure(final JalraVoBLEErrMsg fErrMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Time-outs are expected while the scan keeps restarting, so only other errors
                    // are shown to the user.
                    if (fErrMsg != JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT) {
                        ToastUtil.show(fErrMsg.getErrMsg());
                    }
                }
            });
            // This runs on the callback's own thread right after the toast is posted. startScan
            // checks Bluetooth again, so no new scan starts once the radio is off.
            startScan();

        }

        @Override
        public void onScanProgress(int fPercent) {

        }

        @Override
        public void onScanComplete(final JalraVoBLEDevice fDevice) {
            // This check on the callback thread is repeated on the UI thread, because the list may
            // change during the 500 ms pause.
            if (!isDeviceExist(fDevice) && isBluetoothOpen()) {
                // mDevices is changed only on the UI thread, together with notifyData, so the
                // adapter never sees the list change unannounced.
                try {
                    // The callback's thread is blocked for 500 ms before each new device is
                    // posted.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDeviceExist(fDevice) && isBluetoothOpen()) {
                            mDevices.add(fDevice);
                            hem9200ScandeviceAdapter.notifyData(mDevices);
                        }
                    }
                });
            }

        }
    };

    /**
     * 判断列表中是否存在同样的设备
     *
     * @param targetDevice 目标设备
     * @return 存在同名设备时返回true
     */
    private boolean isDeviceExist(JalraVoBLEDevice targetDevice) {
        // Only Bluetooth names are compared, so two devices reporting the same name appear once.
        for (JalraVoBLEDevice tempDevice : mDevices) {
            if (tempDevice.getBlueDevice().getName().equals(targetDevice.getBlueDevice().getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before stopScan, so a Bluetooth change can no longer
        // restart the scan.
        unregisterReceiver(bluetoothReceiver);
        bleDeviceManager.stopScan();
        if (bleDevice != null) {
            bleDevice.disconnect(null);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    /**
     * 数据库操作类
     */
    public DBMedicineInfoUtil geDbMedicineInfoUtil() {
        // Each call obtains the instance through getInstance with the application context, not the
        // activity.
        return DBMedicineInfoUtil.getInstance(getApplicationContext());
    }

    @Override
    protected int getStatusBarColor() {
        // Returns a color resource id, not a color value.
        return R.color.white;
    }
}
