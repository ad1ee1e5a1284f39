/*
 * Talks to a BLE meter over GATT. It bonds with the meter, connects, discovers its services,
 * checks the software revision and serial, then enables notifications and requests stored records
 * through the record access control point (RACP). Setup is a chain of callbacks, and each one
 * starts the next GATT operation only after the previous one completes: services discovered,
 * revision read, serial read, RACP indication, measurement notification, context notification,
 * time-sync notification, then the sequence-number write. Measurement and context notifications
 * are merged by sequence number into mRecords, which the callbacks, a posted runnable and clear()
 * share under a lock on that array. An RACP response code 5 stores the record total and calls the
 * listener's getData(), and end code 6 hands the newest stored record to the listener. A
 * disconnect tears the session down through onDestroy, after which connect() refuses to run
 * because the callback is gone.
 */
package com.prinozo.mmcassistant.util.ble.isens;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Callers set the listener with setISensInterface and start with createBond, which also creates
 * the Handler that the context-notification path posts to. They may call requestBleAll or
 * requestBleAfter once the RACP characteristic is known.
 */
public class ISensBgDevice {
    String TAG = "ISensBgDevice";

    private Context mContext;
    private ISensInterface iSensInterface;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private BluetoothGatt mBluetoothGatt;
    private BroadcastReceiver mBondingBroadcastReceiver;
    /**
     * Created only in createBond, if absent; the context-notification path posts its merge to it.
     */
    private Handler mHandler;

    /**
     * Cached by onServicesDiscovered. initCharacteristics resets all six before each discovery,
     * and a null one ends the setup chain at the step that needs it.
     */
    private BluetoothGattCharacteristic mGlucoseMeasurementCharacteristic;
    private BluetoothGattCharacteristic mGlucoseMeasurementContextCharacteristic;
    private BluetoothGattCharacteristic mRACPCharacteristic;
    private BluetoothGattCharacteristic mDeviceSerialCharacteristic;
    private BluetoothGattCharacteristic mDeviceSoftwareRevisionCharacteristic;
    private BluetoothGattCharacteristic mCustomTimeCharacteristic;
    /**
     * Address of the device being bonded or connected; the bond receiver ignores broadcasts for
     * any other address. connect() stores it even when it is null.
     */
    private String mBluetoothDeviceAddress;

    /**
     * Serial string read from the device-information service; it is only stored here.
     */
    String _serial_text;
    /**
     * Major number of the software revision, the text before the first dot. Only 1 lets setup
     * continue past the serial read.
     */
    private int _version_1;
    /**
     * Divisor used only in the context-notification log line, so a stored value of 132.4 is logged
     * as 13.24.
     */
    private static double KetoneMultiplier = 10.0;
    /**
     * Record count from the last RACP response, a uint16 at byte 2; getAfterRecords derives its
     * parameter from it.
     */
    private int _total;

    /**
     * The Thread.sleep calls in these callbacks block whichever thread delivers them, delaying any
     * later callbacks.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            Log.d(TAG, "status===" + status);
            Log.d(TAG, "newState===" + newState);
            // With a successful status, a connect starts service discovery and a disconnect tears
            // down the session. A failed status only reports a disconnect and leaves the GATT
            // client and receiver in place.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    try {
                        // Waits one second before discovery. The listener's onConnect runs once
                        // discoverServices has been requested, not when discovery finishes.
                        Thread.sleep(1000);
                        gatt.discoverServices();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (iSensInterface!=null) {
                        iSensInterface.onConnect();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (iSensInterface!=null) {
                        iSensInterface.disconnect();
                    }
                    // onDestroy unregisters the bond receiver, clears the listener and closes the
                    // GATT client, so the bond check below then finds both null and reports
                    // nothing.
                    onDestroy();
                }

                // Reports bindSuccess on any successful state change while the device is bonded,
                // so a bonded device can report it here and again from the bond receiver.
                if(mBluetoothGatt!=null){
                    if(mBluetoothGatt.getDevice().getBondState()==BluetoothDevice.BOND_BONDED){
                        if (iSensInterface!=null){
                            iSensInterface.bindSuccess();
                        }
                    }
                }

            } else {
                if(newState == BluetoothProfile.STATE_DISCONNECTED){
                    if (iSensInterface!=null){
                        iSensInterface.disconnect();
                    }
                }
            }
        }

        // Dispatches on the characteristic UUID, compared in lower case: custom time, glucose
        // measurement, glucose context, then RACP, which is tested by its own if after that chain.
        @Override//读取从机返回的数据
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            String uuid = characteristic.getUuid().toString().toLowerCase();

            Log.d(TAG, "--  char " + characteristic.getUuid().toString());
            Log.d(TAG, "--  value " + characteristic.getValue().toString());

            // The first byte of the custom-time value is read and discarded; nothing else is done
            // with this notification.
            if (uuid.equals(Const.BLE_CHAR_CUSTOM_TIME.toString().toLowerCase())) {
                characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue();
                return;
            } else if (uuid.equals(Const.BLE_CHAR_GLUCOSE_MEASUREMENT.toString().toLowerCase())) {
                Log.e(TAG, "-----BLE_CHAR_GLUCOSE_MEASUREMENT---");
                // Fields parsed below: flags at byte 0, sequence uint16 at byte 1, year uint16 at
                // byte 3, and month, day, hour, minute and second at bytes 5 to 9. pos is left at
                // 9 before the optional fields.
                int pos = 0;
                int flag = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, pos);
                boolean isGlucoseDataPresent = (flag & 0x01) > 0;
                boolean isTypeAndLocationPresent = (flag & 0x02) > 0;
                boolean isSensorStatusAnnunciationPresent = (flag & 0x08) > 0;
                boolean isContextInfoFollows = (flag & 0x10) > 0;

                GlucoseRecord record = null;
                boolean isContextExsited;
                // The sequence number is the key that joins this measurement with its context
                // notification, whichever arrives first.
                int sequence = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT16, ++pos);

                // Reuses a record that a context notification already created for this sequence,
                // so its meal flags survive; otherwise starts a new one.
                synchronized (mRecords) {
                    if (mRecords.get(sequence) == null) {
                        isContextExsited = false;
                        record = new GlucoseRecord();
                    } else {
                        isContextExsited = true;
                        record = mRecords.get(sequence);
                    }

                    record.sequenceNumber = sequence;
                    // Reset on every measurement, and set back to 1 below only when the flags say
                    // no context notification follows.
                    record.flag_context = 0;

                    int baseYear = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT16, pos += 2);
                    int month = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT8, pos += 2);
                    int day = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT8, ++pos);
                    int hours = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT8, ++pos);
                    int minutes = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT8, ++pos);
                    int seconds = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT8, ++pos);

                    // Builds local time from the device fields; month is 1-based on the wire and
                    // 0-based in Calendar. The Calendar keeps the current milliseconds, but
                    // dividing by 1000 drops them, so time holds whole seconds.
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.set(baseYear, month - 1, day, hours, minutes, seconds);
                    record.time = mCalendar.getTimeInMillis() / 1000;

                    // Bit 0x01 brings a signed 16-bit minute offset at byte 10 that shifts time;
                    // an offset of -30 subtracts 1800 seconds. pos then moves to 12 with the
                    // offset, or to 10 without it.
                    if (isGlucoseDataPresent) { // 0x01
                        int timeOffset = characteristic.getIntValue(
                                BluetoothGattCharacteristic.FORMAT_SINT16, ++pos);
                        record.timeoffset = timeOffset;
                        record.time += record.timeoffset * 60;
                        pos += 2;
                    } else {
                        ++pos;
                    }
                    // Bit 0x02 brings a two-byte value followed by a type/location byte. Bytes
                    // 0x2C, 0x05 give 44 + 1280 = 1324, stored as 132.4. Without the offset field
                    // these bytes sit at 10, 11 and 12; with it, at 12, 13 and 14.
                    if (isTypeAndLocationPresent) { // 0x02
                        byte[] raw = characteristic.getValue();
                        double sfloat = bytesToFloat(raw[pos++], raw[pos++]);
                        record.glucoseData = Double.parseDouble(String.valueOf(sfloat / 10));
                        int typeAndLocation = characteristic.getIntValue(
                                BluetoothGattCharacteristic.FORMAT_UINT8, pos++);
                        // The type is the high nibble, and only 0xA sets flag_cs, which the
                        // context path checks for type 0.
                        int type = (typeAndLocation & 0xf0) >> 4;
                        if (type == 0x0a){
                            record.flag_cs = 1;
                        }else {
                            record.flag_cs = 0;
                        }
                    }
                    // Only the exact status values 0x0040 and 0x0020 set the hi/lo flag. Any other
                    // value, including both bits together, leaves flag_hilow as it was.
                    if (isSensorStatusAnnunciationPresent) { // hilo
                        int sensorStatus = characteristic.getIntValue(
                                BluetoothGattCharacteristic.FORMAT_UINT16, pos);
                        if (sensorStatus == 0x0040)
                            record.flag_hilow = -1; // lo
                        if (sensorStatus == 0x0020)
                            record.flag_hilow = 1; // hi
                    }

                    if (!isContextInfoFollows) {
                        record.flag_context = 1;
                    }

                    // A new record is stored under its sequence number; an existing one is already
                    // in the array and was updated in place.
                    if (!isContextExsited) {
                        try {
                            mRecords.put(record.sequenceNumber, record);
                        } catch (Exception e) {
                        }
                    }
                    Log.e(TAG, "opCode=" + (isContextExsited ? 1 : 0));
                    String timeOffset = record.timeoffset + "";
                    String hilo = record.flag_hilow == -1 ? "Lo" : (record.flag_hilow == 1 ? "Hi" : "-");

                    mRecords.put(record.sequenceNumber, record);
                    Log.e(TAG, "result：" + "### sequence: " + record.sequenceNumber + ", ketone: " + record.glucoseData + "mmol/L, date: " + getDate(record.time) + ", timeoffset: " + timeOffset + ", hilo: " + hilo + '\n' + '\n');

                    Log.e(TAG, "_sequenceNumber：" + (record.sequenceNumber+1));
                    Log.e(TAG, "mRecords.size=" + mRecords.size());

                    // Remembers the newest sequence handled, which the RACP end code uses to
                    // choose the record it reports.
                    sequenceNumber=record.sequenceNumber;
                }
            } else if (uuid.equals(Const.BLE_CHAR_GLUCOSE_CONTEXT.toString().toLowerCase())) {
                Log.e(TAG, "-----BLE_CHAR_GLUCOSE_CONTEXT---");
                // Flags at byte 0 and the sequence uint16 at byte 1, which is read whatever the
                // 0x80 bit says; the type byte sits at the offset computed below.
                final int pos = 0;
                int flag = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, pos);
                boolean isCarbohydratePresent = (flag & 0x01) > 0;
                boolean isTypePresent = (flag & 0x02) > 0;
                boolean isSequenceNumberPresent = (flag & 0x80) > 0;
                final int sequence = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT16, pos + 1);

                // Offset of the type byte. It is 4 when a sequence is present and 3 otherwise,
                // plus 3 more when carbohydrate data is present. For example, flags 0x83 put type
                // at byte 7. The type value selects the meal flags below.
                int offset = pos + 4;
                offset = isSequenceNumberPresent ? offset : offset - 1;

                offset = isCarbohydratePresent ? offset + 3 : offset;

                // Without the 0x02 bit the type is -1, and the posted runnable returns before
                // changing any record.
                final int type = isTypePresent ? characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, offset) : -1;

                Log.e(TAG, "_sequenceNumbe;从v，了，报告r：");
                final boolean hasKetone = isTypePresent;
                // The merge runs later on mHandler's thread, after this callback returns, so it
                // can land after later measurement notifications.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mRecords) {
                            GlucoseRecord record = null;
                            int opCode = 0;
                            // opCode here is 1 when a measurement already exists for this sequence and
                            // 0 otherwise. It is not the meal type, which selects the switch case below.
                            if (mRecords.get(sequence) == null) {
                                record = new GlucoseRecord();
                            } else {
                                record = mRecords.get(sequence);
                                opCode = 1;
                            }
                            // Returns when no type was present, and a record created just above is
                            // then dropped without being stored.
                            if (record == null || !hasKetone)
                                return;
                            record.sequenceNumber = sequence;
                            record.flag_context = 1;

                            // Type 0 sets flag_nomark only when flag_cs is 0. Types 4, 5 and 7,
                            // and any unlisted value, change nothing beyond flag_context.
                            switch (type) {
                                case 0:
                                    if (record.flag_cs == 0) {
                                        record.flag_nomark = 1;
                                    }
                                    break;
                                case 1: // pre-meal
                                    record.flag_meal = -1;
                                    break;
                                case 2: // post-meal
                                    record.flag_meal = 1;
                                    break;
                                case 3: // fasting
                                    record.flag_fasting = 1;
                                    break;
                                case 4: // casual
                                    break;
                                case 5: // 8hr fasting
                                    break;
                                case 6: // Ketone
                                    record.flag_ketone = 1;
                                    break;
                                case 7: // other
                                    break;
                                default:
                                    break;
                            }

                            // Maps flag_hilow -1 to type 1 and 1 to type 2, and leaves type
                            // unchanged otherwise. Any exception in this block, including one from
                            // logging, is swallowed.
                            try {
                                if (record.flag_hilow == -1) {
                                    record.type = 1; // low
                                } else if (record.flag_hilow == 1) {
                                    record.type = 2; // high
                                }
                                if (opCode == 0)
                                    mRecords.put(record.sequenceNumber, record);

                                sequenceNumber=record.sequenceNumber;

                                String timeOffset = record.timeoffset + "";
                                Log.e(
                                        TAG,
                                        "result："
                                        + "### sequence: " + record.sequenceNumber
                                        + ", ketone: " + (record.glucoseData / KetoneMultiplier) + "mmol/L"
                                        + ", date: " + getDate(record.time)
                                        + ", timeoffset: " + timeOffset
                                        + ", hilo: " + record.type
                                        + '\n' + '\n');
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
            if (uuid.equals(Const.BLE_CHAR_GLUCOSE_RACP.toString().toLowerCase())) {
                Log.e(TAG, "-----BLE_CHAR_GLUCOSE_RACP---");
                // The RACP op code is at byte 0: 5 starts a download and 6 ends one; other codes
                // are ignored.
                int pos = 0;
                final int opCode = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, pos);
                Log.e(TAG, "-----opCode==" + opCode);
                switch (opCode) {
                    case 5: // response
                        if (mBluetoothGatt != null
                                && mRACPCharacteristic != null) {
                            // Only when connected with RACP known: earlier records are cleared
                            // before the new batch, the total is read as a uint16 at byte 2, and
                            // the listener's getData is called.
                            clear();
                            _total = characteristic.getIntValue(
                                    BluetoothGattCharacteristic.FORMAT_UINT16, 2);
                            Log.e(TAG, "-----_total==" + _total);
                            if (iSensInterface != null) {
                                Log.e(TAG, "-----getData==");
                                iSensInterface.getData();
                            }
                        }
                        break;
                    case 6: // end
                        // Reports the record at the newest sequence, falling back to up to three
                        // lower numbers. With sequenceNumber 40 and only 38 stored, record 38 is
                        // sent. If none of the four exists, the listener gets nothing.
                        synchronized (mRecords) {
                            Log.e(TAG, "sequenceNumber====" + sequenceNumber);
                            if (iSensInterface != null) {
                                if (mRecords.get(sequenceNumber) != null) {
                                    iSensInterface.completeData(mRecords.get(sequenceNumber));
                                    Log.e(TAG, mRecords.get(sequenceNumber).glucoseData + "==date=" + getDate(mRecords.get(sequenceNumber).time));
                                } else if (mRecords.get(sequenceNumber - 1) != null) {
                                    iSensInterface.completeData(mRecords.get(sequenceNumber - 1));
                                    Log.e(TAG, mRecords.get(sequenceNumber - 1).glucoseData + "==date=" + getDate(mRecords.get(sequenceNumber - 1).time));
                                } else if (mRecords.get(sequenceNumber - 2) != null) {
                                    iSensInterface.completeData(mRecords.get(sequenceNumber - 2));
                                    Log.e(TAG, mRecords.get(sequenceNumber - 2).glucoseData + "==date=" + getDate(mRecords.get(sequenceNumber - 2).time));
                                } else if (mRecords.get(sequenceNumber - 3) != null) {
                                    iSensInterface.completeData(mRecords.get(sequenceNumber - 3));
                                    Log.e(TAG, mRecords.get(sequenceNumber - 3).glucoseData + "==date=" + getDate(mRecords.get(sequenceNumber - 3).time));
                                }
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are ignored, so setup stops at that step without any callback to the
            // listener.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (Const.BLE_CHAR_SOFTWARE_REVISION.equals(characteristic.getUuid())) {
                    final String version = characteristic.getStringValue(0);
                    // Integer.parseInt throws when the text before the first dot is not a number,
                    // and this callback does not catch it.
                    String[] ve = version.split("\\.");
                    _version_1 = Integer.parseInt(ve[0]);
                    // Version 1 without the custom time characteristic disconnects. The serial
                    // read below is still requested when the serial characteristic exists.
                    if (_version_1 == 1 && mCustomTimeCharacteristic == null) {
                        Log.d(TAG, "-- disconnect -- custom null");
                        gatt.disconnect();
                    }
                    if (mDeviceSerialCharacteristic != null)
                        readDeviceSerial(gatt);

                } else if (Const.BLE_CHAR_GLUCOSE_SERIALNUM.equals(characteristic
                        .getUuid())) {
                    final String sn = characteristic.getStringValue(0);
                    _serial_text = sn;
                    // Only major version 1 goes on to enable RACP indications, which starts the
                    // descriptor chain; any other version disconnects.
                    if (_version_1 == 1) {
                        enableRecordAccessControlPointIndication(gatt);
                    } else {
                        Log.d(TAG, "-- disconnect -- revision");
                        gatt.disconnect();
                    }
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      final BluetoothGattDescriptor descriptor, int status) {
            // Each successful descriptor write starts the next one, since a GATT client handles
            // one operation at a time: RACP, then measurement, then context, then time sync, then
            // the sequence-number request.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String uuid = descriptor.getCharacteristic().getUuid()
                        .toString().toLowerCase();
                if (Const.BLE_CHAR_GLUCOSE_MEASUREMENT.toString().toLowerCase()
                        .equals(uuid)) {
                    enableGlucoseContextNotification(gatt);
                }
                if (Const.BLE_CHAR_GLUCOSE_CONTEXT.toString().toLowerCase()
                        .equals(uuid)) {
                    enableTimeSyncIndication(gatt);
                }
                if (Const.BLE_CHAR_GLUCOSE_RACP.toString().toLowerCase()
                        .equals(uuid)) {
                    enableGlucoseMeasurementNotification(gatt);
                }
                // The sequence-number write is tried and, on failure, tried once more after 200
                // ms; the second result is not checked. A missing context or custom time
                // characteristic ends the chain before this point.
                if (Const.BLE_CHAR_CUSTOM_TIME.toString().toLowerCase()
                        .equals(uuid)) {
                    if (!getSequenceNumber()) {
                        try {
                            Thread.sleep(200);
                            getSequenceNumber();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION
                    && gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                new StringBuilder().append("错误：").append(" (").append(status).append(")");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // initCharacteristics runs first, so a characteristic from an earlier discovery cannot
            // survive when its service is now missing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                initCharacteristics();
                for (BluetoothGattService service : gatt.getServices()) {
                    String uuid = service.getUuid().toString().toLowerCase();
                    Log.e(TAG, "uuid=" + uuid);
                    if (Const.BLE_SERVICE_GLUCOSE.toString().toLowerCase()
                            .equals(uuid)) {
                        mGlucoseMeasurementCharacteristic = service
                                .getCharacteristic(Const.BLE_CHAR_GLUCOSE_MEASUREMENT);
                        mGlucoseMeasurementContextCharacteristic = service
                                .getCharacteristic(Const.BLE_CHAR_GLUCOSE_CONTEXT);
                        mRACPCharacteristic = service
                                .getCharacteristic(Const.BLE_CHAR_GLUCOSE_RACP);
                    } else if (Const.BLE_SERVICE_DEVICE_INFO.toString().toLowerCase()
                            .equals(uuid)) {
                        mDeviceSerialCharacteristic = service
                                .getCharacteristic(Const.BLE_CHAR_GLUCOSE_SERIALNUM);
                        mDeviceSoftwareRevisionCharacteristic = service
                                .getCharacteristic(Const.BLE_CHAR_SOFTWARE_REVISION);
                    } else if (Const.BLE_SERVICE_CUSTOM.toString().toLowerCase().equals(uuid)) {
                        mCustomTimeCharacteristic = service
                                .getCharacteristic(Const.BLE_CHAR_CUSTOM_TIME);
                        // Turns on local delivery for custom time right away; the descriptor write
                        // that enables it on the device comes later in the chain.
                        if (mCustomTimeCharacteristic != null)
                            gatt.setCharacteristicNotification(
                                    mCustomTimeCharacteristic, true);
                    }
                }
                // Setup goes on only when both the RACP and software-revision characteristics were
                // found; otherwise discovery ends with nothing requested.
                if (mRACPCharacteristic != null
                        && mDeviceSoftwareRevisionCharacteristic != null) {
                    readDeviceSoftwareRevision(gatt);
                }

            } else {
                new StringBuilder().append("错误：").append(" (").append(status).append(")");
            }
        }

        private void readDeviceSerial(BluetoothGatt gatt) {
            gatt.readCharacteristic(mDeviceSerialCharacteristic);
        }

        private void readDeviceSoftwareRevision(BluetoothGatt gatt) {
            gatt.readCharacteristic(mDeviceSoftwareRevisionCharacteristic);
        }

    };
    /**
     * Records keyed by sequence number, shared by the notification callbacks, the posted context
     * runnable and clear(); every access in this class holds its lock.
     */
    private final SparseArray<GlucoseRecord> mRecords = new SparseArray<GlucoseRecord>();
    /**
     * Sequence number of the last measurement or context record handled.
     */
    int sequenceNumber;

    public ISensBgDevice(Context context, BluetoothAdapter mbluetoothAdapter,
                         BluetoothManager mbluetoothManager) {
        mBluetoothAdapter = mbluetoothAdapter;
        mBluetoothManager = mbluetoothManager;
        mContext = context;

    }

    public void setISensInterface(
            ISensInterface iSensInterface) {
        this.iSensInterface = iSensInterface;
    }

    /**
     * Creates the bond receiver once and reuses it; onDestroy unregisters and drops it.
     */
    private BroadcastReceiver getBroadcastReceiver() {
        if (mBondingBroadcastReceiver == null) {
            mBondingBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    VdsAgent.onBroadcastReceiver(this, context, intent);

                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    int bondState = intent.getIntExtra(
                            BluetoothDevice.EXTRA_BOND_STATE, -1);
                    int previousBondState = intent.getIntExtra(
                            BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                    Log.d(TAG, device.getName()
                            + "Bond state changed for: " + device.getAddress()
                            + " new state: " + bondState + " previous: "
                            + previousBondState);

                    if (context == null || !device.getAddress().equals(mBluetoothDeviceAddress)) {
                        return;
                    }

                    if (bondState == android.bluetooth.BluetoothDevice.BOND_BONDING) {
                        Log.e(TAG, "BluetoothDevice.BOND_BONDING");
                    } else if (bondState == android.bluetooth.BluetoothDevice.BOND_BONDED) {
                        // On bonding, connect() already opens a GATT client and assigns
                        // mBluetoothGatt. That client is closed before the connectGatt call below
                        // opens a second client and replaces that reference.
                        connect(mBluetoothDeviceAddress);
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                        }
                        mBluetoothGatt = device.connectGatt(mContext, false,
                                mGattCallback);
                        if (iSensInterface != null) {
                            iSensInterface.bindSuccess();
                        }
                    } else if (bondState == android.bluetooth.BluetoothDevice.BOND_NONE) {
                        // When the bond is removed or fails, bonding is retried through
                        // createBond, which registers the receiver again and repeats the platform
                        // bond call.
                        Log.d(TAG, " -- non bond");

                        createBond(device);
                    }
                }
            };
        }
        return mBondingBroadcastReceiver;
    }

    boolean isSupport = false;

    /**
     * Combines the low byte with only the low four bits of the high byte, giving a 12-bit unsigned
     * number and dropping the upper nibble; 0xFF, 0xFF give 4095.
     */
    private float bytesToFloat(byte b0, byte b1) {
        return unsignedByteToInt(b0) + ((unsignedByteToInt(b1) & 0x0F) << 8);
    }

    /**
     * Enables notifications locally, then writes the client configuration descriptor. Its
     * completion in onDescriptorWrite moves setup on to time sync, and a null characteristic ends
     * the chain.
     */
    private void enableGlucoseContextNotification(BluetoothGatt gatt) {
        Log.e(TAG, "enableGlucoseContextNotification");
        if (mGlucoseMeasurementContextCharacteristic == null) {
            Log.e(TAG, "enableGlucoseContextNotification null");
            return;
        }
        gatt.setCharacteristicNotification(mGlucoseMeasurementContextCharacteristic,
                true);
        BluetoothGattDescriptor descriptor = mGlucoseMeasurementContextCharacteristic
                .getDescriptor(Const.BLE_DESCRIPTOR_DESCRIPTOR);
        descriptor
                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Second step of the chain, started after the RACP descriptor write; its completion starts the
     * context step.
     */
    private void enableGlucoseMeasurementNotification(BluetoothGatt gatt) {
        Log.e(TAG, "enableGlucoseMeasurementNotification");
        if (mGlucoseMeasurementCharacteristic == null) {
            Log.e(TAG, "enableGlucoseMeasurementNotification null");
            return;
        }
        gatt.setCharacteristicNotification(
                mGlucoseMeasurementCharacteristic, true);
        BluetoothGattDescriptor descriptor = mGlucoseMeasurementCharacteristic
                .getDescriptor(Const.BLE_DESCRIPTOR_DESCRIPTOR);
        descriptor
                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * First step of the descriptor chain, started from the serial read. RACP uses indications
     * rather than notifications, and its completion starts the measurement step.
     */
    private void enableRecordAccessControlPointIndication(BluetoothGatt gatt) {
        Log.e(TAG, "enableRecordAccessControlPointIndication");
        if (mRACPCharacteristic == null) {
            Log.e(TAG, "enableRecordAccessControlPointIndication null");
            return;
        }
        gatt.setCharacteristicNotification(mRACPCharacteristic, true);
        BluetoothGattDescriptor descriptor = mRACPCharacteristic
                .getDescriptor(Const.BLE_DESCRIPTOR_DESCRIPTOR);
        descriptor
                .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Last descriptor step; its completion starts the sequence-number request. A missing custom
     * time characteristic ends setup here.
     */
    private void enableTimeSyncIndication(BluetoothGatt gatt) {
        Log.e(TAG, "enableTimeSyncIndication");
        if (mCustomTimeCharacteristic == null) {
            Log.e(TAG, "enableTimeSyncIndication null");
            return;
        }
        gatt.setCharacteristicNotification(mCustomTimeCharacteristic, true);
        BluetoothGattDescriptor descriptor = mCustomTimeCharacteristic
                .getDescriptor(Const.BLE_DESCRIPTOR_DESCRIPTOR);
        descriptor
                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Clears records, then writes an RACP request with one uint16 parameter. With _total 8 the
     * parameter is 5; with 5 or fewer it is 0. The op code is 4 without custom time and 1 with it,
     * so total 8 with custom time sends bytes 1, 3, 1, 5, 0.
     */
    private boolean getAfterRecords() {
        if (mBluetoothGatt == null || mRACPCharacteristic == null) {
            Log.e(TAG, "getAfterRecords fail");
            return false;
        }
        clear();
        Log.d(TAG, "-- after records data");
        int number = 0;
        if (_total > 5) {
            number = _total - 3;
        }
        if (mCustomTimeCharacteristic == null) {
            Log.d(TAG, "-- after records data 4, 3");
            setOpCode(mRACPCharacteristic, 4, 3, number);
        } else {
            Log.d(TAG, "-- after records data 1, 3");
            setOpCode(mRACPCharacteristic, 1, 3, number);
        }

        return mBluetoothGatt.writeCharacteristic(mRACPCharacteristic);
    }

    /**
     * Clears stored records, then writes the two-byte request 1, 1 with no parameter.
     */
    private boolean getAllRecords() {
        if (mBluetoothGatt == null || mRACPCharacteristic == null) {
            Log.e(TAG, "getAllRecords fail");
            return false;
        }
        clear();
        Log.d(TAG, "-- all records data");
        setOpCode(mRACPCharacteristic, 1, 1);
        return mBluetoothGatt.writeCharacteristic(mRACPCharacteristic);
    }

    /**
     * Clears records and writes the 11-byte time payload from setCustomTimeSync. Returns false
     * when not connected or when custom time is absent.
     */
    private boolean getCustomTimeSync() {
        if (mBluetoothGatt == null || mCustomTimeCharacteristic == null) {
            return false;
        }
        clear();
        setCustomTimeSync(mCustomTimeCharacteristic);
        return mBluetoothGatt.writeCharacteristic(mCustomTimeCharacteristic);
    }

    /**
     * Only loads op code 4, operator 1 into the RACP characteristic's value; nothing is sent until
     * getSequenceNumber writes it.
     */
    public void setSequenceNumber() {
        if (mRACPCharacteristic != null) {
            setOpCode(mRACPCharacteristic, 4, 1);
        }
    }

    /**
     * Writes whatever value the RACP characteristic holds, after clearing records and calling the
     * listener's getSequenceNumber. A listener that calls setSequenceNumber from that callback
     * therefore supplies the request. Returns false when not connected or RACP is missing.
     */
    private boolean getSequenceNumber() {
        Log.e(TAG, "getSequenceNumber");
        if (mBluetoothGatt == null || mRACPCharacteristic == null) {
            if (mBluetoothGatt == null) {
                Log.e(TAG, "mBluetoothGatt null");
            }
            if (mRACPCharacteristic == null) {
                Log.e(TAG, "mBluetoothGatt null");
            }
            return false;
        }
        clear();
        if (iSensInterface != null) {
            iSensInterface.getSequenceNumber();
        }

        Boolean isS = mBluetoothGatt.writeCharacteristic(mRACPCharacteristic);
        if (isS) {
            Log.e(TAG, "getSequenceNumber success");
        } else {
            Log.e(TAG, "getSequenceNumber fail");
        }
        return isS;
    }

    private void initCharacteristics() {
        mGlucoseMeasurementCharacteristic = null;
        mGlucoseMeasurementContextCharacteristic = null;
        mRACPCharacteristic = null;
        mDeviceSerialCharacteristic = null;
        mDeviceSoftwareRevisionCharacteristic = null;
        mCustomTimeCharacteristic = null;
    }

    /**
     * Retries once after 200 ms on the caller's thread when the first request cannot be sent, and
     * drops the retry's result. Each attempt clears stored records.
     */
    public void requestBleAfter() {
        Log.e(TAG, "requestBleAfter");

        if (!getAfterRecords()) {
            try {
                Thread.sleep(200);
                getAfterRecords();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same single retry as requestBleAfter, around getAllRecords.
     */
    public void requestBleAll() {
        Log.e(TAG, "requestBleAll");
        if (!getAllRecords()) {
            try {
                Thread.sleep(200);
                getAllRecords();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Payload: 0xC0, 3, 1, 0, year low byte, year high byte, month (1-based), day, hour (0 to 23),
     * minute and second, all taken from local time. The characteristic ends up holding this
     * 11-byte array.
     */
    private void setCustomTimeSync(
            BluetoothGattCharacteristic characteristic) {
        if (characteristic == null)
            return;

        Calendar cal = new GregorianCalendar();
        byte cmd = (byte) 0xC0;// op code
        byte op = 3;
        byte ope = 1;
        byte ope_0 = 0;
        byte yearl = (byte) (cal.get(Calendar.YEAR) & 0xFF);
        byte yearh = (byte) (cal.get(Calendar.YEAR) >> 8 & 0xff);
        byte month = (byte) ((cal.get(Calendar.MONTH) + 1) & 0xff);
        byte day = (byte) (cal.get(Calendar.DAY_OF_MONTH) & 0xff);
        byte hour = (byte) (cal.get(Calendar.HOUR_OF_DAY) & 0xff);
        byte min = (byte) (cal.get(Calendar.MINUTE) & 0xff);
        byte sec = (byte) (cal.get(Calendar.SECOND) & 0xff);

        byte[] val = new byte[11];
        val[0] = cmd;
        val[1] = op;
        val[2] = ope;
        val[3] = ope_0;
        val[4] = yearl;
        val[5] = yearh;
        val[6] = month;
        val[7] = day;
        val[8] = hour;
        val[9] = min;
        val[10] = sec;

        final byte[] zeros = new byte[11];
        characteristic.setValue(zeros);// set 0
        for (int i = 0; i < zeros.length; i++) {
            characteristic.setValue(val);// fill value
        }
    }


    /**
     * Length is 2 without parameters, and 3 plus 2 per parameter with them. The op code goes at
     * byte 0, the operator at byte 1, a constant 1 at byte 2, then each parameter as a
     * little-endian uint16. A single parameter of 300 adds 1, 0x2C, 0x01.
     */
    private void setOpCode(BluetoothGattCharacteristic characteristic,
                           int opCode, int operator, Integer... params) {
        characteristic
                .setValue(new byte[(params.length > 0 ? 1 : 0) + 2 + params.length * 2]);
        characteristic.setValue(opCode,
                BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        characteristic.setValue(operator,
                BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        if (params.length > 0) {
            characteristic.setValue(1,
                    BluetoothGattCharacteristic.FORMAT_UINT8, 2);
            int offset = 3;
            for (Integer par : params) {
                characteristic.setValue(par,
                        BluetoothGattCharacteristic.FORMAT_UINT16, offset);
                offset += 2;
            }
        }
        Log.e(TAG, "setOpCode " + opCode + " " + operator);
    }

    /**
     * Empties mRecords under its lock. It is called before each request, on an RACP response and
     * by close, so each batch starts from an empty array.
     */
    public void clear() {
        synchronized (mRecords) {
            mRecords.clear();
        }
    }

    /**
     * Ends the session for good: along with closing the GATT client and clearing records, it nulls
     * mGattCallback, after which connect() returns false. The software-revision and custom-time
     * references stay until the next initCharacteristics.
     */
    public void close() {
        Log.d(TAG, " -- close");
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            Log.d(TAG, "mBluetoothGatt -- close");
        }
        clear();
        mGlucoseMeasurementCharacteristic = null;
        mGlucoseMeasurementContextCharacteristic = null;
        mRACPCharacteristic = null;
        mDeviceSerialCharacteristic = null;
        mBluetoothGatt = null;
        mGattCallback = null;
    }

    /**
     * Stores the address before its null check, then opens a GATT client without auto-connect,
     * replacing mBluetoothGatt without closing an earlier client. Returns true once connectGatt
     * has been called, whatever that call returns.
     */
    public boolean connect(String address) {

        if (mBluetoothAdapter == null || mGattCallback == null) {
            return false;
        }
        mBluetoothDeviceAddress = address;

        if (address == null) {
            return false;
        }
        final BluetoothDevice device = mBluetoothAdapter
                .getRemoteDevice(address);
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        return true;
    }

    /**
     * Saves the address, creates mHandler on the calling thread's looper if needed, registers the
     * bond receiver and calls the device's createBond through reflection. If that call returns
     * false it connects directly instead; any exception makes this return false.
     */
    public boolean createBond(final BluetoothDevice device) {

        if (mBluetoothAdapter == null)
            return false;

        mBluetoothDeviceAddress = device.getAddress();

        if (mBluetoothAdapter == null) {
            return false;
        }

        Log.d(TAG, "---createBond " + mBluetoothDeviceAddress);

        if (mHandler == null)
            mHandler = new Handler();

        try {
            IntentFilter filter = new IntentFilter(
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mContext.registerReceiver(getBroadcastReceiver(), filter);

            Method createBondMethod = device.getClass().getMethod("createBond");
            isSupport = (Boolean) createBondMethod.invoke(device);
            Log.e(TAG, "isSupport=" + isSupport);

            if (!isSupport) {
                connect(mBluetoothDeviceAddress);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Takes seconds, as stored in record.time, and scales them to milliseconds before formatting
     * with the default locale and time zone.
     */
    public String getDate(long timestamp) {
        Long time = timestamp * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(time);
        return date;
    }

    /**
     * Runs from the disconnect callback as well as from owners. The receiver is unregistered only
     * while one is held, so a second call skips it; the listener is then dropped and close() runs.
     */
    public void onDestroy(){
        if (mBondingBroadcastReceiver!=null){
            mContext.unregisterReceiver(mBondingBroadcastReceiver);
            mBondingBroadcastReceiver =null;
        }
        iSensInterface =null;
        Log.d(TAG, " -- destroy");

        close();
    }
}
