/*
 * Wraps a BLEDevice so callers can read, write and toggle notifications by service and
 * characteristic UUID and get each outcome through a ResultCallback. Each request stores its
 * callback in a map keyed by the service UUID followed by the characteristic UUID and then starts
 * the operation; if the start fails, the callback is removed again. GATT events from the device
 * are posted to a dedicated handler thread and matched there by the same key. Read, write and
 * notification-setup callbacks are removed after one call, while a change callback stays until
 * notifications are turned off.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLECharacteristic;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEDescriptor;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.interfaces.BLEOnGattCommunicationCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

public class CharacteristicOperator implements DeviceHandle {
    public final BLEDevice device;
    public final String key;
    public static final String logTag = "b";
    public Handler callbackHandler;

    public CharacteristicOperator(BLEDevice device) {
        this.key = logTag + "(" + device.getAddress() + ")";
        this.device = device;
        device.setOnGattCommunicationCallback(gattCallback);

        initHandlerThread();
    }

    /**
     * Every GATT callback is posted to this single looper, so callbacks run one at a time, in the
     * order they were posted, off the thread that delivered them.
     */
    public final void initHandlerThread() {
        HandlerThread handlerThread = new HandlerThread("OHQ_GATT_CALLBACK");
        handlerThread.start();
        callbackHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only one read per characteristic can be pending: a second call before the result replaces
     * the first callback, which is then never called. Returns false when the characteristic is not
     * found or the read cannot start.
     */
    public boolean readCharacteristic(UUID service, UUID characteristic, ResultCallback callback) {
        BLECharacteristic bleCharacteristic = device.searchBLECharacteristic(service, characteristic);
        if (bleCharacteristic == null) { return false; }

        // The key is built the same way as in the dispatch methods, so a result finds this entry.
        String key = bleCharacteristic.getBleService().getUuid() + bleCharacteristic.getUuid();
        synchronized (readCallbacks) {
            // The callback is stored before the read starts so that a result arriving quickly
            // still finds it.
            readCallbacks.put(key, callback);
        }

        if (!device.readCharacteristic(bleCharacteristic).isSuccess()) {
            synchronized (readCallbacks) {
                readCallbacks.remove(key);
            }
            return false;
        }

        return true;
    }

    /**
     * A null callback is allowed, and the write then goes out with nothing to notify.
     */
    public boolean writeCharacteristic(UUID service, UUID characteristic, byte[] data, ResultCallback callback) {
        BLECharacteristic bleCharacteristic = device.searchBLECharacteristic(service, characteristic);
        if (bleCharacteristic == null) { return false; }

        String key = bleCharacteristic.getBleService().getUuid() + bleCharacteristic.getUuid();
        if (callback != null) {
            synchronized (writeCallbacks) {
                writeCallbacks.put(key, callback);
            }
        }

        if (!device.writeCharacteristic(bleCharacteristic, data, 0).isSuccess()) {
            if (callback != null) {
                synchronized (writeCallbacks) {
                    writeCallbacks.remove(key);
                }
            }
            return false;
        }

        return true;
    }

    /**
     * writeCallback hears when the notification setting completes, and changeCallback receives
     * every later value. Disabling, or enabling without a changeCallback, drops any change
     * callback already stored for the characteristic.
     */
    public boolean setNotification(UUID service, UUID characteristic, boolean enable, ResultCallback writeCallback, ResultCallback changeCallback) {
        BLECharacteristic pre_c = device.searchBLECharacteristic(service, characteristic);
        if (pre_c == null) { return false; }

        String key = pre_c.getBleService().getUuid() + pre_c.getUuid();
        if (writeCallback != null) {
            synchronized (notifyCallbacks) {
                notifyCallbacks.put(key, writeCallback);
            }
        }
        synchronized (changeCallbacks) {
            if (enable && changeCallback != null) {
                changeCallbacks.put(key, changeCallback);
            } else {
                changeCallbacks.remove(key);
            }
        }

        // On failure the callbacks passed in are removed, so neither is called for this request.
        if (!device.setNotificationValue(pre_c, enable).isSuccess()) {
            if (writeCallback != null) {
                synchronized (notifyCallbacks) {
                    notifyCallbacks.remove(key);
                }
            }
            if (changeCallback != null) {
                synchronized (changeCallbacks) {
                    changeCallbacks.remove(key);
                }
            }
            return false;
        }
        return true;
    }

    // Pending callbacks, keyed by service UUID + characteristic UUID
    public final Map<String, ResultCallback> notifyCallbacks = new HashMap<>();
    public final Map<String, ResultCallback> changeCallbacks = new HashMap<>();
    public final Map<String, ResultCallback> readCallbacks = new HashMap<>();
    public final Map<String, ResultCallback> writeCallbacks = new HashMap<>();

    public final BLEOnGattCommunicationCallback gattCallback = new BLEOnGattCommunicationCallback() {

        // The callback is one-shot: it is removed before it is called and gets only the success
        // flag, with no data.
        private void dispatchNotification(BLECharacteristic characteristic,  ErrorInfo errorInfo) {
            String key = characteristic.getBleService().getUuid() + characteristic.getUuid();
            synchronized (notifyCallbacks) {
                ResultCallback callback = notifyCallbacks.remove(key);
                if (callback != null) {
                    callback.onResult(null, errorInfo.isSuccess());
                }
            }
        }

        // Read results also arrive here, so pending reads are completed as well
        private void dispatchChanged(BLECharacteristic characteristic, byte[] data, ErrorInfo errorInfo) {
            // The change callback is fetched without removal so it keeps receiving values, and it
            // is called outside the lock. A pending read on the same key is also completed, so
            // both callbacks can receive the same data.
            String key = characteristic.getBleService().getUuid() + characteristic.getUuid();
            ResultCallback changeCallback;
            synchronized (changeCallbacks) {
                changeCallback = changeCallbacks.get(key);
            }
            if (changeCallback != null) {
                changeCallback.onResult(data, errorInfo.isSuccess());
            }
            synchronized (readCallbacks) {
                ResultCallback callback = readCallbacks.remove(key);
                if (callback != null) {
                    callback.onResult(data, errorInfo.isSuccess());
                }
            }
        }

        // Only writes that registered a callback have an entry here, so other writes are ignored.
        private void dispatchWrite(BLECharacteristic characteristic,  ErrorInfo errorInfo) {
            String key = characteristic.getBleService().getUuid() + characteristic.getUuid();
            synchronized (writeCallbacks) {
                ResultCallback callback = writeCallbacks.remove(key);
                if (callback != null) {
                    callback.onResult(null, errorInfo.isSuccess());
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BLECharacteristic characteristic, byte[] data, ErrorInfo errorInfo) {
            // Posting moves the callback work off the BLE callback thread; the lambda captures the
            // arguments as given.
            callbackHandler.post(() -> dispatchChanged(characteristic, data, errorInfo));
        }

        @Override
        public void onCharacteristicWrite(BLECharacteristic characteristic, ErrorInfo errorInfo) {
            callbackHandler.post(() -> dispatchWrite(characteristic, errorInfo));
        }

        @Override
        public void onMtuChanged(int mtu, ErrorInfo errorInfo) {

        }

        @Override
        public void onDescriptorWrite(BLEDescriptor descriptor, ErrorInfo errorInfo) {
        }

        @Override
        public void onDescriptorChanged(BLEDescriptor descriptor, byte[] data, ErrorInfo errorInfo) {
        }

        @Override
        public void onNotificationSet(BLECharacteristic characteristic,  ErrorInfo errorInfo) {
            callbackHandler.post(() -> dispatchNotification(characteristic, errorInfo));
        }
    };
}
