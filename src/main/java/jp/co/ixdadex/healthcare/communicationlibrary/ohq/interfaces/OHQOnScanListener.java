package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Scan results of OHQBleManager.startScan.
 */
public interface OHQOnScanListener {
    /**
     * @param device  the device found, null when the scan ended (errorInfo tells why)
     * @param rssi    signal strength of the advertisement
     * @param advData advertisement: localName, bdAddress, rssi, datas (hex) and parseDatas
     *                (MSD bytes, serviceUUIDs)
     */
    void onScan(OHQDevice device, int rssi, Bundle advData, ErrorInfo errorInfo);
}
