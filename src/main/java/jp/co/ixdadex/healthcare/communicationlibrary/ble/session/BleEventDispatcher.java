/*
 * Routes one GATT event to the matching BLEDevice handler by switching on the callback name
 * string. The int value is passed as each handler's last argument. The connection status and the
 * MTU come from the extras bundle under "status" and "mtu", and are read as 0 when extras is null.
 * The data bytes reach only the read and changed handlers.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.session;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;

import java.util.Map;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Hands a GATT event, named after the callback it came from, to its BLEDevice on the device's own
 * thread. The entry's value is the attribute (characteristic or descriptor) the event is about.
 */
public final class BleEventDispatcher {

    public static void dispatch(String name, BluetoothDevice device, byte[] data, Bundle extras, Map.Entry entry,
                                BLEDevice bleDevice, int value) {
        // A null entry leaves the attribute null, and the casts below pass null through; an
        // attribute of another type makes its cast throw ClassCastException.
        Object attribute = entry == null ? null : entry.getValue();
        switch (name) {
            case "onConnectionStateChange":
                bleDevice.handleConnectionStateChange(extras == null ? 0 : extras.getInt("status"), value);
                break;
            case "onServicesDiscovered":
                bleDevice.handleServicesDiscovered(value);
                break;
            case "onCharacteristicRead":
                bleDevice.handleCharacteristicRead((BluetoothGattCharacteristic) attribute, data, value);
                break;
            case "onCharacteristicWrite":
                bleDevice.handleCharacteristicWrite((BluetoothGattCharacteristic) attribute, value);
                break;
            case "onCharacteristicChanged":
                bleDevice.handleCharacteristicChanged((BluetoothGattCharacteristic) attribute, data);
                break;
            case "onDescriptorWrite":
                bleDevice.handleDescriptorWrite((BluetoothGattDescriptor) attribute, value);
                break;
            case "onMtuChanged":
                bleDevice.handleMtuChanged(extras == null ? 0 : extras.getInt("mtu"), value);
                break;
            default:
                // A name with no handler is only logged together with the device, so an unexpected
                // callback is dropped instead of failing.
                DebugLog.i("[BLE]", "BleEventDispatcher", DebugLog.eLogKind.M, name, " from ", device);
                break;
        }
    }
}
