/*
 * Connects to one blood pressure cuff over GATT and turns its measurement indications into BPData.
 * connect opens the link. The callback then discovers services, enables indications through the
 * measurement's configuration descriptor, and reports success once that write is accepted. Each
 * indication is decoded, added to records and reported at once. When the link drops, the
 * accumulated records are copied, cleared and reported as one list. records is locked because GATT
 * callbacks both fill and drain it.
 */
package com.prinozo.mmcassistant.util.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.prinozo.mmcassistant.util.ble.BPData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureMeasurementAnalyzer;

/**
 * Reads a cuff found by the measure screen over the standard Blood Pressure service: connect,
 * subscribe to the measurement indications, report each record as it comes and, when the cuff
 * ends the connection, all records of it.
 */
public class JalraVoBLEBPDevice {

    private static final String TAG = "JalraVoBLEBPDevice";
    /**
     * These are 16-bit UUIDs on the Bluetooth base UUID: the Blood Pressure service, its
     * Measurement characteristic, and the Client Characteristic Configuration descriptor used to
     * subscribe.
     */
    private static final UUID BLOOD_PRESSURE_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    private static final UUID BLOOD_PRESSURE_MEASUREMENT = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** What the screen is told. */
    public interface OperationResult {
        /** The cuff is connected and sending (its name). */
        void success(String deviceName);

        /**
         * One record, reported as soon as its indication is decoded.
         */
        void notifyData(BPData bpData);

        /** All records of the connection, oldest first (only called when there are some). */
        void notifyData(List<BPData> bpDataList);
    }

    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final String deviceName;
    private final OperationResult result;
    /**
     * The records of the current connection, in arrival order. The list is emptied each time the
     * link drops.
     */
    private final List<BPData> records = new ArrayList<>();
    /**
     * gatt is null before connect, and again after disconnect or a dropped link.
     */
    private BluetoothGatt gatt = null;

    public JalraVoBLEBPDevice(Context context, BluetoothAdapter adapter, BluetoothDevice device, String deviceName,
                              OperationResult result) {
        this.context = context;
        this.adapter = adapter;
        this.device = device;
        this.deviceName = deviceName;
        this.result = result;
    }

    public void connect() {
        // With Bluetooth off or no adapter, connect only logs, and the screen gets no callback.
        if (adapter == null || !adapter.isEnabled()) {
            Log.w(TAG, "Bluetooth is off");
            return;
        }
        // autoConnect is false, so this is a direct connection attempt rather than a background
        // wait for the device to appear.
        gatt = device.connectGatt(context, false, callback);
    }

    public void disconnect() {
        // The null check makes a second disconnect, or a disconnect after the link has already
        // dropped, do nothing.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Only a successful connection moves on to service discovery. Any other state except
            // disconnected is ignored.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                List<BPData> list;
                // The copy and the clear happen in one locked step, so each record ends up in
                // exactly one batch.
                synchronized (records) {
                    list = new ArrayList<>(records);
                    records.clear();
                }
                // The link is over, so the client is released here as well. A later disconnect
                // call then finds gatt null.
                g.close();
                gatt = null;
                // A connection that delivered nothing reports no list, which matches the
                // interface's promise.
                if (!list.isEmpty()) {
                    result.notifyData(list);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(BLOOD_PRESSURE_SERVICE);
            // Each lookup may find nothing. The chain of null checks lets one test below cover a
            // missing service, characteristic or descriptor.
            BluetoothGattCharacteristic measurement = service == null ? null : service.getCharacteristic(BLOOD_PRESSURE_MEASUREMENT);
            BluetoothGattDescriptor cccd = measurement == null ? null : measurement.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // setCharacteristicNotification only turns on local delivery; the descriptor write
            // below is what asks the cuff to send. On any failure the link is dropped, which ends
            // in the disconnected branch above.
            if (status != BluetoothGatt.GATT_SUCCESS || cccd == null || !g.setCharacteristicNotification(measurement, true)) {
                Log.w(TAG, "no blood pressure measurement on " + device.getAddress());
                g.disconnect();
                return;
            }
            // Asks for indications, which are acknowledged deliveries, rather than notifications.
            cccd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            g.writeDescriptor(cccd);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Success is reported only after the cuff accepts the subscription. A failed write
            // sends the screen nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The name passed to the constructor takes priority over the device's own name.
                result.success(deviceName != null ? deviceName : device.getName());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Changes from any characteristic other than the measurement are ignored.
            if (!BLOOD_PRESSURE_MEASUREMENT.equals(characteristic.getUuid())) {
                return;
            }
            // If the data cannot be decoded, or the record lacks systolic or diastolic pressure,
            // the record is dropped without any report.
            BPData data = toBPData(BloodPressureMeasurementAnalyzer.analyze(characteristic.getValue()));
            if (data == null) {
                return;
            }
            synchronized (records) {
                records.add(data);
            }
            result.notifyData(data);
        }
    };

    private static BPData toBPData(BloodPressureMeasurementAnalyzer analyzer) {
        if (analyzer == null || analyzer.mSystolic == null || analyzer.mDiastolic == null) {
            return null;
        }
        BPData data = new BPData();
        data.systolic = value(analyzer.mSystolic);
        data.diastolic = value(analyzer.mDiastolic);
        // Pulse rate is optional in a record. When it is absent, pulse is 0.
        data.pulse = analyzer.mPulseRate == null ? 0 : value(analyzer.mPulseRate);
        data.measureUser = analyzer.mUserID;
        if (analyzer.mMeasurementStatus != null) {
            data.bmFlg = analyzer.mMeasurementStatus.mBodyMovementDetectionFlag;
            data.cwsFlg = analyzer.mMeasurementStatus.mCuffFitDetectionFlag;
            data.arrhythmiaFlg = analyzer.mMeasurementStatus.mIrregularPulseDetectionFlag;
        }
        // Without a timestamp from the cuff, the record keeps the phone's current time.
        Calendar c = Calendar.getInstance();
        if (analyzer.mTimeStamp != null) {
            // clear zeroes every field, including the milliseconds, which set would otherwise
            // leave as they were.
            c.clear();
            // Calendar months count from 0 while the cuff's count from 1, so the cuff's month 6
            // becomes index 5.
            c.set(analyzer.mTimeStamp.mYear, analyzer.mTimeStamp.mMonth - 1, analyzer.mTimeStamp.mDay,
                    analyzer.mTimeStamp.mHours, analyzer.mTimeStamp.mMinutes, analyzer.mTimeStamp.mSeconds);
        }
        data.measureTime = c.getTimeInMillis();
        return data;
    }

    private static int value(OHQStpUtilities.OHQStpSFloat f) {
        // An SFLOAT is mantissa × 10^exponent, rounded to a whole number. For example, mantissa
        // 1205 with exponent -1 is 120.5, which rounds to 121.
        return (int) Math.round(f.mantissa * Math.pow(10, f.exponent));
    }
}
