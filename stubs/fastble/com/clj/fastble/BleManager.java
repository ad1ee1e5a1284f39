/*
 * Keeps one Connection per MAC in a map; each GATT event is posted to the main thread and dropped
 * once its Connection is no longer that map entry, so a replaced or removed connection stays
 * silent.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for FastBle's BleManager (not served by any registry), over Android's Bluetooth LE API:
 * a scan filtered by the rule's service UUIDs (each device reported once), a GATT connection with
 * retries and a timeout that reports success once the services are discovered, indications enabled
 * on a characteristic by writing its Client Characteristic Configuration descriptor, within the
 * operate timeout. All callbacks run on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static final String TAG = "FastBle";
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback scanCallback;
    private BleScanCallback bleScanCallback;
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    private final Runnable scanTimeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = count;
        reConnectInterval = intervalMillis;
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private void log(String message) {
        if (log) {
            Log.d(TAG, message);
        }
    }

    public void scan(BleScanCallback callback) {
        cancelScan();
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        if (scanRule.getServiceUuids() != null) {
            for (UUID uuid : scanRule.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        scanResults.clear();
        bleScanCallback = callback;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                main.post(() -> {
                    BluetoothDevice device = result.getDevice();
                    if (bleScanCallback == callback && !scanResults.containsKey(device.getAddress())) {
                        BleDevice bleDevice = new BleDevice(device, result.getRssi(),
                                result.getScanRecord() != null ? result.getScanRecord().getBytes() : null,
                                result.getTimestampNanos());
                        scanResults.put(device.getAddress(), bleDevice);
                        log("found " + device.getAddress());
                        callback.onScanning(bleDevice);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                main.post(() -> {
                    log("scan failed " + errorCode);
                    cancelScan();
                });
            }
        };
        scanner.startScan(filters, new ScanSettings.Builder().build(), scanCallback);
        callback.onScanStarted(true);
        if (scanRule.getScanTimeOut() > 0) {
            main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    public void cancelScan() {
        main.removeCallbacks(scanTimeout);
        if (bleScanCallback == null) {
            return;
        }
        BleScanCallback callback = bleScanCallback;
        bleScanCallback = null;
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        callback.onScanFinished(new ArrayList<>(scanResults.values()));
    }

    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        connection.connect();
    }

    public void indicate(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                         boolean useCharacteristicDescriptor, BleIndicateCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattService service = connection != null && connection.gatt != null
                ? connection.gatt.getService(UUID.fromString(serviceUuid)) : null;
        BluetoothGattCharacteristic characteristic = service != null
                ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
        BluetoothGattDescriptor descriptor = characteristic != null ? characteristic.getDescriptor(CCC) : null;
        // useCharacteristicDescriptor is ignored here and the CCC descriptor is always written,
        // whereas FastBle reads this flag when it picks the descriptor.
        if (descriptor == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onIndicateFailure(new BleException(102, "this characteristic not support indicate!"));
            return;
        }
        connection.indicate(characteristic, descriptor, callback);
    }

    public void removeConnectGattCallback(BleDevice bleDevice) {
        // Drops the whole Connection without closing its gatt, so later indicate calls fail and
        // its events stop; FastBle's version removes only the connect callback and leaves the
        // device usable.
        connections.remove(bleDevice.getMac());
    }

    public void disconnectAllDevice() {
        // Closes each gatt without any onDisConnected report; FastBle reports these disconnects as
        // active ones.
        for (Connection connection : connections.values()) {
            connection.close();
        }
        connections.clear();
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        main.removeCallbacksAndMessages(null);
    }

    /** One device's GATT connection, its retries and its indications. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Map<UUID, BleIndicateCallback> indications = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        int retries = reConnectCount;
        BleIndicateCallback pending;
        final Runnable connectTimeout = () -> failConnect(new BleException(100, "Timeout Exception Occurred!"));
        final Runnable indicateTimeout = () -> failIndicate(new BleException(100, "Timeout Exception Occurred!"));

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        boolean current() {
            return connections.get(bleDevice.getMac()) == this;
        }

        void connect() {
            log("connect " + bleDevice.getMac());
            gatt = Build.VERSION.SDK_INT >= 23
                    ? bleDevice.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                    : bleDevice.getDevice().connectGatt(context, false, this);
            main.postDelayed(connectTimeout, connectOverTime);
        }

        void close() {
            main.removeCallbacks(connectTimeout);
            main.removeCallbacks(indicateTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        void failConnect(BleException exception) {
            close();
            if (!current()) {
                return;
            }
            if (retries-- > 0) {
                main.postDelayed(() -> {
                    if (current()) {
                        connect();
                    }
                }, reConnectInterval);
            } else {
                connections.remove(bleDevice.getMac());
                callback.onConnectFail(bleDevice, exception);
            }
        }

        void indicate(BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor,
                      BleIndicateCallback indicateCallback) {
            indications.put(characteristic.getUuid(), indicateCallback);
            pending = indicateCallback;
            byte[] value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            boolean started;
            if (Build.VERSION.SDK_INT >= 33) {
                started = gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
            } else {
                descriptor.setValue(value);
                started = gatt.writeDescriptor(descriptor);
            }
            if (started) {
                main.postDelayed(indicateTimeout, operateTimeout);
            } else {
                failIndicate(new BleException(101, "gatt writeDescriptor fail"));
            }
        }

        void failIndicate(BleException exception) {
            main.removeCallbacks(indicateTimeout);
            BleIndicateCallback failed = pending;
            pending = null;
            if (failed != null) {
                indications.values().remove(failed);
                failed.onIndicateFailure(exception);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (!current()) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        main.removeCallbacks(indicateTimeout);
                        callback.onDisConnected(false, bleDevice, g, status);
                    } else {
                        // The exception code here is the raw GATT status, whereas FastBle's
                        // GattException has code 101 and keeps the status apart; the same holds in
                        // onServicesDiscovered and onDescriptorWrite.
                        failConnect(new BleException(status, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (!current()) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    main.removeCallbacks(connectTimeout);
                    connected = true;
                    callback.onConnectSuccess(bleDevice, g, status);
                } else {
                    failConnect(new BleException(status, "Gatt Exception Occurred! status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                if (pending == null || !CCC.equals(descriptor.getUuid())
                        || indications.get(descriptor.getCharacteristic().getUuid()) != pending) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    main.removeCallbacks(indicateTimeout);
                    BleIndicateCallback done = pending;
                    pending = null;
                    done.onIndicateSuccess();
                } else {
                    failIndicate(new BleException(status, "Gatt Exception Occurred! status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            main.post(() -> {
                BleIndicateCallback indicateCallback = indications.get(characteristic.getUuid());
                if (indicateCallback != null) {
                    indicateCallback.onCharacteristicChanged(value);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    }
}
