package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.SystemIdAnalyzer;

/**
 * Result of reading the System ID (analyzer null on failure).
 */
public interface OHQSystemIdGetListener {
    /**
     * This is called once per System ID read.
     */
    void onGet(SystemIdAnalyzer analyzer, boolean isSuccess);
}
