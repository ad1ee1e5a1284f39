/*
 * Reads blood-oxygen spot checks from the bound oximeter over BLE and lets the user save the
 * latest one. onCreate wires the buttons and starts connectGatt; the callback then discovers
 * services, turns on indications for the spot-check characteristic, and on each reading copies
 * SpO2, pulse and time into fields on the UI thread. The submit button hands those fields to
 * XueyangMeasureActivity.save, and onDestroy disconnects and closes the connection.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.LoadingViewHelper;

import java.util.Date;
import java.util.UUID;

/**
 * 自动测血氧: connects to the bound oximeter (DeviceConfig breatheDeviceId) and takes its spot-check
 * readings through the Bluetooth pulse oximeter profile; the last one shown is saved as by hand.
 */
public class XueyangAutoMeasureActivity extends BaseActivity {
    static final UUID PLX_SERVICE = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb");
    static final UUID PLX_SPOT_CHECK = UUID.fromString("00002a5e-0000-1000-8000-00805f9b34fb");
    /**
     * The Client Characteristic Configuration descriptor; writing the indication value to it asks
     * the device to push measurements.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private TextView mTvTip;
    private TextView mTvValue;
    private TextView mTvPulse;
    private TextView mTvTime;
    private BluetoothGatt mGatt;
    /**
     * Stays 0 until the first reading arrives; submit treats 0 or less as no data yet.
     */
    private int mSpo2;
    private int mPulse;
    private Date mDate;
    private final LoadingViewHelper mLoading = new LoadingViewHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xueyang_auto_measure);
        initBackView();
        mTvTip = findViewById(R.id.tv_tip);
        mTvValue = findViewById(R.id.tv_value);
        mTvPulse = findViewById(R.id.tv_pulse);
        mTvTime = findViewById(R.id.tv_time);
        // This link goes back to manual entry and closes the BLE screen, whose onDestroy drops the
        // connection.
        findViewById(R.id.tv_auto_measure).setOnClickListener(v -> {
            startActivity(new Intent(this, XueyangMeasureActivity.class));
            finish();
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (mSpo2 <= 0) {
                ToastUtil.show("请等待血氧仪数据");
            } else {
                // The device name is passed as equipment_no, which makes save send measure_type 1
                // when it is not empty.
                XueyangMeasureActivity.save(this, mLoading, mSpo2, mPulse, DeviceConfig.getInstance().getBreatheDeviceName(), mDate);
            }
        });
        mTvTip.setText("请夹好血氧仪，正在连接…");

        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // The bound address is required; without it, or without a Bluetooth adapter, the tip shows
        // the unsupported message, no connection is tried and mGatt stays null.
        String address = DeviceConfig.getInstance().getBreatheDeviceId();
        if (adapter == null || TextUtils.isEmpty(address)) {
            mTvTip.setText(getString(R.string.device_nonsupport_ble));
            return;
        }
        // autoConnect false makes this a direct connection attempt; its results arrive in
        // mCallback on a Bluetooth thread.
        mGatt = adapter.getRemoteDevice(address).connectGatt(this, false, mCallback);
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Callbacks come off the main thread, so every view change in them is posted with
            // runOnUiThread.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                runOnUiThread(() -> mTvTip.setText("已连接血氧仪，请开始测量"));
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The disconnect text differs by whether a reading was already taken.
                runOnUiThread(() -> mTvTip.setText(mSpo2 > 0 ? "血氧仪已断开" : "血氧仪已断开，请重新打开血氧仪"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(PLX_SERVICE);
            BluetoothGattCharacteristic spotCheck = service == null ? null : service.getCharacteristic(PLX_SPOT_CHECK);
            // A missing service and a missing characteristic both end here, with no indication set
            // up.
            if (spotCheck == null) {
                runOnUiThread(() -> mTvTip.setText("该设备不是血氧仪"));
                return;
            }
            // Enabling takes two steps: the local call routes incoming values to this callback,
            // and the descriptor write asks the device to send indications.
            gatt.setCharacteristicNotification(spotCheck, true);
            BluetoothGattDescriptor descriptor = spotCheck.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!PLX_SPOT_CHECK.equals(characteristic.getUuid())) {
                return;
            }
            // Flags, then SpO2 and pulse rate as SFLOATs.
            Float spo2 = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
            Float pulse = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3);
            // A missing or NaN SpO2 drops the whole packet, while a missing pulse only blanks the
            // pulse line.
            if (spo2 == null || spo2.isNaN()) {
                return;
            }
            runOnUiThread(() -> {
                // Fields are written on the UI thread, so the submit click, also on that thread,
                // sees a whole reading; each new reading replaces the last.
                mSpo2 = Math.round(spo2);
                mPulse = pulse == null || pulse.isNaN() ? 0 : Math.round(pulse);
                mDate = new Date();
                mTvTip.setText("测量完成");
                mTvValue.setText(mSpo2 + "%");
                mTvPulse.setText(mPulse > 0 ? "脉率 " + mPulse + " 次/分" : "");
                mTvTime.setText(DateUtils.getDateToTime(mDate));
            });
        }
    };

    @Override
    protected void onDestroy() {
        // mGatt is null when onCreate returned early, so there is nothing to release.
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
        }
        super.onDestroy();
    }
}
