/*
 * Receives scan results, drops repeats of a device whose earlier result is still pending, and
 * posts each new result to OGSCManager.callbackHandler. There the advertisement is filtered by
 * name or manufacturer data, classified by service UUIDs, and reported to the OGSCScanCallback.
 * The devices list works as a pending set: entries are added in onScan and removed once handling
 * finishes, so the same device can be reported again later. A failed result, or a successful one
 * with no device, unregisters the callback from OGSCManager.scanListeners and calls onStopScan.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDeviceCreator;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCManager;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCScanCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnScanListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

public class OGSCScanResultHandler implements OHQOnScanListener
{
    public final OGSCScanCallback callback;
    public final ScanCondition scanConfig;
    /**
     * Accessed both from onScan and from the handler task, so every use locks on the list itself.
     */
    public final List<OHQDevice> devices;

    public OGSCScanResultHandler(OGSCScanCallback callback, ScanCondition scanConfig)
    {
        this.callback = callback;
        this.scanConfig = scanConfig;

        devices = new ArrayList<>();
    }

    @Override
    public void onScan(final OHQDevice device, final int rssi, final Bundle scanRecord, final ErrorInfo result)
    {
        synchronized (devices) {
            // A null device skips the duplicate check and is always posted, and then ends the scan
            // in handleScanResult.
            if (device != null) {
                if (devices.contains(device)) {
                    device.getDeviceAddress();
                    return;
                }

                devices.add(device);
            }
        }

        // Posted outside the lock, so handling never holds the list.
        OGSCManager.callbackHandler.post(
                () -> handleScanResult(result, device, callback, scanConfig, scanRecord, rssi)
        );
    }

    private void handleScanResult(final ErrorInfo result, final OHQDevice deviceOHQData,
                                  final OGSCScanCallback callback, final ScanCondition scanConfig,
                                  final Bundle scanRecord, final int rssi)
    {
        boolean isDeviceAddName = false;

        if (result.isSuccess() && deviceOHQData != null) {
            //check device name
            String deviceName = null;
            // Manufacturer-specific data ("MSD") accepts the device without any name check.
            if (scanRecord.containsKey("parseDatas")) {
                Bundle parseData = scanRecord.getBundle("parseDatas");
                if (parseData.containsKey("MSD")) {
                    isDeviceAddName = true;
                }
            }

            if (!isDeviceAddName) {
                deviceName  = scanRecord.getString("localName", null);
                // Transfer mode 0 requires the "BLEsmart_" prefix, mode 1 accepts any non-null
                // name, and any other mode is rejected unless MSD was present.
                if ((deviceName != null) &&
                        (((scanConfig.transferMode == 0) && deviceName.startsWith("BLEsmart_")) ||
                                (scanConfig.transferMode == 1))) {
                    isDeviceAddName = true;
                }
            }

            if (isDeviceAddName) {
                deviceName = scanRecord.getString("localName", "");

                Integer wellnessLinkProductCategory = -1;
                Integer wellnessLinkProductType = -1;

                if (deviceName != null) {
                    // The first four hex digits after the prefix give the category and the next
                    // four give the type. For example, "BLEsmart_00010002" gives 1 and 2. Without
                    // a match, both stay -1.
                    Pattern pattern = Pattern.compile("^BLE[sS]mart_([a-fA-F0-9]{4})([a-fA-F0-9]{4})[a-fA-F0-9]*");
                    Matcher matcher = pattern.matcher(deviceName);
                    if (matcher.find() && (matcher.groupCount() == 2)) {
                        wellnessLinkProductCategory = Integer.parseInt(matcher.group(1), 16);
                        wellnessLinkProductType     = Integer.parseInt(matcher.group(2), 16);
                    }
                }

                int deviceType = -1;
                OGSCDevice device = null;
                ArrayList<UUID> results = new ArrayList<>();
                // Only advertisements that list service UUIDs are reported. UUID.fromString throws
                // IllegalArgumentException on a malformed entry.
                if (scanRecord.containsKey("parseDatas") &&
                        scanRecord.getBundle("parseDatas").containsKey("serviceUUIDs")) {
                    String[] uuids = scanRecord.getBundle("parseDatas").getStringArray("serviceUUIDs");
                    for (String uuid : uuids) {
                        results.add(UUID.fromString(uuid));
                    }

                    // Checks run in this order, so a match in the first group wins. With no match,
                    // the device stays null but the callback is still invoked.
                    if (results.contains(BLEUuids.Service.IXDADEX_WELLNESS_LINK) ||
                            results.contains(BLEUuids.Service.IXDADEX_WELLNESS_LINK_SHORT) ||
                            results.contains(BLEUuids.Service.BLOOD_PRESSURE) ||
                            results.contains(BLEUuids.Service.WEIGHT_SCALE) ||
                            results.contains(BLEUuids.Service.HEALTH_THERMOMETER)
                    ) {
                        deviceType = 0;
                    } else if (results.contains(BLEUuids.Service.GLUCOSE)) {
                        deviceType = 1;
                    } else if (results.contains(BLEUuids.Service.PULSE_OXIMETER) ||
                            results.contains(BLEUuids.Service.IXDADEX_CUSTOM_PULSE_OXIMETER)) {
                        deviceType = 5;
                    }

                    if (deviceType != -1) {
                        device = OGSCDeviceCreator.createDevice(deviceType, deviceOHQData);
                    }

                    String address = scanRecord.getString("bdAddress");

                    Bundle bundle = new Bundle();
                    bundle.putString("bdAddress", address);
                    bundle.putString("localName", deviceName);
                    bundle.putInt("rssi", rssi);
                    bundle.putBundle("data", scanRecord);
                    callback.onScan(device, wellnessLinkProductCategory, wellnessLinkProductType, bundle);
                    // Removal lets later advertisements from the same device be reported again.
                    synchronized (devices) {
                        devices.remove(deviceOHQData);
                    }
                    return;
                }
            }

            // Rejected results are also removed from the pending set.
            synchronized (devices) {
                devices.remove(deviceOHQData);
            }
            return;
        }

        // Reached on a failed result or a null device. The listener is unregistered before the
        // callback hears that the scan stopped.
        OGSCManager.scanListeners.remove(callback);
        callback.onStopScan(result);
    }
}
