/*
 * The connection state moves from DISCONNECTED through CONNECTING and GATT_CONNECTED to CONNECTED,
 * with DISCONNECTING while a disconnect runs. connect starts the sequence, and the stack callbacks
 * advance it. Public calls check their arguments on the caller's thread and then post work to the
 * device's handler. The operation queue, the dispatched callbacks and the connect timeout all run
 * there, in order. Each queued read, write or notification setting holds the queue until its
 * handle method, or its own failed start, calls operationDone. closeAndReport is the only path
 * back to DISCONNECTED: it closes the GATT, clears services and the queue, and tells the state
 * listener.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEDeviceState;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEWLConnectMode;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEWriteType;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.interfaces.BLEGattClientCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.interfaces.BLEOnGattCommunicationCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.session.BleDispatchTask;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.session.BleGattClient;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfoConst;

/**
 * One BLE peripheral: connects its GATT (connect, discover services), and runs characteristic
 * reads, writes and notification settings one at a time, as Android's GATT requires. Stack
 * callbacks are moved to this device's own thread (BleDispatchTask, BleEventDispatcher) and
 * reported to the BLEOnGattCommunicationCallback; connection state changes to the
 * OnDeviceStateChangeListener.
 */
public class BLEDevice implements BLEGattClientCallback {

    /** Connection state changes (BLEDeviceState values). */
    public interface OnDeviceStateChangeListener {
        /**
         * Called on this device's thread and outside the device lock. The shown code reports only
         * CONNECTED, with a success reason, and DISCONNECTED, with the caller's reason, a timeout,
         * an internal error or a platform status.
         */
        void onDeviceStateChange(BLEDevice device, int state, ErrorInfo reason);
    }

    public final Context context;
    public final BluetoothDevice bluetoothDevice;
    public final BleGattClient gattClient;
    /**
     * Runs on a HandlerThread of its own per instance. Queued operations, dispatched callbacks and
     * the connect timeout all execute here one after another, so they never overlap.
     */
    public final Handler handler;
    public BLEOnGattCommunicationCallback communicationCallback = null;
    public OnDeviceStateChangeListener stateListener = null;
    public int connectMode = BLEWLConnectMode.BLELIB_WL_CONNECT_MODE_NORMAL;
    /**
     * Written under this object's lock. runNextOperation reads it on the handler thread without
     * the lock.
     */
    public int deviceState = BLEDeviceState.DISCONNECTED;
    public final ArrayList<BLEService> services = new ArrayList<>();

    /**
     * A FIFO of GATT requests. operationRunning stays true from the moment one starts until its
     * callback or its immediate failure calls operationDone.
     */
    private final ArrayDeque<Runnable> operations = new ArrayDeque<>();
    private boolean operationRunning = false;
    /**
     * Posted by connect and removed on discovery, on failure and on close. If it still fires after
     * CONNECTED or DISCONNECTED, failConnection ignores it.
     */
    private final Runnable connectTimeout = () -> failConnection(BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_CONNECT_TIMEOUT));

    public BLEDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.bluetoothDevice = device;
        this.gattClient = new BleGattClient(device, context, this);
        HandlerThread thread = new HandlerThread("BLE_DEVICE(" + device.getAddress() + ")");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public String getAddress() {
        return bluetoothDevice.getAddress();
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    public synchronized int getDeviceState() {
        return deviceState;
    }

    public void setOnGattCommunicationCallback(BLEOnGattCommunicationCallback callback) {
        this.communicationCallback = callback;
    }

    public void setOnDeviceStateChangeListener(OnDeviceStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * Connects the GATT, then discovers the services; CONNECTED is reported once they are known.
     *
     * @param timeoutMs how long to wait for both (a device that is off never answers)
     */
    public synchronized ErrorInfo connect(int timeoutMs) {
        // The checks run in this order: no adapter, adapter off, then already connecting or
        // connected. A success return means only that the attempt was started; the outcome reaches
        // the state listener later.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_NONE_BLUETOOTH);
        }
        if (!adapter.isEnabled()) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_BLUETOOTH_OFF);
        }
        if (deviceState != BLEDeviceState.DISCONNECTED) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_CONNECT_DUPLICATION);
        }
        // The state is set under the method lock before anything is posted, so a second connect
        // call returns CONNECT_DUPLICATION at once.
        deviceState = BLEDeviceState.CONNECTING;
        // The timer starts now and covers both the GATT connection and service discovery. For
        // example, with timeoutMs = 10000 and discovery still unfinished at 10 s, the attempt
        // fails with CONNECT_TIMEOUT.
        handler.postDelayed(connectTimeout, timeoutMs);
        handler.post(() -> {
            // autoConnect false requests a direct connection attempt, and TRANSPORT_LE forces LE
            // on dual-mode devices.
            BluetoothGatt gatt = bluetoothDevice.connectGatt(context, false, gattClient.gattCallback,
                    BluetoothDevice.TRANSPORT_LE);
            synchronized (gattClient) {
                gattClient.gatt = gatt;
            }
            // A null gatt fails at once with INTERNAL instead of waiting for the timeout.
            if (gatt == null) {
                failConnection(BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_INTERNAL));
            }
        });
        return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_SUCCESS);
    }

    /** Ends the connection; DISCONNECTED is reported with the given reason. */
    public void disconnect(ErrorInfo reason) {
        // Posted, so it runs after the work already queued on the handler. An already DISCONNECTED
        // device reports nothing. Otherwise the device closes and reports right away, and the
        // stack's later disconnect callback finds DISCONNECTED and returns.
        handler.post(() -> {
            synchronized (BLEDevice.this) {
                if (deviceState == BLEDeviceState.DISCONNECTED) {
                    return;
                }
                deviceState = BLEDeviceState.DISCONNECTING;
            }
            gattClient.disconnect();
            closeAndReport(reason == null ? BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_SUCCESS) : reason);
        });
    }

    /**
     * Acts only in the in-between states, such as CONNECTING, GATT_CONNECTED or DISCONNECTING. A
     * timeout or discovery error that arrives after CONNECTED or after a close is a no-op.
     */
    private void failConnection(ErrorInfo reason) {
        handler.removeCallbacks(connectTimeout);
        synchronized (this) {
            if (deviceState == BLEDeviceState.DISCONNECTED || deviceState == BLEDeviceState.CONNECTED) {
                return;
            }
        }
        gattClient.disconnect();
        closeAndReport(reason);
    }

    /**
     * Queued operations are dropped here without any report to communicationCallback. The listener
     * is called after the lock is released.
     */
    private void closeAndReport(ErrorInfo reason) {
        handler.removeCallbacks(connectTimeout);
        gattClient.close();
        synchronized (this) {
            deviceState = BLEDeviceState.DISCONNECTED;
            services.clear();
            operations.clear();
            operationRunning = false;
        }
        if (stateListener != null) {
            stateListener.onDeviceStateChange(this, BLEDeviceState.DISCONNECTED, reason);
        }
    }

    /**
     * @param uuidsDesired null for every service, else only those with these UUIDs
     */
    public synchronized BLEService[] getServices(UUID[] uuidsDesired) {
        // A null or empty array selects every service. UUIDs are compared as strings, ignoring
        // case. One service is added once per matching entry, so {A, A} returns service A twice.
        ArrayList<BLEService> result = new ArrayList<>();
        for (BLEService service : services) {
            if (uuidsDesired == null || uuidsDesired.length == 0) {
                result.add(service);
                continue;
            }
            for (UUID uuid : uuidsDesired) {
                if (uuid.toString().equalsIgnoreCase(service.getUuid())) {
                    result.add(service);
                }
            }
        }
        return result.toArray(new BLEService[0]);
    }

    /**
     * Returns the first match among services with the given UUID, or null. Before discovery, or
     * after a close, services is empty, so the result is always null.
     */
    public synchronized BLECharacteristic searchBLECharacteristic(UUID service, UUID characteristic) {
        for (BLEService s : getServices(new UUID[]{service})) {
            BLECharacteristic[] found = s.getBleCharacteristics(new UUID[]{characteristic});
            if (found.length > 0) {
                return found[0];
            }
        }
        return null;
    }

    public ErrorInfo readCharacteristic(final BLECharacteristic characteristic) {
        // A success return means only that the read was queued. Its value arrives through
        // communicationCallback.onCharacteristicChanged, the same path that notifications take.
        ErrorInfo check = checkOperation(characteristic, BLECharacteristic.BLELIB_CHARACTERISTIC_PROPERTY_READ);
        if (!check.isSuccess()) {
            return check;
        }
        enqueue(() -> {
            BluetoothGatt gatt = gattClient.gatt;
            // When the read cannot start, the failure is reported at once and the queue moves on.
            // Otherwise the queue waits for handleCharacteristicRead.
            if (gatt == null || !gatt.readCharacteristic(characteristic.getBluetoothGattCharacteristic())) {
                reportChanged(characteristic.getBluetoothGattCharacteristic(), null, ErrorInfoConst.GATT_FAILURE);
                operationDone();
            }
        });
        return check;
    }

    /**
     * @param writeType BLEWriteType value
     */
    public ErrorInfo writeCharacteristic(final BLECharacteristic characteristic, final byte[] value, final int writeType) {
        // Only BLELIB_WRITE_TYPE_NOT_REQUIRE_RESPONSE is checked against the no-response property.
        // Any other writeType is treated as a write with response.
        int property = writeType == BLEWriteType.BLELIB_WRITE_TYPE_NOT_REQUIRE_RESPONSE
                ? BLECharacteristic.BLELIB_CHARACTERISTIC_PROPERTY_WRITE_NO_RESPONSE
                : BLECharacteristic.BLELIB_CHARACTERISTIC_PROPERTY_WRITE;
        ErrorInfo check = checkOperation(characteristic, property);
        if (!check.isSuccess()) {
            return check;
        }
        // The property check comes first, so a null value on a characteristic without the property
        // returns PROPERTY_NOT_MATCH, not ILLEGAL_ARGUMENT.
        if (value == null) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_ILLEGAL_ARGUMENT);
        }
        // The bytes are copied now, so changes the caller makes after this returns do not reach
        // the queued write.
        final byte[] copy = value.clone();
        enqueue(() -> {
            BluetoothGatt gatt = gattClient.gatt;
            BluetoothGattCharacteristic c = characteristic.getBluetoothGattCharacteristic();
            // The write type and value are set inside the queued step, just before writing,
            // because queued writes share this BluetoothGattCharacteristic and may use different
            // types.
            c.setWriteType(writeType == BLEWriteType.BLELIB_WRITE_TYPE_NOT_REQUIRE_RESPONSE
                    ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            c.setValue(copy);
            if (gatt == null || !gatt.writeCharacteristic(c)) {
                reportWrite(c, ErrorInfoConst.GATT_FAILURE);
                operationDone();
            }
        });
        return check;
    }

    /** Turns notifications (or indications, as the characteristic offers) on or off. */
    public ErrorInfo setNotificationValue(final BLECharacteristic characteristic, final boolean enable) {
        // Either bit passes the check. For example, an indicate-only characteristic is accepted.
        int property = BLECharacteristic.BLELIB_CHARACTERISTIC_PROPERTY_NOTIFY | BLECharacteristic.BLELIB_CHARACTERISTIC_PROPERTY_INDICATE;
        ErrorInfo check = checkOperation(characteristic, property);
        if (!check.isSuccess()) {
            return check;
        }
        enqueue(() -> {
            BluetoothGatt gatt = gattClient.gatt;
            BluetoothGattCharacteristic c = characteristic.getBluetoothGattCharacteristic();
            BluetoothGattDescriptor cccd = c.getDescriptor(BLEUuids.Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION);
            // setCharacteristicNotification only enables delivery on the phone; the CCCD write
            // below is what tells the peripheral.
            if (gatt == null || cccd == null || !gatt.setCharacteristicNotification(c, enable)) {
                reportNotification(c, ErrorInfoConst.GATT_FAILURE);
                operationDone();
                return;
            }
            // When both bits are set, indication is chosen. Disabling writes the same value in
            // either case.
            boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            cccd.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // When the descriptor write starts, the queue waits for handleDescriptorWrite to
            // report and end the operation.
            if (!gattClient.writeDescriptor(cccd)) {
                reportNotification(c, ErrorInfoConst.GATT_FAILURE);
                operationDone();
            }
        });
        return check;
    }

    /**
     * Checks in this order: null characteristic, not CONNECTED, then the property bits.
     */
    private ErrorInfo checkOperation(BLECharacteristic characteristic, int property) {
        if (characteristic == null) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_ILLEGAL_ARGUMENT);
        }
        if (getDeviceState() != BLEDeviceState.CONNECTED) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_ILLEGAL_CALL);
        }
        if ((characteristic.getProperties() & property) == 0) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_GATT_PROPERTY_NOT_MATCH);
        }
        return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_SUCCESS);
    }

    /**
     * Posting keeps every access to the queue on the handler thread, whichever thread the public
     * call came from.
     */
    private void enqueue(Runnable operation) {
        handler.post(() -> {
            operations.add(operation);
            runNextOperation();
        });
    }

    private void runNextOperation() {
        // While the state is not CONNECTED, queued operations wait, until either discovery
        // completes or closeAndReport clears them.
        if (operationRunning || operations.isEmpty() || deviceState != BLEDeviceState.CONNECTED) {
            return;
        }
        operationRunning = true;
        operations.poll().run();
    }

    private void operationDone() {
        operationRunning = false;
        runNextOperation();
    }

    /*============================================================================================*/
    /* GATT callbacks (stack thread): moved to this device's thread.                               */
    /*============================================================================================*/

    private void dispatch(String name, byte[] data, Bundle extras, Object attribute, int value) {
        // Stack callbacks arrive on another thread. Each is wrapped with its name and attribute
        // and posted, so the handle methods run on this device's thread in arrival order. value
        // carries newState for connection changes and the status otherwise.
        handler.post(new BleDispatchTask(name, bluetoothDevice, data, extras,
                new AbstractMap.SimpleEntry<Object, Object>(name, attribute), this, value));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, BluetoothDevice device, int status, int newState) {
        Bundle extras = new Bundle();
        extras.putInt("status", status);
        dispatch("onConnectionStateChange", null, extras, gatt, newState);
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        dispatch("onCharacteristicRead", characteristic == null ? null : characteristic.getValue(), null, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        dispatch("onCharacteristicWrite", null, null, characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic == null ? null : characteristic.getValue();
        // The changed value is copied before posting. Notifications carry no status of their own,
        // so they are reported as success.
        dispatch("onCharacteristicChanged", value == null ? null : value.clone(), null, characteristic, BluetoothGatt.GATT_SUCCESS);
    }

    @Override
    public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
        dispatch("onDescriptorRead", descriptor == null ? null : descriptor.getValue(), null, descriptor, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        dispatch("onDescriptorWrite", null, null, descriptor, status);
    }

    @Override
    public void onServicesDiscovered(int status) {
        dispatch("onServicesDiscovered", null, null, null, status);
    }

    @Override
    public void onMtuChanged(int mtu, int status) {
        Bundle extras = new Bundle();
        extras.putInt("mtu", mtu);
        dispatch("onMtuChanged", null, extras, null, status);
    }

    /*============================================================================================*/
    /* The same events on this device's thread (called by BleEventDispatcher).                    */
    /*============================================================================================*/

    public void handleConnectionStateChange(int status, int newState) {
        // A connection is accepted only from CONNECTING, so a late connect after a timeout or
        // disconnect is ignored. A connected callback with a failing status matches neither
        // branch, and the timeout settles it.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            synchronized (this) {
                if (deviceState != BLEDeviceState.CONNECTING) {
                    return;
                }
                deviceState = BLEDeviceState.GATT_CONNECTED;
            }
            // discoverServices returning false fails the attempt now. Otherwise
            // handleServicesDiscovered continues the connection.
            if (!gattClient.discoverServices()) {
                failConnection(BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_INTERNAL));
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            synchronized (this) {
                if (deviceState == BLEDeviceState.DISCONNECTED) {
                    return;
                }
            }
            DebugLog.i("[BLE]", "BLEDevice", DebugLog.eLogKind.M, getAddress(), " disconnected, status ", status);
            // A clean disconnect becomes DISCONNECTED. Any other status s is reported as
            // BLEErrorInfo(PLATFORM_ERROR_BASE_CODE, s).
            closeAndReport(status == BluetoothGatt.GATT_SUCCESS
                    ? BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_DISCONNECTED)
                    : new BLEErrorInfo(ErrorInfoConst.PLATFORM_ERROR_BASE_CODE, status));
        }
    }

    public void handleServicesDiscovered(int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            failConnection(BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_GATT_CALLBACK_ERROR));
            return;
        }
        BluetoothGatt gatt = gattClient.gatt;
        // A missing gatt gives an empty list, so the device still becomes CONNECTED, with no
        // services.
        List<BluetoothGattService> list = gatt == null ? new ArrayList<>() : gatt.getServices();
        synchronized (this) {
            // Checked after the list is read. If a disconnect or timeout ran in between, the
            // result is dropped.
            if (deviceState != BLEDeviceState.GATT_CONNECTED) {
                return;
            }
            services.clear();
            for (BluetoothGattService s : list) {
                services.add(new BLEService(s));
            }
            deviceState = BLEDeviceState.CONNECTED;
        }
        // The timeout runs on this same handler thread, so it cannot fire between the state change
        // and this removal.
        handler.removeCallbacks(connectTimeout);
        if (stateListener != null) {
            stateListener.onDeviceStateChange(this, BLEDeviceState.CONNECTED, BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_SUCCESS));
        }
        runNextOperation();
    }

    public void handleCharacteristicRead(BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        // A failing status is folded into one code with a bitwise OR against
        // PLATFORM_ERROR_BASE_CODE. The read is reported through onCharacteristicChanged.
        reportChanged(characteristic, value, status == BluetoothGatt.GATT_SUCCESS ? ErrorInfoConst.GATT_SUCCESS
                : ErrorInfoConst.PLATFORM_ERROR_BASE_CODE | status);
        operationDone();
    }

    public void handleCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        reportWrite(characteristic, status == BluetoothGatt.GATT_SUCCESS ? ErrorInfoConst.GATT_SUCCESS
                : ErrorInfoConst.PLATFORM_ERROR_BASE_CODE | status);
        operationDone();
    }

    /**
     * Notifications are not queued operations, so this does not call operationDone.
     */
    public void handleCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        reportChanged(characteristic, value, ErrorInfoConst.GATT_SUCCESS);
    }

    public void handleDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        // Only CCCD writes are reported, but any descriptor write completes the operation that is
        // currently running.
        if (descriptor != null && BLEUuids.Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION.equals(descriptor.getUuid())) {
            reportNotification(descriptor.getCharacteristic(), status == BluetoothGatt.GATT_SUCCESS
                    ? ErrorInfoConst.GATT_SUCCESS : ErrorInfoConst.PLATFORM_ERROR_BASE_CODE | status);
        }
        operationDone();
    }

    /**
     * MTU changes are outside the queue, so this reports them without ending an operation.
     */
    public void handleMtuChanged(int mtu, int status) {
        if (communicationCallback != null) {
            communicationCallback.onMtuChanged(mtu, new BLEErrorInfo(status == BluetoothGatt.GATT_SUCCESS
                    ? ErrorInfoConst.GATT_SUCCESS : ErrorInfoConst.PLATFORM_ERROR_BASE_CODE | status, 0));
        }
    }

    /**
     * Prefers the BLECharacteristic already held in services, so callers get back the same object
     * they passed in. Otherwise it builds a fresh wrapper around the stack object.
     */
    private BLECharacteristic wrap(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return null;
        }
        BluetoothGattService service = characteristic.getService();
        BLECharacteristic found = service == null ? null : searchBLECharacteristic(service.getUuid(), characteristic.getUuid());
        return found != null ? found : new BLECharacteristic(characteristic, new BLEService(service));
    }

    /**
     * A null characteristic, or no registered callback, drops the report silently.
     */
    private void reportChanged(BluetoothGattCharacteristic characteristic, byte[] value, long code) {
        BLECharacteristic c = wrap(characteristic);
        if (communicationCallback != null && c != null) {
            communicationCallback.onCharacteristicChanged(c, value, new BLEErrorInfo(code, 0));
        }
    }

    private void reportWrite(BluetoothGattCharacteristic characteristic, long code) {
        BLECharacteristic c = wrap(characteristic);
        if (communicationCallback != null && c != null) {
            communicationCallback.onCharacteristicWrite(c, new BLEErrorInfo(code, 0));
        }
    }

    private void reportNotification(BluetoothGattCharacteristic characteristic, long code) {
        BLECharacteristic c = wrap(characteristic);
        if (communicationCallback != null && c != null) {
            communicationCallback.onNotificationSet(c, new BLEErrorInfo(code, 0));
        }
    }
}
