package com.norveto.ppscale.business.torre.listener;

/**
 * A firmware update sent to a Torre-family scale over Bluetooth.
 */
public interface OnDFUStateListener {
    void onDfuStart();

    /**
     * Percent acknowledged, rounded down; the last packet brings onDfuSucess instead.
     */
    void onDfuProgress(int progress);

    void onDfuSucess();

    /**
     * The error type is "file", "send", or "status" followed by the scale's code.
     */
    void onDfuFail(String errorType);
}
