/*
 * Stores the arguments of one BLE callback in final fields so that dispatching them to
 * BleEventDispatcher can happen later, on whichever thread runs this Runnable.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.session;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import java.util.Map;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEDevice;

/**
 * BLE callback dispatch task
 */
public final class BleDispatchTask implements Runnable {

    public final String name;

    public final BluetoothDevice device;

    public final byte[] data;

    public final Bundle extras;

    public final Map.Entry entry;

    public final BLEDevice bleDevice;

    public final int value;

    /**
     * The references are stored exactly as passed: the byte array and Bundle are not copied, so a
     * caller that changes them before run() is reached changes what gets dispatched.
     */
    public BleDispatchTask(String name, BluetoothDevice device, byte[] data, Bundle extras, Map.Entry entry, BLEDevice bleDevice, int value) {
        this.name = name;
        this.device = device;
        this.data = data;
        this.extras = extras;
        this.entry = entry;
        this.bleDevice = bleDevice;
        this.value = value;
    }

    @Override
    public final void run() {
        // Passes every captured field unchanged and in constructor order, so the argument order
        // here must match the dispatch signature.
        BleEventDispatcher.dispatch(this.name, this.device, this.data, this.extras, this.entry, this.bleDevice, this.value);
    }
}
