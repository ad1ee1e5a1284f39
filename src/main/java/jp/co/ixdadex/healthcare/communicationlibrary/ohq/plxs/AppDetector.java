/*
 * Counts, per Bluetooth device address, how often ACL-connected and UUID broadcasts are seen, and
 * keeps the counts in the app's private preferences. The constructor opens the preferences and
 * registers a receiver on the given context. The receiver turns each broadcast into recordEvent,
 * which reads the stored entry through loadInfo, adds one to the matching counter and writes it
 * back through saveInfo. An address is counted only when it already has a stored entry and is not
 * in the exclusion set for that broadcast type, which addAddress and removeAddress edit.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.HashSet;
import java.util.Set;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetector {

    /**
     * Each key is a device address, and each value is a JSON object string holding both counters.
     */
    public final SharedPreferences preferences;

    /**
     * Holds one address's counters in memory; both start at zero, which is also what a loaded
     * entry keeps for any field that fails to parse.
     */
    public static class DeviceInfo {
        public String address;
        public int actionUuidCount = 0;
        public int aclConnectedCount = 0;

        public DeviceInfo(String deviceAddress) {
            address = deviceAddress;
        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                "address='" + address + '\'' +
                ", actionUuidCnt=" + actionUuidCount +
                ", aclConnectedCnt=" + aclConnectedCount +
                '}';
        }
    }

    /**
     * The constant names are also the JSON keys of a stored entry, so renaming one leaves values
     * saved under the old name unread.
     */
    public enum BroadcastType { BROADCAST_ACTION_UUID, BROADCAST_ACL_CONNECTED }


    /**
     * Returns null when nothing is stored under the address; on a parse error a warning is logged,
     * and any counter not yet read stays at zero.
     */
    public DeviceInfo loadInfo(String address) {
        if (!preferences.contains(address)) { return null; }

        DeviceInfo info = new DeviceInfo(address);
        try {
            JSONObject json = new JSONObject(preferences.getString(address, ""));
            // getInt accepts the decimal strings that saveInfo writes, so the stored "3" becomes
            // 3.
            info.actionUuidCount = json.getInt(BroadcastType.BROADCAST_ACTION_UUID.name());
            info.aclConnectedCount = json.getInt(BroadcastType.BROADCAST_ACL_CONNECTED.name());
        } catch (JSONException e) {
            DebugLog.w("[OHQ]", "OHQAppDetector", DebugLog.eLogKind.M,
                String.format("%s : %s, %s", e.getClass().getSimpleName(), e.getCause(), e.getMessage())
            );
        }

        return info;
    }

    /**
     * Counts 4 and 1 are put as the strings "4" and "1" under the two enum-name keys and stored
     * under the address; if building the JSON fails, nothing is written.
     */
    public final void saveInfo(DeviceInfo info) {
        SharedPreferences.Editor editor = preferences.edit();
        JSONObject json = new JSONObject();
        try {
            json.put(BroadcastType.BROADCAST_ACTION_UUID.name(), String.valueOf(info.actionUuidCount));
            json.put(BroadcastType.BROADCAST_ACL_CONNECTED.name(), String.valueOf(info.aclConnectedCount));
        } catch (JSONException e) {
            DebugLog.w("[OHQ]", "OHQAppDetector", DebugLog.eLogKind.M,
                String.format("save End %s : %s, %s", e.getClass().getSimpleName(), e.getCause(), e.getMessage())
            );
            return;
        }

        editor.putString(info.address, json.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a loadInfo right after this sees the new counts.
        editor.apply();

    }

    public AppDetector(Context context) {
        preferences = context.getSharedPreferences("OHQAppDetector", Context.MODE_PRIVATE);
        registerReceiver(context);
    }

    public static AppDetector instance;

    /**
     * Synchronized so that concurrent first calls create only one detector; the first caller's
     * context is the one the receiver is registered on, and later contexts are ignored.
     */
    public static synchronized AppDetector getInstance(Context context) {
        if (instance == null) {
            instance = new AppDetector(context);
        }
        return instance;
    }

    // Addresses whose broadcasts of the respective type are currently not counted
    public final Set<String> uuidAddresses = new HashSet<>();
    public final Set<String> aclAddresses = new HashSet<>();

    /**
     * Broadcasts of this type from the address are counted again; removing an absent address
     * changes nothing.
     */
    public void removeAddress(String address, BroadcastType type) {
        switch (type) {
            case BROADCAST_ACTION_UUID: {
                synchronized (uuidAddresses) {
                    uuidAddresses.remove(address);
                }
                break;
            }
            case BROADCAST_ACL_CONNECTED: {
                synchronized (aclAddresses) {
                    aclAddresses.remove(address);
                }
                break;
            }
        }
    }

    /**
     * Read-modify-write of one counter: stored counts 3 and 1 with BROADCAST_ACTION_UUID become 4
     * and 1, and an address with no stored entry is skipped.
     */
    public static void recordEvent(AppDetector detector, String address, BroadcastType type) {
        DeviceInfo info = detector.loadInfo(address);
        if (info == null) return;

        switch (type) {
            case BROADCAST_ACTION_UUID: {
                info.actionUuidCount++;
                break;
            }
            case BROADCAST_ACL_CONNECTED: {
                info.aclConnectedCount++;
                break;
            }
        }
        detector.saveInfo(info);
    }

    public final void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        context.registerReceiver(receiver, filter);
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A broadcast without a device extra carries no address to count, so it is dropped.
            if (device == null) { return; }
            String address = device.getAddress();
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // The check and the count run under the set's lock, so an addAddress from
                    // another thread cannot fall between them.
                    synchronized (aclAddresses) {
                        if (!aclAddresses.contains(address)) {
                            DebugLog.i("[OHQ]", "OHQAppDetector", DebugLog.eLogKind.M,
                                "ACTION_ACL_CONNECTED ", address);
                            recordEvent(AppDetector.this, address, BroadcastType.BROADCAST_ACL_CONNECTED);
                        }
                    }
                    break;

                case BluetoothDevice.ACTION_UUID:
                    synchronized (uuidAddresses) {
                        if (!uuidAddresses.contains(address)) {
                            DebugLog.i("[OHQ]", "OHQAppDetector", DebugLog.eLogKind.M,
                                "ACTION_UUID ", address);
                            recordEvent(AppDetector.this, address, BroadcastType.BROADCAST_ACTION_UUID);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * While an address is in the set for a type, the receiver skips broadcasts of that type from
     * it; adding the address twice has no further effect.
     */
    public void addAddress(String address, BroadcastType type) {
        switch (type) {
            case BROADCAST_ACTION_UUID: {
                synchronized (uuidAddresses) {
                    uuidAddresses.add(address);
                }
                break;
            }
            case BROADCAST_ACL_CONNECTED: {
                synchronized (aclAddresses) {
                    aclAddresses.add(address);
                }
                break;
            }
        }
    }
}
