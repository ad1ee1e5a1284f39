/*
 * Turns the Blood Pressure Measurement indications of a connected monitor into BPData records.
 * After service discovery it enables indications by writing the descriptor. When that write
 * succeeds, the record list is cleared and the connection is announced. Each indication is parsed
 * and appended, and when the device drops the link a copy of the list goes to the readData
 * callback. Setup failures go to the connection callback and tear the link down through
 * disconnect. The records list is shared between the GATT callbacks and guarded by its own lock.
 */
package com.jalravo.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.jalravo.ble.common.JalraVoBLECallbackBase;
import com.jalravo.ble.common.JalraVoBLEErrMsg;
import com.prinozo.mmcassistant.util.ble.BPData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureMeasurementAnalyzer;

/**
 * A blood pressure monitor on the standard Blood Pressure service: once connected it subscribes
 * to the Blood Pressure Measurement indications, collects the records the device sends, and hands
 * them to readData's callback when the device ends the connection (its transfer is over).
 */
public class JalraVoBLEBPDevice extends JalraVoBLEDevice {

    public static final String TAG = "JalraVoBLEBPDevice";
    /**
     * Standard 16-bit Bluetooth SIG numbers on the base UUID: 0x1810 is the Blood Pressure
     * service, 0x2A35 its measurement characteristic, and 0x2902 the client configuration
     * descriptor that switches indications on.
     */
    public static final UUID BLOOD_PRESSURE_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    public static final UUID BLOOD_PRESSURE_MEASUREMENT = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Receives the records of one connection. */
    public interface JalraVoBLEReadBPDataCB extends JalraVoBLECallbackBase {
        void onDataReadComplete(List<BPData> bpDataList);
    }

    /**
     * Read in onGATTDisconnected; nothing here clears it, so it stays set across connections until
     * readData replaces it.
     */
    private JalraVoBLEReadBPDataCB readBPDataCB = null;
    private final List<BPData> records = new ArrayList<>();

    public JalraVoBLEBPDevice(BluetoothDevice device, Context context) {
        super(device, context);
    }

    /** Records of this connection go to the callback (null: they are only received). */
    public void readData(JalraVoBLEReadBPDataCB callback) {
        readBPDataCB = callback;
    }

    @Override
    public void onBonded() {
        Log.i(TAG, "bonded " + mBluetoothDevice.getAddress());
    }

    @Override
    public void onConnected() {
        // Called from onMyDescriptorWrite once indications are on; the connection callback hears
        // the state only if one was set.
        deviceState = JalraVoBLEDeviceState.STATE_CONNECTED;
        if (mJalraVoBLEDeviceConnectionCB != null) {
            mJalraVoBLEDeviceConnectionCB.onConnectionStateChange(deviceState);
        }
    }

    @Override
    public void onMyServicesDiscovered(BluetoothGatt gatt, int status) {
        // Each step yields null on failure, so the single check below covers a failed discovery
        // and a missing service, characteristic or descriptor.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(BLOOD_PRESSURE_SERVICE) : null;
        BluetoothGattCharacteristic measurement = service == null ? null : service.getCharacteristic(BLOOD_PRESSURE_MEASUREMENT);
        BluetoothGattDescriptor cccd = measurement == null ? null : measurement.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // setCharacteristicNotification only enables local delivery; the device sends nothing
        // until the descriptor write below succeeds.
        if (cccd == null || !gatt.setCharacteristicNotification(measurement, true)) {
            fail(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_DISCOVER_SERVICE);
            return;
        }
        // The result of this write arrives asynchronously in onMyDescriptorWrite; a false return
        // means the write was not even queued.
        cccd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        if (!gatt.writeDescriptor(cccd)) {
            fail(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_DISCOVER_SERVICE);
        }
    }

    @Override
    public void onMyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // A failed descriptor write means no records can arrive, so it is reported as a read
        // failure and the link is torn down.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_READ_CHARACTERISTIC);
            return;
        }
        // Clearing here drops anything left over, so the list holds only this connection's
        // records.
        synchronized (records) {
            records.clear();
        }
        onConnected();
    }

    @Override
    public void onMyCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onMyCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Changes of any other characteristic are ignored.
        if (!BLOOD_PRESSURE_MEASUREMENT.equals(characteristic.getUuid())) {
            return;
        }
        // toBPData returns null when the parse failed or systolic or diastolic is missing; such a
        // record is logged and dropped.
        BPData data = toBPData(BloodPressureMeasurementAnalyzer.analyze(characteristic.getValue()));
        if (data == null) {
            Log.w(TAG, "record not understood");
            return;
        }
        // Every access to records takes this lock, so the copy-and-clear in onGATTDisconnected
        // sees each record exactly once.
        synchronized (records) {
            records.add(data);
        }
    }

    /** The device ended the connection: its records are complete. */
    @Override
    public void onGATTDisconnected() {
        List<BPData> list;
        synchronized (records) {
            // Copy and clear under one lock: the callback gets a list that later indications
            // cannot change, and the next connection starts empty.
            list = new ArrayList<>(records);
            records.clear();
        }
        // Nulling the field after close makes a later disconnect skip its own disconnect and
        // close.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        JalraVoBLEReadBPDataCB callback = readBPDataCB;
        if (callback == null) {
            return;
        }
        // An empty transfer is reported as a failure, so onDataReadComplete is only ever called
        // with at least one record.
        if (list.isEmpty()) {
            callback.onFailure(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_RESPONSE_NO_BP_RECORDS_FOUND);
        } else {
            callback.onDataReadComplete(list);
        }
    }

    @Override
    public void disconnect(JalraVoBLEDeviceConnectionCB connectionCB) {
        // A null argument keeps the callback already set; fail passes null, so the callback that
        // just received onFailure stays in place.
        if (connectionCB != null) {
            mJalraVoBLEDeviceConnectionCB = connectionCB;
        }
        unRegistBindBroacast();
        if (mBluetoothGatt != null) {
            deviceState = JalraVoBLEDeviceState.STATE_DISCONNECTING;
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // The state ends as STATE_DISCONNECTED whether or not a GATT client was open.
        deviceState = JalraVoBLEDeviceState.STATE_DISCONNECTED;
    }

    /** Removes the bond with the device; false if the system refused. */
    public boolean unbond() {
        try {
            // removeBond is not public Android API, so it is found by reflection; a missing
            // method, a failed invoke or a null result on unboxing all end in false.
            Method removeBond = mBluetoothDevice.getClass().getMethod("removeBond");
            return (Boolean) removeBond.invoke(mBluetoothDevice);
        } catch (Exception e) {
            Log.i(TAG, "removeBond exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Reports to the connection callback, not to readData's, then tears the link down.
     */
    private void fail(JalraVoBLEErrMsg errMsg) {
        if (mJalraVoBLEDeviceConnectionCB != null) {
            mJalraVoBLEDeviceConnectionCB.onFailure(errMsg);
        }
        disconnect(null);
    }

    private static BPData toBPData(BloodPressureMeasurementAnalyzer analyzer) {
        if (analyzer == null || analyzer.mSystolic == null || analyzer.mDiastolic == null) {
            return null;
        }
        BPData data = new BPData();
        data.systolic = value(analyzer.mSystolic);
        data.diastolic = value(analyzer.mDiastolic);
        // A record without a pulse rate gets 0.
        data.pulse = analyzer.mPulseRate == null ? 0 : value(analyzer.mPulseRate);
        data.measureUser = analyzer.mUserID;
        // The three flags are assigned only when the record carries a measurement status.
        if (analyzer.mMeasurementStatus != null) {
            data.bmFlg = analyzer.mMeasurementStatus.mBodyMovementDetectionFlag;
            data.cwsFlg = analyzer.mMeasurementStatus.mCuffFitDetectionFlag;
            data.arrhythmiaFlg = analyzer.mMeasurementStatus.mIrregularPulseDetectionFlag;
        }
        if (analyzer.mTimeStamp != null) {
            Calendar c = Calendar.getInstance();
            // clear() zeroes every field first, so milliseconds are 0 instead of the current
            // time's.
            c.clear();
            // Calendar months start at 0, so the record's month is shifted down by one: month 3
            // becomes index 2, March; the fields are read in the phone's default time zone.
            c.set(analyzer.mTimeStamp.mYear, analyzer.mTimeStamp.mMonth - 1, analyzer.mTimeStamp.mDay,
                    analyzer.mTimeStamp.mHours, analyzer.mTimeStamp.mMinutes, analyzer.mTimeStamp.mSeconds);
            data.measureTime = c.getTimeInMillis();
        } else {
            // Without a timestamp in the record, the moment of parsing is used.
            data.measureTime = System.currentTimeMillis();
        }
        return data;
    }

    private static int value(OHQStpUtilities.OHQStpSFloat f) {
        // An SFLOAT value is mantissa × 10^exponent, rounded to the nearest integer: mantissa 1205
        // with exponent -1 gives 120.5, which Math.round makes 121.
        return (int) Math.round(f.mantissa * Math.pow(10, f.exponent));
    }
}
