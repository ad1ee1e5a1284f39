/*
 * Reads the battery level characteristic once, or subscribes to its notifications, and reports the
 * parsed value to a listener. A state field lets only one of the two run at a time. Each entry
 * point moves the state away from NONE and issues the request through the handle, and the result
 * callback moves it back. Callbacks take the reader's lock and drop results that arrive in a
 * different state.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BatteryLevelAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQBatteryLevelListener;

public class BatteryLevelReader extends ProcedureBase {
    public OHQBatteryLevelListener listener = null;

    public enum BatteryReadState {
        NONE, GETTING, NOTIFYING
    }
    public BatteryReadState state = BatteryReadState.NONE;

    public BatteryLevelReader(DeviceHandle device) {
        super(device);
    }

    /**
     * Returns false while another request is pending or when the read cannot be issued; the handle
     * must be a CharacteristicOperator.
     */
    public synchronized boolean requestLevel(OHQBatteryLevelListener listener) {
        if (state != BatteryReadState.NONE) {
            return false;
        }

        state = BatteryReadState.GETTING;
        this.listener = listener;

        // The callback locks this reader, so a result cannot be handled until requestLevel has
        // returned and released the lock.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(byte[] data, boolean succeeded) {
                BatteryLevelAnalyzer analyzer = BatteryLevelAnalyzer.analyze(data);
                synchronized (BatteryLevelReader.this) {
                    if (state != BatteryReadState.GETTING) {
                        return;
                    }

                    // A failed parse counts as failure, and the listener then receives a null
                    // analyzer.
                    succeeded = succeeded && (analyzer != null);

                    if (BatteryLevelReader.this.listener != null) {
                        BatteryLevelReader.this.listener.onGet(analyzer, succeeded);
                        BatteryLevelReader.this.listener = null;
                    }

                    state = BatteryReadState.NONE;
                }
            }
        };

        if (!((CharacteristicOperator)handle).readCharacteristic(BLEUuids.Service.BATTERY_SERVICE,
            BLEUuids.Characteristic.BATTERY_LEVEL, callback)) {
            this.listener = null;
            state = BatteryReadState.NONE;

            return false;
        }

        return true;
    }

    public OHQBatteryLevelListener notifyListener = null;

    /**
     * Returns false while another request is pending or when notifications cannot be enabled.
     */
    public synchronized boolean startNotify(OHQBatteryLevelListener listener) {
        if (state != BatteryReadState.NONE) {
            return false;
        }

        state = BatteryReadState.NOTIFYING;
        notifyListener = listener;

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(byte[] data, boolean succeeded) {
                BatteryLevelAnalyzer analyzer = BatteryLevelAnalyzer.analyze(data);
                synchronized (BatteryLevelReader.this) {
                    if (state != BatteryReadState.NOTIFYING) {
                        return;
                    }

                    succeeded = succeeded && (analyzer != null);

                    if (notifyListener != null) {
                        notifyListener.onGet(analyzer, succeeded);
                    }

                    // After the first notification the state returns to NONE, so the state check
                    // drops later notifications until startNotify runs again; notifyListener
                    // itself is kept.
                    state = BatteryReadState.NONE;
                }
            }
        };

        if (!((CharacteristicOperator)handle).setNotification(BLEUuids.Service.BATTERY_SERVICE,
            BLEUuids.Characteristic.BATTERY_LEVEL, true, null, callback)) {
            this.notifyListener = null;
            state = BatteryReadState.NONE;
            return false;
        }

        return true;
    }
}
