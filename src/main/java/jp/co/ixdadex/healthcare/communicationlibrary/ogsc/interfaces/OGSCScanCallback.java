package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Callbacks delivering scan results per device and the end of a scan, with error details when one
 * occurs.
 */
public interface OGSCScanCallback {
    /**
     * Indicates a scan result.
     * @param device The scanned device.
     * @param rssi Received signal strength indicator.
     * @param result The scan result.
     * @param bundle The data delivered with callback that contains key-value pairs.
     */
    void onScan(OGSCDevice device, int rssi , int result, Bundle bundle);

    /**
     * Indicates that scanning a device is stopped.
     * @param errorInfo The error information when an error occurs.
     */
    void onStopScan(ErrorInfo errorInfo);
}
