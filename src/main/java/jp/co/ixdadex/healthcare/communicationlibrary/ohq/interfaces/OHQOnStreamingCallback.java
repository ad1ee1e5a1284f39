package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Packets the device sends on its own while streaming.
 */
public interface OHQOnStreamingCallback {
    /**
     * This carries packets the device sends unprompted, not command replies.
     */
    void onStreaming(byte[] data, ErrorInfo errorInfo);
}
