package com.norveto.ppscale.business.ble.listener;

/**
 * The transfer of a scale's log file.
 */
public interface PPDeviceLogInterface {
    void syncLogStart();

    /**
     * Called as the log transfer advances.
     */
    void syncLoging(int progress);

    /** @param filePath the file the log was written to */
    void syncLogEnd(String filePath);
}
