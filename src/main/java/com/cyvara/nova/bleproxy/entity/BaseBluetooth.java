/*
 * Holds one scanned BLE device: the BluetoothDevice, its raw scan record, signal strength, scan
 * timestamp and a serial number. Static helpers convert to and from the fastble BleDevice type,
 * either one item or a whole list. Going in, the serial number is parsed from the MAC address and
 * scan record; going out, it is dropped. Java serialization handles the device through the
 * writeObject/readObject hooks, and the parcel path writes fields in a fixed order that the Parcel
 * constructor reads back.
 */
package com.cyvara.nova.bleproxy.entity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;
import com.cyvara.nova.bleproxy.ParseHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Can travel as a Parcelable or a Serializable. The parcel path carries four fields; sn is not
 * written there. The serial path stores the device by its address.
 */
public class BaseBluetooth implements Parcelable, Serializable {


    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it instead.
     */
    private transient BluetoothDevice mDevice;
    private byte[] mScanRecord;
    private int mRssi;
    private long mTimestampNanos;
    private String sn;

    /**
     * Computes sn by parsing the BleDevice's MAC together with its scan record; the other four
     * values are copied across unchanged.
     */
    public static BaseBluetooth convertBleDevice(BleDevice bleDevice) {
        BaseBluetooth baseBluetooth = new BaseBluetooth(bleDevice.getDevice(),
                bleDevice.getScanRecord(),
                bleDevice.getRssi(),
                bleDevice.getTimestampNanos(), ParseHelper.parseSnFromScanRecord(bleDevice.getMac(), bleDevice.getScanRecord()));
        return baseBluetooth;
    }

    /**
     * Converts each item in order into a new list. An empty input gives an empty list, and a null
     * input throws NullPointerException from the loop.
     */
    public static List<BaseBluetooth> convertBleDevices(List<BleDevice> bleDevices) {
        List<BaseBluetooth> baseBluetooths = new ArrayList<>();
        for (BleDevice bleDevice : bleDevices) {
            baseBluetooths.add(convertBleDevice(bleDevice));
        }
        return baseBluetooths;
    }

    /**
     * Reverse of convertBleDevice, but sn has no slot in BleDevice and is lost. The BleDevice
     * constructor takes rssi before the scan record, the opposite order from this class's
     * constructor.
     */
    public static BleDevice convertBaseBluetooth(BaseBluetooth baseBluetooth) {
        BleDevice bleDevice = new BleDevice(
                baseBluetooth.getDevice(),
                baseBluetooth.getRssi(),
                baseBluetooth.getScanRecord(),
                baseBluetooth.getTimestampNanos());
        return bleDevice;
    }

    public static List<BleDevice> convertBaseBluetooths(List<BaseBluetooth> baseBluetooths) {
        List<BleDevice> bleDevices = new ArrayList<>();
        for (BaseBluetooth baseBluetooth : baseBluetooths) {
            bleDevices.add(convertBaseBluetooth(baseBluetooth));
        }
        return bleDevices;
    }

    /**
     * Leaves the scan record and sn null and rssi and timestamp at zero.
     */
    public BaseBluetooth(BluetoothDevice device) {
        mDevice = device;
    }

    public BaseBluetooth(BluetoothDevice device, byte[] scanRecord, int rssi, long timestampNanos, String sn) {
        mDevice = device;
        mScanRecord = scanRecord;
        mRssi = rssi;
        mTimestampNanos = timestampNanos;
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "BaseBluetooth{" + "mDevice=" + mDevice + ", mRssi=" + mRssi + ", mTimestampNanos=" + mTimestampNanos +
                ", sn='" + sn + '\'' + '}';
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    /**
     * The default fields go first, then the address string, and readObject must read them in that
     * same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mDevice != null ? mDevice.getAddress() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String address = (String) in.readObject();
        // A null address, written when mDevice was null, restores a null device. Otherwise the
        // device is looked up again by address through the default adapter.
        mDevice = address != null ? BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address) : null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; sn stays null here.
     */
    protected BaseBluetooth(Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mScanRecord = in.createByteArray();
        mRssi = in.readInt();
        mTimestampNanos = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeByteArray(mScanRecord);
        dest.writeInt(mRssi);
        dest.writeLong(mTimestampNanos);
    }

    /**
     * Parcelable contract hook that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<BaseBluetooth> CREATOR = new Creator<BaseBluetooth>() {
        @Override
        public BaseBluetooth createFromParcel(Parcel in) {
            return new BaseBluetooth(in);
        }

        @Override
        public BaseBluetooth[] newArray(int size) {
            return new BaseBluetooth[size];
        }
    };
}
