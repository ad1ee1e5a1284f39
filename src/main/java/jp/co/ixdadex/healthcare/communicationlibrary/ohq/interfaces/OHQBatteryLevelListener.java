package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BatteryLevelAnalyzer;

/**
 * Result of a battery level read or notification (analyzer null on failure).
 */
public interface OHQBatteryLevelListener {
    /**
     * This is called for notifications as well as reads, so it may fire repeatedly.
     */
    void onGet(BatteryLevelAnalyzer analyzer, boolean isSuccess);
}
