/*
 * Scans for BLE health devices and hands each match to a listener together with a cached device
 * object per address; it also reports the Bluetooth adapter's state. startScan compiles the name
 * patterns, registers one platform ScanCallback per listener in scans, and can schedule a timeout
 * on the handler thread. Every scan result is posted to that thread and filtered in report by
 * address, name prefix and MSD filters before the listener is called. Stopping always goes through
 * stop, which removes the listener's entries under the instance monitor before stopping the
 * platform scan; endScan also tells the listener why the scan ended. The static parameters bundle
 * is shared by all callers and guarded by its own monitor.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEAdvertiseDataKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQBluetoothState;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQMsdFilterKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnBluetoothStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnScanListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Entry point of the OHQ layer: scans for health devices, keeps one OHQDevice per address, and
 * reports the Bluetooth adapter's state.
 * <p>
 * A scan reports every advertisement whose address is one of the given addresses, whose local
 * name starts with a match of one of the given name patterns, and whose manufacturer specific data
 * (MSD) passes every given filter (see MsdOrFilterBuilder). The wellness-link MSD is: company id
 * (2 bytes, little endian), data type, flags (bit 0 pairing mode, 1 streaming mode, 2 clock not
 * set, 3 forced transfer), then the last sequence number of user 1 and 2 (2 bytes each).
 */
public class OHQBleManager {

    public static final String TAG = "OHQBleManager";
    /** Parameters set by setParameter (OHQSettingKeys and BLESettingKeys). */
    public static final Bundle parameters = new Bundle();
    /**
     * Created lazily under the class monitor in getInstance and never cleared here, so it lives as
     * long as the class does.
     */
    private static OHQBleManager instance = null;

    /**
     * Uses the application context when there is one, because the static instance keeps this
     * reference for good.
     */
    public final Context context;
    /**
     * Runs on the OHQ_SCAN thread, so scan results, scan failures and timeouts are handled one at
     * a time there.
     */
    public final Handler handler;
    /**
     * Keyed by the address string, which checkBluetoothAddress restricts to upper-case form, so
     * each address maps to exactly one device object.
     */
    private final HashMap<String, OHQBleDevice> devices = new HashMap<>();
    /**
     * A listener being present here is what marks its scan as running; report drops results and
     * stop returns false once it is gone.
     */
    private final HashMap<OHQOnScanListener, ScanCallback> scans = new HashMap<>();
    /**
     * Kept so that stop can cancel a pending timeout and it does not end a later scan started with
     * the same listener.
     */
    private final HashMap<OHQOnScanListener, Runnable> scanTimeouts = new HashMap<>();
    private OHQOnBluetoothStateChangeCallback bluetoothStateCallback = null;
    /**
     * Registered only while a state callback is set.
     */
    private BroadcastReceiver bluetoothStateReceiver = null;

    private OHQBleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HandlerThread thread = new HandlerThread("OHQ_SCAN");
        // The thread is started here and not quit anywhere, matching the singleton's lifetime.
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * @param context any context; null returns the manager made before (or null)
     */
    public static synchronized OHQBleManager getInstance(Context context) {
        // A null context never creates the manager; it only returns one made earlier.
        if (instance == null && context != null) {
            instance = new OHQBleManager(context);
        }
        return instance;
    }

    public static void setParameter(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        synchronized (parameters) {
            // Keys that are already present are overwritten; keys missing from bundle are kept.
            parameters.putAll(bundle);
        }
    }

    /** The parameters named in paramList (null: all). */
    public static Bundle getParameter(Collection<String> paramList) {
        Bundle result;
        synchronized (parameters) {
            // Copies under the lock and then filters the copy, so the shared bundle is never
            // changed and the lock is held only briefly.
            result = new Bundle(parameters);
        }
        // Iterates over a copy of the key set because keys are removed from result inside the
        // loop.
        for (String key : new ArrayList<>(result.keySet())) {
            // Example: with parameters a and b and paramList ["a"], b is removed and only a is
            // returned.
            if (paramList != null && !paramList.contains(key)) {
                result.remove(key);
            }
        }
        return result;
    }

    private BluetoothAdapter adapter() {
        // Looked up on each call instead of being cached.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** @return OHQBluetoothState value */
    public int getBluetoothState() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return OHQBluetoothState.OHQLIB_BT_STATE_UNKNOWN;
        }
        // Transitional states such as turning on or turning off map to UNKNOWN.
        switch (adapter.getState()) {
            case BluetoothAdapter.STATE_ON:
                return OHQBluetoothState.OHQLIB_BT_STATE_ON;
            case BluetoothAdapter.STATE_OFF:
                return OHQBluetoothState.OHQLIB_BT_STATE_OFF;
            default:
                return OHQBluetoothState.OHQLIB_BT_STATE_UNKNOWN;
        }
    }

    /** Reports each change of the adapter's state (null stops reporting). */
    public synchronized void setOnBluetoothStateChangeCallback(OHQOnBluetoothStateChangeCallback callback) {
        // The receiver reads this field on every broadcast, so swapping one callback for another
        // needs no re-registration.
        bluetoothStateCallback = callback;
        // Registers at most one receiver however many times a non-null callback is set.
        if (callback != null && bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Read once into a local so that a concurrent reset to null between the check
                    // and the call cannot cause a null dereference.
                    OHQOnBluetoothStateChangeCallback cb = bluetoothStateCallback;
                    if (cb != null) {
                        // Reports the adapter's state queried now, not the state carried in the
                        // intent.
                        cb.onBluetoothStateChange(getBluetoothState());
                    }
                }
            };
            context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } else if (callback == null && bluetoothStateReceiver != null) {
            context.unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
    }

    /** The device with this address (made once, then kept); null if the address is not valid. */
    public synchronized OHQBleDevice getOhqBleDevice(String address) {
        // checkBluetoothAddress accepts only the upper-case colon form, so a lower-case address
        // returns null here.
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        OHQBleDevice device = devices.get(address);
        // Repeated calls return the same object, so every caller shares that device's state.
        if (device == null) {
            BluetoothAdapter adapter = adapter();
            if (adapter == null) {
                // Nothing is cached in this case, so a later call tries again.
                return null;
            }
            device = new OHQBleDevice(context, adapter.getRemoteDevice(address));
            devices.put(address, device);
        }
        return device;
    }

    /** The device of a paired address. */
    public OHQDevice retrieve(String address) {
        // Returns the same cached object as getOhqBleDevice; nothing in this method checks
        // bonding.
        return getOhqBleDevice(address);
    }

    public ErrorInfo startScan(String[] bdAddresses, String[] deviceNames, int timeout, OHQOnScanListener listener) {
        // Runs the scan without any MSD filter.
        return startScan(bdAddresses, deviceNames, null, timeout, listener);
    }

    /**
     * @param bdAddresses addresses to report (null: any)
     * @param deviceNames patterns the local name must start with (null: any)
     * @param msdFilters  filters the MSD must pass, each made by MsdOrFilterBuilder (null: none)
     * @param timeout     seconds until the scan ends with a timeout (0: no end)
     */
    public ErrorInfo startScan(String[] bdAddresses, String[] deviceNames, Bundle[] msdFilters, int timeout,
                               final OHQOnScanListener listener) {
        // A null listener is rejected before the adapter is checked, because the listener is the
        // key for every scan.
        if (listener == null) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_ILLEGAL_ARGUMENT);
        }
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_NONE_BLUETOOTH);
        }
        if (!adapter.isEnabled()) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_BLUETOOTH_OFF);
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_INTERNAL);
        }
        final ArrayList<Pattern> names = new ArrayList<>();
        if (deviceNames != null) {
            for (String name : deviceNames) {
                // Compiled before any state changes, so an invalid pattern throws out of startScan
                // with nothing registered.
                names.add(Pattern.compile(name));
            }
        }
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Filtering and the listener call happen on the handler thread rather than on the
                // platform's callback thread.
                handler.post(() -> report(listener, result, bdAddresses, names, msdFilters));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batched results go through the same path as single results.
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // A platform failure ends the scan with INTERNAL, and the listener is told once
                // through endScan.
                handler.post(() -> endScan(listener, BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_INTERNAL)));
            }
        };
        // The duplicate check and the insert share one lock, so two concurrent calls with the same
        // listener cannot both register.
        synchronized (this) {
            if (scans.containsKey(listener)) {
                // The scan that is already running is left as it is; the new callback and patterns
                // are dropped.
                return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_ILLEGAL_CALL);
            }
            scans.put(listener, callback);
            if (timeout > 0) {
                // The timeout reports SCAN_TIMEOUT through endScan, so it does nothing if the scan
                // was already stopped.
                Runnable end = () -> endScan(listener, BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_SCAN_TIMEOUT));
                scanTimeouts.put(listener, end);
                // Example: a timeout of 10 waits 10000 ms; the long literal keeps large second
                // counts from overflowing int. Zero or negative values schedule nothing.
                handler.postDelayed(end, timeout * 1000L);
            }
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // No platform filters are given, so every advertisement reaches report, which does all the
        // filtering.
        scanner.startScan(null, settings, callback);
        // Success only means the scan was requested; a later failure arrives through onScanFailed.
        return BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_SUCCESS);
    }

    /** Stops the listener's scan, or every scan when null; the listener is not called. */
    public void stopScan(OHQOnScanListener listener) {
        // Collects the listeners under the lock but stops them outside it; stop takes the lock
        // again for each listener.
        ArrayList<OHQOnScanListener> stopping = new ArrayList<>();
        synchronized (this) {
            if (listener == null) {
                stopping.addAll(scans.keySet());
            } else if (scans.containsKey(listener)) {
                stopping.add(listener);
            }
        }
        for (OHQOnScanListener l : stopping) {
            // Uses stop rather than endScan, so stopped listeners get no final onScan call.
            stop(l);
        }
    }

    private boolean stop(OHQOnScanListener listener) {
        ScanCallback callback;
        synchronized (this) {
            // Removing the entry makes stop idempotent: only the first call for a scan returns
            // true.
            callback = scans.remove(listener);
            Runnable end = scanTimeouts.remove(listener);
            if (end != null) {
                // Cancels a pending timeout so it cannot fire after a manual stop.
                handler.removeCallbacks(end);
            }
        }
        if (callback == null) {
            return false;
        }
        BluetoothAdapter adapter = adapter();
        // getBluetoothLeScanner returns null while the adapter is off, so the platform stop is
        // skipped then.
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(callback);
        }
        return true;
    }

    private void endScan(OHQOnScanListener listener, ErrorInfo reason) {
        // Of a timeout, a failure and a manual stop, only the first to remove the listener reaches
        // this call; the listener receives a null device, rssi 0 and null data along with the
        // reason.
        if (stop(listener)) {
            listener.onScan(null, 0, null, reason);
        }
    }

    private void report(OHQOnScanListener listener, ScanResult result, String[] bdAddresses, ArrayList<Pattern> names,
                        Bundle[] msdFilters) {
        synchronized (this) {
            // Drops results that were queued on the handler before the scan was stopped.
            if (!scans.containsKey(listener)) {
                return;
            }
        }
        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();
        ScanRecord record = result.getScanRecord();
        // Prefers the advertised name over the device's cached name; both may be null.
        String localName = record != null && record.getDeviceName() != null ? record.getDeviceName() : device.getName();
        // Addresses are compared without regard to case; null means any address, but an empty
        // array lets none through.
        if (bdAddresses != null) {
            boolean found = false;
            for (String a : bdAddresses) {
                found |= address.equalsIgnoreCase(a);
            }
            if (!found) {
                return;
            }
        }
        // A null or empty deviceNames array both leave names empty, so no name check is made.
        if (!names.isEmpty()) {
            boolean found = false;
            for (Pattern p : names) {
                // lookingAt anchors only at the start: pattern "AB" matches local name "AB12" but
                // not "XAB". A null local name fails every pattern.
                found |= localName != null && p.matcher(localName).lookingAt();
            }
            if (!found) {
                return;
            }
        }
        byte[] msd = manufacturerData(record);
        if (msdFilters != null) {
            // Every filter must pass (AND), while inside one filter any single condition is enough
            // (OR).
            for (Bundle filter : msdFilters) {
                if (!MsdOrFilterBuilder.matches(filter, msd)) {
                    return;
                }
            }
        }
        // parse holds the rebuilt MSD and the service UUIDs as strings, each only when present.
        Bundle parse = new Bundle();
        if (msd != null) {
            parse.putByteArray("MSD", msd);
        }
        if (record != null && record.getServiceUuids() != null) {
            ArrayList<String> uuids = new ArrayList<>();
            for (ParcelUuid u : record.getServiceUuids()) {
                uuids.add(u.toString());
            }
            parse.putStringArray("serviceUUIDs", uuids.toArray(new String[0]));
        }
        Bundle advData = new Bundle();
        advData.putString(BLEAdvertiseDataKeys.KEY_ADVERTIZE_LOCALNAME, localName);
        advData.putString(BLEAdvertiseDataKeys.KEY_ADVERTIZE_BD_ADDRESS, address);
        // The rssi is stored in advData as well as being passed to onScan as an argument.
        advData.putInt("rssi", result.getRssi());
        if (record != null && record.getBytes() != null) {
            // The raw advertisement bytes are stored as a string made by DataConvert.byteToString.
            advData.putString(BLEAdvertiseDataKeys.KEY_ADVERTIZE_DATAS, DataConvert.byteToString(record.getBytes()));
        }
        advData.putBundle(BLEAdvertiseDataKeys.KEY_ADVERTIZE_DATAS_PARSE, parse);
        // Creates or reuses the cached device; it may be null if the adapter became unavailable.
        OHQBleDevice ohqDevice = getOhqBleDevice(address);
        DebugLog.i("[OHQ]", TAG, DebugLog.eLogKind.M, "found ", address, " ", localName);
        listener.onScan(ohqDevice, result.getRssi(), advData, BLEErrorCode.makeError(BLEErrorCode.BLELIB_ERROR_SUCCESS));
    }

    /** The MSD with its company id in front (little endian), as advertised. */
    private static byte[] manufacturerData(ScanRecord record) {
        if (record == null) {
            return null;
        }
        SparseArray<byte[]> data = record.getManufacturerSpecificData();
        if (data == null || data.size() == 0) {
            return null;
        }
        // Only the first company entry is used when a record carries more than one.
        int company = data.keyAt(0);
        byte[] payload = data.valueAt(0);
        byte[] msd = new byte[2 + (payload == null ? 0 : payload.length)];
        // Rebuilds the company id in front in little-endian order, so filters can use fixed
        // offsets. Example: company 0x1234 gives msd[0] = 0x34 and msd[1] = 0x12.
        msd[0] = (byte) (company & 0xFF);
        msd[1] = (byte) ((company >> 8) & 0xFF);
        if (payload != null) {
            System.arraycopy(payload, 0, msd, 2, payload.length);
        }
        return msd;
    }

    /**
     * Builds one MSD filter: a device passes it when any of its conditions holds (a filter with no
     * conditions passes every device). A scan passes a device only if it passes every filter.
     */
    public static class MsdOrFilterBuilder {
        /**
         * build returns a copy, so later builder calls do not change filters that were already
         * built.
         */
        private final Bundle filter = new Bundle();

        /** The user's last sequence number differs from this one (new data to read). */
        public MsdOrFilterBuilder notEqualSequenceNoFilter(int userNo, int sequenceNo) {
            // The key carries the user number, so each user has one condition; calling again for
            // the same user replaces the earlier value.
            filter.putInt(OHQMsdFilterKeys.NOT_EQUAL_SEQUENCE_NO + "_" + userNo, sequenceNo);
            return this;
        }

        public MsdOrFilterBuilder pairingMode(Boolean on) {
            filter.putBoolean(OHQMsdFilterKeys.PAIRING_MODE, on);
            return this;
        }

        public MsdOrFilterBuilder streamingMode(Boolean on) {
            filter.putBoolean(OHQMsdFilterKeys.STREAMING_MODE, on);
            return this;
        }

        public MsdOrFilterBuilder invalidTime(Boolean on) {
            filter.putBoolean(OHQMsdFilterKeys.INVALID_TIME, on);
            return this;
        }

        public MsdOrFilterBuilder forcedTransfer(Boolean on) {
            filter.putBoolean(OHQMsdFilterKeys.FORCED_TRANSFER, on);
            return this;
        }

        public Bundle build() {
            return new Bundle(filter);
        }

        /**
         * An empty filter passes. Otherwise the MSD needs at least 4 bytes (company id, data type,
         * flags), or the device fails.
         */
        static boolean matches(Bundle filter, byte[] msd) {
            if (filter == null || filter.isEmpty()) {
                return true;
            }
            if (msd == null || msd.length < 4) {
                return false;
            }
            // Byte 3 holds the flags, after the 2-byte company id and the data type byte.
            int flags = msd[3] & 0xFF;
            for (String key : filter.keySet()) {
                boolean hit;
                if (key.startsWith(OHQMsdFilterKeys.NOT_EQUAL_SEQUENCE_NO + "_")) {
                    // The user number is read back from the key suffix. Example: the suffix "_2"
                    // gives user 2, offset 6, and the little-endian sequence number in bytes 6 and
                    // 7.
                    int user = Integer.parseInt(key.substring(OHQMsdFilterKeys.NOT_EQUAL_SEQUENCE_NO.length() + 1));
                    int offset = 4 + (user - 1) * 2;
                    // An MSD too short for that user's sequence number fails the condition instead
                    // of passing it.
                    hit = msd.length >= offset + 2
                            && ((msd[offset] & 0xFF) | ((msd[offset + 1] & 0xFF) << 8)) != filter.getInt(key);
                } else {
                    // Any key that is not one of the first three flag keys is treated as forced
                    // transfer, bit 3.
                    int bit = key.equals(OHQMsdFilterKeys.PAIRING_MODE) ? 0 : key.equals(OHQMsdFilterKeys.STREAMING_MODE) ? 1
                            : key.equals(OHQMsdFilterKeys.INVALID_TIME) ? 2 : 3;
                    // Example: with flags 0x05 (bits 0 and 2 set), pairingMode(true) holds,
                    // streamingMode(true) does not, and streamingMode(false) does.
                    hit = ((flags >> bit) & 1) == (filter.getBoolean(key) ? 1 : 0);
                }
                if (hit) {
                    // The first condition that holds passes the whole filter.
                    return true;
                }
            }
            // Reached only when no condition in the filter held.
            return false;
        }
    }
}
