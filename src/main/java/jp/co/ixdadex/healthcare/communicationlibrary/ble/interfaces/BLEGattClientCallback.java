/*
 * Declares the listener interface for a GATT client: connection state changes, characteristic and
 * descriptor read and write results, characteristic notifications, service discovery and MTU
 * changes, each with a status where the method has one.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface BLEGattClientCallback {

    /**
     * Only this method receives the gatt and device objects; the others get just the attribute,
     * MTU or status.
     */
    void onConnectionStateChange(BluetoothGatt gatt, BluetoothDevice device, int status, int newState);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onDescriptorRead(BluetoothGattDescriptor descriptor, int status);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);

    void onServicesDiscovered(int status);

    void onMtuChanged(int mtu, int status);
}
