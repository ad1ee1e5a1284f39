package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Measurements the device streams while connected.
 */
public interface OGSCOnStreamingCallback {
    /**
     * Called for each measurement the device streams while connected, with its ErrorInfo.
     */
    void onStreaming(Bundle data, ErrorInfo errorInfo);
}
